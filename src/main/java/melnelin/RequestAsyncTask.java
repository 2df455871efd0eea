/*
 * Routes a completed request to UserInfoManager.handleRequestType, expanding AfterLoggedIn into
 * six reloads run in turn: profile, identities, cards, payments, multi-step check and in-app ads.
 * UserInfoRequestListener calls executeRequest directly, so this routing then runs on the
 * listener's own thread rather than in the background.
 */
package melnelin;

import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;

class RequestAsyncTask extends ExecutableTask
{
    final UserInfoRequestListener owner;
    final Request request;

    RequestAsyncTask(UserInfoRequestListener owner, Request request)
    {
        super();
        this.owner = owner;
        this.request = request;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return executeRequest((Void[]) params);
    }

    protected Void executeRequest(Void... params)
    {
        // After login every cached data kind is reloaded
        if (request.getType() == RequestType.AfterLoggedIn)
        {
            owner.manager.handleRequestType(RequestType.UserInfoFast);
            owner.manager.handleRequestType(RequestType.IdentityList);
            owner.manager.handleRequestType(RequestType.CardListUpdateFast);
            owner.manager.handleRequestType(RequestType.UserPayments);
            owner.manager.handleRequestType(RequestType.MultiStepSrvCheckAll);
            owner.manager.handleRequestType(RequestType.InAppAdsList);
        }
        else
            owner.manager.handleRequestType(request.getType());
        // Nothing is returned; all effects go through the manager.
        return null;
    }
}
