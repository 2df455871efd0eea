package melnelin;

import android.content.DialogInterface;

import com.torrelio.dialogs.ErrorDialogFragment;
import com.torrelio.dialogs.ErrorYesNoDialogFragment;
import com.torrelio.ui.common.MelneLinActivity;

/**
 * Error dialog builder with a second button; shows an ErrorYesNoDialogFragment.
 */
public class ErrorYesNoDialogBuilder extends ErrorDialogBuilder {
    private DialogInterface.OnClickListener negativeListener;
    private String positiveButtonText;
    private String negativeButtonText;
    private DialogOptions options;

    public ErrorYesNoDialogBuilder(MelneLinActivity activity) {
        super(activity);
    }

    public ErrorYesNoDialogBuilder setNegativeListener(DialogInterface.OnClickListener listener) {
        negativeListener = listener;
        return this;
    }

    public ErrorYesNoDialogBuilder setPositiveButtonText(String text) {
        positiveButtonText = text;
        return this;
    }

    public ErrorYesNoDialogBuilder setNegativeButtonText(String text) {
        negativeButtonText = text;
        return this;
    }

    /**
     * Null options leave the dialog without a cancel listener.
     */
    public ErrorYesNoDialogBuilder setDialogOptions(DialogOptions options) {
        this.options = options;
        return this;
    }

    @Override
    protected ErrorDialogFragment createFragment() {
        return ErrorYesNoDialogFragment.newInstance(title, message, positiveButtonText, negativeButtonText,
                positiveListener, negativeListener, options == null ? null : options.getCancelListener(), cancelable);
    }
}
