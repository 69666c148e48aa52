/*
 * Checks runtime permissions for an activity and reports back through the callback: first
 * onStatusChanged (whether all are granted), then onResult (the number refused). Permissions
 * already granted are filtered out first. The rest are asked through a headless fragment added to
 * the activity, which counts refusals, removes itself and calls back.
 */
package modulebase.utile.other;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports how many were refused (0 means all granted).
 */
public class PermissionChecker {
    private static final PermissionChecker INSTANCE = new PermissionChecker();

    public static PermissionChecker getInstance() {
        return INSTANCE;
    }

    public interface PermissionCallback {
        /** result: the number of permissions refused. */
        void onResult(int result, int requestCode);

        void onStatusChanged(boolean isAllow);
    }

    public void request(Activity activity, PermissionCallback callback, int requestCode, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // The answer comes at once when nothing is missing, or when the activity cannot host a
        // support fragment; in that second case every missing permission counts as refused without
        // being asked.
        if (missing.isEmpty() || !(activity instanceof FragmentActivity)) {
            callback.onStatusChanged(missing.isEmpty());
            callback.onResult(missing.size(), requestCode);
            return;
        }
        // A headless fragment receives the system's answer for the activity.
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    public static class RequestFragment extends Fragment {
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Counts each non-granted entry, e.g. granted, denied, denied gives 2; an empty result
            // array counts as 0 refused.
            int refused = 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) refused++;
            }
            getFragmentManager().beginTransaction().remove(this).commit();
            if (callback == null) return;
            callback.onStatusChanged(refused == 0);
            callback.onResult(refused, requestCode);
        }
    }
}
