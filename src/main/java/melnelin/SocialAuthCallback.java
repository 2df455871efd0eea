/*
 * Receives the start, success with user info, and failure of a social share.
 */
package melnelin;

import com.torrelio.data.model.SocialUserInfo;

public interface SocialAuthCallback {
    void onAuthStart();

    void onAuthSuccess(SocialUserInfo userInfo);

    void onAuthError();
}
