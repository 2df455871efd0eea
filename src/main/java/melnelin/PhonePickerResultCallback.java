/*
 * Handles the result of the phonebook pick intent. It reads the phone numbers behind the returned
 * contact URI, and then sets the single number directly or shows a dialog to choose among several.
 * Item clicks and cancels in that dialog go to PhoneNumberItemClickListener and
 * PhoneNumberCancelListener, which share this callback's controller.
 */
package melnelin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.torrelio.data.input.PhoneInputController;

import java.util.ArrayList;
import java.util.List;

public class PhonePickerResultCallback extends ResultHandler {
    final PhoneInputController controller;

    public PhonePickerResultCallback(PhoneInputController controller, boolean runOnUiThread) {
        super(runOnUiThread);
        this.controller = controller;
    }

    @Override
    public void handleResult(int resultCode, Intent data) {
        // A non-OK result or missing data goes to the else branch, which clears the
        // validation-suppressed flag.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String number = "";
            List<String> numbers = new ArrayList<>();
            Cursor cursor = null;
            try {
                Uri result = data.getData();
                if (result != null) {
                    // Asks for NUMBER and TYPE, but only column 0, the number, is read.
                    cursor = controller.getActivity().getContentResolver().query(result, new String[]{Phone.NUMBER, Phone.TYPE},
                        null, null, null);
                    // Every row is read into numbers.
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            // After the loop, number holds the last row's value, which is what
                            // gets set when there is exactly one row.
                            number = cursor.getString(0);
                            numbers.add(number);
                        } while (cursor.moveToNext());
                    }
                }
                else {
                    // After this reset the finally block still runs, sets an empty number and logs
                    // "No number selected".
                    PhoneInputController.isValidationSuppressed(controller).compareAndSet(true, false);
                }
            }
            catch (Exception ex) {
                // The exception is only logged. The finally block then continues with whatever
                // numbers were collected before the failure.
                MelneLinLog.logError(PhoneInputController.getLogTag(), "exception on getting contact information", ex);
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }

                // The cursor is closed before the dialog is built, so the dialog works from the
                // copied strings.
                CharSequence[] items = numbers.toArray(new String[numbers.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(controller.getActivity());
                builder.setTitle("Choose a number");
                builder.setItems(items, new PhoneNumberItemClickListener(this, items));
                builder.setOnCancelListener(new PhoneNumberCancelListener(this));
                AlertDialog alert = builder.create();

                // With two or more numbers the user chooses. With one, it is set directly. With
                // none, the empty string is set.
                if (numbers.size() > 1) {
                    alert.show();
                }
                else {
                    PhoneInputController.setNumberText(controller, number);
                }
                // Logs an error when the number that was set, or the last one read, is empty.
                if (TextUtils.isEmpty(number)) {
                    MelneLinLog.logError(PhoneInputController.getLogTag(), "No number selected");
                }
            }
        }
        else {
            PhoneInputController.isValidationSuppressed(controller).compareAndSet(true, false);
        }
    }
}
