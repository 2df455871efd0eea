// Stand-in for the VK SDK's request parameters (com.vk.sdk.api.VKParameters), which no registry
// serves: a map of the name-value pairs given.
package com.vk.sdk.api;

import java.util.LinkedHashMap;

public class VKParameters extends LinkedHashMap<String, Object> {

    /**
     * Takes names and values in turn: name, value, name, value...
     */
    public static VKParameters from(Object... namesAndValues) {
        if (namesAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("names and values must come in pairs");
        }
        VKParameters parameters = new VKParameters();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            parameters.put(String.valueOf(namesAndValues[i]), namesAndValues[i + 1]);
        }
        return parameters;
    }
}
