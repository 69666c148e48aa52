/*
 * Lazily creates one shared helper that vibrates with the same pattern as NotificationHelper. It
 * gets the Vibrator from BaseApplication.appContext on first use and cancels any running vibration
 * before starting a new one.
 */
package com.app.ui.notify;

import android.content.Context;
import android.os.Vibrator;

import modulebase.ui.activity.BaseApplication;

public class VibratorHelper {
    private static VibratorHelper instance;
    private long vibratePattern[] = {100, 500, 400, 500};
    private Vibrator vibrator;

    public static VibratorHelper getInstance() {
        if (instance == null) {
            instance = new VibratorHelper();
        }
        return instance;
    }

    public void vibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) BaseApplication.appContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.cancel();
        vibrator.vibrate(vibratePattern, -1);
    }
}
