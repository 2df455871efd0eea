/*
 * Handles the responses to payment, favorite removal and favorite edit requests for the favorites
 * activity. Every response first hides the progress dialog, then reads the OperationResult stored
 * in the response bundle. Success triggers an application update and user feedback. A payment
 * needing a TDS redirect opens the card payment screen, and any other result goes to onTypeResult.
 */
package melnelin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.ui.favoritepayments.FavoritePaymentsActivityNew;
import com.torrelio.ui.favoritepayments.FavoritePaymentsActivityNew.ReminderEditType;
import com.torrelio.ui.service.CreditCardPayActivity;
import com.torrelio.util.UpdateKind;

public class FavoritesRequestHandler extends BaseRequestHandler {
    final FavoritePaymentsActivityNew activity;

    public FavoritesRequestHandler(FavoritePaymentsActivityNew activity, FavoritesUpdateListener2 ignored) {
        this(activity);
    }

    /**
     * Registers the three request types with the base handler, together with a callback that
     * refreshes favorites when an operation completes.
     */
    private FavoritesRequestHandler(FavoritePaymentsActivityNew activity) {
        super(activity, new FavoritesUpdateCallback(activity),
                RequestType.Payment, RequestType.FavoriteRemove, RequestType.FavoriteEdit);

        this.activity = activity;
    }

    @Override
    public void handleResponse(Request request, Bundle data) {
        activity.hideProgressDialog();
        switch (request.getRequestType()) {
            case Payment: {
                OperationResult operationResult = data.getParcelable("com.torrelio.data.extras.operationResult");
                if (isResultOk(operationResult)) {
                    MelneLinApplication.update(UpdateKind.Profile);
                    ToastUtils.showStringToast(R.string.payment_status_accepted, Toast.LENGTH_LONG);
                } else if (isResultOk(operationResult, ResponseCode.TDSRedirect)) {
                    Intent intent = new Intent(activity, CreditCardPayActivity.class);
                    intent.putExtra("intentCardPayRedirect", operationResult);
                    activity.startActivityForResult(intent, FavoritePaymentsActivityNew.getProfileRequestCode());
                } else {
                    onTypeResult(request.getRequestType(), operationResult);
                }
                break;
            }
            case FavoriteRemove: {
                OperationResult operationResult = data.getParcelable("com.torrelio.data.extras.operationResult");
                if (isResultOk(operationResult)) {
                    MelneLinApplication.update(UpdateKind.Favorites);
                    activity.trackEvent(R.string.analytics_group_favourites, R.string.analytics_event_favourites_template_delete);
                } else {
                    onTypeResult(request.getRequestType(), operationResult);
                }
                break;
            }
            case FavoriteEdit: {
                OperationResult operationResult = data.getParcelable("com.torrelio.data.extras.operationResult");
                if (isResultOk(operationResult)) {
                    // The request's setReminderRequest int is used as an ordinal, so it must lie
                    // within the ReminderEditType values or the lookup throws.
                    ReminderEditType type = ReminderEditType.values()[request.getInt("setReminderRequest")];
                    MelneLinApplication.update(UpdateKind.Favorites);
                    activity.trackEvent(R.string.analytics_group_favourites, type.getEventStringId());
                    DialogHelper.showInfoDialogDefault(activity, DialogHelper.nextRequestCode(), R.string.dialog_title_info, type.getDialogStringId());
                }
                else {
                    onTypeResult(request.getRequestType(), operationResult);
                }
            }
        }
    }
}
