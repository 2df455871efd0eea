// Stand-in for the Facebook SDK's user profile (com.facebook.Profile), which no registry serves.
// No Facebook sign-in is built in, so there is never a current profile.
package com.facebook;

public class Profile {
    private static Profile currentProfile;

    private final String id;
    private final String name;

    private Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
