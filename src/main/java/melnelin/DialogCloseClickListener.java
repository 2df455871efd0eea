package melnelin;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Close button of a container dialog: dismisses the dialog it was created for.
 */
public class DialogCloseClickListener implements View.OnClickListener {
    final DialogFragment dialog;

    public DialogCloseClickListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
