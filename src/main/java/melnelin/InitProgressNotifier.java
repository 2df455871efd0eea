/*
 * Passes one progress message to onInitProgress on each of the service's registered callbacks in
 * list order. The message is fixed at construction, and the list size is read once, before the
 * loop.
 */
package melnelin;

import com.torrelio.MelnelinService;

public class InitProgressNotifier implements Runnable {
    final MelnelinService service;
    private String progressMessage;

    public InitProgressNotifier(MelnelinService service, String progressMessage) {
        this.service = service;
        this.progressMessage = progressMessage;
    }

    @Override
    public void run() {
        for (int i = 0, size = MelnelinService.getCallbacks(service).size(); i < size; i++) {
            MelnelinService.getCallbacks(service).get(i).onInitProgress(progressMessage);
        }
    }
}
