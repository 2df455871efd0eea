/*
 * Extends the error dialog with caller-supplied labels for a positive and an optional negative
 * button. newInstance stores both labels in the arguments and the listeners in fields, and
 * getDialogBuilder first takes the parent's builder, then replaces its OK button and adds the
 * negative one. The parent's onCreateDialog and onCancel handling are reused unchanged.
 */
package com.torrelio.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.torrelio.R;

import melnelin.CancelListener;
import android.support.v7.app.AlertDialog;

public class ErrorYesNoDialogFragment extends ErrorDialogFragment {

    /**
     * Used only when a negative label is given; like the other listeners it is lost when the
     * system recreates the fragment.
     */
    protected DialogInterface.OnClickListener mOnNegativeClickListener;

    public static ErrorYesNoDialogFragment newInstance(
            String title,
            String description,
            String okButton,
            String cancelButton,
            DialogInterface.OnClickListener onPositiveClickListener,
            DialogInterface.OnClickListener onNegativeClickListener,
            CancelListener onCancelListener,
            boolean cancelable) {

        ErrorYesNoDialogFragment frag = new ErrorYesNoDialogFragment();
        // Stored in the inherited field, so the parent's builder already attaches it to its OK
        // button before this class relabels that button.
        frag.mOnClickListener = onPositiveClickListener;
        frag.mOnCancelListener = onCancelListener;
        frag.mOnNegativeClickListener = onNegativeClickListener;

        Bundle args = new Bundle();

        args.putString("titleString", title);
        args.putString("descriptionString", description);
        args.putString("okButtonString", okButton);
        args.putString("cancelButtonString", cancelButton);
        args.putBoolean("cancelable", cancelable);

        frag.setArguments(args);
        return frag;
    }

    @Override
    protected AlertDialog.Builder getDialogBuilder() {

        Bundle args = getArguments();

        AlertDialog.Builder builder = super.getDialogBuilder();

        String okButton = args.getString("okButtonString");
        String cancelButton = args.getString("cancelButtonString");

        // A null or empty label falls back to the OK string resource.
        if(TextUtils.isEmpty(okButton))
            okButton = getString(R.string.dialog_ok_button);

        // After the fallback, okButton is empty only if the resource string is empty; in that case
        // the positive button gets a null label and listener.
        if(!TextUtils.isEmpty(okButton))
            builder.setPositiveButton(okButton, mOnClickListener);
        else
            builder.setPositiveButton((CharSequence) null, (DialogInterface.OnClickListener) null);

        // With a null or empty cancel label, no negative button is added at all.
        if(!TextUtils.isEmpty(cancelButton))
            builder.setNegativeButton(cancelButton, mOnNegativeClickListener);

        return builder;
    }

    @Override
    public String getDialogTag() {
        // This tag differs from the parent's DIALOG_TAG, so the two kinds of dialog are kept under
        // separate tags.
        return "com.torrelio.dialogs.errorYesNoDialog";
    }
}
