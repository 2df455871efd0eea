/*
 * Keeps the activity's variant tabs in step with its variant adapter: each data change makes the
 * tabs VISIBLE when the adapter holds one or more items and INVISIBLE otherwise, so empty tabs
 * still reserve their layout space.
 */
package melnelin;

import android.database.DataSetObserver;
import android.view.View;

import com.torrelio.ui.insurance.InsuranceServiceFirstPageActivity;

public class EmptyViewVisibilityObserverSecond extends DataSetObserver {
    final InsuranceServiceFirstPageActivity activity;

    public EmptyViewVisibilityObserverSecond(InsuranceServiceFirstPageActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onChanged() {
        InsuranceServiceFirstPageActivity.getVariantTabs(activity).setVisibility(InsuranceServiceFirstPageActivity.getVariantAdapter(activity).getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
