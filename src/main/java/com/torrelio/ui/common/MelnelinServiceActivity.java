/*
 * Base activity that keeps a connection to MelnelinService while in the foreground. On resume, if
 * the service singleton exists, it registers this activity for init callbacks and starts the
 * service. Otherwise it binds through the application context and queues a start action in
 * pendingCallbacks until a service is set; the queue and setService are exposed through static
 * accessors. On pause it unregisters and unbinds. It also performs logout and reports whether the
 * activity is finishing or destroyed.
 */
package com.torrelio.ui.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.support.v7.app.ActionBarActivity;

import com.torrelio.MelneLinApplication;
import com.torrelio.MelnelinService;
import com.torrelio.appwidgets.balance.BalanceAppWidget;
import com.torrelio.appwidgets.favorite.FavoriteAppWidget;

import java.util.LinkedHashSet;
import java.util.Set;

import melnelin.ErrorReporter;
import melnelin.InitListener;
import melnelin.ServiceCallback;
import melnelin.ServiceStartCallbackImpl;
import melnelin.MelnelinServiceConnection;

public abstract class MelnelinServiceActivity extends ActionBarActivity implements InitListener {

    private MelnelinService service;
    /**
     * Insertion-ordered and free of duplicates, so the same start action queued on several resumes
     * without a service is kept only once.
     */
    private Set<ServiceCallback> pendingCallbacks = new LinkedHashSet<>();
    private boolean destroyed = false;
    private ServiceCallback serviceReadyAction = new ServiceStartCallbackImpl(this);
    private final ServiceConnection serviceConnection = new MelnelinServiceConnection(this);

    public static MelnelinService getService(MelnelinServiceActivity parent) {
        return parent.service;
    }

    public static MelnelinService setService(MelnelinServiceActivity parent, MelnelinService service) {
        parent.service = service;
        return service;
    }

    public static Set getPendingCallbacks(MelnelinServiceActivity activity) {
        return activity.pendingCallbacks;
    }

    //
    // Service Connection
    //

    @Override
    protected void onResume() {
        super.onResume();

        MelnelinService service = MelnelinService.getInstance();
        if (service == null) {
            // Сервиса нет - принудительно биндимся
            bindMelnelinService();
            // Until a service has been set on this activity, the start action waits in
            // pendingCallbacks.
            whenServiceReady(serviceReadyAction);
        } else {
            service.registerCallback(this);
            service.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MelnelinService service = MelnelinService.getInstance();
        if (service != null) {
            service.unregisterCallback(this);
        }
        unbindMelnelinService();
    }

    private void bindMelnelinService() {
        Intent startService = MelnelinService.startService(this);
        // Bound through the application context rather than the activity; BIND_AUTO_CREATE creates
        // the service if it is not running.
        getApplicationContext().bindService(startService, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindMelnelinService() {
        // Unbinds only when a service was set on this activity; when the singleton already existed
        // on resume, no bind was made.
        if (this.service != null) {
            getApplicationContext().unbindService(serviceConnection);
            this.service = null;
        }
    }

    private void whenServiceReady(ServiceCallback callback) {
        if (service != null) {
            callback.onServiceAvailable(service);
        } else {
            pendingCallbacks.add(callback);
        }
    }

    public void performLogout() {
        // The phone number is read before the logout flag is set, so the balance widget is updated
        // for the account being logged out.
        final String linkedAccount = MelneLinApplication.getPreferencesManager().getPhoneNumber();
        MelneLinApplication.getPreferencesManager().setLogoutFlag(true);
        FavoriteAppWidget.updateAll(this);
        BalanceAppWidget.updateWidget(this, linkedAccount);
        doLogout(false);
    }

    protected void doLogout(boolean afterError) {
        MelnelinService service = MelnelinService.getInstance();
        // the service may be null here
        if (service != null) {
            service.logout();
        } else if (!MelneLinApplication.isDevBuild()) {
            ErrorReporter.logException(new Exception("MelnelinService is null during logout"));
        }
    }

    @Override
    public void onInitStarted() {
    }

    @Override
    public void onInitProgress(String message) {
    }

    @Override
    public void onInitFinished() {
    }

    @Override
    protected void onDestroy() {
        // Set before super, so isDead already returns true during the rest of teardown on older
        // API levels.
        destroyed = true;
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isDead() {
        // Activity.isDestroyed exists only from API 17, so older versions use the flag set in
        // onDestroy; a finishing activity also counts as dead.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? isDestroyed() : destroyed) || isFinishing();
    }

}
