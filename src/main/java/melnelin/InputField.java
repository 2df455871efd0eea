/*
 * Holds the state of one form input (its type, list items, text, date and boolean values and
 * selected item) and keeps it in step with an InputFieldController that is chosen by type during
 * construction. Each value setter writes to the controller and then calls syncFromController,
 * which reads the view back into the fields, so the field ends up holding whatever the controller
 * reports. Validation goes through a replaceable BaseValidator, and its code is reported to the
 * controller and to an optional listener. An InputFieldBuilder supplies all initial settings.
 */
package melnelin;

import android.text.TextUtils;
import android.util.Patterns;

import com.torrelio.data.input.InputFieldType;
import com.torrelio.data.model.NameValue;
import com.torrelio.data.validation.ValidationCode;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.Function;

public class InputField {
    /**
     * The local part is one or more of the listed characters and symbols, followed by @ and
     * Android's DOMAIN_NAME pattern; Email fields use it in place of any builder input pattern.
     */
    public static final String emailPattern = "[a-zA-Z0-9\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef\\+\\.\\_\\%\\-]+\\@" + Patterns.DOMAIN_NAME;
    private final InputFieldType type;
    private final String key;
    private final List<NameValue> items;
    private final String alternateKey;
    private final String label;
    private final String hint;
    /**
     * Bound to an empty string, so it has to be reset to the text being tested before it can
     * match; null when the builder gave no validation pattern.
     */
    private final Matcher validationMatcher;
    private final Function modifier;
    private final String defaultValue;
    private final String placeholder;
    private final String suffix;
    private final String sourceKey;
    /**
     * Not final because setInputPattern can replace it after construction; null means no input
     * pattern applies.
     */
    private Matcher inputMatcher;
    private String description;
    private int minLength;
    private int maxLength;
    private boolean required;
    /**
     * For list types this is the current choice, or null when nothing is chosen; getValue returns
     * its name.
     */
    private NameValue selectedItem;
    private String stringValue;
    private long dateValue;
    private boolean booleanValue;
    private BaseValidator validator;
    private ValidationListener validationListener;
    private InputFieldController controller;
    private String imageUrl;
    private String detailsUrl;
    private int scale;
    private long defaultDate;
    private boolean silent;
    private boolean locked;
    private boolean disabled;

    public InputField(final InputFieldBuilder builder) {
        // A builder with a null type produces a Text field.
        type = builder.type == null ? InputFieldType.Text : builder.type;

        if (type == InputFieldType.Month) {
            // Month fields ignore any builder items and use the localized month names.
            items = LocalizationManager.getInstance().getMonthNames();
        } else {
            // The builder list is copied, so changes to it after construction do not reach this
            // list, and setItems can clear and refill this copy.
            items = CollectionUtils.isEmpty(builder.items) ? new ArrayList<NameValue>() : new ArrayList<NameValue>(builder.items);
        }

        key = builder.key;
        // Fields created without a key fall back to the alternate key
        if (key.equals(InputFieldBuilder.UNDEFINED_KEY)) {
            alternateKey = builder.alternateKey;
        } else {
            alternateKey = key;
        }
        label = builder.label;
        hint = builder.hint;
        description = builder.description;
        minLength = builder.minLength;
        maxLength = builder.maxLength;
        required = builder.required;
        silent = false;

        if (type == InputFieldType.Email) {
            // Email always gets emailPattern, so a builder inputPattern has no effect for this
            // type.
            inputMatcher = Pattern.compile(emailPattern).matcher("");
        } else {
            setInputPattern(builder.inputPattern);
        }

        placeholder = builder.placeholder;
        if (!TextUtils.isEmpty(builder.validationPattern)) {
            validationMatcher = Pattern.compile(builder.validationPattern).matcher("");
        } else {
            validationMatcher = null;
        }
        suffix = builder.suffix;
        modifier = builder.modifier;
        // The controller must exist before setEditable and setFromText below, because both of them
        // call into it.
        controller = createController(type, this);

        validator = new BaseValidator();
        defaultValue = builder.defaultValue;

        controller.setEditable(builder.enabled);
        // Only a non-empty builder value is applied; setFromText routes it according to the
        // field's type.
        if (!TextUtils.isEmpty(builder.value)) {
            setFromText(builder.value);
        }
        // These fields still hold their Java defaults while setFromText runs above.
        imageUrl = builder.imageUrl;
        detailsUrl = builder.detailsUrl;
        scale = builder.scale;
        defaultDate = builder.defaultDate;
        sourceKey = builder.sourceKey;
        locked = builder.locked;
    }

