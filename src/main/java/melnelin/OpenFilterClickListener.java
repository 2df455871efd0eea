/*
 * Opens FilterActivity for a result, passing the offers list's credit type, check id and current
 * filter values, but only when OffersListActivity.canLoad returns false.
 */
package melnelin;

import android.content.Intent;
import android.view.View;

import com.torrelio.ui.unicom.bankcheck.check.FilterActivity;
import com.torrelio.ui.unicom.bankcheck.check.OffersListActivity;

public class OpenFilterClickListener implements View.OnClickListener {

    final OffersListActivity activity;

    public OpenFilterClickListener(OffersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!OffersListActivity.canLoad(activity)) {
            Intent intent = new Intent(activity, FilterActivity.class);
            // The credit type is passed as its enum name.
            intent.putExtra("mCreditType", OffersListActivity.getCreditType(activity).name());
            intent.putExtra("checkId", OffersListActivity.getCreditId(activity));
            intent.putExtra("sum", OffersListActivity.getFilterSum(activity));
            intent.putExtra("term", OffersListActivity.getFilterTerm(activity));
            intent.putExtra("initialFee", OffersListActivity.getFilterInitialFee(activity));
            // These keys match the ones FilterResultClickListener puts in its result intent: sum,
            // term, initialFee and additionalParams.
            intent.putExtra("additionalParams", OffersListActivity.getAdditionalParams(activity));

            activity.startActivityForResult(intent, OffersListActivity.updateContentState());
        }
    }
}
