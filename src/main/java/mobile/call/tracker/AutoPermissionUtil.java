package mobile.call.tracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Static helpers for runtime permission checks.
 */
public abstract class AutoPermissionUtil {
    /**
     * Verify registered permissions.
     *
     * @see Activity#onRequestPermissionsResult(int, String[], int[])
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // A request that was dismissed or interrupted gives an empty array: nothing was granted.
        if (grantResults.length < 1) {
            return false;
        }
        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Check if all registered runtime permissions are granted.
     *
     * @see Activity#checkSelfPermission(String)
     */
    @SuppressLint("NewApi")
    public static boolean hasSelfPermission(Activity activity, String[] permissions) {
        // PERMISSION_GRANTED : 0
        for (String permission : permissions) {
            // checkSelfPermission exists only from API 23, so callers must check the SDK level
            // first.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Check if a runtime permission is granted.
     *
     * @see Activity#checkSelfPermission(String)
     */
    @SuppressLint("NewApi")
    public static boolean hasSelfPermission(Activity activity, String permission) {
        // Checked from API 23 and on the "MNC" preview build; older versions grant at install.
        return (!isMNC() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Release builds report the codename "REL", so this is false on them.
     */
    public static boolean isMNC() {
        return "MNC".equals(Build.VERSION.CODENAME);
    }
}
