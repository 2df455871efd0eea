// Stand-in for the Facebook SDK's access token (com.facebook.AccessToken), which no registry
// serves. No Facebook sign-in is built in, so there is never a current token.
package com.facebook;

public class AccessToken {
    private static AccessToken currentAccessToken;

    private AccessToken() {
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }
}
