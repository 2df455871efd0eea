/*
 * Sends a suggestion request for the controller's current unformatted value, read when it runs
 * rather than when it was posted. It relies on the activity implementing SuggestionRequestService,
 * which the watcher checks before posting. The second argument is the details URL when the source
 * has one, else the field key. hasHttpImageUrl chooses between the two request methods, which get
 * the same arguments.
 */
package melnelin;

class SuggestionRunnable implements Runnable {
    final FieldTextWatcher watcher;

    SuggestionRunnable(FieldTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        String value = watcher.controller.getStringValue();
        boolean direct = watcher.controller.source.hasDetailsUrl();
        if (watcher.controller.source.hasHttpImageUrl()) {
            ((SuggestionRequestService)watcher.controller.activity)
                    .sendDaDataSuggestionRequest(watcher.controller.source.getKey(),
                            direct ? watcher.controller.source.getDetailsUrl() : watcher.controller.source.getKey(),
                            value, watcher.controller.source.getImageUrl());
        } else {
            ((SuggestionRequestService)watcher.controller.activity)
                    .sendProcessingSuggestionRequest(watcher.controller.source.getKey(),
                            direct ? watcher.controller.source.getDetailsUrl() : watcher.controller.source.getKey(),
                            value, watcher.controller.source.getImageUrl());
        }
    }
}
