/*
 * Watches an input field on the fraud-check screen and sends its text as the SMS code once the
 * trimmed text is exactly six characters long.
 */
package melnelin;

import com.torrelio.data.input.ActionSource;
import com.torrelio.ui.service.PaymentFraudActivity;

public class FraudCodeInputListener implements InputChangeListener {
    final PaymentFraudActivity activity;

    public FraudCodeInputListener(PaymentFraudActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInputChanged(InputField field, ActionSource source) {
        String code = field.getStringValue().trim();
        // Surrounding whitespace is trimmed first, so " 123456 " counts as six and is sent, while
        // five or seven characters send nothing.
        if (code.length() == 6) {
            PaymentFraudActivity.sendSmsCode(activity, code);
        }
        return false;
    }
}
