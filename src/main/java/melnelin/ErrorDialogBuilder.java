package melnelin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.torrelio.dialogs.ErrorDialogFragment;
import com.torrelio.ui.common.MelneLinActivity;

/**
 * Collects the texts, listener and flags of an error dialog and shows it as an
 * ErrorDialogFragment under the fragment's own tag.
 */
public class ErrorDialogBuilder {
    protected final MelneLinActivity activity;
    protected String title;
    protected String message;
    protected DialogInterface.OnClickListener positiveListener;
    protected boolean cancelable = true;
    protected boolean canceledOnTouchOutside = true;

    public ErrorDialogBuilder(MelneLinActivity activity) {
        this.activity = activity;
    }

    public ErrorDialogBuilder setTitle(int titleResId) {
        title = activity.getString(titleResId);
        return this;
    }

    public ErrorDialogBuilder setMessage(int messageResId) {
        message = activity.getString(messageResId);
        return this;
    }

    public ErrorDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public ErrorDialogBuilder setPositiveListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
        return this;
    }

    public ErrorDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ErrorDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    protected ErrorDialogFragment createFragment() {
        return ErrorDialogFragment.newInstance(title, message, positiveListener, null, cancelable);
    }

    /**
     * Commits allowing state loss, so a dialog requested from a response arriving after
     * onSaveInstanceState does not throw.
     */
    public void show() {
        ErrorDialogFragment fragment = createFragment();
        Bundle args = fragment.getArguments();
        args.putBoolean("closeTouchOutside", canceledOnTouchOutside);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(fragment, fragment.getDialogTag());
        ft.commitAllowingStateLoss();
    }
}
