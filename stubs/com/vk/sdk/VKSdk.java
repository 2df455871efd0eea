// Stand-in for the VK SDK entry point (com.vk.sdk.VKSdk), which no registry serves. No VK sign-in
// is built in: an authorisation attempt ends as if the user had cancelled it, so nobody is ever
// signed in.
package com.vk.sdk;

import android.os.Handler;
import android.os.Looper;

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
     * Reports the attempt to the listener, later on the main thread, as a cancelled one.
     */
    public static void authorize(String... scopes) {
        final VKSdkListener current = listener;
        if (current == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                current.onAccessDenied(new VKError(VKError.VK_CANCELED, "Authorization cancelled"));
            }
        });
    }
}
