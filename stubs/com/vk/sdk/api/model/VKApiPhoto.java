// Stand-in for the VK SDK's photo attachment (com.vk.sdk.api.model.VKApiPhoto), which no
// registry serves; it is named by its attachment string, for example "photo-1_2".
package com.vk.sdk.api.model;

public class VKApiPhoto {
    public final String attachmentString;

    public VKApiPhoto(String attachmentString) {
        this.attachmentString = attachmentString;
    }

    @Override
    public String toString() {
        return attachmentString;
    }
}
