package com.app.ui.getui;

import android.content.Context;

import com.app.ui.activity.MainActivity;
import com.app.ui.activity.MainApplication;
import com.app.ui.getui.manager.PushClientManager;
import com.app.ui.notify.BadgeHelper;
import com.app.ui.notify.NotificationHelper;
import com.app.ui.notify.VibratorHelper;
import com.base.json.JsonUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.library.baseui.utile.number.IntParser;

import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseApplication;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.LogUtil;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 */
public class PushIntentService extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        LogUtil.log("PushService", "推送透传数据 标准医院医生端");
        if (gtTransmitMessage == null) {
            return;
        }
        byte[] payload = gtTransmitMessage.getPayload();
        if (payload == null || payload.length == 0) {
            return;
        }
        // Decoded with the platform default charset, which is UTF-8 on Android.
        String messageData = new String(payload);
        LogUtil.log("PushService：标准医院医生端", "推送透传数据/n" + messageData);
        PushVo pushVo = JsonUtil.fromJson(messageData, PushVo.class);
        if (pushVo == null) {
            return;
        }
        // Pushes are acted on only for a logged-in doctor whose id matches pushVo.userId.
        // Everything else is only logged.
        Doc doc = ((BaseApplication) context.getApplicationContext()).getDoc();
        if (doc != null && doc.isLogin) {
            if (doc.id.equals(pushVo.userId)) {//收到的消息是本用户的
                // A logout push opens MainActivity with "2" and the alert body and vibrates, but
                // posts no notification.
                if (pushVo.isLoginOut()) {
                    ActivityJumper.startActivity(MainActivity.class,"2",pushVo.alertBody);
                    VibratorHelper.getInstance().vibrate();
                } else {
                    // The badge count comes from cornerMark. handlePush posts the one notification
                    // and the route's refresh events.
                    BadgeHelper.setBadgeCount(BaseApplication.appContext, IntParser.parseInt(pushVo.cornerMark, 0), true);
                    NotificationHelper.getInstance(context).handlePush(pushVo);
                }
            } else {
                LogUtil.log("PushService：标准医院医生端", "推送透传数据(非本用户的推送):doc=" + doc.id + " pushuserId=" + pushVo.userId);
            }
        } else {
            LogUtil.log("PushService：标准医院医生端", "推送透传数据(未登录)");
        }

    }

    @Override
    public void onReceiveClientId(Context context, String s) {
        LogUtil.log("PushService", "推送id获取成功:" + s);
        // Runs on every client-id callback, before the login check.
        PushClientManager.getInstance().init(BaseApplication.appContext);
        boolean isLogin = ((BaseApplication) context.getApplicationContext()).isLogin();
        // The client id is uploaded only while logged in. Otherwise nothing is sent.
        if (!isLogin) {
            LogUtil.log("PushService", "未登录不上传-----------");
            return;
        }
        ((MainApplication) context.getApplicationContext()).sendPushMessage(s);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }
}
