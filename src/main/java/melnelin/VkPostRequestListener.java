/*
 * Handles the wall-post result: success starts a users.get request, failure calls onAuthError on
 * the parked callback.
 */
package melnelin;

import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

class VkPostRequestListener extends VKRequest.VKRequestListener {
    final VkHelper helper;

    VkPostRequestListener(VkHelper helper) {this.helper = helper;}

    @Override
    public void onComplete(VKResponse response) {
        // Requests the current user with the ru language preference; VkUserInfoListener reports
        // the result.
        VKRequest request = VKApi.users().get();
        request.setPreferredLang("ru");
        request.executeWithListener(new VkUserInfoListener(this));
    }

    @Override
    public void onError(VKError error) {
        helper.pendingPost.callback.onAuthError();
    }
}
