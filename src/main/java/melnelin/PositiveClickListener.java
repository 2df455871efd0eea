/*
 * Wraps an OnCompleteListener as a dialog click listener; DialogHelper attaches it to the positive
 * button only when a callback exists.
 */
package melnelin;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final OnCompleteListener callback;

    PositiveClickListener(OnCompleteListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onComplete();
    }
}
