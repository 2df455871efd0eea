/*
 * Completion listener whose only action is to finish the FilterActivity it was given.
 */
package melnelin;

import com.torrelio.ui.unicom.bankcheck.check.FilterActivity;

class FinishActivityCallback implements OnCompleteListener {

    final FilterActivity activity;

    FinishActivityCallback(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.finish();
    }
}
