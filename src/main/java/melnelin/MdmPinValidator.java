/*
 * PIN validator that runs the base checks, then rejects any PIN containing a digit repeated back
 * to back.
 */
package melnelin;

import com.torrelio.data.validation.ValidationCode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MdmPinValidator extends BaseValidator {
    private Pattern pattern;


    public MdmPinValidator() {
        // Matches a digit followed by one or more copies of itself. Because find matches anywhere
        // in the string, "1233" fails and "1212" passes.
        pattern = Pattern.compile("(\\d)\\1+");
    }

    @Override
    public ValidationCode validate(InputField field) {
        ValidationCode validationCode = super.validate(field);
        // Base failures are returned unchanged.
        if (validationCode == ValidationCode.OK) {
            String value = field.getStringValue();
            Matcher matcher = pattern.matcher(value);
            if (matcher.find()) {
                validationCode = ValidationCode.MdmPinSameDigits;
            } else {
                validationCode = ValidationCode.OK;
            }
        }
        return validationCode;
    }
}
