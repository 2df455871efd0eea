/*
 * Dialog button handler that reports a No click to a YesNoDialogListener.
 */
package melnelin;

import android.content.DialogInterface;

import com.torrelio.dialogs.YesNoDialogFragment;

public class NoClickListener implements DialogInterface.OnClickListener {
    final YesNoDialogFragment fragment;
    final YesNoDialogListener listener;
    final int requestCode;

    public NoClickListener(YesNoDialogFragment yesNoDialogFragment, YesNoDialogListener yesNoDialogListener, int i) {
        fragment = yesNoDialogFragment;
        listener = yesNoDialogListener;
        requestCode = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passes the request code given at construction and the fragment's mAdditionalInfo as read
        // at click time; the which argument is ignored.
        listener.onNoClicked(requestCode, fragment.mAdditionalInfo);
    }
}
