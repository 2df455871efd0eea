/*
 * Handles responses to favorite edit and favorite remove requests for a payment activity. The
 * operation result is read from the response bundle and the progress dialog is hidden before
 * anything else. On success it broadcasts a Favorites update, reports edits to analytics, and
 * closes the activity with RESULT_OK and the favorite's payment type; a Threshold type opens the
 * auto-payment SMS screen instead of showing a toast. Failures go to the base class's per-type
 * handling.
 */
package melnelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.FavoritePayment;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.ui.favoritepayments.AutoPaymentSmsActivity;
import com.torrelio.ui.favoritepayments.PaymentType;
import com.torrelio.ui.service.CommonPaymentActivity;
import com.torrelio.ui.service.Operation;
import com.torrelio.util.UpdateKind;

public class FavoriteResultHandler extends BaseRequestHandler
{
    final CommonPaymentActivity activity;


    public FavoriteResultHandler(final CommonPaymentActivity activity)
    {
        super(activity, RequestType.FavoriteEdit, RequestType.FavoriteRemove);
        this.activity = activity;
    }

    @Override
    public void handleResponse(final Request request, final Bundle resultData)
    {
        // The key matches the one UserOperationReportCallback gives as its result extra key.
        OperationResult result = resultData.getParcelable("com.torrelio.data.extras.operationResult");
        // Hidden first so the dialog closes on both the success and the failure branch.
        activity.hideProgressDialog();
        if (isResultOk(result, new ResponseCode[0]))
        {
            MelneLinApplication.update(UpdateKind.Favorites);
            // An edit shows the created message and a remove shows the removed message; the same
            // request type decides below whether analytics is tracked.
            int message = request.getType() == RequestType.FavoriteEdit ? R.string.favorite_message_created : R.string.favorite_message_removed;
            // Only edits are tracked; the event is the auto-payment one when the activity's
            // operation is FavoriteCreateAuto, otherwise the template one.
            if (request.getType().equals(RequestType.FavoriteEdit))
                activity.trackEvent(R.string.analytics_group_favourites,
                        activity.operation.equals(Operation.FavoriteCreateAuto) ? R.string.analytics_event_favourites_autopayment_add_success : R.string.analytics_event_favourites_template_add_success);

            Intent data = new Intent();

            // Enum.valueOf needs the type field to match a PaymentType constant name exactly,
            // otherwise it throws IllegalArgumentException.
            PaymentType createdPaymentType = PaymentType.valueOf(((FavoritePayment)activity.payment).getTypeField());
            data.putExtra("BUNDLE_EXTRA_CREATED_FAVORITE_TYPE",
                    createdPaymentType);

            // Threshold favorites continue in AutoPaymentSmsActivity, so the toast message is
            // skipped for them.
            if (createdPaymentType == PaymentType.Threshold)
            {
                Intent startAutoPaymentIntent = new Intent(activity, AutoPaymentSmsActivity.class);
                activity.startActivity(startAutoPaymentIntent);
            }
            else
                ToastUtils.showStringToast(message, Toast.LENGTH_LONG);

            // The caller receives RESULT_OK with the type extra even when another activity has
            // just been started.
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
        else
            onTypeResult(request.getType(), result);
    }
}
