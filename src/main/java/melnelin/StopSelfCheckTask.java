package melnelin;

import android.os.Looper;

import com.torrelio.data.service.RequestService;

import java.util.ArrayList;
import java.util.concurrent.Future;

/**
 * Служебный класс, используемый для проверки состояния заданий. Если незавершённых
 * заданий не осталось, сервис останавливается через STOP_SELF_DELAY.
 */
public class StopSelfCheckTask implements Runnable {

    final RequestService service;

    public StopSelfCheckTask(RequestService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // проверяем, что код запущен с главного потока выполнения
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("This runnable can only be called in the Main thread!");
        }
        // проверяем открытые запросы; если список пуст, останавливаем сервис
        final ArrayList tasks = RequestService.getPendingTasks(service);
        for (int i = 0; i < tasks.size(); i++) {
            if (((Future) tasks.get(i)).isDone()) { // удаляем завершённые запросы
                // Stepping back after a removal makes sure the element that moved into slot i is
                // checked too.
                tasks.remove(i);
                i--;
            }
        }
        // The service is not stopped at once. The stop task is posted after STOP_SELF_DELAY.
        if (tasks.isEmpty()) {
            // если запросов не осталось, отправляем задание, которое остановит сервис через STOP_SELF_DELAY
            RequestService.getHandler(service).postDelayed(RequestService.getStopSelfTask(service), RequestService.STOP_SELF_DELAY);
        }
    }
}
