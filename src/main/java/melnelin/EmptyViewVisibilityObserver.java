/*
 * Keeps the activity's type tabs in step with its type adapter: each data change makes the tabs
 * VISIBLE when the adapter holds at least one item and INVISIBLE otherwise, so hidden tabs still
 * take their layout space.
 */
package melnelin;

import android.database.DataSetObserver;
import android.view.View;

import com.torrelio.ui.insurance.InsuranceServiceFirstPageActivity;

public class EmptyViewVisibilityObserver extends DataSetObserver {
    final InsuranceServiceFirstPageActivity activity;

    public EmptyViewVisibilityObserver(InsuranceServiceFirstPageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        InsuranceServiceFirstPageActivity.getTypeTabs(activity).setVisibility(InsuranceServiceFirstPageActivity.getTypeAdapter(activity).getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
