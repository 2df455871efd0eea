/*
 * Shows an information alert with one button and reports clicks to the activity when asked to. The
 * public show overloads accept title and description either as resource ids or as strings, fill
 * the unused form with -1 or null, resolve the button label and converge on one private show. That
 * method skips a finishing activity, builds the fragment through newInstance and commits it in one
 * of two ways. onCreateDialog reads everything back from the arguments, so a fragment recreated by
 * the system rebuilds the same dialog.
 */
package com.torrelio.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.torrelio.R;
import com.torrelio.ui.common.MelneLinActivity;

import android.support.v7.app.AlertDialog;
import melnelin.InfoDialogClickListener;

public class InfoDialogFragment extends MelneLinDialogFragment {

    /**
     * Public and set from the arguments in onCreateDialog, so code outside this class can read
     * which dialog this is.
     */
    public int mDialogId;

    public static final String DIALOG_TAG = "com.torrelio.dialogs.infoDialog";

    /**
     * Both forms of title and description are stored; the show overloads pass -1 ids together with
     * strings, or null strings together with ids.
     */
    private static InfoDialogFragment newInstance(
            int dialogId,
            int titleResId,
            int descriptionResId,
            String titleString,
            String descriptionString,
            String buttonString,
            boolean implementsOnClickListener,
            boolean closeOutside,
            boolean cancelable) {

        InfoDialogFragment frag = new InfoDialogFragment();

        Bundle args = new Bundle();

        args.putInt("dialogId", dialogId);
        args.putInt("titleResId", titleResId);
        args.putInt("descriptionResId", descriptionResId);
        args.putString("buttonString", buttonString);
        // Only a flag is stored; the listener itself is looked up from the activity in
        // onCreateDialog, so it survives recreation.
        args.putBoolean("hasOnClickListener", implementsOnClickListener);
        args.putString("titleString", titleString);
        args.putString("descriptionString", descriptionString);
        args.putBoolean("cancelable", cancelable);
        args.putBoolean("closeOutside", closeOutside);

        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle args = getArguments();
        FragmentActivity activity = getActivity();

        mDialogId = args.getInt("dialogId");
        boolean implementsOnClickListener = args.getBoolean("hasOnClickListener");
        boolean closeOutside = args.getBoolean("closeOutside");
        String okButtonString = args.getString("buttonString");

        // A null or empty label falls back to the OK string resource.
        if(TextUtils.isEmpty(okButtonString))
            okButtonString = getString(R.string.dialog_ok_button);

        AlertDialog.Builder builder = getDialogBuilder();

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_info, null);

        builder.setView(setupView(view, args));

        // Both conditions must hold: the flag was set and the activity implements
        // DialogInterface.OnClickListener; otherwise the button has no listener and only closes
        // the dialog.
        if(implementsOnClickListener && activity instanceof DialogInterface.OnClickListener) {
            InfoDialogClickListener onClickListener = new InfoDialogClickListener(this, activity);
            builder.setPositiveButton(okButtonString, onClickListener);
        } else {
            builder.setPositiveButton(okButtonString, null);
        }

        Dialog dialog = builder.create();
        // Only closeOutside is applied here; the cancelable argument is not read in this method.
        dialog.setCanceledOnTouchOutside(closeOutside);

        return dialog;
    }

    /**
     * Passes null strings, so the resource ids supply the title and description.
     */
    public static void show(
            MelneLinActivity parentActivity,
            int dialogId,
            int titleResId,
            int descriptionResId,
            boolean implementsOnClickListener,
            boolean closeOutside,
            boolean cancelable,
            boolean commitNow) {

        show(parentActivity, dialogId, titleResId, descriptionResId, null, null, implementsOnClickListener, closeOutside, cancelable, commitNow);
    }

    public static void show(
            MelneLinActivity parentActivity,
            int dialogId,
            String titleString,
            String descriptionString,
            boolean implementsOnClickListener,
            boolean closeOutside,
            boolean cancelable,
            boolean commitNow) {

        // Passes -1 for both resource ids because the strings carry the text.
        show(parentActivity, dialogId, -1, -1, titleString, descriptionString, implementsOnClickListener, closeOutside, cancelable, commitNow);
    }

    public static void show(
            MelneLinActivity parentActivity,
            int dialogId,
            String titleString,
            String descriptionString,
            String okButtonString,
            boolean implementsOnClickListener,
            boolean closeOutside,
            boolean cancelable,
            boolean commitNow) {

        // The given label is stored as is; a null or empty one falls back to OK in onCreateDialog.
        show(parentActivity, dialogId, -1, -1, titleString, descriptionString, okButtonString, implementsOnClickListener, closeOutside, cancelable, commitNow);
    }

    private static void show(
            MelneLinActivity parentActivity,
            int dialogId,
            int titleResId,
            int descriptionResId,
            String titleString,
            String descriptionString,
            boolean implementsOnClickListener,
            boolean closeOutside,
            boolean cancelable,
            boolean commitNow) {

        // Resolves the OK label from the parent activity before delegating to the full show.
        String okButtonString = parentActivity.getString(R.string.dialog_ok_button);

        show(parentActivity,
                dialogId,
                titleResId,
                descriptionResId,
                titleString,
                descriptionString,
                okButtonString,
                implementsOnClickListener,
                closeOutside,
                cancelable,
                commitNow);
    }

    private static void show(
            MelneLinActivity parentActivity,
            int dialogId,
            int titleResId,
            int descriptionResId,
            String titleString,
            String descriptionString,
            String buttonString,
            boolean implementsOnClickListener,
            boolean closeOutside,
            boolean cancelable,
            boolean commitNow) {


        // A finishing activity gets no dialog and no callback.
        if (!parentActivity.isFinishing()) {
            FragmentTransaction ft = parentActivity.getSupportFragmentManager().beginTransaction();
            // Without commitNow, the transaction is added to the back stack, so Back pops the
            // transaction that added the dialog.
            if (!commitNow)
                ft.addToBackStack(null);

            DialogFragment dialogFragment =
                    InfoDialogFragment.newInstance(
                            dialogId,
                            titleResId,
                            descriptionResId,
                            titleString,
                            descriptionString,
                            buttonString,
                            implementsOnClickListener,
                            closeOutside,
                            cancelable);

            // With commitNow the fragment is added and committed allowing state loss, so it also
            // goes through after the activity has saved its state; otherwise DialogFragment.show
            // adds it to the transaction that was put on the back stack and commits it.
            if (commitNow) {
                ft.add(dialogFragment, DIALOG_TAG);
                ft.commitAllowingStateLoss();
            }
            else
                dialogFragment.show(ft, DIALOG_TAG);
        }
    }

    @Override
    public String getDialogTag() {
        return DIALOG_TAG;
    }
}
