/*
 * Login result handler for FacebookShareHelper: success opens the share dialog, an error goes to
 * the helper's listener, and cancel does nothing.
 */
package melnelin;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final FacebookShareHelper helper;
    final Activity activity;
    final String shareText;

    FacebookLoginCallback(FacebookShareHelper helper, Activity anchor, String text) {
        this.helper = helper;
        activity = anchor;
        shareText = text;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        onLoginSuccess(loginResult);
    }

    public void onLoginSuccess(LoginResult loginResult) {
        // retryOnError is false here, so a share failure right after a fresh login ends in
        // onAuthError instead of another login.
        helper.share(activity, shareText, false);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException exception) {
        helper.listener.onAuthError();
    }
}
