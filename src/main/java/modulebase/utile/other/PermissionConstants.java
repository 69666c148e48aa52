package modulebase.utile.other;

import android.Manifest;
import android.os.Build;

/**
 * The runtime permissions a download into the device's storage needs: from Android 10 an app
 * writes its own files without asking.
 */
public class PermissionConstants {
    public static final String[] PERMISSIONS = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[0];
}
