/*
 * Turns the users.get response that follows a successful wall post into a SocialUserInfo, and
 * reports success or error through the callback parked in VkHelper.pendingPost.
 */
package melnelin;

import com.torrelio.data.model.SocialUserInfo;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiUser;
import com.vk.sdk.api.model.VKList;

class VkUserInfoListener extends VKRequest.VKRequestListener {
    final VkPostRequestListener postListener;

    VkUserInfoListener(VkPostRequestListener postListener) {
        this.postListener = postListener;
    }

    @Override
    public void onComplete(VKResponse response) {
        // Takes the first user of the returned list.
        VKApiUser user = ((VKList<VKApiUser>) response.parsedModel).get(0);
        SocialUserInfo info = new SocialUserInfo(SocialUserInfo.Type.VKONTAKTE, VKSdk.getAccessToken().userId);
        // Stores the full name in the token field; trim removes the space left by an empty last
        // name, e.g. Ann plus an empty last name gives Ann.
        info.setToken(user.first_name.concat(" ").concat(user.last_name).trim());
        postListener.helper.pendingPost.callback.onAuthSuccess(info);
    }

    @Override
    public void onError(VKError error) {
        postListener.helper.pendingPost.callback.onAuthError();
    }
}
