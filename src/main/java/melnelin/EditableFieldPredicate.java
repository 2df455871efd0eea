/*
 * Decides whether an input field counts as editable. It does so when its alternate key is not in
 * PaymentNavigator's excluded set and the field is not empty, disabled or locked.
 */
package melnelin;

import com.google.common.base.Predicate;

final class EditableFieldPredicate implements Predicate<InputField> {
    @Override
    public boolean apply(InputField field) {
        return isEditableField(field);
    }

    public boolean isEditableField(InputField field) {
        return !PaymentNavigator.excludedFieldNames.contains(field.getAlternateKey())
                && !field.isEmpty() && !field.isDisabled() && !field.isLocked();
    }
}
