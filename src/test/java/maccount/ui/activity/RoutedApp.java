package maccount.ui.activity;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.activity.BaseApplication;

/**
 * The app with a router (MainApplication joins the build later): every name asked for opens a
 * plain screen, and the names are kept for the test to read.
 */
public class RoutedApp extends BaseApplication {
    public static final List<String> asked = new ArrayList<>();

    @Override
    public Class<?> findActivityClass(String activityPath) {
        asked.add(activityPath);
        return android.app.Activity.class;
    }
}
