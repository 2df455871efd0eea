/*
 * Dialog button handler that reports a Yes click to a YesNoDialogListener.
 */
package melnelin;

import android.content.DialogInterface;

import com.torrelio.dialogs.YesNoDialogFragment;

public class YesClickListener implements DialogInterface.OnClickListener {
    final YesNoDialogFragment fragment;
    final YesNoDialogListener listener;
    final int requestCode;

    public YesClickListener(YesNoDialogFragment yesNoDialogFragment, YesNoDialogListener yesNoDialogListener, int i) {
        fragment = yesNoDialogFragment;
        listener = yesNoDialogListener;
        requestCode = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passes the request code from construction, a null value and the fragment's
        // mAdditionalInfo as read at click time; which is ignored.
        listener.onYesClicked(requestCode, null, fragment.mAdditionalInfo);
    }
}
