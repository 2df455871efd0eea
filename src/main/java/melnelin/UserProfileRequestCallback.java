/*
 * Handles UpdateUserInfo and UpdateUserAvatar responses for the profile screen: success shows a
 * long "profile changed" toast, and failure calls onProfileLoaded before passing the result to
 * onTypeResult.
 */
package melnelin;

import android.os.Bundle;
import android.widget.Toast;

import com.torrelio.R;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.profile.UserProfileActivity;

public class UserProfileRequestCallback extends BaseRequestHandler
{
    final UserProfileActivity activity;

    /**
     * The editor-action listener argument is ignored; it only selects this public constructor over
     * the private one.
     */
    public UserProfileRequestCallback(UserProfileActivity userProfileActivity, UserProfileEditorActionListener userProfileEditorActionListener)
    {
        this(userProfileActivity);
    }

    private UserProfileRequestCallback(UserProfileActivity userProfileActivity)
    {
        super(userProfileActivity, RequestType.UpdateUserInfo, RequestType.UpdateUserAvatar);
        this.activity = userProfileActivity;
    }

    @Override
    public void handleResponse(Request request, Bundle data)
    {
        // Both request types share this path; the request type is used only for onTypeResult.
        OperationResult result = data.getParcelable("com.torrelio.data.extras.operationResult");
        if (isResultOk(result))
        {
            ToastUtils.showStringToast(R.string.profile_successfully_changed, Toast.LENGTH_LONG);
        }
        else
        {
            UserProfileActivity.onProfileLoaded(activity);
            onTypeResult(request.getType(), result);
        }
    }
}
