/*
 * Handles the response to the social achievement confirmation request. An OK OperationResult in
 * the bundle shows a success toast, refreshes the achievements screen and requests a fast profile
 * update. Any other result, including a missing one, goes to onTypeResult so the listener hears
 * about it.
 */
package melnelin;

import android.os.Bundle;
import android.widget.Toast;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.bonus.achievements.AchievementsActivity;
import com.torrelio.util.UpdateKind;

public final class ConfirmAchievementHandler extends BaseRequestHandler {

    final AchievementsActivity activity;

    public ConfirmAchievementHandler(AchievementsActivity activity, RefreshTask task) {
        this(activity);
    }

    private ConfirmAchievementHandler(AchievementsActivity activity) {
        // The activity is passed twice to the base handler, and the handler registers for
        // SocialAchievementConfirm.
        super(activity, activity, RequestType.SocialAchievementConfirm);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(Request request, Bundle bundle) {
        final OperationResult response = bundle.getParcelable("com.torrelio.data.extras.operationResult");
        if(isResultOk(response)) {
            ToastUtils.showStringToast(R.string.achievement_confirm_success, Toast.LENGTH_SHORT);
            activity.onRefreshPressed();
            MelneLinApplication.update(UpdateKind.ProfileFast);
        } else {
            onTypeResult(request.getType(), response);
        }
    }
}
