// Stand-in for the VK SDK's access token (com.vk.sdk.VKAccessToken), which no registry serves.
package com.vk.sdk;

public class VKAccessToken {
    public final String accessToken;
    public final String userId;

    public VKAccessToken(String accessToken, String userId) {
        this.accessToken = accessToken;
        this.userId = userId;
    }
}
