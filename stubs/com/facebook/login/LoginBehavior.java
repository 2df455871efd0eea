// Stand-in for the Facebook SDK's login behaviour (com.facebook.login.LoginBehavior), which no
// registry serves.
package com.facebook.login;

public enum LoginBehavior {
    WEB_ONLY
}
