/*
 * Completion callback that finishes the activity held by its owning loader callback, which passes
 * it to the error dialog.
 */
package melnelin;

class FinishOnDismissCallback implements OnCompleteListener {
    final DetailedDescriptionLoaderCallback owner;

    FinishOnDismissCallback(DetailedDescriptionLoaderCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.activity.finish();
    }
}
