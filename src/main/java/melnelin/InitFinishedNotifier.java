/*
 * Calls onInitFinished on each of the service's registered callbacks in list order; the list size
 * is read once, before the loop.
 */
package melnelin;

import com.torrelio.MelnelinService;

public class InitFinishedNotifier implements Runnable {
    final MelnelinService service;

    public InitFinishedNotifier(MelnelinService service) {
        this.service = service;
    }

    @Override
    public void run() {
        for (int i = 0, size = MelnelinService.getCallbacks(service).size(); i < size; i++) {
            MelnelinService.getCallbacks(service).get(i).onInitFinished();
        }
    }
}
