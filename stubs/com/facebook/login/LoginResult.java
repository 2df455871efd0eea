// Stand-in for the Facebook SDK's login result (com.facebook.login.LoginResult), which no
// registry serves. The stand-in's logins never succeed, so none is ever made.
package com.facebook.login;

public class LoginResult {
    private LoginResult() {
    }
}
