package melnelin;

import android.content.DialogInterface;
import android.support.v4.app.FragmentTransaction;

import com.torrelio.dialogs.ProgressDialogFragment;
import com.torrelio.ui.common.MelneLinActivity;

/**
 * Collects the message, cancel listener and cancelable flag of a progress dialog and shows it as
 * a ProgressDialogFragment under the fragment's own tag.
 */
public class ProgressDialogBuilder implements ProgressDialogStarter {
    protected final MelneLinActivity activity;
    protected String title;
    protected boolean cancelable = true;
    protected DialogInterface.OnCancelListener callback;

    public ProgressDialogBuilder(MelneLinActivity activity) {
        this.activity = activity;
    }

    public ProgressDialogBuilder setTitleRes(int titleResId) {
        title = activity.getString(titleResId);
        return this;
    }

    public ProgressDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ProgressDialogBuilder setCallback(DialogInterface.OnCancelListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Commits allowing state loss, so a dialog requested from a response arriving after
     * onSaveInstanceState does not throw, and adds it at once, so that a hide or a second show
     * that follows finds it under its tag.
     */
    @Override
    public void show() {
        ProgressDialogFragment fragment = ProgressDialogFragment.newInstance(title, callback, cancelable);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(fragment, fragment.getDialogTag());
        ft.commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }
}
