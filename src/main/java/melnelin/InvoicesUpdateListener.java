/*
 * Subscribes to the update kinds passed in. Whenever onUpdate2 runs, it refreshes the activity's
 * data-get helper, ignoring which kind arrived and the bundle that came with it.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.ui.invoices.InvoicesActivity;
import com.torrelio.util.UpdateKind;

public class InvoicesUpdateListener extends UpdateSubscriber {
    final InvoicesActivity activity;
    public InvoicesUpdateListener(InvoicesActivity activity, UpdateKind...listenedUpdates) {
        super(listenedUpdates);
        this.activity = activity;
    }

    @Override
    protected void onUpdate2(UpdateKind update, Bundle data) {
        InvoicesActivity.getDataGetHelper(activity).refresh();
    }
}
