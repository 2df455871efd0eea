package com.torrelio.data.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.os.ResultReceiver;

import com.torrelio.data.exception.ConnectionException;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.exception.TIDAuthorizationException;
import com.torrelio.data.request.Request;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import melnelin.MelneLinLog;
import melnelin.RequestOperationFactory;
import melnelin.ServiceIntentTask;
import melnelin.StopSelfCheckTask;
import melnelin.StopSelfTask;

/**
 * Runs requests sent by RequestManager on a pool of worker threads, each with the operation that
 * its type names, and sends the outcome back through the request's ResultReceiver. The service
 * stops itself STOP_SELF_DELAY after its last task has finished.
 */
public class RequestService extends Service {

    /**
     * The work of one request type.
     */
    public interface Operation {
        Bundle execute(Context context, Request request) throws ConnectionException, DataException, TIDAuthorizationException;
    }

    public static final long STOP_SELF_DELAY = 30 * 1000L;

    public static final String INTENT_EXTRA_REQUEST = "com.torrelio.extra.request";
    public static final String INTENT_EXTRA_RECEIVER = "com.torrelio.extra.receiver";

    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = -1;

    public static final String EXTRA_ERROR = "com.torrelio.extra.error";
    public static final String EXTRA_CONNECTION_ERROR_STATUS_CODE = "com.torrelio.extra.connectionErrorStatusCode";
    public static final String EXTRA_CONNECTION_ERROR_DESCRIPTION = "com.torrelio.extra.connectionErrorDescription";
    public static final String EXTRA_ERROR_CODE = "com.torrelio.extra.errorCode";
    public static final String EXTRA_ERROR_MESSAGE = "com.torrelio.extra.errorMessage";

    public static final int ERROR_CONNECTION = 1;
    public static final int ERROR_DATA = 3;
    public static final int ERROR_SERVER = 4;

    private static final int MAX_THREADS = 3;
    private static final String TAG = RequestService.class.getSimpleName();

    private ExecutorService executor;
    private Handler handler;
    private final ArrayList<Future<?>> pendingTasks = new ArrayList<>();
    private StopSelfCheckTask stopSelfCheckTask;
    private StopSelfTask stopSelfTask;

    @Override
    public void onCreate() {
        super.onCreate();
        executor = Executors.newFixedThreadPool(MAX_THREADS);
        handler = new Handler();
        stopSelfCheckTask = new StopSelfCheckTask(this);
        stopSelfTask = new StopSelfTask(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a new task cancels a stop that was already scheduled
        handler.removeCallbacks(stopSelfTask);
        pendingTasks.add(executor.submit(new ServiceIntentTask(this, intent, stopSelfTask)));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        handler.removeCallbacks(stopSelfCheckTask);
        handler.removeCallbacks(stopSelfTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static ArrayList<Future<?>> getPendingTasks(RequestService service) {
        return service.pendingTasks;
    }

    public static Handler getHandler(RequestService service) {
        return service.handler;
    }

    public static StopSelfTask getStopSelfTask(RequestService service) {
        return service.stopSelfTask;
    }

    public static StopSelfCheckTask getStopSelfCheckTask(RequestService service) {
        return service.stopSelfCheckTask;
    }

    /**
     * Called on the worker thread as a task starts: network work runs below the UI thread.
     */
    public static void onTaskStarted() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * Runs the request of one intent on the calling worker thread and reports the outcome.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        intent.setExtrasClassLoader(getClassLoader());
        final Request request = intent.getParcelableExtra(INTENT_EXTRA_REQUEST);
        final ResultReceiver receiver = intent.getParcelableExtra(INTENT_EXTRA_RECEIVER);
        if (request == null) {
            return;
        }
        request.setClassLoader(getClassLoader());
        try {
            final Operation operation = RequestOperationFactory.createOperation(request.getType());
            final Bundle result = operation.execute(this, request);
            send(receiver, RESULT_OK, result != null ? result : new Bundle());
        } catch (ConnectionException e) {
            MelneLinLog.logWarn(TAG, "Connection error in " + request.getType(), e);
            final Bundle error = errorBundle(ERROR_CONNECTION);
            error.putInt(EXTRA_CONNECTION_ERROR_STATUS_CODE, e.getStatusCode());
            error.putString(EXTRA_CONNECTION_ERROR_DESCRIPTION, e.getMessage());
            send(receiver, RESULT_ERROR, error);
        } catch (DataException e) {
            MelneLinLog.logWarn(TAG, "Data error in " + request.getType(), e);
            send(receiver, RESULT_ERROR, errorBundle(ERROR_DATA));
        } catch (TIDAuthorizationException e) {
            MelneLinLog.logWarn(TAG, "Authorization error in " + request.getType(), e);
            final Bundle error = errorBundle(ERROR_SERVER);
            error.putInt(EXTRA_ERROR_CODE, e.getCode());
            error.putString(EXTRA_ERROR_MESSAGE, e.getCustomErrorMessage());
            send(receiver, RESULT_ERROR, error);
        } catch (RuntimeException e) {
            // a fault in an operation must not leave its listeners waiting
            MelneLinLog.logWarn(TAG, "Operation failed for " + request.getType(), e);
            send(receiver, RESULT_ERROR, errorBundle(ERROR_DATA));
        }
    }

    private static Bundle errorBundle(int errorType) {
        final Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_ERROR, errorType);
        return bundle;
    }

    private static void send(ResultReceiver receiver, int resultCode, Bundle data) {
        if (receiver != null) {
            receiver.send(resultCode, data);
        }
    }
}
