/*
 * Bridges a social sign-in flow to the achievements screen. A short "sending" toast appears when
 * auth starts, and a long error toast appears on failure. On success it builds a social
 * achievement confirmation request from the returned user info. It then runs that request through
 * the activity, using the activity's own result handler for the outcome.
 */
package melnelin;

import android.widget.Toast;

import com.torrelio.R;
import com.torrelio.data.model.SocialUserInfo;
import com.torrelio.data.request.Request;
import com.torrelio.ui.bonus.achievements.AchievementsActivity;

public class AchievementActions implements SocialAuthCallback {

    final AchievementsActivity activity;

    public AchievementActions(AchievementsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthStart() {
        ToastUtils.showStringToast(R.string.progress_dialog_sending, Toast.LENGTH_SHORT);
    }

    @Override
    public void onAuthSuccess(SocialUserInfo userInfo) {
        final Request request = RequestFactory.socialAchievementConfirmRequest(userInfo);
        activity.executeRequest(request, AchievementsActivity.getResultHandler(activity));
    }

    @Override
    public void onAuthError() {
        ToastUtils.showStringToast(R.string.achievement_confirm_error, Toast.LENGTH_LONG);
    }
}
