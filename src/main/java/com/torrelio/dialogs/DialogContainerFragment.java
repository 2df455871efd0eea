/*
 * Shows a dialog whose content comes from a layout resource, with one view in it wired to close
 * the dialog. show builds the fragment through newInstance, which stores the layout, the cancel
 * button id, the cancel flag, the type and an optional key and object in the arguments.
 * onCreateDialog inflates the layout, and the hosting activity may fill the view through
 * DialogViewListener before it is set as the content. Without a layout id, the fragment falls back
 * to mView, and failing that it reports an exception listing the arguments. dismissDialog finds
 * the fragment by its fixed tag.
 */
package com.torrelio.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.torrelio.MelneLinApplication;

import melnelin.DialogCloseClickListener;
import melnelin.DialogViewListener;
import melnelin.ErrorReporter;
import melnelin.UiUtils;

public class DialogContainerFragment extends MelneLinDialogFragment {

    protected Dialog mDialog;
    /**
     * Used as the content only when the arguments have no layoutId, which newInstance always
     * stores.
     */
    protected View mView;
    /**
     * Set in newInstance and again from the arguments in onCreateDialog, because a fragment
     * recreated by the system gets its arguments back but not this field.
     */
    private String dialogType;

    public static final String FRAGMENT_TAG = "com.torrelio.dialogs.containerDialog";

    /**
     * Run after super.onCancel when non-null; it is not kept in the arguments.
     */
    private Runnable onCancelAction;

    private static DialogContainerFragment newInstance(
            int layoutId,
            int cancelBtnId,
            boolean cancelable,
            String dialogType,
            Pair<Integer, Parcelable> runOnCreate) {

        DialogContainerFragment frag = new DialogContainerFragment();
        frag.dialogType = dialogType;

        Bundle args = new Bundle();

        args.putBoolean("cancelable", cancelable);
        args.putInt("layoutId", layoutId);
        args.putInt("cancelBtnId", cancelBtnId);
        args.putString("dialogType", dialogType);

        // Without runOnCreate, neither key is stored and the activity callback in onCreateDialog
        // is skipped.
        if(runOnCreate!=null) {
            // The pair is split into an int entry and a Parcelable entry so both fit in the
            // Bundle.
            args.putInt("runOnCreateKey", runOnCreate.first);
            args.putParcelable("runOnCreateObj", runOnCreate.second);
        }

        frag.setArguments(args);
        return frag;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle args = getArguments();

        boolean cancelable = args.getBoolean("cancelable");

        mDialog = new Dialog(getActivity());

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The one flag governs both an outside touch and the Back key.
        mDialog.setCanceledOnTouchOutside(cancelable);
        mDialog.setCancelable(cancelable);

        dialogType = args.getString("dialogType");

        StringBuilder extraInfo;
        if(args.containsKey("layoutId")) {

            int layoutId = args.getInt("layoutId");
            int cancelBtnId = args.getInt("cancelBtnId");

            // Inflating with a null parent drops the layout parameters of the layout's root view.
            View view = LayoutInflater.from(getActivity()).inflate(layoutId, null);

            // Clicking the view with cancelBtnId closes this fragment through
            // DialogCloseClickListener.
            UiUtils.setOnClickListener(view, cancelBtnId, new DialogCloseClickListener(DialogContainerFragment.this));

            // The activity gets the view, key and object before setContentView, so it can fill in
            // the content; this runs on each onCreateDialog, a recreation included.
            if(args.containsKey("runOnCreateKey") && getActivity() instanceof DialogViewListener) {
                ((DialogViewListener) getActivity())
                        .onCreateDialog(view, args.getInt("runOnCreateKey"), args.getParcelable("runOnCreateObj"));
            }
            mDialog.setContentView(view);

        } else if(mView != null){
            mDialog.setContentView(mView);
        } else {
            // Builds text such as "pay: cancelable=true; layoutId=5; " from the type and every
            // argument entry.
            extraInfo = dialogType == null ? new StringBuilder() : new StringBuilder(dialogType).append(": ");
            for(String key: args.keySet())
                extraInfo.append(key)
                        .append("=")
                        .append(args.get(key).toString())
                        .append("; ");
            // Reported only outside dev builds; either way the dialog is returned without any
            // content view.
            if(!MelneLinApplication.isDevBuild())
                ErrorReporter.logException(new Exception(String.format("%s %s", "ANDROID-835", extraInfo.toString())));
        }
        return mDialog;
    }

    public static void show(boolean cancelable,
                             int layoutId,
                             int cancelBtnId,
                             FragmentManager fragmentManager,
                             String dialogType,
                             Pair<Integer, Parcelable> runOnCreate) {

        DialogContainerFragment dialog =
                DialogContainerFragment.newInstance(layoutId, cancelBtnId, cancelable, dialogType, runOnCreate);

        // Every instance shows under the one FRAGMENT_TAG, which is the tag dismissDialog looks
        // up.
        dialog.show(fragmentManager, FRAGMENT_TAG);

    }

    public static void show(boolean cancelable,
                            int layoutId,
                            int cancelBtnId,
                            FragmentManager fragmentManager,
                            String dialogType) {

        show(cancelable, layoutId, cancelBtnId, fragmentManager, dialogType, null);
    }

    /**
     * Calls dismiss(), which closes the dialog and removes the fragment; nothing happens if no
     * fragment carries the tag.
     */
    public static void dismissDialog(FragmentActivity activity) {
        Fragment _currentFragment = activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);

        if (_currentFragment != null)
            ((DialogFragment) _currentFragment).dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if(onCancelAction!=null) {
            onCancelAction.run();
        }
    }

    @Override
    public String getDialogTag() {
        return FRAGMENT_TAG;
    }
}
