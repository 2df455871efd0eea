package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.login.LoginActivity;

/**
 * Waits for the profile that the login screen asks for once the PIN is right. A loaded profile
 * finishes the login; a failed request is reported and the PIN screen stays.
 */
public class UserInfoFastRequest extends BaseRequestHandler {

    final LoginActivity activity;

    /**
     * The second argument is ignored; this only forwards to the private constructor.
     */
    public UserInfoFastRequest(LoginActivity activity, DummyConstructorArg unused) {
        this(activity);
    }

    private UserInfoFastRequest(LoginActivity activity) {
        super(activity, RequestType.UserInfoFast);
        this.activity = activity;
    }

    @Override
    public void handleResponse(Request request, Bundle response) {
        OperationResult result = response.getParcelable("com.torrelio.data.extras.operationResult");
        if (isResultOk(result)) {
            activity.finishLogin();
        } else {
            onTypeResult(request.getRequestType(), result);
        }
    }
}
