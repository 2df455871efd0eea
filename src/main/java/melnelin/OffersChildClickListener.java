/*
 * Opens DetailedDescriptionActivity for the offer tapped in the offers list. The offer is looked
 * up through the activity's adapter by group and child position. Its id, bank logo, a
 * consumer-credit flag, minimum term, credit sum and minimum initial fee go along as extras.
 */
package melnelin;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.torrelio.ui.unicom.UnicomCreditType;
import com.torrelio.ui.unicom.bankcheck.check.OffersListActivity;
import com.torrelio.ui.unicom.bankcheck.description.DetailedDescriptionActivity;

public class OffersChildClickListener implements ExpandableListView.OnChildClickListener {

    final OffersListActivity activity;

    public OffersChildClickListener(OffersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Offer offer = OffersListActivity.getAdapter(activity).getChildItem(groupPosition, childPosition);
        Intent intent = new Intent(activity, DetailedDescriptionActivity.class);
        intent.putExtra("offerId", offer.getId());
        intent.putExtra("bankLogo", offer.getProductInfo().getBankLogo());
        // Stored as a boolean, true only for UnicomCreditType.Consumer.
        intent.putExtra("isConsumer", offer.getProductInfo().getCreditType() == UnicomCreditType.Consumer);
        intent.putExtra("term", offer.getTermMin());
        intent.putExtra("sum", offer.getCreditSum());
        intent.putExtra("initialFee", offer.getInitialFeeMin());

        activity.startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }
}
