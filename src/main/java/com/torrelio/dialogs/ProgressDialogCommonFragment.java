package com.torrelio.dialogs;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import melnelin.MelneLinLog;

/**
 * Base class for progress dialogs that are looked up and removed through one shared tag.
 */
public abstract class ProgressDialogCommonFragment extends MelneLinDialogFragment {
    private static final String LOG_TAG = ProgressDialogCommonFragment.class.getSimpleName();

    protected DialogInterface.OnCancelListener mOnCancelListener;
    /**
     * Static, so every subclass shares the one value, which ProgressDialogFragment.newInstance
     * sets.
     */
    protected static String fragmentTag;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if(mOnCancelListener != null)
            mOnCancelListener.onCancel(dialog);
    }

    public static void dismissDialog(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Removes allowing state loss, as the builder adds it: a response that arrives after the
        // state save (a screen in the background) still takes its dialog away. Other failures
        // while removing it are logged instead of thrown.
        try {
            Fragment _currentFragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (_currentFragment != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(_currentFragment);
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            MelneLinLog.logError(LOG_TAG, "Error while dismissing progress dialog", e);
        }
    }

    public static boolean isShowing(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        Fragment currentFragment = fragmentManager.findFragmentByTag(fragmentTag);

        // A fragment that is found but hidden counts as not showing. A dialog fragment has no view
        // of its own, so isVisible() would never hold for it.
        return currentFragment != null && currentFragment.isAdded() && !currentFragment.isHidden();
    }
}
