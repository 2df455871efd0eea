/*
 * An input bundle whose fields are built as disabled FieldState instances through FieldBuilder.
 * Its parcel form adds one string per field after the base bundle data. writeToParcel collects the
 * values by position, with null for fields that are not FieldState. The parcel constructor reads
 * that array back and assigns it by index. So the field list restored by super(in) must have the
 * same order, and at least as many entries as the array.
 */
package com.torrelio.data.input;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.NameValue;

import java.util.List;

import melnelin.FieldBuilder;
import melnelin.FieldState;
import melnelin.IdentityInputBundleCreator;
import melnelin.InputField;

public class IdentityInputBundle extends InputBundle {

    public static final Parcelable.Creator<IdentityInputBundle> CREATOR = new IdentityInputBundleCreator();

    public IdentityInputBundle(List<InputField> fields) {
        super(fields);
    }

    public IdentityInputBundle(final Parcel in) {
        super(in);
        setValues(in.createStringArray());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        final String[] values = new String[getFields().size()];
        collectValues(values);

        dest.writeStringArray(values);
    }

    private void setValues(String[] values) {
        // Values are matched to fields by index. A field that is not FieldState at a position
        // skips its value.
        for (int i = 0; i < values.length; i++) {
            InputField field = getFields().get(i);
            if (field instanceof FieldState) {
                ((FieldState) field).setValue(values[i]);
            }
        }
    }

    private void collectValues(String[] values) {
        int i = 0;
        for (InputField field : getFields()) {
            if (field instanceof FieldState) {
                // The value is collected from the field's state.
                values[i] = ((FieldState) field).getFieldValue();
            } else {
                values[i] = null;
            }
            i++;
        }
    }

    @Override
    protected InputField createField(InputFieldType type, String labelId, String hint, List<NameValue> items,
                                     String description) {
        // Every field is created disabled, with the given hint, items and description, and built
        // as a FieldState.
        return ((FieldBuilder) FieldBuilder.create(type, labelId).setHint(hint).setItems(items).setEnabled(false).
                setDescription(description)).buildState();
    }
}
