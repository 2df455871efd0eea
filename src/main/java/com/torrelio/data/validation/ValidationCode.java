/*
 * Pairs each validation outcome with the string resource id of its error text, with 0 standing for
 * "no message". Callers check hasErrorMessage before resolving getErrorMessage, since 0 is not a
 * usable resource id. The static notOnFocus list holds the codes in a separate group; it contains
 * only Empty.
 */
package com.torrelio.data.validation;

import com.torrelio.R;

import java.util.Collections;
import java.util.List;

public enum ValidationCode {

    /**
     * OK, AboveLimit, WrongValue, NoMoneyNoHoney and AmountRegexpError pass 0, so hasErrorMessage
     * returns false for these five. Several other codes share one resource, such as the three that
     * use validation_error_wrong_format.
     */
    OK(0),
    Empty(R.string.validation_error_empty),
    TooShort(R.string.validation_error_too_short),
    TooLong(R.string.validation_error_too_long),
    BelowMinimum(R.string.validation_error_below_minimum),
    AboveMaximum(R.string.validation_error_above_maximum),
    AboveLimit(0),
    WrongFormat(R.string.validation_error_wrong_format),
    WrongValue(0),
    IncorrectPin(R.string.validation_error_incorrect_pin),
    PinDoNotMatch(R.string.validation_error_pin_and_confirmation_do_not_match),
    NoMoneyNoHoney(0),
    TargetIsSelf(R.string.validation_error_target_is_self),
    WrongCardNumber(R.string.validation_error_wrong_card_number),
    MdmPinSameDigits(R.string.mdm_card_pin_same_digits_error),
    MdmWrongCardNumber(R.string.mdm_card_number_error),
    CashInCardNumberNotValid(R.string.validation_error_cash_in_card_number),
    RegexpError(R.string.validation_error_wrong_format),
    AmountRegexpError(0),
    RuntimeRegexpError(R.string.validation_error_wrong_format),
    WrongDate(R.string.validation_error_wrong_date),
    ShortCvv(R.string.validation_error_short_cvv);

    private int errorMessage;

    ValidationCode(int errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * A single-element list holding only Empty; it is unmodifiable, so any add or remove throws
     * UnsupportedOperationException.
     */
    public static final List<ValidationCode> notOnFocus = Collections.unmodifiableList(Collections.singletonList(ValidationCode.Empty));

    /**
     * Treats 0 as the marker for "no text"; every non-zero id counts as a message.
     */
    public boolean hasErrorMessage(){
        return errorMessage != 0;
    }

    /**
     * Returns 0 for the five codes built with 0, so resolve it only after hasErrorMessage returns
     * true.
     */
    public int getErrorMessage() {
        return errorMessage;
    }
}
