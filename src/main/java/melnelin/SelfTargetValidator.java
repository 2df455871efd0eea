/*
 * Field validator that adds one rule to the base validation: a value equal to the user's phone
 * number from the preferences manager yields TargetIsSelf.
 */
package melnelin;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.validation.ValidationCode;
import com.torrelio.ui.service.CommonPaymentActivity;

public class SelfTargetValidator extends BaseValidator
{
    final CommonPaymentActivity activity;

    public SelfTargetValidator(CommonPaymentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public ValidationCode validate(InputField field)
    {
        ValidationCode validationResult = super.validate(field);
        // Only a value that already passed the base checks is compared; any other code is returned
        // unchanged.
        if ((validationResult == ValidationCode.OK))
        {
            String value = field.getStringValue();
            String username = MelneLinApplication.getPreferencesManager().getPhoneNumber();
            // String.equals is exact, so a value that differs in formatting from the stored number
            // is not treated as self.
            if (value.equals(username))
                validationResult = ValidationCode.TargetIsSelf;
        }
        return validationResult;
    }
}
