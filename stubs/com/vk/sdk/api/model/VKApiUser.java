// Stand-in for the VK SDK's user model (com.vk.sdk.api.model.VKApiUser), which no registry
// serves.
package com.vk.sdk.api.model;

public class VKApiUser {
    public String first_name;
    public String last_name;
}
