package melnelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrelio.ui.home.v_2_1.HomePageActivityNew;

/**
 * Registered by the home page while card operations are shown: each incoming SMS is handed to
 * the operations parsing, so new bank operations appear without a manual refresh.
 */
public class HomeSmsReceiver extends BroadcastReceiver {
    final HomePageActivityNew activity;

    public HomeSmsReceiver(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
            activity.startOperationsParsing(intent);
        }
    }
}
