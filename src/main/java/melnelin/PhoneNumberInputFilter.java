/*
 * Length-limiting input filter for the phone field that formats the whole text through the
 * controller before MaxLengthInputFilter slices it.
 */
package melnelin;

import com.torrelio.data.input.PhoneInputController;

public class PhoneNumberInputFilter extends MaxLengthInputFilter {
    final PhoneInputController controller;

    public PhoneNumberInputFilter(PhoneInputController controller, InputFieldController field) {
        super(field);
        this.controller = controller;
    }

    @Override
    protected CharSequence sliceSequence(CharSequence source, int start, int end) {
        // Formatting applies only when the slice runs from 0 to exactly the field's maximum
        // length.
        if ((start == 0) && (end == field.getMaximumLength())) {
            source = PhoneInputController.formatSequence(controller, source);
        }
        // Formatting can shorten the text, so the end index is clamped to the new length. With a
        // maximum of 10 and an 8-character result, the slice is 0 to 8.
        return super.sliceSequence(source, start, Math.min(end, source.length()));
    }
}
