/*
 * Turns one IdentityField record into a form field. The constructor copies its values, resolves
 * the field type, fetches a cached script function as the validator and, for list fields, converts
 * the allowed values into name/value options. build then feeds everything to FieldBuilder. It
 * adjusts visibility and editability on the resulting controller and, when a preset value exists,
 * writes it in through applyValue by field kind.
 */
package melnelin;

import android.text.TextUtils;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.dto.IdentityField;
import com.torrelio.data.dto.IdentityFieldValue;
import com.torrelio.data.input.InputFieldType;
import com.torrelio.data.model.NameValue;
import com.torrelio.data.model.ServiceField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.mozilla.javascript.Function;

public class IdentityFieldWrapper {
    private long fieldId;
    private String defaultValue;
    private String description;
    /**
     * minValue and maxValue are handed to withLengthRange as the field's length bounds.
     */
    private int maxValue;
    private int minValue;
    private String fieldName;
    private long order;
    private boolean required;
    private String regexp;
    private String mask;
    private ServiceField.Type type;
    private boolean hidden;
    private boolean disabled;
    private boolean editable;
    private String value;

    /**
     * Set once in the constructor and immutable in both branches, so getOptions never returns
     * null.
     */
    private final List<? extends NameValue> options;

    private Function validator;

    public IdentityFieldWrapper(final IdentityField dto) {
        this.fieldId = dto.id;
        this.defaultValue = dto.defaultValue;
        this.description = dto.desc;
        this.maxValue = dto.max;
        this.minValue = dto.min;
        this.fieldName = dto.name;
        this.order = dto.order;
        this.required = dto.required;
        this.regexp = dto.regexp;
        this.mask = dto.mask;
        // TEXT is the fallback given to parseEnum for a type string it cannot map.
        this.type = ParcelUtils.parseEnum(
                ServiceField.Type.class,
                dto.type,
                ServiceField.Type.TEXT
        );
        this.hidden = dto.hidden;
        this.disabled = dto.disabled;
        this.editable = dto.editable;
        this.value = dto.value;

        // The validator comes from the script manager's cache, keyed by the record's validator
        // body.
        this.validator = MelneLinApplication.getRhinoManager()
                .getCachedFunction(dto.jsValidatorBody);

        // Options are built only for LIST fields with at least one value; every other case gets an
        // empty immutable list.
        if ((this.type == ServiceField.Type.LIST) && !CollectionUtils.isEmpty(dto.values)) {
            options = toNameValues(dto.values);
        } else {
            options = Collections.emptyList();
        }
    }
    
    /**
     * Builds a new FieldState on each call. The description becomes the label (as in ServiceField.toInputField) and the default value
     * the title.
     */
    public FieldState build() {
        // The mask goes in as the default value and the script as the modifier, as in
        // ServiceField.toInputField.
        FieldState fieldState = ((FieldBuilder) FieldBuilder
                .create(type == null ? InputFieldType.Text : type.getType(), getFieldName())
                .setLabel(getDescription()))
                .setTitle(getDefaultValue())
                .withLengthRange(getMinValue(), getMaxValue())
                .withItems(getOptions())
                .withRequired(isRequired())
                .withAlternateKey(getFieldName())
                .withInputPattern(getRegexp())
                .withDefaultValue(getMask())
                .withModifier(getValidator())
                .buildState();

        if (getHidden()) {
            fieldState.getController().setVisible(false);
        }
        // Order matters: editable is set from its flag first, and disabled then forces it off. For
        // example, editable true with disabled true ends non-editable and disabled. Hidden only
        // ever hides and never re-shows.
        fieldState.getController().setEditable(getEditable());
        if (getDisabled()) {
            fieldState.getController().setEditable(false);
            fieldState.getController().setDisabled(true);
        }

        // A null or empty value skips applyValue and leaves whatever the builder set up.
        if (!TextUtils.isEmpty(value)) {
            applyValue(fieldState);
        }

        return fieldState;
    }

    /**
     * Dispatches on the field's input kind: lists select the matching option, text takes the raw
     * string, dates parse a long and Boolean fields parse a boolean. Other kinds are left
     * unchanged.
     */
    public void applyValue(final InputField inputField) {
        if (type.getType().isList()) {
            inputField.selectByValue(value);
        } else if (type.getType().isText()) {
            inputField.setStringValue(value);
        } else if (type.getType().isDate()) {
            // A value such as "abc" gives 0L, the fallback passed to parseLongOr; the Boolean
            // branch falls back to false in the same way.
            inputField.setDateValue(ParcelUtils.parseLongOr(value, 0L));
        } else if (type.getType() == InputFieldType.Boolean) {
            inputField.setBooleanValue(ParcelUtils.parseBooleanOr(value, false));
        }
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getDescription() {
        return description;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public String getFieldName() {
        return fieldName;
    }

    public boolean isRequired() {
        return required;
    }

    public String getRegexp() {
        return regexp;
    }

    public String getMask() {
        return mask;
    }

    public boolean getHidden() {
        return hidden;
    }

    public List<? extends NameValue> getOptions() {
        return options;
    }

    public boolean getDisabled() {
        return disabled;
    }

    public Function getValidator() {
        return validator;
    }

    public boolean getEditable() {
        return editable;
    }

    /**
     * Copies each entry's name and value in iteration order and wraps the result as unmodifiable.
     * An empty or null input gives the shared empty list.
     */
    private static List<NameValue> toNameValues(Collection<IdentityFieldValue> dto) {
        List<NameValue> nameValues;
        if (CollectionUtils.isEmpty(dto)) {
            nameValues = Collections.emptyList();
        } else {
            nameValues = new ArrayList<NameValue>(dto.size());
            for (IdentityFieldValue dt : dto) {
                nameValues.add(new NameValue(dt.name, dt.value));
            }
            nameValues = Collections.unmodifiableList(nameValues);
        }
        return nameValues;
    }
}
