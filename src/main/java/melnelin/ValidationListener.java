package melnelin;

import com.torrelio.data.validation.ValidationCode;

/**
 * Told the result of each validation of an input field: the code shown and the validator's error
 * message id.
 */
public interface ValidationListener {
    void onValidated(InputField field, ValidationCode code, long errorMessageId);
}
