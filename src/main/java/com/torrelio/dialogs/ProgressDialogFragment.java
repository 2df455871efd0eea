/*
 * Shows a progress dialog built from the dialog_progress layout, with no dimming behind it.
 * newInstance stores the cancel flag in the arguments and the cancel listener in the inherited
 * field, and it points the base class's static fragmentTag at this dialog's tag. That shared tag
 * is what the base class's dismissDialog and isShowing look up, so they work only after
 * newInstance has run at least once.
 */
package com.torrelio.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.torrelio.R;

import android.support.v7.app.AlertDialog;

public final class ProgressDialogFragment extends ProgressDialogCommonFragment {
    private static final String LOG_TAG = ProgressDialogFragment.class.getSimpleName();

    public static ProgressDialogFragment newInstance(String message, DialogInterface.OnCancelListener onCancelListener, boolean cancelable) {
        ProgressDialogFragment frag = new ProgressDialogFragment();
        frag.mOnCancelListener = onCancelListener;
        // A static field shared by every instance and subclass of the base class; the value
        // matches getDialogTag, so lookups by the shared tag find this dialog.
        fragmentTag = "com.torrelio.dialogs.progressDialog";

        Bundle args = new Bundle();
        args.putString("message", message);
        args.putBoolean("cancelable", cancelable);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();

        AlertDialog.Builder builder = getDialogBuilder(R.style.Melnelin_Dialog_Progress);

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_progress, null);

        builder.setView(view);

        // Sets whether Back can cancel the dialog, which then reaches the optional cancel
        // listener.
        builder.setCancelable(args.getBoolean("cancelable"));

        AlertDialog dialog = builder.create();
        // Clears the dim flag so the screen behind stays at full brightness while the dialog
        // shows.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        return dialog;
    }

    @Override
    public String getDialogTag() {
        return "com.torrelio.dialogs.progressDialog";
    }
}
