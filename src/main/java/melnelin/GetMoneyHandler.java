/*
 * Handles the response to the achievement money request. An OK result opens an information dialog,
 * refreshes the achievements screen and requests a fast profile update. Any other or missing
 * result goes to onTypeResult for the listener.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.bonus.achievements.AchievementsActivity;
import com.torrelio.util.UpdateKind;

public final class GetMoneyHandler extends BaseRequestHandler {

    final AchievementsActivity activity;

    public GetMoneyHandler(AchievementsActivity activity, RefreshTask task) {
        this(activity);
    }

    private GetMoneyHandler(AchievementsActivity activity) {
        // Registers for AchievementGetMoney, with the activity serving as both constructor
        // arguments of the base handler.
        super(activity, activity, RequestType.AchievementGetMoney);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(Request request, Bundle bundle) {
        final OperationResult response = bundle.getParcelable("com.torrelio.data.extras.operationResult");
        if(isResultOk(response)) {
            DialogHelper.showInfoDialog(activity, R.string.information, R.string.achievement_get_money_success);
            activity.onRefreshPressed();
            MelneLinApplication.update(UpdateKind.ProfileFast);
        } else {
            onTypeResult(request.getType(), response);
        }
    }
}
