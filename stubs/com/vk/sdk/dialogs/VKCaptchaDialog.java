// Stand-in for the VK SDK's captcha dialog (com.vk.sdk.dialogs.VKCaptchaDialog), which no
// registry serves. No VK API is reached, so no captcha image can be fetched: the dialog tells
// the error on the activity in front.
package com.vk.sdk.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import com.vk.sdk.VKUIHelper;
import com.vk.sdk.api.VKError;

public class VKCaptchaDialog {
    private final VKError captchaError;

    public VKCaptchaDialog(VKError captchaError) {
        this.captchaError = captchaError;
    }

    public void show() {
        Activity activity = VKUIHelper.getTopActivity();
        if (activity != null) {
            new AlertDialog.Builder(activity).setMessage(captchaError.errorMessage)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
