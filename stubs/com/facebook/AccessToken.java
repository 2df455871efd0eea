// Stand-in for the Facebook SDK's access token (com.facebook.AccessToken), which no registry
// serves. The current token is the one the stand-in's login gave, if any (the app only asks
// whether there is one).
package com.facebook;

public class AccessToken {
    private static AccessToken currentAccessToken;

    public AccessToken() {
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
