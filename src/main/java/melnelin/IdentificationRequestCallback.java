/*
 * Handles responses to the identification screen's IdentityList and UpdateUserInfo requests. A
 * successful UpdateUserInfo logs an analytics event, opens the profile screen, posts a ProfileFast
 * update and finishes the identification screen. A failed one goes to onTypeResult. For
 * IdentityList, only failure is handled here: the progress view is hidden and then the result is
 * reported.
 */
package melnelin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.profile.IdentificationActivity;
import com.torrelio.ui.profile.UserProfileActivity;
import com.torrelio.util.UpdateKind;

public class IdentificationRequestCallback extends BaseRequestHandler
{
    final IdentificationActivity activity;

    /**
     * The listener argument is ignored; this overload delegates to the one-argument constructor.
     */
    public IdentificationRequestCallback(IdentificationActivity activity, IdentificationUpdateListener identificationUpdateListener)
    {
        this(activity);
    }

    public IdentificationRequestCallback(IdentificationActivity activity)
    {
        // Passes IdentityList and UpdateUserInfo to the base handler; any other type falls to the
        // empty default branch below.
        super(activity, RequestType.IdentityList, RequestType.UpdateUserInfo);
        this.activity = activity;
    }

    @Override
    public void handleResponse(Request request, Bundle data)
    {
        // getParcelable gives null when the bundle lacks the key; isResultOk then decides how that
        // counts.
        final OperationResult result = data.getParcelable("com.torrelio.data.extras.operationResult");

        switch (request.getType())
        {
            case UpdateUserInfo:
                if (isResultOk(result))
                {
                    activity.trackEvent(
                            R.string.analytics_group_identification_category,
                            R.string.analytics_group_identification_success_send_label
                    );
                    Intent intent = new Intent(activity, UserProfileActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing profile activity in the task to
                    // the front and closes the activities above it, instead of stacking a second
                    // copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    // The ProfileFast update is posted before finish, while this activity still
                    // exists.
                    MelneLinApplication.update(UpdateKind.ProfileFast);
                    activity.finish();
                }
                else
                {
                    onTypeResult(request.getType(), result);
                }
                break;
            case IdentityList:
                if (!isResultOk(result))
                {
                    IdentificationActivity.getProgressView(activity).setVisibility(View.GONE);
                    onTypeResult(request.getType(), result);
                }
                break;
            default:
                break;
        }
    }
}
