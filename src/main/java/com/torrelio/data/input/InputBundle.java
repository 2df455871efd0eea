/*
 * Holds an ordered list of input fields and applies bulk operations to them. These operations
 * merge values and controller state from another bundle, validate and focus the first failure,
 * disable, hide or freeze every controller, and flatten everything into parallel arrays for a
 * Parcel. Fields are indexed once by resolved key when the bundle is built, and both constructors
 * end with the onInit hook so subclasses can look fields up and wire them. The Parcel constructor
 * and writeToParcel must agree on the order of thirteen arrays, while copyToArrays and
 * restoreFromArrays translate between fields and those arrays.
 */
package com.torrelio.data.input;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.NameValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melnelin.CollectionUtils;
import melnelin.InputBundleCreator;
import melnelin.InputField;
import melnelin.InputFieldBuilder;

public class InputBundle implements Parcelable {

    private static final String TAG = InputBundle.class.getSimpleName();

    protected static final Resources resources = MelneLinApplication.getApplicationResources();

    /**
     * Android finds this field by name when it rebuilds an InputBundle from a Parcel.
     */
    public static final Parcelable.Creator<InputBundle> CREATOR = new InputBundleCreator();

    /**
     * When built from a list this is an unmodifiable view of the caller's list, so later changes
     * the caller makes to that list show here but not in fieldsByName; when rebuilt from a Parcel
     * it is a plain ArrayList that restoreFromArrays appends to.
     */
    private final List<InputField> fields;
    /**
     * Built once after the field list is complete and keyed by getResolvedKey; if two fields
     * resolve to the same key, the later one in list order wins.
     */
    private final Map<String, InputField> fieldsByName;

    public InputBundle(final List<InputField> fields) {
        this.fields = Collections.unmodifiableList(fields);
        this.fieldsByName = indexByName(fields);
        // Runs last so an override sees both the field list and the name index filled in; subclass
        // field initializers have not run yet at this point.
        onInit();
    }

    private static Map<String, InputField> indexByName(final List<InputField> fields) {
        final Map<String, InputField> fieldsByName = new HashMap<String, InputField>();
        for (InputField field : fields) {
            fieldsByName.put(field.getResolvedKey(), field);
        }
        return fieldsByName;
    }

    public void mergeFrom(final InputBundle another) {
        mergeFrom(another, null);
    }

    public void mergeFrom(final InputBundle another, final Collection<String> excludedParams) {
        for (InputField field : fields) {
            // The other bundle is searched by this field's alternate key, while lookups there go
            // through its resolved-key index, so a field only finds a partner when some field in
            // the other bundle resolves to that string.
            InputField anotherField = another.getField(field.getAlternateKey());
            if (anotherField != null
                    && InputFieldType.isSameTypeFamilty(field.getType(), anotherField.getType())) {
                // Exclusions are tested against both the key and the alternate key; a null or
                // empty collection excludes nothing.
                if (!CollectionUtils.isEmpty(excludedParams)
                        && (excludedParams.contains(field.getKey()) || excludedParams.contains(field.getAlternateKey()))) {
                    continue;
                }
                // Each kind of value is copied independently, so a field that reports both list
                // and text receives both the selection and the string value.
                if (field.isDate()) {
                    field.setDateValue(anotherField.getDateValue());
                }
                if (field.getType() == InputFieldType.Boolean) {
                    field.setBooleanValue(anotherField.getBooleanValue());
                }
                if (field.isList() && anotherField.getSelectedItem() != null) {
                    // A silent selection in the source removes that item from this field's list
                    // instead of selecting it.
                    if (anotherField.isSilent()) {
                        field.removeItem(anotherField.getSelectedItem().getName());
                    } else {
                        field.selectByValue(anotherField.getSelectedItem().getName());
                    }
                }
                if (field.isText()) {
                    field.setStringValue(anotherField.getStringValue());
                }
                // Disabled, visible and editable state is copied for every matched field,
                // whichever value kinds applied above.
                field.setDisabled(anotherField.isDisabled());
                field.getController().setDisabled(anotherField.getController().isDisabled());
                field.getController().setVisible(anotherField.getController().isVisible());
                field.getController().setEditable(anotherField.getController().isEditable());
            }
        }
    }

    public void setAllDisabled(final boolean disabled, final boolean view) {
        for (InputField field : fields) {
            field.getController().setDisabled(disabled, view);
        }
    }

    public void disableAndHideAll(final boolean skipFirst) {
        for (InputField field : fields) {
            field.getController().disableAndHide(skipFirst);
        }
    }