    /**
     * Looks up the controller class registered for the type, and an unregistered type gets a
     * HelperTextFieldView. A registered class needs a public constructor that takes an InputField.
     * Any reflection failure, including an exception thrown by that constructor, is rethrown as
     * IllegalStateException.
     */
    private static InputFieldController createController(final InputFieldType type, final InputField field) {
        final Class<?> controllerType = InputFieldType.INPUT_FIELD_CONTROLLERS.get(type);
        final InputFieldController result;

        if (controllerType == null) {
            result = new HelperTextFieldView(field);
        } else {
            try {
                result = (InputFieldController) controllerType.getConstructor(InputField.class).newInstance(field);
            } catch (final InstantiationException e) {
                throw new IllegalStateException("can't create controller", e);
            } catch (final IllegalAccessException e) {
                throw new IllegalStateException("can't create controller", e);
            } catch (final NoSuchMethodException e) {
                throw new IllegalStateException("can't create controller", e);
            } catch (final InvocationTargetException e) {
                throw new IllegalStateException("can't create controller", e);
            }
        }

        return result;
    }

    public String getAlternateKey() {
        return alternateKey;
    }

    /**
     * The constructor already copies key into alternateKey when a key is given, so this returns
     * the same value as getAlternateKey.
     */
    public String getResolvedKey() {
        return InputFieldBuilder.UNDEFINED_KEY.equals(key) ? alternateKey : key;
    }

    public String getKey() {
        return key;
    }

    public InputFieldType getType() {
        return type;
    }

    public boolean isList() {
        return type.isList();
    }

    public boolean isText() {
        return type.isText();
    }

    public boolean isNumber() {
        return type.isNumber();
    }

    public boolean isDate() {
        return type.isDate();
    }

    public boolean isBoolean() {
        return type == InputFieldType.Boolean;
    }

    public boolean isModifying() {
        return type.isModifying();
    }

    public boolean isFocusableText() {
        return type.isFocusableText();
    }

    public String getLabel() {
        return label;
    }

    public String getHint() {
        return hint;
    }

    public String getDescription() {
        return description;
    }

    public int getMinLength() {
        return minLength;
    }

    public int getMaxLength() {
        // When a default value is present, its safe length from MaskedInputFormatter is returned
        // in place of the stored maxLength, and setMaxLength then has no visible effect.
        return TextUtils.isEmpty(defaultValue) ? maxLength : MaskedInputFormatter.safeLength(defaultValue);
    }

    public Matcher getInputMatcher() {
        return inputMatcher;
    }

    /**
     * Null or empty clears the matcher; any other pattern is compiled here, so an invalid pattern
     * throws PatternSyntaxException from this call.
     */
    public void setInputPattern(String inputPattern) {
        if (TextUtils.isEmpty(inputPattern)) {
            inputMatcher = null;
        } else {
            inputMatcher = Pattern.compile(inputPattern).matcher("");
        }
    }

    public Matcher getValidationMatcher() {
        return validationMatcher;
    }

