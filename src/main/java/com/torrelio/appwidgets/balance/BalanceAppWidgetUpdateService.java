/*
 * Runs balance updates for phones sent by BalanceAppWidget.startUpdate. Only the signed-in phone
 * starts a BalanceUpdateTask and raises pendingRequests; any other phone is re-rendered empty, and
 * the service stops itself while no request is pending.
 */
package com.torrelio.appwidgets.balance;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.torrelio.MelneLinApplication;

import java.util.concurrent.atomic.AtomicInteger;

import melnelin.BalanceUpdateTask;

public class BalanceAppWidgetUpdateService extends Service {
    /**
     * Created in onCreate; getPendingRequests exposes it to code outside the instance.
     */
    private AtomicInteger pendingRequests;

    public static AtomicInteger getPendingRequests(BalanceAppWidgetUpdateService service) {
        return service.pendingRequests;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        pendingRequests = new AtomicInteger(0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        String phone = intent.getStringExtra("EXTRA_PHONE_NUMBER");

        if (TextUtils.equals(phone, MelneLinApplication.getPreferencesManager().getPhoneNumber())) {
            pendingRequests.incrementAndGet();
            new BalanceUpdateTask(this, null).executeTask(new Void[0]);
        } else {
            BalanceAppWidget.updateWidget(this, phone);
            // Stopping is skipped while a task counted here is still running.
            if (pendingRequests.get() == 0) {
                stopSelf();
            }
        }

        // NOT_STICKY: after the process is killed, the system does not restart the service without
        // a new start request.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
