// Stand-in for the VK SDK entry point (com.vk.sdk.VKSdk), which no registry serves. Its sign-in
// is a dialog on the activity in front: the user's OK signs in the stand-in user with a stand-in
// token (nothing is sent outside), the user's back cancels it.
package com.vk.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.vk.sdk.api.VKError;

public class VKSdk {
    private static VKSdkListener listener;
    private static String appId;
    private static VKAccessToken accessToken;

    private VKSdk() {
    }

    public static void initialize(VKSdkListener sdkListener, String applicationId) {
        listener = sdkListener;
        appId = applicationId;
    }

    public static boolean isLoggedIn() {
        return accessToken != null;
    }

    public static VKAccessToken getAccessToken() {
        return accessToken;
    }

    /**
     * Asks the user on the activity in front to sign in with the scopes: OK reports the new token
     * to the listener, back reports a cancelled attempt.
     */
    public static void authorize(String... scopes) {
        final VKSdkListener current = listener;
        Activity activity = VKUIHelper.getTopActivity();
        if (current == null || activity == null) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle("VK")
                .setMessage("Sign in and allow: " + TextUtils.join(", ", scopes))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        accessToken = new VKAccessToken("standin-vk-token", "1");
                        current.onReceiveNewToken(accessToken);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        current.onAccessDenied(new VKError(VKError.VK_CANCELED, "Authorization cancelled"));
                    }
                }).show();
    }
}
