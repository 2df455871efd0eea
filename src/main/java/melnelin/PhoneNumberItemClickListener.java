/*
 * Puts the number the user tapped in the choice dialog into the phone field.
 */
package melnelin;

import android.content.DialogInterface;

import com.torrelio.data.input.PhoneInputController;

class PhoneNumberItemClickListener implements DialogInterface.OnClickListener {
    final PhonePickerResultCallback owner;
    final CharSequence[] items;

    PhoneNumberItemClickListener(PhonePickerResultCallback owner, CharSequence[] items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        // The index refers to the items array captured when the dialog was built.
        PhoneInputController.setNumberText(owner.controller, items[index].toString());
    }
}
