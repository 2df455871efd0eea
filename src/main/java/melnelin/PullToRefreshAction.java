/*
 * Completion action for the update-failed error dialog that makes the application reload as on a
 * pull to refresh.
 */
package melnelin;

import com.torrelio.MelneLinApplication;

class PullToRefreshAction implements OnCompleteListener {
    final UpdateFailedListener owner;

    PullToRefreshAction(UpdateFailedListener owner) {
        this.owner = owner;
    }

    public void onComplete() {
        MelneLinApplication.reloadOnPullToRefresh();
    }
}
