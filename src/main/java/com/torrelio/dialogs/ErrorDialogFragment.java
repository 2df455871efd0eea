/*
 * Shows an error alert in the error dialog style, with one OK button. newInstance keeps the click
 * and cancel listeners in fields and puts the title, description and cancel flag in the arguments,
 * and onCreateDialog builds the dialog around the inflated error_dialog layout. Because the
 * listeners are fields rather than argument entries, a fragment recreated by the system starts
 * with both of them null.
 */
package com.torrelio.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.torrelio.R;

import melnelin.CancelListener;
import android.support.v7.app.AlertDialog;

public class ErrorDialogFragment extends MelneLinDialogFragment {
    public static final String DIALOG_TAG = "com.torrelio.dialogs.errorDialog";

    /**
     * Called when the dialog is cancelled by Back or an outside touch; a button click dismisses
     * without cancelling, so it does not reach this listener.
     */
    protected CancelListener mOnCancelListener;
    /**
     * Passed as the OK button's listener; when it is null, a click simply closes the dialog.
     */
    protected DialogInterface.OnClickListener mOnClickListener;

    public static ErrorDialogFragment newInstance(
            String title,
            String description,
            DialogInterface.OnClickListener onClickListener,
            CancelListener onCancelListener,
            boolean cancelable) {

        ErrorDialogFragment frag = new ErrorDialogFragment();
        frag.mOnClickListener = onClickListener;
        frag.mOnCancelListener = onCancelListener;

        Bundle args = new Bundle();

        args.putString("titleString", title);
        args.putString("descriptionString", description);
        args.putBoolean("cancelable", cancelable);

        frag.setArguments(args);
        return frag;
    }

    /**
     * Subclasses call this and then change the buttons, so the OK button set here acts as their
     * default.
     */
    @Override
    protected AlertDialog.Builder getDialogBuilder() {

        AlertDialog.Builder builder = super.getDialogBuilder(R.style.Melnelin_Dialog_Error);
        builder.setPositiveButton(getActivity().getString(R.string.dialog_ok_button), mOnClickListener);

        return builder;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle args = getArguments();

        AlertDialog.Builder builder = getDialogBuilder();

        View view = getActivity().getLayoutInflater().inflate(R.layout.error_dialog, null);

        // setupView receives the arguments along with the view before the view is attached to the
        // builder.
        builder.setView(setupView(view, args));

        Dialog dialog = builder.create();
        // Set by ErrorDialogBuilder; without the key the dialog keeps its default.
        if (args.containsKey("closeTouchOutside")) {
            dialog.setCanceledOnTouchOutside(args.getBoolean("closeTouchOutside"));
        }
        return dialog;

    }

    /**
     * super.onCancel is not called here; the only action is the optional callback.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if(mOnCancelListener != null)
            mOnCancelListener.onCancel();
    }

    @Override
    public String getDialogTag() {
        return DIALOG_TAG;
    }
}