    public Function getModifier() {
        return modifier;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Returns a read-only snapshot, so callers cannot change the internal list and do not see
     * later setItems calls.
     */
    public synchronized List<? extends NameValue> getItems() {
        return Collections.unmodifiableList(new ArrayList<NameValue>(items));
    }

    /**
     * Replaces the contents in place, because the list field is final, and repopulates the
     * controller's list. It then re-selects the previous choice by name: a name that is gone falls
     * back to position 0, and with an empty list nothing is selected, so selectedItem stays null.
     */
    public synchronized void setItems(List<? extends NameValue> items) {
        this.items.clear();
        this.items.addAll(items);
        InputFieldBinder.populateSourceList(getController());

        if (selectedItem != null) {
            String name = selectedItem.getName();
            selectedItem = null;
            selectByValue(name);
        }
    }

    public InputFieldController getController() {
        return controller;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(final boolean value) {
        disabled = value;
        controller.disableAndHide(value);
    }

    /**
     * Date types return the long value, list types return the selected item's name rather than its
     * localized text, and all other types return getStringValue.
     */
    public Object getValue() {
        return type.isDate() ? getDateValue() :
                type.isList() ? (selectedItem == null ? null : selectedItem.getName()) : getStringValue();
    }

    public String getStringValue() {
        // When a list item is selected, its localized text is returned instead of the stored
        // stringValue.
        return (isList() && selectedItem != null) ?
                LocalizationManager.getInstance().getLocalizedText(selectedItem) : stringValue;
    }

    public String getFormattedValue() {
        final String result = getStringValue();
        // Only modifying types pass through their function in MODIFYING_FUNCTIONS; every other
        // type returns the plain string.
        return isModifying() ? InputFieldType.MODIFYING_FUNCTIONS.get(type).apply(result) : result;
    }

    public long getDateValue() {
        return dateValue;
    }

    public NameValue getSelectedItem() {
        return selectedItem;
    }

    public boolean getBooleanValue() {
        return booleanValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String value) {
        imageUrl = value;
    }

    public boolean hasImageUrl() {
        return !TextUtils.isEmpty(imageUrl);
    }

    public boolean hasHttpImageUrl() {
        return imageUrl.startsWith("http");
    }

    public void setDetailsUrl(String value) {
        detailsUrl = value;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public boolean hasDetailsUrl() {
        return !TextUtils.isEmpty(detailsUrl);
    }

    public void setScale(int value) {
        scale = value;
    }

    public int getScale() {
        return scale;
    }

    public void setDefaultDate(long value) {
        defaultDate = value;
    }

    public long getDefaultDate() {
        return defaultDate;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * A disabled or locked field keeps its value; only other fields may be filled in.
     */
    public boolean isEditable() {
        return !disabled && !locked;
    }

    /**
     * Values set on this field always come back through this method, so the controller's reading
     * wins over what a setter stored. For list types with items, the controller position picks
     * selectedItem, and -1 means no selection. With an empty list, selectedItem is left as it was.
     */
    public synchronized void syncFromController() {
        controller.readFromView();
        dateValue = controller.getDateValue();
        stringValue = controller.getStringValue();
        booleanValue = controller.getBooleanValue();

        if (isList() && !items.isEmpty()) {
            if (controller.getPosition() == -1) {
                selectedItem = null;
            } else {
                selectedItem = items.get(controller.getPosition());
            }
        }
    }

    /**
     * The list choice goes through selectByValue, which also ends in syncFromController, so the
     * fields are re-read from the view afterwards.
     */
    public void syncToController() {
        controller.setStringValue(stringValue);
        controller.setDateValue(dateValue);
        controller.setBooleanValue(booleanValue);
        if (selectedItem != null) {
            selectByValue(selectedItem.getName());
        }
    }

    /**
     * Lists count as empty with no selection, text types when blank, and date types at 0. Any type
     * that is none of these, such as Boolean, never counts as empty.
     */
    public boolean isEmpty() {
        boolean result;

        if (isList()) {
            result = selectedItem == null;
        } else if (isText()) {
            result = TextFormatUtils.isBlank(stringValue);
        } else {
            result = type.isDate() && dateValue == 0;
        }

        return result;
    }

    /**
     * Each setter does nothing for types it does not fit, so all three can be called whatever the
     * type. A list goes to its first item rather than to no selection. The validation state is
     * then cleared with code OK.
     */
    public void reset() {
        setStringValue("");
        setDateValue(0);
        setSelectedPosition(0);
        controller.setValidationCode(ValidationCode.OK, 0);
        controller.updateErrorDisplay();
    }

    /**
     * Non-Boolean fields ignore this call; the value read back by syncFromController replaces the
     * one just stored.
     */
    public void setBooleanValue(boolean value) {
        if (isBoolean()) {
            booleanValue = value;
            controller.setBooleanValue(value);
            syncFromController();
        }
    }

    /**
     * Non-text fields ignore this call; the controller round trip may change the stored text to
     * what the view reports.
     */
    public void setStringValue(String value) {
        if (isText()) {
            stringValue = value;
            controller.setStringValue(stringValue);
            syncFromController();
        }
    }

    public void trimStringValue() {
        if (isText()) {
            if (stringValue != null) {
                final String newValue = stringValue.trim();
                // setStringValue runs only when trimming changed the text, which avoids a needless
                // controller round trip.
                if (!TextUtils.equals(newValue, stringValue)) {
                    setStringValue(newValue);
                }
            }
        }
    }

    public void setDateValue(long value) {
        if (type.isDate()) {
            dateValue = value;
            controller.setDateValue(dateValue);
            syncFromController();
        }
    }

    /**
     * Matches on each item's name and returns the first hit, or -1 for null or no match.
     */
    int indexOfValue(final String value) {
        if (value != null) {
            for (int i = 0; i < items.size(); ++i) {
                if (value.equals(items.get(i).getName())) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Like indexOfValue, but matches on each item's value, that is its displayed text.
     */
    int indexOfText(final String text) {
        if (text != null) {
            for (int i = 0; i < items.size(); ++i) {
                if (text.equals(items.get(i).getValue())) {
                    return i;
                }
            }
        }

        return -1;
    }

    public void setSelectedPosition(int index) {
        // Non-list types and out-of-range indexes are ignored, so the previous selection stays.
        if (isList() && (index >= 0) && (index < items.size())) {
            selectedItem = items.get(index);
            controller.setPosition(index);
            controller.setStringValue(items.get(index));
            syncFromController();
        }
    }

    public void setValue(final Object value) {
        if (value != null) {
            selectByValue(String.valueOf(value));
        }
    }

    public void selectByValue(final String value) {
        if (isList()) {
            // An empty value and an unknown name both select position 0 rather than clearing the
            // selection. For example, with items named a and b, selectByValue("c") gets -1 from
            // indexOfValue and selects a.
            int position = 0;
            if (!TextUtils.isEmpty(value)) {
                position = indexOfValue(value);
                if (position < 0) {
                    position = 0;
                }
            }
            setSelectedPosition(position);
        }
    }

    /**
     * Same fallback as selectByValue, but it matches the item's value text instead of its name.
     */
    public void selectByText(final String text) {
        if (isList()) {
            int position = 0;
            if (!TextUtils.isEmpty(text)) {
                position = indexOfText(text);
                if (position < 0) {
                    position = 0;
                }
            }
            setSelectedPosition(position);
        }
    }

    /**
     * Removes the first item with the given name and then passes a copy to setItems, which
     * rebuilds the controller list and re-resolves the selection by name. Removing the selected
     * item moves the selection to position 0.
     */
    public void removeItem(final String value) {
        if (isList()) {
            int position = -1;
            if (!TextUtils.isEmpty(value)) {
                position = indexOfValue(value);
            }
            if (position >= 0 && (items == null || position < items.size())) {
                items.remove(position);
                setItems(new ArrayList<NameValue>(items));
            }
        }
    }

    public BaseValidator getValidator() {
        return validator;
    }

    public void setValidator(BaseValidator validator) {
        // Null restores a default BaseValidator, so validate always has a validator to call.
        if (validator == null) {
            this.validator = new BaseValidator();
        } else {
            this.validator = validator;
        }
    }

    public boolean validate(boolean sourceOwners) {
        ValidationCode code = validator.validate(this);
        boolean result;

        // The result is fixed before the code is downgraded below, so it always reflects the real
        // code. Hidden or disabled fields pass even when validation failed.
        result = !controller.isVisible() || controller.isDisabled() || code == ValidationCode.OK;

        // With sourceOwners set, codes in notOnFocus are shown as OK. The controller and the
        // listener both get this possibly downgraded code.
        if (sourceOwners && ValidationCode.notOnFocus.contains(code)) {
            code = ValidationCode.OK;
        }
        controller.setValidationCode(code, validator.getErrorMessageId());

        if (validationListener != null) {
            validationListener.onValidated(this, code, validator.getErrorMessageId());
        }

        return result;
    }

    public void setSilent(boolean value) {
        silent = value;
    }

    public boolean isSilent() {
        return silent;
    }

    /**
     * String and date values are copied through the setters, which ignore types that do not fit
     * this field. The list selection is then copied by item name.
     */
    public void copyFrom(final InputField source) {
        setStringValue(source.getStringValue());
        setDateValue(source.getDateValue());

        if (source.isList()) {
            if (source.isEmpty() || source.getSelectedItem() == null) {
                selectedItem = null;
            } else {
                selectByValue(source.getSelectedItem().getName());
            }
        }
    }

    /**
     * Lists select by name. Dates and booleans are parsed through ParcelUtils with 0L and false as
     * the fallbacks passed in, and every other type is set as text.
     */
    public void setFromText(final String text) {
        if (isList()) {
            selectByValue(text);
        } else if (isDate()) {
            setDateValue(ParcelUtils.parseLongOr(text, 0L));
        } else if (isBoolean()) {
            setBooleanValue(ParcelUtils.parseBooleanOr(text, false));
        } else {
            setStringValue(text);
        }
    }

    /**
     * A null target is ignored.
     */
    public static void setStringValueOf(final InputField target, final String value) {
        if (target != null) {
            target.setStringValue(value);
        }
    }
}
