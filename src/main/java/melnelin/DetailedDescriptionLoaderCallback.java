/*
 * Feeds the offer-details screen. Requests and cached lookups both use the activity's offer id,
 * and the request also carries the sum, term and initial fee. Each update hides the progress view.
 * If nothing arrived while the tabs are still hidden, it shows an error dialog whose dismissal
 * finishes the activity. Otherwise it reveals the tabs and publishes the first details item to the
 * activity's info listeners.
 */
package melnelin;

import android.os.Bundle;
import android.view.View;

import com.torrelio.R;
import com.torrelio.data.request.Request;
import com.torrelio.ui.unicom.bankcheck.description.DetailedDescriptionActivity;

import java.util.List;

public class DetailedDescriptionLoaderCallback implements DataSource<OfferDetails> {
    final DetailedDescriptionActivity activity;

    private DetailedDescriptionLoaderCallback(DetailedDescriptionActivity activity) {
        this.activity = activity;
    }

    /**
     * The marker argument is ignored; this constructor only forwards the activity.
     */
    public DetailedDescriptionLoaderCallback(DetailedDescriptionActivity activity, DummyMarker marker) {
        this(activity);
    }

    @Override
    public void onDataLoaded(List<OfferDetails> data) {

    }

    @Override
    public void restoreState(Bundle extras) {

    }

    @Override
    public void onDataUpdated(List<OfferDetails> offerDetailses) {
        DetailedDescriptionActivity.getProgressView(activity).setVisibility(View.GONE);
        // An empty result counts as an error only while the tab host is hidden, so details already
        // on screen stay when a later update comes back empty.
        if (CollectionUtils.isEmpty(offerDetailses) && !DetailedDescriptionActivity.isTabHostShown(activity)) {
            DialogHelper.showErrorDialogResWithCallback(activity, R.string.processing_bad_request,
                    new FinishOnDismissCallback(this));
        } else {
            if (!DetailedDescriptionActivity.isTabHostShown(activity)) {
                DetailedDescriptionActivity.getTabHost(activity).setVisibility(View.VISIBLE);
            }
            if (!CollectionUtils.isEmpty(offerDetailses)) {
                DetailedDescriptionActivity.setOfferDetailsInfo(activity, offerDetailses.get(0));
                // The first item gets the activity's bank logo URL as its note and the consumer
                // flag as its selected state before listeners are notified.
                DetailedDescriptionActivity.getOfferDetailsInfo(activity).setNote(DetailedDescriptionActivity.getBankLogoUrl(activity));
                DetailedDescriptionActivity.getOfferDetailsInfo(activity).setSelected(DetailedDescriptionActivity.isConsumer(activity));
                DetailedDescriptionActivity.notifyInfoListeners(activity);
            }
        }
    }

    @Override
    public Request createRequest() {
        return RequestFactory.unicomOfferDetailsRequest(DetailedDescriptionActivity.getOfferId(activity),
                DetailedDescriptionActivity.getCreditSum(activity),
                DetailedDescriptionActivity.getTerm(activity), DetailedDescriptionActivity.getInitialFee(activity));
    }

    @Override
    public String getResultExtraKey() {
        return "com.torrelio.data.extras.operationResult";
    }

    @Override
    public List<OfferDetails> loadLocalData() {
        return DatabaseMapper.mapUnicomOfferDetails(DatabaseUtils2.loadUnicomOfferDetails(DetailedDescriptionActivity.getOfferId(activity)));
    }
}
