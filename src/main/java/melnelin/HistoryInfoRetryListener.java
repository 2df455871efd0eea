/*
 * Completion listener for the report error dialog that finishes the activity held by its loader.
 */
package melnelin;

class HistoryInfoRetryListener implements OnCompleteListener {

    final HistoryInfoLoaderCallback loader;

    HistoryInfoRetryListener(HistoryInfoLoaderCallback loader) {
        this.loader = loader;
    }

    @Override
    public void onComplete() {
        loader.activity.finish();
    }
}
