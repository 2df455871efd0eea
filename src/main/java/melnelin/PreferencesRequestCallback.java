/*
 * Handles the replies to the settings requests that the preferences screen sends: notification,
 * card balance and terminal parameter toggles, and default card changes. On success it reacts per
 * request type. On failure it hides the progress dialog and passes the result to onTypeResult. In
 * every case it redraws the menu so the switches reflect the latest user info.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.model.UserInfo;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.settings.PreferencesActivity;
import com.torrelio.util.UpdateKind;

public final class PreferencesRequestCallback extends BaseRequestHandler {
    final PreferencesActivity activity;

    public PreferencesRequestCallback(final PreferencesActivity activity, final PreferencesToggleListener toggleListener) {
        this(activity);
    }

    public PreferencesRequestCallback(final PreferencesActivity activity) {
        super(activity, activity,
                RequestType.UpdateNotificationSetting,
                RequestType.UpdateCardBalanceSetting,
                RequestType.UpdateTerminalParams,
                RequestType.CreditCardUpdateDefault);
        this.activity = activity;

        setShowProgress(false);
    }

    @Override
    protected void handleResponse(final Request request, final Bundle response) {
        final OperationResult result = response.getParcelable("com.torrelio.data.extras.operationResult");
        if (isResultOk(result)) {
            switch (request.getType()) {
                case CreditCardUpdateDefault:
                    // A successful default card change triggers a fast card refresh and leaves the
                    // progress dialog open.
                    MelneLinApplication.update(UpdateKind.CardsFast);
                    break;
                case UpdateCardBalanceSetting:
                    activity.hideProgressDialog();
                    UserInfo userInfo = MelneLinApplication.getUserInfoManager().getUserInfo();
                    // Instructions appear only when the balance setting, read from the user info
                    // manager, has ended up enabled.
                    if (userInfo != null && userInfo.isCardBalanceEnabled()) {
                        // выводим инструкцию
                        MelneLinApplication.getSmsBalanceManager().showInstructions();
                    }
                    break;
                default:
                    activity.hideProgressDialog();
            }
        } else {
            activity.hideProgressDialog();
            onTypeResult(request.getType(), result);
        }
        PreferencesActivity.getMenuAdapter(activity).notifyDataSetChanged();
    }

    @Override
    public void notifyListener() {
        // The base notification runs first; then the dialog is hidden and the menu redrawn,
        // matching the end of handleResponse.
        super.notifyListener();

        activity.hideProgressDialog();
        PreferencesActivity.getMenuAdapter(activity).notifyDataSetChanged();
    }
}
