/*
 * Builds and posts status-bar notifications for pushes through one shared instance. That instance
 * keeps the NotificationManager, the current builder and the last built Notification between
 * calls, so show (or setContentIntent) must run before showNotification or notifyAndVibrate.
 * Calling these out of order posts whatever notification was built last. handlePush ties it
 * together: it picks the target intent and a key from the push's route type, then maps the key to
 * a stored notification id through ConsultNotifier. Next it builds and posts the notification with
 * vibration, and last it posts the route's EventBus events.
 */
package com.app.ui.notify;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.app.ui.getui.PushRoute;
import com.app.ui.getui.PushVo;
import com.tynet.huiliao.doc.R;

import modulebase.db.notify.ConsultNotifier;
import modulebase.db.notify.NotifyBean;
import modulebase.utile.other.LogUtil;

public class NotificationHelper {
    private static NotificationHelper instance;
    private NotificationManager manager;
    private Notification notification;
    private NotificationCompat.Builder builder;
    private long vibratePattern[] = {100, 500, 400, 500};
    private Vibrator vibrator;
    private Context context;

    /**
     * The instance is created lazily, and the context and manager are captured only while manager
     * is still null. Later calls therefore keep the first context, and the channel is created only
     * on that first call.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        if (instance.manager == null) {
            instance.context = context;
            instance.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel(instance.manager);
            }
        }
        return instance;
    }

    /**
     * 8.0 系统以后开启通知通道
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static boolean createNotificationChannel(NotificationManager notificationManager) {
        if (notificationManager == null && TextUtils.isEmpty(channelId)) {
            return false;
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("康程");
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[]{100, 200});
        notificationManager.createNotificationChannel(channel);
        return true;
    }

    /**
     * Defaults autoCancel to false, so these notifications stay until they are cancelled.
     */
    public void show(String title, String content, String ticker, Intent intent, int notifyId){
        show(title,content,ticker,intent,false,notifyId);
    }
    public void show(String title, String content, String ticker, Intent intent, boolean autoCancel, int notifyId) {
        // A fresh builder is made on each call, so title, text and intent from an earlier
        // notification never carry over.
        builder = new NotificationCompat.Builder(context, channelId);
        builder.setContentTitle(title)
                .setContentText(content)
                .setTicker(ticker);
        if (intent != null) {
            setContentIntent(intent, notifyId);
        }
        // This rebuilds the notification after setContentIntent, and the copy kept in the
        // notification field is the one built here, with icons and auto-cancel set.
        buildNotification(R.mipmap.push, R.mipmap.push, autoCancel);
    }

    public void buildNotification(int bigIcon, int smallIcon, boolean autoCancel) {
        builder.setSmallIcon(smallIcon);
        // The second call sets the same small icon with icon level 2.
        builder.setSmallIcon(smallIcon, 2);

        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), bigIcon);
        builder.setLargeIcon(bm);
        builder.setAutoCancel(autoCancel);
        notification = builder.build();
        notification.when = System.currentTimeMillis();
    }

    public void setContentIntent(Intent intent, int notifyId) {
        // setFlags replaces any flags already on the intent with SINGLE_TOP. NEW_TASK is then
        // added because the activity is started from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using notifyId as the request code gives each notification id its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same id.
        PendingIntent contentIntent = PendingIntent.getActivity(context
                , notifyId
                , intent
                , PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(contentIntent);
        notification = builder.build();
    }

    /**
     * 显示状态栏通知
     */
    public void showNotification(int notifyId) {
        notifyAndVibrate(notifyId, false);
    }

    /**
     * 显示状态栏通知
     */
    public void notifyAndVibrate(int notifyId, boolean noVibrate) {
        // Posting with an id already on screen replaces that notification rather than adding
        // another.
        manager.notify(notifyId, notification);
        if (noVibrate) {
            return;
        }
        vibrate();
    }

    private void vibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        // Any vibration in progress is cancelled first. The pattern waits 100 ms, vibrates 500 ms,
        // pauses 400 ms and vibrates 500 ms, and -1 means it does not repeat.
        vibrator.cancel();
        vibrator.vibrate(vibratePattern, -1);
    }

    /**
     * 取消通知栏显示
     */
    public void cancelNotification(int notifyId) {
        manager.cancel(notifyId);
    }


    public void handlePush(PushVo pushVo) {
        if (pushVo == null) {
            LogUtil.log("推送数据","null");
            return;
        }
        PushRoute pushClass = pushVo.getRefreshClass();
        if (pushClass == null) {
            LogUtil.log("推送数据","推送类型未定义");
            return;
        }

        Intent intent = new Intent(context, pushClass.activityClass);
        intent.putExtra("push","true");
        // Only route types 0, 1 and 2 set a key. For any other type the key stays null and is
        // passed to findNotify as is.
        String notifyString = null;
        if(pushClass.type == 0){
            intent.putExtra("consultId",pushVo.consultId);
            intent.putExtra("followId",pushVo.followId);
            intent.putExtra("consultType",pushVo.consultType);

            // A consult push is keyed by consultId, or by followId when consultId is null or
            // empty.
            notifyString = pushVo.consultId;
            if(TextUtils.isEmpty(notifyString)){
                notifyString = pushVo.followId;
            }
        }
        if(pushClass.type == 1){
            intent.putExtra("serveTitle",pushVo.serveTitle);
            intent.putExtra("netOrderId",pushVo.appointmentId);
            intent.putExtra("content", pushVo.alertBody);

            notifyString = pushVo.appointmentId;
        }
        if(pushClass.type == 2){
            intent.putExtra("arg0",pushVo.recipeOrderId);
            notifyString = pushVo.recipeOrderId;

        }


        // When a bean is found for the key, its notifyId is reused, so a new push for the same key
        // replaces that notification in the status bar.
        NotifyBean notifyBean = ConsultNotifier.findNotify(notifyString);
        if(notifyBean == null){
            int id = ConsultNotifier.maxNotifyId();
            notifyBean = new NotifyBean();
            notifyBean.consultId = notifyString;
            // The stored id is one above maxNotifyId(): if it returns 4, the notification id is
            // 5.
            notifyBean.notifyId = (id+1);
            ConsultNotifier.saveNotify(notifyBean);
        }
        LogUtil.log("------","通知id："+notifyBean.notifyId);
        int notifyId = notifyBean.notifyId;
        // The extra's key and value are both the id as text, so id 5 adds "5" mapped to "5".
        intent.putExtra(""+notifyId,String.valueOf(notifyId));


        show(pushVo.alertTitle, pushVo.alertBody, "标准医院",intent, notifyBean.notifyId);
        showNotification(notifyBean.notifyId);

        // Events are posted only after the notification is shown. An undefined route returns early
        // above, so it posts none.
        for (int i = 0; i < pushClass.events.size(); i++) {
            org.greenrobot.eventbus.EventBus.getDefault().post(pushClass.events.get(i));
        }
    }

    /**
     * The channel fields are static and set when the class loads, so they are ready before
     * getInstance creates the channel.
     */
    private static String channelId = "huiliao_doc_channel_id";
    private static String channelName = "kangcheng_doc_channel_name";
}
