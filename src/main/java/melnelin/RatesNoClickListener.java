package melnelin;

import android.view.View;

import com.torrelio.dialogs.RatesDialogFragment;

/**
 * "No" of the rate prompt, in either step: closes the dialog.
 */
public class RatesNoClickListener implements View.OnClickListener {
    final RatesDialogFragment fragment;

    public RatesNoClickListener(RatesDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
