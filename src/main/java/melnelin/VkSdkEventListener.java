/*
 * Reacts to VK SDK events for VkHelper: shows captcha and access-denied dialogs, reauthorizes on
 * token expiry, and resumes a parked post on new or accepted tokens.
 */
package melnelin;

import android.app.Activity;
import android.app.AlertDialog;

import com.torrelio.MelneLinApplication;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.VKUIHelper;
import com.vk.sdk.api.VKError;
import com.vk.sdk.dialogs.VKCaptchaDialog;

class VkSdkEventListener extends VKSdkListener {
    final VkHelper helper;

    VkSdkEventListener(VkHelper helper) {this.helper = helper;}

    @Override
    public void onCaptchaError(VKError captchaError) {
        new VKCaptchaDialog(captchaError).show();
    }

    @Override
    public void onTokenExpired(VKAccessToken vkAccessToken) {
        // Requests the same wall scope that VkHelper uses for its first authorization.
        VKSdk.authorize(VkHelper.scopes);
    }

    @Override
    public void onAccessDenied(VKError authorizationError) {
        Activity topActivity = VKUIHelper.getTopActivity();
        // Without a top activity no dialog is shown; the event is reported instead, except in dev
        // builds.
        if (topActivity != null) {
            new AlertDialog.Builder(topActivity).setMessage(authorizationError.errorMessage).show();
        } else {
            if (!MelneLinApplication.isDevBuild()) {
                ErrorReporter.report(new Exception("in VKHelper onAccessDenied() activity == null"));
            }

        }
    }

    @Override
    public void onReceiveNewToken(VKAccessToken newToken) {
        // Both token events retry; retryPendingPost posts only when a post is pending and the user
        // is logged in.
        helper.retryPendingPost();
    }

    @Override
    public void onAcceptUserToken(VKAccessToken userToken) {
        helper.retryPendingPost();
    }
}
