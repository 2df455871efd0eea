// Stand-in for the VK SDK's API request (com.vk.sdk.api.VKRequest), which no registry serves.
// No VK API is reached: without a signed-in user every request ends, on the main thread, with
// the error a cancelled authorisation gives.
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

public class VKRequest {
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
                listener.onError(new VKError(VKError.VK_CANCELED, "Not signed in: " + methodName));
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
