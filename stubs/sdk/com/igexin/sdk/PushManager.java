package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * STAND-IN for the Getui push SDK's PushManager (com.igexin.sdk), which is not served by any
 * registry. Plain and local, no network: initialize gives this install a client id (kept in its
 * preferences) and hands it to the app's GTIntentService subclass declared in the manifest, through
 * onReceiveClientId, as the real SDK does once it has registered; stopService stops it until the
 * next initialize.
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
        prefs(context).edit().putBoolean("stopped", false).apply();
        for (String service : appServices(context)) {
            Intent intent = new Intent().setClassName(context, service);
            context.startService(intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }

    /**
     * Stops the SDK, as the real stopService does: the app's GTIntentService is stopped and gets
     * no more messages until initialize starts the SDK again.
     */
    public void stopService(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
        for (String service : appServices(context)) {
            context.stopService(new Intent().setClassName(context, service));
        }
    }

    /** The app's GTIntentService subclasses declared in its manifest. */
    private static List<String> appServices(Context context) {
        List<String> names = new ArrayList<>();
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            for (int i = 0; services != null && i < services.length; i++) {
                if (GTIntentService.class.isAssignableFrom(Class.forName(services[i].name))) {
                    names.add(services[i].name);
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    /**
     * The client id given by initialize, or null before it.
     */
    public String getClientid(Context context) {
        return prefs(context).getString("clientId", null);
    }

    boolean isStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("getui_push", Context.MODE_PRIVATE);
    }
}
