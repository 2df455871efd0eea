// Stand-in for the VK SDK's activity helper (com.vk.sdk.VKUIHelper), which no registry serves:
// follows the activity in front, which the SDK listener shows its dialogs on.
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class VKUIHelper {
    private static WeakReference<Activity> topActivity = new WeakReference<Activity>(null);

    private VKUIHelper() {
    }

    public static void onCreate(Activity activity) {
        topActivity = new WeakReference<Activity>(activity);
    }

    public static void onResume(Activity activity) {
        topActivity = new WeakReference<Activity>(activity);
    }

    public static void onDestroy(Activity activity) {
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<Activity>(null);
        }
    }

    /**
     * The stand-in's sign-in is a dialog, not an activity, so no result is ever its own.
     */
    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static Activity getTopActivity() {
        return topActivity.get();
    }
}
