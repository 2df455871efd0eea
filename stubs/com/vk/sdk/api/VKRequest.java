// Stand-in for the VK SDK's API request (com.vk.sdk.api.VKRequest), which no registry serves.
// No VK API is reached: each request ends on the main thread, for the signed-in user with the
// stand-in's answer (users.get: the stand-in user; wall.post: the new post's id), else with the
// error a cancelled authorisation gives.
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.VKSdk;
import com.vk.sdk.api.model.VKApiUser;
import com.vk.sdk.api.model.VKList;

public class VKRequest {
    private static int lastPostId;

    public final String methodName;
    public final VKParameters parameters;
    private String preferredLang;

    public VKRequest(String methodName, VKParameters parameters) {
        this.methodName = methodName;
        this.parameters = parameters;
    }

    public void setPreferredLang(String lang) {
        preferredLang = lang;
    }

    public void executeWithListener(final VKRequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!VKSdk.isLoggedIn()) {
                    listener.onError(new VKError(VKError.VK_CANCELED, "Not signed in: " + methodName));
                    return;
                }
                VKResponse response = new VKResponse();
                if (methodName.equals("users.get")) {
                    VKApiUser user = new VKApiUser();
                    user.first_name = "Stand-in";
                    user.last_name = "User";
                    VKList<VKApiUser> users = new VKList<VKApiUser>();
                    users.add(user);
                    response.parsedModel = users;
                } else {
                    response.parsedModel = ++lastPostId;
                }
                listener.onComplete(response);
            }
        });
    }

    public abstract static class VKRequestListener {
        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }
    }
}
