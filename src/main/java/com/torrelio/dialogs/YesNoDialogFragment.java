/*
 * Generic confirm dialog. Title, description and button labels arrive as strings in the arguments,
 * and the base class's setupView fills them into the dialog_info layout. When the host activity
 * implements YesNoDialogListener, both buttons get listeners that receive this fragment, the
 * activity and the dialog id; otherwise they only close the dialog. show, getDialogTag and
 * dismissDialog all use one shared tag.
 */
package com.torrelio.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torrelio.R;

import android.support.v7.app.AlertDialog;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import melnelin.NoClickListener;
import melnelin.YesClickListener;
import melnelin.YesNoDialogListener;

public class YesNoDialogFragment extends MelneLinDialogFragment {
    public Bundle mAdditionalInfo;

    private static YesNoDialogFragment newInstance(int dialogId, String title, String description, String confirm, String cancel, Bundle additionalData, boolean cancelable, boolean closeTouchOutside) {
        YesNoDialogFragment dialogFragment = new YesNoDialogFragment();
        Bundle args = new Bundle();
        args.putInt("dialogId", dialogId);
        // "titleString" and "descriptionString" are the keys setupView reads; no resource ids are
        // stored, so the strings are always used.
        args.putString("titleString", title);
        args.putString("descriptionString", description);
        args.putString("yesButtonString", confirm);
        args.putString("noButtonString", cancel);
        args.putBoolean("cancelable", cancelable);
        args.putBoolean("closeOutside", closeTouchOutside);
        // When additionalData is null the key is left out, and onCreateDialog then leaves
        // mAdditionalInfo null.
        if (additionalData != null) {
            args.putBundle("additionalInfo", additionalData);
        }
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args.containsKey("additionalInfo")) {
            mAdditionalInfo = args.getBundle("additionalInfo");
        }

        AlertDialog.Builder builder = getDialogBuilder();
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_info, null);
        view = setupView(view, args);
        builder.setView(view);
        String yesButtonString = args.getString("yesButtonString");
        String noButtonString = args.getString("noButtonString");

        if (getActivity() instanceof YesNoDialogListener) {
            // The id comes from the arguments, so each button listener is built with the id given
            // to show().
            int dialogId = args.getInt("dialogId");

            YesNoDialogListener listener = (YesNoDialogListener) getActivity();
            builder.setPositiveButton(yesButtonString, new YesClickListener(YesNoDialogFragment.this, listener, dialogId));
            builder.setNegativeButton(noButtonString, new NoClickListener(YesNoDialogFragment.this, listener, dialogId));
        } else {
            // A null listener still closes the AlertDialog on click; no callback runs.
            builder.setPositiveButton(yesButtonString, null);
            builder.setNegativeButton(noButtonString, null);
        }

        Dialog dialog = builder.create();
        // A missing "closeOutside" key falls back to false, so outside touches do not cancel.
        boolean cancelableClose = args.getBoolean("closeOutside", false);
        dialog.setCanceledOnTouchOutside(cancelableClose);
        return dialog;
    }

    @Override
    public String getDialogTag() {
        return "com.torrelio.dialogs.yesNoDialog";
    }

    public static void show(FragmentActivity activity, int dialogId, String title, String description, String confirm, String cancel, Bundle additionalData, boolean addOnly, boolean cancelable, boolean closeTouchOutside) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Same split as the other dialogs: a back stack entry only on the show() path, which
        // commits the transaction itself.
        if (!addOnly)
            ft.addToBackStack(null);
        DialogFragment newFragment = YesNoDialogFragment.newInstance(dialogId, title, description, confirm, cancel, additionalData, cancelable, closeTouchOutside);
        if (addOnly) {
            ft.add(newFragment, "com.torrelio.dialogs.yesNoDialog");
            ft.commitAllowingStateLoss();
        } else {
            newFragment.show(ft, "com.torrelio.dialogs.yesNoDialog");
        }
    }

    public static void dismissDialog(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // All yes/no dialogs share this tag, so only one of them is found and removed per call.
        Fragment fragment = fm.findFragmentByTag("com.torrelio.dialogs.yesNoDialog");
        if (fragment != null) {
            ft.remove(fragment);
        }
        // The transaction is committed even when nothing was found. Unlike show's add-only path,
        // this uses commit(), so it must run before the activity saves its state.
        ft.commit();
    }
}
