/*
 * Tests PushIntentService and PushReceiveActivity by playing the push SDK's side. The SDK's side
 * means starting the service with payload intents, calling onReceiveMessageData directly, and
 * building PushReceiveActivity with a "data" extra as a tapped notification would. The checks are
 * that the client id is uploaded, and that a push for the signed-in doctor posts a refresh event,
 * a badge broadcast and one notification whose tap opens the consult or the prescription. Pushes
 * for another user or with unreadable content must start nothing, and LOGIN_OUT must lead to the
 * home or login screen. The tests share the server, the app and the events list.
 */
package com.app.ui.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.app.ui.activity.MainActivity;
import com.app.ui.activity.MainApplication;
import com.app.ui.activity.launch.LaunchRecommendActivity;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import brirolin.ui.activity.details.MDocConsultDetailsActivity;
import maccount.ui.activity.account.MAccountLoginActivity;
import mivolia.ui.activity.prescribe.me.MePreDetailsActivity;
import modulebase.ui.model.ConsultRefreshEvent;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

/** Push: the SDK's part (starting the app's GTIntentService, tapping a notification) is played here. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * userId d1 is the signed-in doctor. The cornerMark "2" is what the test expects back as
     * badge_count 2, and consultId c1 as the tap's consultId extra.
     */
    private static final String CONSULT = "{\"id\":\"m1\",\"userId\":\"d1\",\"pushType\":\"CONSULT\",\"consultId\":\"c1\","
            + "\"consultType\":\"PIC\",\"alertTitle\":\"新消息\",\"alertBody\":\"患者发来一条消息\",\"cornerMark\":\"2\"}";
    /**
     * recipeOrderId r1 is expected to come back as arg0 on the prescription details intent.
     */
    private static final String RECIPE = "{\"userId\":\"d1\",\"pushType\":\"RECIPE\",\"recipeOrderId\":\"r1\",\"alertTitle\":\"处方\"}";
    private static final String LOGIN_OUT = "{\"userId\":\"d1\",\"pushType\":\"LOGIN_OUT\",\"alertBody\":\"账号在别处登录\"}";
    /**
     * CopyOnWriteArrayList lets events be added from the posting thread while the test thread
     * reads, without a ConcurrentModificationException.
     */
    private final List<ConsultRefreshEvent> events = new CopyOnWriteArrayList<>();
    private MainApplication app;
    private StandInServer server;

    /**
     * Receives events only while registered, which happens only around the single call in the
     * notification test.
     */
    @Subscribe
    public void onEvent(ConsultRefreshEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Robolectric's application for this test, cast so onInit and getDoc can be called.
        app = (MainApplication) RuntimeEnvironment.getApplication();
        StandIn.signIn(server, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent payload(String json) {
        // Puts the JSON's bytes, in the platform default charset, under the SDK's payload key, as
        // the service reads it.
        return new Intent().putExtra(GTIntentService.EXTRA_PAYLOAD, json.getBytes());
    }

    private Intent nextStarted() throws InterruptedException {
        // A one-element array lets the lambda store what it reads. Each check takes one intent off
        // the queue, so the first started activity is returned.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void theClientIdIsUploadedForTheSignedInDoctor() throws Exception {
        // onInit starts the push service. The started service intent is then run through create
        // and startCommand with flags 0 and startId 1.
        app.onInit();
        String clientId = PushManager.getInstance().getClientid(app);
        Robolectric.buildService(PushIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The upload is asynchronous, so the test waits until the first user's deviceId equals the
        // SDK's client id.
        await(() -> clientId.equals(server.data("core").path("users").get(0).path("deviceId").textValue()));
    }

    @Test
    public void aPushForTheDoctorPostsOneNotificationWhoseTapOpensTheConsultOrThePrescription() throws Exception {
        // Registering only around this one call means events counts only what it posted.
        EventBus.getDefault().register(this);
        // Called as the SDK's worker thread calls it, here on the test's thread, so all it posts is in
        PushIntentService service = Robolectric.buildService(PushIntentService.class).create().get();
        service.onReceiveMessageData(app, new GTTransmitMessage(CONSULT.getBytes()));
        EventBus.getDefault().unregister(this);
        assertEquals(1, events.size());
        assertTrue(events.get(0).toCompareTag("MDocConsultPagerActivtity"));
        // The badge broadcast carries the cornerMark as an int.
        assertEquals(2, shadowOf(app).getBroadcastIntents().get(0).getIntExtra("badge_count", 0));
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("新消息", notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification's PendingIntent is unwrapped to the intent it would start when tapped.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MDocConsultDetailsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("c1", tap.getStringExtra("consultId"));
        // The push flag travels as the string "true", not a boolean.
        assertEquals("true", tap.getStringExtra("push"));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        service.onReceiveMessageData(app, new GTTransmitMessage(RECIPE.getBytes()));
        assertEquals(1, notifications().size());
        tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MePreDetailsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("r1", tap.getStringExtra("arg0"));
    }

    @Test
    public void anotherUsersOrUnreadablePushIsOnlyLoggedAndALogOutOpensTheHome() throws Exception {
        ServiceController<PushIntentService> service = Robolectric.buildService(PushIntentService.class).create();
        // Swapping "d1" for "d2" makes the push belong to another user. "not json" cannot be
        // parsed, and startIds 1 to 3 rise as the SDK's would.
        service.withIntent(payload(CONSULT.replace("\"d1\"", "\"d2\""))).startCommand(0, 1);
        service.withIntent(payload("not json")).startCommand(0, 2);
        service.withIntent(payload(LOGIN_OUT)).startCommand(0, 3);
        // If either ignored payload had started an activity, nextStarted would return that intent
        // first and the MainActivity assertion would fail.
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // MainActivity receives "2" as arg0 and the push's alertBody as arg1.
        assertEquals("2", home.getStringExtra("arg0"));
        assertEquals("账号在别处登录", home.getStringExtra("arg1"));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aTappedPushOpensItsScreenALogOutTheLoginAndSignedOutTheLaunchPage() throws Exception {
        // Base tap intent, copied for each build so the "data" extras of one run never reach the
        // next.
        Intent tap = new Intent(app, PushReceiveActivity.class);
        Robolectric.buildActivity(PushReceiveActivity.class, new Intent(tap).putExtra("data", CONSULT)).setup();
        Intent consult = nextStarted();
        assertEquals(MDocConsultDetailsActivity.class.getName(), consult.getComponent().getClassName());
        assertEquals("c1", consult.getStringExtra("consultId"));
        assertEquals("PIC", consult.getStringExtra("consultType"));
        Robolectric.buildActivity(PushReceiveActivity.class, new Intent(tap).putExtra("data", RECIPE)).setup();
        assertEquals("r1", nextStarted().getStringExtra("arg0"));

        // LOGIN_OUT clears the signed-in doctor as well as opening the login screen.
        Robolectric.buildActivity(PushReceiveActivity.class, new Intent(tap).putExtra("data", LOGIN_OUT)).setup();
        assertEquals(MAccountLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(app.getDoc());

        // With nobody signed in, the same consult push opens the launch page instead of the
        // details.
        Robolectric.buildActivity(PushReceiveActivity.class, new Intent(tap).putExtra("data", CONSULT)).setup();
        assertEquals(LaunchRecommendActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
