/*
 * Reads the promo code field on each click and trims it. It then either sends an activation
 * request through the activity or shows an empty-code error.
 */
package melnelin;

import android.text.TextUtils;
import android.view.View;

import com.torrelio.R;
import com.torrelio.data.request.Request;
import com.torrelio.ui.bonus.promocodes.PromoCodeActivity;

public class PromoCodeApplyClickListener implements View.OnClickListener {
    final PromoCodeActivity activity;

    public PromoCodeApplyClickListener(PromoCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final String code = PromoCodeActivity.getPromoCodeInput(activity).getText().toString().trim();
        // Because the text is trimmed first, input of only spaces such as "   " becomes empty and
        // gets the error dialog instead of a request.
        if (!TextUtils.isEmpty(code)) {
            final Request request = RequestFactory.promoCodeActivationRequest(code);
            activity.executeRequest(request, PromoCodeActivity.getLoadListener(activity), true);
        } else {
            DialogHelper.showErrorDialogRes(activity, R.string.promo_code_error_empty);
        }
    }
}
