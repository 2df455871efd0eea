/*
 * Adapts an OnCompleteListener to a dialog click: onClick ignores which button fired and just
 * calls onComplete, so callback must be non-null.
 */
package melnelin;

import android.content.DialogInterface;

final class ErrorDismissListener implements DialogInterface.OnClickListener {
    final OnCompleteListener callback;

    ErrorDismissListener(OnCompleteListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onComplete();
    }
}
