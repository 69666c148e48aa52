/*
 * Receives pass-through pushes from the Getui SDK and turns them into app actions. The payload
 * bytes are decoded as JSON into a PushVo. The push is acted on only when a user is logged in and
 * the push's userId matches the logged-in doc's id. A logout push reopens MainActivity and
 * vibrates. Any other push updates the launcher badge and hands off to
 * NotificationHelper.handlePush. When the SDK reports a client id, the push client manager is
 * initialised, and the id is sent on through MainApplication only when a user is logged in.
 */
package com.app.ui.getui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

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

import modulebase.db.notify.ConsultNotifier;
import modulebase.db.notify.NotifyBean;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseApplication;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 */
public class PushIntentService extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        LogUtil.log("PushService", "推送透传数据 标准医院医生端");
        // A null message or an empty payload ends the call quietly, before any logging of content
        // or parsing.
        if (gtTransmitMessage == null) {
            return;
        }
        byte[] payload = gtTransmitMessage.getPayload();
        if (payload == null || payload.length == 0) {
            return;
        }
        // new String(byte[]) decodes with the platform default charset, so the payload's text
        // encoding must match it for the JSON to parse.
        String messageData = new String(payload);
        LogUtil.log("PushService：标准医院医生端", "推送透传数据/n" + messageData);
        PushVo pushVo = JsonUtil.fromJson(messageData, PushVo.class);
        if (pushVo == null) {
            return;
        }
        // The application context must be a BaseApplication, or this cast throws.
        Doc doc = ((BaseApplication) context.getApplicationContext()).getDoc();
        if (doc != null && doc.isLogin) {
            // A push addressed to another user id is only logged, so a device never shows
            // notifications meant for a different account.
            if (doc.id.equals(pushVo.userId)) {//收到的消息是本用户的
                if (pushVo.isLoginOut()) {
                    // A logout push opens MainActivity with "2" and the alert text and vibrates,
                    // but it posts no notification and sets no badge.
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

    // Not called: NotificationHelper.handlePush posts the one notification of a push.
    private void showPushNotification(Context context, PushVo pushVo) {
        if (pushVo == null) {
            LogUtil.log("推送数据","null");
            return;
        }
        PushRoute pushClass = pushVo.getRefreshClass();
        if (pushClass == null) {
            LogUtil.log("推送数据","推送类型未定义");
            return;
        }

        int corner = IntParser.parseInt(pushVo.cornerMark,0);
        BadgeHelper.setBadgeCount(BaseApplication.appContext,corner,true);
        Intent intent = new Intent(context, pushClass.activityClass);
        intent.putExtra("push","true");
        intent.putExtra("consultId",pushVo.consultId);
        intent.putExtra("followId",pushVo.followId);
        intent.putExtra("consultType",pushVo.consultType);
        intent.putExtra("orderId", pushVo.id);


        String notifyString = pushVo.consultId;
        if(TextUtils.isEmpty(notifyString)){
            notifyString = pushVo.followId;
        }
        NotifyBean notifyBean = ConsultNotifier.findNotify(notifyString);
        if(notifyBean == null){
            int id = ConsultNotifier.maxNotifyId();
            notifyBean = new NotifyBean();
            notifyBean.consultId = notifyString;
            notifyBean.notifyId = (id+1);
            ConsultNotifier.saveNotify(notifyBean);
        }


        NotificationHelper helper = NotificationHelper.getInstance(context);
        helper.show(pushVo.alertTitle, pushVo.alertBody, "标准医院",intent, notifyBean.notifyId);

        helper.showNotification(notifyBean.notifyId);

        for (int i = 0; i < pushClass.events.size(); i++) {
            EventBus.getDefault().post(pushClass.events.get(i));
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        LogUtil.log("PushService", "推送id获取成功:" + clientId);
        // The push client manager is initialised whenever a client id arrives, even before the
        // login check below.
        PushClientManager.getInstance().init(BaseApplication.appContext);
        // Without a login the client id is only logged and not sent, so it has to be sent again
        // after the user logs in.
        boolean isLogin = ((BaseApplication) context.getApplicationContext()).isLogin();
        if (!isLogin) {
            LogUtil.log("PushService", "未登录不上传-----------");
            return;
        }
        ((MainApplication) context.getApplicationContext()).sendPushMessage(clientId);
    }

    /**
     * The remaining SDK callbacks have empty bodies, so online state, command results, and
     * SDK-built notification arrivals and clicks are ignored here.
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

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
