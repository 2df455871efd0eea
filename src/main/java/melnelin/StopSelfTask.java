/*
 * Posted by StopSelfCheckTask after STOP_SELF_DELAY once no pending tasks remain; it stops the
 * request service.
 */
package melnelin;

import com.torrelio.data.service.RequestService;

/**
 * Служебный класс, используемый для остановки сервиса.
 */
public class StopSelfTask implements Runnable {

    final RequestService service;

    public StopSelfTask(RequestService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopSelf();
    }
}
