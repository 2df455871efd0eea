/*
 * Click handler that opens an information dialog titled with the information string and showing
 * the message fixed at construction.
 */
package melnelin;

import android.view.View;

import com.torrelio.R;
import com.torrelio.ui.creditcard.CardInfoActivity;

public class InfoClickListener implements View.OnClickListener {
    final CardInfoActivity activity;
    final String message;

    public InfoClickListener(CardInfoActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.showInfoDialogText(activity, activity.getString(R.string.information), message, true);
    }

}
