package com.app.ui.getui.manager;

import android.content.Context;

import com.igexin.sdk.PushManager;

/**
 * The device's push client: init reads the client id the push SDK gave this install; register
 * keeps it as the id the server was sent (MainApplication uploads it just before).
 */
public class PushClientManager {
    private static PushClientManager instance;
    private String clientId;
    private String registeredId;

    public static PushClientManager getInstance() {
        if (instance == null) {
            instance = new PushClientManager();
        }
        return instance;
    }

    public void init(Context context) {
        clientId = PushManager.getInstance().getClientid(context);
    }

    public void register(Context context) {
        init(context);
        registeredId = clientId;
    }
}
