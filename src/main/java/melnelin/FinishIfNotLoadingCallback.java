/*
 * Completion callback that finishes the details activity while its tab host is still hidden, and
 * leaves the screen open once the tabs are showing.
 */
package melnelin;

import com.torrelio.ui.unicom.bankcheck.description.DetailedDescriptionActivity;

class FinishIfNotLoadingCallback implements OnCompleteListener {
    final DetailedDescriptionActivity activity;

    FinishIfNotLoadingCallback(DetailedDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        if (!DetailedDescriptionActivity.isTabHostShown(activity)) {
            this.activity.finish();
        }
    }
}
