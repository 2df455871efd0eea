// Stand-in for the VK SDK's API method groups (com.vk.sdk.api.VKApi), which no registry serves:
// builds the requests by method name.
package com.vk.sdk.api;

public class VKApi {
    private VKApi() {
    }

    public static Wall wall() {
        return new Wall();
    }

    public static Users users() {
        return new Users();
    }

    public static class Wall {
        public VKRequest post(VKParameters parameters) {
            return new VKRequest("wall.post", parameters);
        }
    }

    public static class Users {
        public VKRequest get() {
            return new VKRequest("users.get", new VKParameters());
        }
    }
}
