package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.UUID;

/**
 * STAND-IN for the Getui push SDK's PushManager (com.igexin.sdk), which is not served by any
 * registry. Plain and local, no network: initialize gives this install a client id (kept in its
 * preferences) and hands it to the app's GTIntentService subclass declared in the manifest, through
 * onReceiveClientId, as the real SDK does once it has registered.
 */
public class PushManager {

    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        String clientId = getClientid(context);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("clientId", clientId).apply();
        }
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            for (int i = 0; services != null && i < services.length; i++) {
                if (GTIntentService.class.isAssignableFrom(Class.forName(services[i].name))) {
                    Intent intent = new Intent().setClassName(context, services[i].name);
                    context.startService(intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The client id given by initialize, or null before it.
     */
    public String getClientid(Context context) {
        return prefs(context).getString("clientId", null);
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("getui_push", Context.MODE_PRIVATE);
    }
}
