package melnelin;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.torrelio.dialogs.InfoDialogFragment;

/**
 * Passes the info dialog's button click to the activity, with the dialog id in place of the
 * button index, so the activity can tell its dialogs apart. The activity must be a
 * DialogInterface.OnClickListener.
 */
public class InfoDialogClickListener implements DialogInterface.OnClickListener {
    final InfoDialogFragment fragment;
    final DialogInterface.OnClickListener listener;

    public InfoDialogClickListener(InfoDialogFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.listener = (DialogInterface.OnClickListener) activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onClick(dialog, fragment.mDialogId);
    }
}
