// Stand-in for the Facebook SDK's login result (com.facebook.login.LoginResult), which no
// registry serves. The app reads nothing of it: the login's token and profile are the current
// ones.
package com.facebook.login;

public class LoginResult {
    LoginResult() {
    }
}
