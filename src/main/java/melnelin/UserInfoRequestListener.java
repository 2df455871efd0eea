/*
 * Request listener the manager passes to requestExecutor, registered for thirteen request types.
 * When a result comes back OK it runs the request's handling straight away through
 * RequestAsyncTask.executeRequest, which reloads data in the manager and posts notifications;
 * otherwise it only logs at verbose level. A connection error posts an UpdateFailed notification
 * carrying the network error code.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.util.UpdateKind;
import com.torrelio.util.UpdateListener.UpdateExtras;

class UserInfoRequestListener extends RequestHandler
{
    final UserInfoManager manager;

    protected UserInfoRequestListener(UserInfoManager manager)
    {
        super(manager.requestExecutor, null, RequestType.UserInfo, RequestType.UserPayments, RequestType.CardListUpdate,
                RequestType.CardListUpdateFast, RequestType.CardChangeName, RequestType.UserInfoFast,
                RequestType.AfterLoggedIn, RequestType.CardLogos, RequestType.MultiStepSrvCheckAll,
                RequestType.IdentityList, RequestType.UpdateUserInfo, RequestType.UpdateUserAvatar, RequestType.MdmCard);
        this.manager = manager;
    }

    @Override
    public void onRequestSucceeded(final Request request, final Bundle response)
    {
        // The base handling runs before the result is read from the response bundle.
        super.onRequestSucceeded(request, response);

        final OperationResult result = (OperationResult) response.getParcelable("com.torrelio.data.extras.operationResult");

        if (isResultOk(result))
            new RequestAsyncTask(this, request).executeRequest();
        else if (MelneLinLog.isVerboseEnabled(UserInfoManager.TAG))
            MelneLinLog.logVerbose(UserInfoManager.TAG, "In UserInfoManager.onRequestSuccessfullyFinished(...): got empty response or invalid result code for request of type = " + request.getType() + ", operationResult = " + result);
    }

    @Override
    public void onConnectionError(Request request, int errorCode)
    {
        super.onConnectionError(request, errorCode);

        Bundle extras = new Bundle();
        // The error code is stored under the enum constant's name as key, where UpdateFailed
        // receivers can read it.
        extras.putInt(UpdateExtras.UpdateFailedStatusByNetwork.name(), errorCode);
        MelneLinApplication.notifyUpdate(UpdateKind.UpdateFailed, extras);
    }
}
