/*
 * Handles results of SMS balance parsing and after-login requests queued on the manager's batcher.
 * A successful parse records the SMS id as the last balance date and refreshes the cached balances
 * and saved card ids in the same call. After login, it clears the flag that asks for parsed cards
 * to be sent.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.PreferencesManager;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.model.SmsParseResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.protocol.ResponseCode;

class SmsBalanceListener extends RequestHandler {
    
    final SmsBalanceManager manager; 
    
    protected SmsBalanceListener(SmsBalanceManager manager) {
        super(manager.requestQueue, null,
            RequestType.SmsParseBalance,
            RequestType.AfterLoggedIn
        );
        this.manager = manager;
    }

    @Override
    public void onRequestSucceeded(Request request, Bundle data) {
        super.onRequestSucceeded(request, data);
        OperationResult result = data.getParcelable("com.torrelio.data.extras.operationResult");
        if (isResultOk(result, new ResponseCode[0])) {
            switch (request.getRequestType()) {
                case SmsParseBalance:
                    // -1 means no id came back; the stored date then stays unchanged, so the next
                    // request starts from the same earlier point.
                    long date = ((SmsParseResult) result).getSmsId();
                    if (date != -1L)
                        MelneLinApplication.getPreferencesManager().setLastSmsBalanceDate(date);
                    // refreshInBackground is called directly, so the database reload and
                    // preference writes run on the thread delivering this callback.
                    new RefreshBalancesTask(this).refreshInBackground();
                    break;

                case AfterLoggedIn:
                    PreferencesManager prefs = MelneLinApplication.getPreferencesManager();
                    if (prefs.isShouldSendParsedCards())
                        prefs.setShouldSendParsedCards(false);
                    break;
            }
        } else {
            MelneLinLog.logVerbose(SmsBalanceManager.TAG,
                    "In UserInfoManager.onRequestSuccessfullyFinished(...): " +
                            "got empty response or invalid result code " +
                            "for request of type = " + request.getRequestType() + ", " +
                            "operationResult = " + result
            );
        }
    }
}
