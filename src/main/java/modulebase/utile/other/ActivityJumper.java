/*
 * Keeps, through lifecycle callbacks, the activities created and not yet destroyed, in creation
 * order. Each start uses the newest one that is not finishing as its context, falling back to the
 * application context. The overloads differ only in the extras newIntent puts on the intent and
 * the flags added before launch.
 */
package modulebase.utile.other;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import modulebase.ui.activity.BaseApplication;

/**
 * Starts screens from the screen on top (or, with none, the application context). String
 * extras go as "arg0".."argN", a bean as "bean".
 */
public class ActivityJumper {
    private static final List<Activity> activities = new ArrayList<>();
    private static Application registered;

    /** Tracks the activities that are alive, so a jump starts from the one on top. */
    public static void init(Application application) {
        // Calling init again with the same Application registers no second set of callbacks.
        if (registered == application) return;
        registered = application;
        activities.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                // Added at creation and removed at destruction, so the last entry is the newest
                // live activity.
                activities.add(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    public static void startActivity(Class<?> cls) {
        launch(newIntent(cls, null));
    }

    public static void startActivity(Class<?> cls, String arg) {
        // A single string goes in as "arg0".
        launch(newIntent(cls, null, arg));
    }

    public static void startActivity(Class<?> cls, String... args) {
        launch(newIntent(cls, null, args));
    }

    public static void startActivity(Class<?> cls, Serializable bean) {
        launch(newIntent(cls, bean));
    }

    public static void startActivity(Class<?> cls, Serializable bean, String... args) {
        launch(newIntent(cls, bean, args));
    }

    /** Goes back to a screen already open: the ones above it are closed. */
    public static void backToActivity(Class<?> cls, String... args) {
        Intent intent = newIntent(cls, null, args);
        // With both flags, an instance already in the task gets the intent through onNewIntent
        // instead of being created again, and the screens above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        launch(intent);
    }

    /** Opens a screen that is not kept in the back stack. */
    public static void jumpNoHistory(Class<?> cls, String... args) {
        Intent intent = newIntent(cls, null, args);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        launch(intent);
    }

    public static void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        launch(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    private static Intent newIntent(Class<?> cls, Serializable bean, String... args) {
        Intent intent = new Intent(getContext(), cls);
        if (bean != null) intent.putExtra("bean", bean);
        // Each string goes under its index, so args "a" and "b" become arg0 "a" and arg1 "b"; with
        // no strings given, args is an empty array.
        for (int i = 0; args != null && i < args.length; i++) {
            intent.putExtra("arg" + i, args[i]);
        }
        return intent;
    }

    private static Context getContext() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            // Finishing activities are skipped, so a screen that is closing is not used to start
            // the next one.
            if (!activities.get(i).isFinishing()) return activities.get(i);
        }
        return BaseApplication.appContext;
    }

    private static void launch(Intent intent) {
        Context context = getContext();
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
