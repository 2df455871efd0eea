/*
 * Static helpers that request runtime permissions and ask whether to show a rationale, both
 * delegating to the Activity's own methods.
 */
package melnelin;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

public class PermissionCompat {

    public static void requestPermissions(final Activity activity, final String[] permissions, final int requestCode) {
        // For a FragmentActivity the request code is first checked by
        // validateRequestPermissionsRequestCode, before the request is sent.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).validateRequestPermissionsRequestCode(requestCode);
        }
        activity.requestPermissions(permissions, requestCode);
    }


    public static boolean shouldShowRationale(final Activity activity, final String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

}
