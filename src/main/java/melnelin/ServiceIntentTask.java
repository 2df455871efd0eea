/*
 * Runs one request intent on the service and afterwards reschedules the check that decides whether
 * the service can stop.
 */
package melnelin;

import android.content.Intent;

import com.torrelio.data.service.RequestService;

/**
 * Задание, обрабатывающее интент запроса в RequestService.
 */
public class ServiceIntentTask implements Runnable {

    final RequestService service;
    private final Intent intent;

    public ServiceIntentTask(RequestService service, Intent intent, StopSelfTask stopTask) {
        this(service, intent);
    }

    private ServiceIntentTask(RequestService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        RequestService.onTaskStarted();
        try {
            service.handleIntent(intent);
        }
        finally {
            // запускаем проверку "могу ли завершить работу" с задержкой в STOP_SELF_DELAY
            RequestService.getHandler(service).removeCallbacks(RequestService.getStopSelfCheckTask(service));
            RequestService.getHandler(service).postDelayed(RequestService.getStopSelfCheckTask(service), RequestService.STOP_SELF_DELAY);
        }
    }
}
