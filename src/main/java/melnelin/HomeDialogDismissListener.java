/*
 * Clears the activity's guide-in-progress flag whenever the dialog it is attached to is dismissed.
 */
package melnelin;

import android.content.DialogInterface;

import com.torrelio.ui.home.v_2_1.HomePageActivityNew;

public class HomeDialogDismissListener implements DialogInterface.OnDismissListener {
    final HomePageActivityNew activity;

    public HomeDialogDismissListener(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismiss listeners also fire after a cancel, so the flag is cleared however the dialog
        // closed.
        HomePageActivityNew.setGuideInProgress(activity, false);
    }
}
