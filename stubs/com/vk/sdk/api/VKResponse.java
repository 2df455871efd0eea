// Stand-in for the VK SDK's response (com.vk.sdk.api.VKResponse), which no registry serves.
package com.vk.sdk.api;

public class VKResponse {
    public Object parsedModel;
}
