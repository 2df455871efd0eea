package melnelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrelio.MelneLinApplication;
import com.torrelio.util.UpdateKind;

/**
 * Keeps MelneLinApplication.NO_NETWORK in step with the connection and tells the Connectivity
 * listeners about each change.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MelneLinApplication.NO_NETWORK.set(MelneLinApplication.isNoNetworkAvailable());
        MelneLinApplication.notifyUpdate(UpdateKind.Connectivity);
    }
}
