/*
 * Supplies referral data for the promo code screen and picks the screen's description text from
 * it. Locally loaded data and updated data both go through showDescription, but only updated data
 * marks the screen loaded.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.R;
import com.torrelio.data.dto.PromoCodeReferral;
import com.torrelio.data.request.Request;
import com.torrelio.ui.bonus.promocodes.PromoCodeActivity;

import java.util.List;

public class PromoCodeReferralCallback implements DataSource<PromoCodeReferral> {
    final PromoCodeActivity activity;

    public PromoCodeReferralCallback(PromoCodeActivity activity) {
        this.activity = activity;
    }

    public PromoCodeReferralCallback(PromoCodeActivity activity, PromoCodeApplyClickListener applyClickListener) {
        this(activity);
    }

    /**
     * Only the first element is read: a disabled referral selects the without-referral
     * description. An empty list leaves the current text unchanged.
     */
    public void showDescription(List<PromoCodeReferral> data) {
        if(!CollectionUtils.isEmpty(data)) {
            final PromoCodeReferral referral = data.get(0);
            if(referral.disabled) {
                PromoCodeActivity.getDescriptionView(activity).setText(R.string.promo_code_descr_without_referral);
            } else {
                PromoCodeActivity.getDescriptionView(activity).setText(R.string.promo_code_descr);
            }
        }
    }

    @Override
    public void onDataLoaded(List<PromoCodeReferral> data) {
        showDescription(data);
    }

    @Override
    public List<PromoCodeReferral> loadLocalData() {
        return DatabaseUtils2.loadPromoCodeReferrals();
    }

    /**
     * Nothing is saved for this source, so there is nothing to restore.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onDataUpdated(List<PromoCodeReferral> data) {
        // The loaded flag is set only on this update path; onDataLoaded leaves it untouched.
        PromoCodeActivity.setLoaded(activity, true);
        showDescription(data);
    }

    @Override
    public Request createRequest() {
        return RequestFactory.promoCodeReferralRequest();
    }

    @Override
    public String getResultExtraKey() {
        // The same key the activation callback reads its OperationResult from.
        return "com.torrelio.data.extras.operationResult";
    }
}
