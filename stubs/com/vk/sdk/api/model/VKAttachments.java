// Stand-in for the VK SDK's attachment list (com.vk.sdk.api.model.VKAttachments), which no
// registry serves. Its text form is the comma-separated list the wall.post parameter takes.
package com.vk.sdk.api.model;

import java.util.ArrayList;

public class VKAttachments extends ArrayList<Object> {
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (Object attachment : this) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(attachment);
        }
        return builder.toString();
    }
}
