package melnelin;

import com.torrelio.data.validation.ValidationCode;

import java.util.regex.Matcher;

/**
 * Default field check: a required field must not be empty, a filled text must fit the length
 * range and the field's input pattern. Subclasses call validate first and add their own checks on
 * OK. The limit set by a subclass (a minimum, maximum or limit amount) goes with the code to the
 * field's controller.
 */
public class BaseValidator {

    private long limit;

    public ValidationCode validate(InputField field) {
        limit = 0;
        if (field.isEmpty()) {
            // An empty optional field passes; subclasses skip their checks for it.
            return field.isRequired() ? ValidationCode.Empty : ValidationCode.OK;
        }
        if (field.isText()) {
            String value = field.getStringValue();
            int length = value == null ? 0 : value.length();
            if (field.getMinLength() > 0 && length < field.getMinLength()) {
                setLimit(field.getMinLength());
                return ValidationCode.TooShort;
            }
            if (field.getMaxLength() > 0 && length > field.getMaxLength()) {
                setLimit(field.getMaxLength());
                return ValidationCode.TooLong;
            }
            // The message of a pattern error comes from the field's placeholder key.
            Matcher matcher = field.getInputMatcher();
            if (matcher != null && value != null) {
                matcher.reset(value);
                if (!matcher.matches()) {
                    return ValidationCode.RegexpError;
                }
            }
        }
        return ValidationCode.OK;
    }

    protected void setLimit(long limit) {
        this.limit = limit;
    }

    /**
     * The value that goes with the last code: the limit a subclass set, or 0.
     */
    public long getErrorMessageId() {
        return limit;
    }
}
