/*
 * Posts a share message with a link and a photo to the logged-in VK user's wall and reports to a
 * SocialAuthCallback. Activities forward onCreate, onResume, onDestroy and onActivityResult so
 * VKUIHelper can drive login. Without login, postToWall starts authorization and parks the text in
 * pendingPost, and VkSdkEventListener calls retryPendingPost when a token arrives. After a
 * successful post, VkPostRequestListener and VkUserInfoListener fetch the user's name and call
 * onAuthSuccess.
 */
package melnelin;

import android.app.Activity;
import android.content.Intent;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.VKUIHelper;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.model.VKApiLink;
import com.vk.sdk.api.model.VKApiPhoto;
import com.vk.sdk.api.model.VKAttachments;

public class VkHelper {
    /**
     * Passed to VKSdk.initialize on each authorization check, so SDK events reach this helper.
     */
    private VKSdkListener sdkListener = new VkSdkEventListener(this);
    PendingPost pendingPost = new PendingPost();

    public void onCreate(Activity anchor) {
        VKUIHelper.onCreate(anchor);
    }

    public void onResume(Activity anchor) {
        VKUIHelper.onResume(anchor);
    }

    public void onDestroy(Activity anchor) {
        VKUIHelper.onDestroy(anchor);
    }

    public void onActivityResult(Activity anchor, int requestCode, int resultCode, Intent data) {
        VKUIHelper.onActivityResult(anchor, requestCode, resultCode, data);
    }

    static final String[] scopes = new String[]{"wall"};

    private boolean authorizeIfNeeded() {
        // Initialization repeats on every post; a logged-in user proceeds at once, otherwise
        // authorization for the wall scope starts and false is returned.
        VKSdk.initialize(sdkListener, MelneLinApplication.getApplicationResources().getString(R.string.vkontakte_app_id));
        if (VKSdk.isLoggedIn()) {
            return true;
        } else {
            VKSdk.authorize(scopes);
            return false;
        }
    }

    final void retryPendingPost() {
        // Pending is cleared before reposting, so a second token event does not post twice; the
        // text and callback from the earlier call are reused.
        if (pendingPost.pending && VKSdk.isLoggedIn()) {
            pendingPost.pending = false;
            postToWall(pendingPost.text, pendingPost.callback);
        }
    }

    public void postToWall(String message, SocialAuthCallback callback) {
        // Stored first, because the request listeners and the retry read the callback from
        // pendingPost.
        pendingPost.callback = callback;
        if (authorizeIfNeeded()) {
            pendingPost.callback.onAuthStart();
            VKAttachments attachments = new VKAttachments();
            attachments.add(new VKApiLink("https://app.example/social_vk"));
            attachments.add(new VKApiPhoto("photo-44995658_360606844"));
            // owner_id is the token's own user id, so the post lands on the user's own wall.
            VKApi.wall().post(VKParameters.from("owner_id", VKSdk.getAccessToken().userId,
                    "message", message, "attachments", attachments))
                    .executeWithListener(new VkPostRequestListener(this));
        } else {
            // The callback is already stored above; only the text and the flag are set here.
            pendingPost.pending = true;
            pendingPost.text = message;
        }
    }
}
