package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * STAND-IN for the Getui push SDK's GTIntentService (com.igexin.sdk): the service an app extends
 * to receive its client id and pass-through messages. Started with the extra "clientId" (by
 * PushManager.initialize) it calls onReceiveClientId; started with the extra "payload" (a
 * pass-through message, bytes) it calls onReceiveMessageData, unless PushManager.stopService has
 * stopped the SDK since its last initialize.
 */
public abstract class GTIntentService extends IntentService {

    public static final String EXTRA_CLIENT_ID = "clientId";
    public static final String EXTRA_PAYLOAD = "payload";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra(EXTRA_CLIENT_ID)) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
        }
        if (intent.hasExtra(EXTRA_PAYLOAD) && !PushManager.getInstance().isStopped(this)) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_PAYLOAD)));
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage message);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);
}
