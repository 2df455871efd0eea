/*
 * Shares a fixed link with caller-supplied description text through ShareDialog, logging in first
 * when needed. init must run before the other methods, since it creates the CallbackManager, the
 * dialog and the listener they use, and handleActivityResult must receive the activity's results
 * for any callback to fire. login either shares with the cached session or starts a web login
 * whose success shares without retry; a failed share from the cached session triggers one forced
 * re-login.
 */
package melnelin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Collections;

public class FacebookShareHelper {
    private CallbackManager callbackManager;
    SocialAuthCallback listener;
    private ShareDialog shareDialog;

    public void init(Activity anchor, SocialAuthCallback callback) {
        FacebookSdk.sdkInitialize(anchor.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(anchor);
        listener = callback;
    }

    public void login(final Activity anchor, String text, boolean noCache) {
        // Registers a new login callback on every call, carrying this anchor and text.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this, anchor, text));
        Profile profile = Profile.getCurrentProfile();
        AccessToken token = AccessToken.getCurrentAccessToken();
        // A cached profile and token skip login unless noCache is set; FacebookShareCallback sets
        // it when retrying so a fresh login is forced.
        if (profile != null && token != null && !noCache) {
            share(anchor, text, true);
        } else {
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY)
                    .logInWithReadPermissions(anchor, Collections.singletonList("public_profile"));
        }
    }

    final void share(Activity anchor, String text, boolean retryOnError) {
        // When link sharing is unavailable the method returns without notifying the listener.
        if (!ShareDialog.canShow(ShareLinkContent.class)) {
            return;
        }
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://app.example/social_facebook"))
                .setImageUrl(Uri.parse("http://static.app.example/images/social/social_app.png"))
                .setContentDescription(text)
                .build();
        shareDialog.registerCallback(callbackManager, new FacebookShareCallback(this, retryOnError, anchor, text));
        // Feed mode is used when possible; otherwise the dialog chooses its own mode.
        if (shareDialog.canShow(content, ShareDialog.Mode.FEED)) {
            shareDialog.show(content, ShareDialog.Mode.FEED);
        } else {
            shareDialog.show(content);
        }
    }


    /**
     * Forwards results to the CallbackManager, which dispatches them to the login and share
     * callbacks registered above.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
