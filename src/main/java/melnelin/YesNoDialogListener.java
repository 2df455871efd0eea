/*
 * Receives Yes and No clicks of a dialog with its request code and extra bundle.
 */
package melnelin;

import android.os.Bundle;

public interface YesNoDialogListener {
    void onYesClicked(int requestCode, String value, Bundle additionalData);

    void onNoClicked(int requestCode, Bundle additionalData);
}
