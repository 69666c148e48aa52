package com.app.ui.notify;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.app.ui.getui.PushVo;
import com.app.ui.getui.manager.PushClientManager;
import com.igexin.sdk.PushManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import maccount.ui.activity.RoutedApp;
import modulebase.net.common.NetEnv;
import modulebase.net.push.PushIdUploader;
import modulebase.ui.model.PresRefreshEvent;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = RoutedApp.class)
public class PushNotificationTest {
    private final List<PresRefreshEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(PresRefreshEvent event) {
        events.add(event);
    }

    private PushVo push(String type, String followId, String recipeOrderId) {
        PushVo vo = new PushVo();
        vo.userId = "d1";
        vo.pushType = type;
        vo.followId = followId;
        vo.recipeOrderId = recipeOrderId;
        vo.alertTitle = "新消息";
        vo.alertBody = "患者发来一条消息";
        return vo;
    }

    private Intent tapOf(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aPushPostsANotificationWhoseTapOpensItsScreenWithItsExtras() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationHelper helper = NotificationHelper.getInstance(app);
        helper.handlePush(push("FOLLOW", "f1", null));
        assertTrue(RoutedApp.asked.contains("ChatActivity"));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新消息", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("f1", tapOf(notification).getStringExtra("followId"));
        assertEquals("true", tapOf(notification).getStringExtra("push"));

        helper.handlePush(push("FOLLOW", "f1", null));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());

        EventBus.getDefault().register(this);
        helper.handlePush(push("RECIPE", null, "r1"));
        EventBus.getDefault().unregister(this);
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        assertTrue(events.get(0).toCompareTag("MePresPagerActivity"));

        helper.handlePush(push("UNKNOWN", "f2", null));
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void theClientIdIsUploadedForTheSignedInDoctor() throws Exception {
        StandInServer server = StandIn.start();
        try {
            NetEnv.setLoginInfo("tok-doc-1");
            Application app = RuntimeEnvironment.getApplication();
            PushManager.getInstance().initialize(app);
            String clientId = PushManager.getInstance().getClientid(app);
            // What MainApplication's handler does with the id onReceiveClientId hands it.
            PushIdUploader.getInstance().setDeviceId(clientId);
            PushClientManager.getInstance().register(app);
            String stored = null;
            for (int i = 0; i < 500 && stored == null; i++) {
                Thread.sleep(10);
                stored = server.data("core").path("users").get(0).path("deviceId").textValue();
            }
            assertEquals(clientId, stored);
        } finally {
            server.stop();
        }
    }
}
