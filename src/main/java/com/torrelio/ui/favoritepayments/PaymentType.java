/*
 * Lists the template kinds, each with the string resource naming it, and converts between them and
 * the NameValue pairs used by input fields. Group has no message resource and is not a real
 * payment, so asList leaves it out.
 */
package com.torrelio.ui.favoritepayments;

import com.torrelio.R;
import com.torrelio.data.model.NameValue;

import java.util.ArrayList;
import java.util.List;

import melnelin.InputField;
import melnelin.UiUtils;

public enum PaymentType {
    Favorite(R.string.favorite_type_favorite),
    Auto(R.string.favorite_type_auto),
    Reminder(R.string.favorite_type_reminder),
    Threshold(R.string.favorite_type_threshold),
    Group(0),
    ;
    private final int message;
    PaymentType(int message) {
        this.message = message;
    }
    public String getMessage() {
        return UiUtils.getString(message);
    }
    public boolean isRealPayment() {
        return this != Group;
    }
    /**
     * Returns the resource id, not the text, of the constant at that ordinal; an ordinal outside 0
     * to 4 throws ArrayIndexOutOfBoundsException.
     */
    public static int getMessage(int ordinal) {
        return PaymentType.values()[ordinal].message;
    }
    public static List<NameValue> asList() {
        // Sized for all five constants, though only the four real payment types are added.
        List<NameValue> result = new ArrayList<>(PaymentType.values().length);
        for (PaymentType type : PaymentType.values()) {
            if (type.isRealPayment()) {
                result.add(type.asNameValue());
            }
        }
        return result;
    }
    public NameValue asNameValue() {
        // The name is the constant's name, so valueOf(NameValue) maps the pair back to the same
        // constant.
        return new NameValue(name(), getMessage());
    }
    public static PaymentType valueOf(InputField field) {
        // The selected item's name must equal a constant name exactly; otherwise Enum.valueOf
        // throws IllegalArgumentException.
        return valueOf(field.getSelectedItem());
    }
    public static PaymentType valueOf(NameValue nameValue) {
        return valueOf(nameValue.getName());
    }
}
