/*
 * On each broadcast it receives, checks for a connected or connecting active network. If there is
 * one and the built-in GCM sending has not yet succeeded, it starts BuiltinGcmSenderService at
 * most once per interval. The attempt time is saved before the service starts, so broadcasts
 * within the next day are ignored even if that attempt fails.
 */
package com.torrelio.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torrelio.PreferencesManager;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.service.BuiltinGcmSenderService;

import java.util.concurrent.TimeUnit;

public class NetworkReceiver extends BroadcastReceiver {

    /**
     * One day, or 86,400,000 milliseconds.
     */
    private static final long syncIntervalMillis = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (isConnected) {
            PreferencesManager preferencesManager = MelneLinApplication.getPreferencesManager();

            if (!preferencesManager.isBuiltinGcmSuccess()) {
                long now = System.currentTimeMillis();
                long lastAttempt = preferencesManager.getBuiltinGcmLastAttempt();
                // The test is strict. After an attempt at time T, a broadcast at T plus 23 hours
                // is skipped and one after T plus 24 hours proceeds.
                if (now - lastAttempt > syncIntervalMillis) {
                    preferencesManager.setBuiltinGcmLastAttempt(now);

                    Intent senderIntent = new Intent(context, BuiltinGcmSenderService.class);
                    context.startService(senderIntent);
                }
            }
        }
    }

}