    /**
     * Throws IndexOutOfBoundsException when the bundle has no fields.
     */
    public InputField getFirstField() {
        return fields.get(0);
    }

    public List<InputField> getFields() {
        return fields;
    }

    public void disableAll() {
        validate(true, true);
    }

    public boolean isValid() {
        return validate(true, false);
    }

    /**
     * Every field is validated, even after a failure, so each one can update its own error state,
     * and quietly is passed straight through to each field. Only the first invalid field in list
     * order receives focus.
     */
    private boolean validate(boolean requestFocus, boolean quietly) {
        boolean result = true;
        InputField firstInvalidField = null;
        for (InputField field : fields) {
            if (!field.validate(quietly) && firstInvalidField == null) {
                firstInvalidField = field;
                result = false;
            }
        }
        // firstInvalidField is non-null whenever result is false, because the two are set
        // together.
        if (!result && requestFocus) {
            firstInvalidField.getController().requestFocus();
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected void onInit() {
        // meant to be overridden by subclasses
    }

    /**
     * Fills slot i of each array from the i-th field, so every array must hold at least
     * fields.size() slots. A field reported empty, unless it carries the fixed key tested below,
     * gets empty label, string and name values. Its alternate key, timestamp, silent and locked
     * slots keep the array defaults of null, 0 and false.
     */
    private void copyToArrays(final int[] types,
                              final String[] alternateKeys,
                              final String[] keys,
                              final String[] labels,
                              final boolean[] disabled,
                              final boolean[] hidden,
                              final boolean[] fieldDisabled,
                              final long[] timestamps,
                              final String[] stringValues,
                              final String[] nameValues,
                              final boolean[] boolValues,
                              final boolean[] silent,
                              final boolean[] locked) {
        int index = 0;
        for (final InputField field : fields) {
            disabled[index] = field.getController().isDisabled();
            // This slot holds the controller's visibility flag itself. After the parcel round trip
            // it reaches setVisible again, because of the read order in the Parcel constructor.
            hidden[index] = field.getController().isVisible();
            fieldDisabled[index] = field.isDisabled();
            // Stored as ordinal plus one, so zero never names a real type.
            types[index] = field.getType().ordinal() + 1;
            keys[index] = field.getKey();
            if (!"}}}}}}{{{}}}}}{{{}}".equals(field.getKey()) && field.isEmpty()) {
                labels[index] = "";
                stringValues[index] = "";
                boolValues[index] = false;
                nameValues[index] = "";
            } else {
                String stringValue = field.getStringValue();
                NameValue value = field.getSelectedItem();
                long dateValue = field.getDateValue();
                labels[index] = field.getLabel();
                timestamps[index] = dateValue;
                stringValues[index] =
                        (stringValue == null ? "" : stringValue);
                // A field with no selected item stores an empty name, which restoreFromArrays
                // later passes to selectByValue.
                nameValues[index] = (value == null ? "" : value.getName());
                boolValues[index] = field.getBooleanValue();
                silent[index] = field.isSilent();
                alternateKeys[index] = field.getAlternateKey();
                locked[index] = field.isLocked();
            }
            index++;
        }
    }

    private void restoreFromArrays(final int[] types,
                                   final String[] alternateKeys,
                                   final String[] keys,
                                   final String[] labels,
                                   final boolean[] disabled,
                                   final boolean[] hidden,
                                   final boolean[] fielsDisabled,
                                   final long[] timestamps,
                                   final String[] stringValues,
                                   final String[] nameValues,
                                   final boolean[] boolValues,
                                   final boolean[] silent,
                                   final boolean[] locked) {
        // Rebuilds one field per non-zero type entry through createField and then applies the
        // saved state to it. For list types the only item is rebuilt from the saved name and
        // string value, so a restored list offers just the previously selected entry.
        for (int i = 0; i < types.length; i++) {
            // copyToArrays never writes zero, because it stores ordinal plus one; a zero slot is
            // skipped.
            if (types[i] == 0) continue;
            // Decoding ordinal plus one makes the enum's constant order part of the parcel format:
            // for example, 1 is Date and 2 is Date_dd_mm_yyyy.
            InputFieldType type = InputFieldType.values()[types[i] - 1];
            final List<NameValue> items = !type.isList() ? null :
                    Collections.singletonList(new NameValue(nameValues[i], stringValues[i]));
            InputField field = createField(type, keys[i], labels[i], items, alternateKeys[i]);
            // the arrays arrive in parcel order, which differs from the write order of the flags
            field.setDisabled(hidden[i]);
            field.getController().setDisabled(disabled[i]);
            field.getController().setVisible(fielsDisabled[i]);
            field.setStringValue(stringValues[i]);
            field.setDateValue(timestamps[i]);
            field.selectByValue(nameValues[i]);
            field.setBooleanValue(boolValues[i]);
            field.setSilent(silent[i]);
            field.setLocked(locked[i]);
            // Appending works because the Parcel constructor gives fields a mutable ArrayList
            // before calling this.
            fields.add(field);
        }
    }

    /**
     * Subclasses can override this to build their own field instances; fields built here are not
     * required, whatever they were before parceling.
     */
    protected InputField createField(final InputFieldType type, final String key, final String label, final List<NameValue> selectedItems, final String alternateKey) {
        return InputFieldBuilder.forTypeWithKey(type, key)
                .setLabel(label).setItems(selectedItems).setRequired(false).setAlternateKey(alternateKey)
                .build();
    }

    public InputBundle(final Parcel parcel) {
        final int[] types = parcel.createIntArray();
        final String[] alternateKeys = parcel.createStringArray();
        final String[] keys = parcel.createStringArray();
        final String[] labels = parcel.createStringArray();
        final boolean[] disabled = parcel.createBooleanArray();
        // Reads follow writeToParcel position by position, so this local actually receives the
        // field's own disabled flags and the next one receives the controllers' visibility flags;
        // restoreFromArrays applies them in that same sense.
        final boolean[] hidden = parcel.createBooleanArray();
        final boolean[] fieldDisabled = parcel.createBooleanArray();
        final String[] stringValues = parcel.createStringArray();
        final String[] nameValues = parcel.createStringArray();
        final boolean[] booleans = parcel.createBooleanArray();
        final long[] longs = parcel.createLongArray();
        final boolean[] flags = parcel.createBooleanArray();
        final boolean[] locks = parcel.createBooleanArray();
        this.fields = new ArrayList<InputField>();
        restoreFromArrays(types, alternateKeys, keys, labels, disabled, hidden, fieldDisabled,
                longs, stringValues, nameValues, booleans, flags, locks);
        // The index is built only after every field is appended, so onInit can look fields up.
        this.fieldsByName = indexByName(fields);
        onInit();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // All thirteen arrays get one slot per field, so the reader sees equal lengths.
        final int size = fields.size();
        final int[] types = new int[size];
        final String[] alternateKeys = new String[size];
        final String[] keys = new String[size];
        final String[] labels = new String[size];
        final boolean[] disabled = new boolean[size];
        final boolean[] hidden = new boolean[size];
        final boolean[] fieldsDisabled = new boolean[size];
        final boolean[] silent = new boolean[size];
        final boolean[] locked = new boolean[size];
        final boolean[] boolValues = new boolean[size];
        final long[] timestamps = new long[size];
        final String[] stringValues = new String[size];
        final String[] nameValues = new String[size];
        copyToArrays(types, alternateKeys, keys, labels, disabled, hidden, fieldsDisabled, timestamps, stringValues, nameValues,
                boolValues, silent, locked);
        parcel.writeIntArray(types);
        parcel.writeStringArray(alternateKeys);
        parcel.writeStringArray(keys);
        parcel.writeStringArray(labels);
        parcel.writeBooleanArray(disabled);
        // fieldsDisabled is written before hidden, and the Parcel constructor reads the same
        // positions into differently named locals. Reordering these two writes alone would swap
        // the field's disabled flag with the controller's visibility after a round trip.
        parcel.writeBooleanArray(fieldsDisabled);
        parcel.writeBooleanArray(hidden);
        parcel.writeStringArray(stringValues);
        parcel.writeStringArray(nameValues);
        parcel.writeBooleanArray(boolValues);
        parcel.writeLongArray(timestamps);
        parcel.writeBooleanArray(silent);
        parcel.writeBooleanArray(locked);
    }

    @Override
    public String toString() {
        return "InputBundle{" + getFields().toString() + "}";
    }

    public void refreshAll() {
        for (InputField field : fields) {
            field.syncFromController();
        }
    }

    public InputField getField(String name) {
        return fieldsByName.get(name);
    }

    public void updateAll() {
        for (InputField field : fields) {
            field.reset();
        }
    }

    public void setFrozen(boolean freeze) {
        for (final InputField field : fields) {
            field.getController().setFreeze(freeze);
        }
    }
}
