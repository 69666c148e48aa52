package com.app.ui;

import modulebase.ui.activity.BaseApplication;
import modulebase.utile.other.ActivityJumper;

/**
 * The app's start-up work once the application exists: screens are tracked from the first one
 * on, and the push SDK starts for a doctor who is still signed in.
 */
public class AppInitializer {

    public static void init(BaseApplication application) {
        ActivityJumper.init(application);
        if (application.isLogin()) {
            application.onInit();
        }
    }
}
