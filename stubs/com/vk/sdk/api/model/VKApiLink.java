// Stand-in for the VK SDK's link attachment (com.vk.sdk.api.model.VKApiLink), which no registry
// serves.
package com.vk.sdk.api.model;

public class VKApiLink {
    public final String url;

    public VKApiLink(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
