/*
 * Share result handler for FacebookShareHelper: a published post reports the Facebook user as
 * authenticated, and an error either retries through a forced login or reports failure to the
 * listener.
 */
package melnelin;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.share.Sharer;
import com.torrelio.data.model.SocialUserInfo;

class FacebookShareCallback implements FacebookCallback<Sharer.Result> {
    final FacebookShareHelper helper;
    final boolean retryOnError;
    final Activity activity;
    final String text;

    FacebookShareCallback(FacebookShareHelper helper, boolean retryOnError, Activity anchor, String iText) {
        this.helper = helper;
        this.retryOnError = retryOnError;
        activity = anchor;
        text = iText;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        onShareSuccess(result);
    }

    public void onShareSuccess(Sharer.Result result) {
        Profile profile = Profile.getCurrentProfile();
        // Success is reported only when a current profile exists and the result carries a post id;
        // otherwise the listener hears nothing. The token field receives the profile name.
        if (profile != null && result.getPostId() != null) {
            SocialUserInfo userInfo = new SocialUserInfo(SocialUserInfo.Type.FACEBOOK, profile.getId());
            userInfo.setToken(profile.getName());
            helper.listener.onAuthSuccess(userInfo);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException exception) {
        // Only a share made with a cached session has this set, so a failure leads to at most one
        // forced re-login.
        if (retryOnError) {
            helper.login(activity, text, true);
        } else {
            helper.listener.onAuthError();
        }
    }
}
