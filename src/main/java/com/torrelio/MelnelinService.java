/*
 * Runs the app's background startup as a started and bound service whose progress lives in a
 * static AppState. start() posts a loading notification and runs a DataLoadTask only when the
 * state moves from Empty to Started; if the state is already Running it also posts a finished
 * notification. State and callbacks are exposed through static accessors so the task and notifier
 * classes can change the state and reach registered InitListeners. Every notification goes through
 * the handler, so listeners hear about progress on the handler's thread after the current call
 * returns.
 */
package com.torrelio;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import melnelin.DataLoadTask;
import melnelin.ErrorReporter;
import melnelin.InitFinishedNotifier;
import melnelin.InitListener;
import melnelin.InitProgressNotifier;
import melnelin.InitStartedNotifier;
import melnelin.ServiceBinder;

public class MelnelinService extends Service {

    /**
     * start only moves Empty to Started, logout moves any state back to Empty, and destroying the
     * service moves an unfinished Started, Loading or Loaded state back to Empty.
     */
    public static enum AppState {
        Empty, Started, Loading, Loaded, Running
    }

    private static MelnelinService instance;
    /**
     * Static, so it outlives a destroyed service; only the transitions in this class and code
     * given getAppStateRef change it.
     */
    private static final AtomicReference<AppState> appState = new AtomicReference<AppState>(AppState.Empty);

    private ServiceBinder binder = null;
    private final Handler handler = new Handler();
    /**
     * Plain list holding each InitListener at most once; the notifiers read it through
     * getCallbacks.
     */
    private final List<InitListener> callbacks = new ArrayList<InitListener>();
    private DataLoadTask startTask = null;

    private final Runnable loadingRunnable = new InitStartedNotifier(this);
    private final Runnable runningRunnable = new InitFinishedNotifier(this);

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // With START_NOT_STICKY the system does not recreate the service after killing it, until
        // startService is called again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelStartTask();
        // The three compareAndSet calls reset only unfinished states; Running and Empty are left
        // as they are.
        appState.compareAndSet(AppState.Started, AppState.Empty);
        appState.compareAndSet(AppState.Loading, AppState.Empty);
        appState.compareAndSet(AppState.Loaded, AppState.Empty);
        instance = null;
    }

    private void cancelStartTask() {
        if(startTask != null) {
            startTask.cancel(true);
            startTask = null;
        }
    }

    private void stopSelfNow() {
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Created on the first bind and reused for later binds.
        if (binder == null) {
            binder = new ServiceBinder(this);
        }
        return binder;
    }

    public static MelnelinService getInstance() {
        return instance;
    }

    public void registerCallback(InitListener listener) {
        if (!callbacks.contains(listener)) {
            callbacks.add(listener);
        }
    }

    public void unregisterCallback(InitListener listener) {
        callbacks.remove(listener);
    }

    public static Intent startService(Context context) {
        Intent intent = new Intent(context, MelnelinService.class);
        context.startService(intent);
        return intent;
    }

    public static AppState getAppState() {
        return appState.get();
    }

    public void logout() {
        // Cancels loading and resets to Empty before stopping, so a later start() can load again.
        cancelStartTask();
        appState.set(AppState.Empty);
        stopSelfNow();
    }

    public void start() {
        postLoading();
        // Only the caller that moves Empty to Started runs the task; in any other state loading is
        // just announced again. A task left over from earlier is reused instead of replaced.
        if (appState.compareAndSet(AppState.Empty, AppState.Started)) {
            if(startTask == null) {
                startTask = new DataLoadTask(this);
            }
            try {
                startTask.executeTask(new Void[0]);
            } catch (IllegalStateException e) {
                if(!MelneLinApplication.isDevBuild()) {
                    ErrorReporter.logException(e);
                }
                throw e;
            }
        }
        // Checked after the start attempt, so a caller arriving after loading has finished still
        // gets the finished notification.
        if (appState.get() == AppState.Running) {
            postRunning();
        }
    }

    private void postMessage(String message) {
        handler.post(new InitProgressNotifier(this, message));
    }

    private void postLoading() {
        handler.post(loadingRunnable);
    }

    private void postRunning() {
        handler.post(runningRunnable);
    }

    // Accessors for DataLoadTask and the init notifiers in melnelin.

    public static AtomicReference<AppState> getAppStateRef() {
        return appState;
    }

    public static List<InitListener> getCallbacks(MelnelinService service) {
        return service.callbacks;
    }

    public static void dispatchMessage(MelnelinService service, String message) {
        service.postMessage(message);
    }

    public static void scheduleLoading(MelnelinService service) {
        service.postLoading();
    }

    public static void scheduleRunning(MelnelinService service) {
        service.postRunning();
    }
}
