/*
 * Collects every InputField setting in package-visible fields with defaults, through chained
 * setters that each return the builder. build passes the builder itself to the InputField
 * constructor. forType gives a builder whose key is UNDEFINED_KEY, so the field takes its key from
 * setAlternateKey, while forTypeWithKey sets the key directly. The Res setters resolve a string
 * resource through UiUtils when they are called.
 */
package melnelin;

import com.torrelio.data.input.InputFieldType;
import com.torrelio.data.model.NameValue;

import java.util.List;

import org.mozilla.javascript.Function;

public class InputFieldBuilder {
    /**
     * InputField compares keys to this value with equals to detect a builder made without a key,
     * so a real key equal to this string would be treated as missing.
     */
    static final String UNDEFINED_KEY = "}}}}}}{{{}}}}}{{{}}";
    protected final InputFieldType type;
    final String key;
    String label = "";
    String hint = "";
    String description = "";
    int maxLength = 0;
    int minLength = 0;
    /**
     * Null means no items, and InputField then starts with an empty list unless the type is Month.
     */
    List<? extends NameValue> items = null;
    boolean required = false;
    String alternateKey = null;
    /**
     * Null or empty leaves the field without an input matcher; Email fields ignore it.
     */
    String inputPattern = null;
    String placeholder = "";
    String validationPattern = null;
    String suffix = "";
    /**
     * When it is non-empty, its safe length replaces maxLength in InputField.getMaxLength.
     */
    String defaultValue = null;
    /**
     * InputField passes this to controller.setEditable at construction and does not keep it.
     */
    boolean enabled = true;
    /**
     * Empty by default, so InputField applies no initial value unless setValue is called.
     */
    String value = "";
    Function modifier = null;
    String imageUrl = "";
    String detailsUrl = "";
    int scale = 0;
    long defaultDate = 0;
    String sourceKey = null;
    boolean locked = false;

    protected InputFieldBuilder(final InputFieldType type, final String key) {
        this.type = type;
        this.key = key;
    }

    protected InputFieldBuilder(final InputFieldType type) {
        this(type, UNDEFINED_KEY);
    }

    public static InputFieldBuilder forType(final InputFieldType type) {
        return new InputFieldBuilder(type);
    }

    public static InputFieldBuilder forTypeWithKey(final InputFieldType type, final String key) {
        return new InputFieldBuilder(type, key);
    }

    public InputFieldBuilder setLabel(final String label) {
        this.label = label;
        return this;
    }

    public InputFieldBuilder setLabelRes(final int resId) {
        return setLabel(UiUtils.getString(resId));
    }

    public InputFieldBuilder setDescription(final String description) {
        this.description = description;
        return this;
    }

    public InputFieldBuilder setDescriptionRes(final int resId) {
        return setDescription(UiUtils.getString(resId));
    }

    public InputFieldBuilder setLengthRange(final int minLength, final int maxLength) {
        this.minLength = minLength;
        this.maxLength = maxLength;
        return this;
    }

    /**
     * Fixes an exact length; for example, setLength(4) sets both minLength and maxLength to 4.
     */
    public InputFieldBuilder setLength(final int length) {
        return setLengthRange(length, length);
    }

    public InputFieldBuilder setItems(final List<? extends NameValue> items) {
        // Only the reference is stored, and InputField copies the list in its constructor, so
        // changes to the list before build still take effect.
        this.items = items;
        return this;
    }

    public InputFieldBuilder setRequired(final boolean required) {
        this.required = required;
        return this;
    }

    public InputFieldBuilder setAlternateKey(final String alternateKey) {
        this.alternateKey = alternateKey;
        return this;
    }

    public InputFieldBuilder setInputPattern(final String inputPattern) {
        this.inputPattern = inputPattern;
        return this;
    }

    public InputFieldBuilder setPlaceholder(final String placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public InputFieldBuilder setValidationPattern(final String validationPattern) {
        this.validationPattern = validationPattern;
        return this;
    }

    public InputFieldBuilder setSuffix(final String suffix) {
        this.suffix = suffix;
        return this;
    }

    public InputFieldBuilder setDefaultValue(final String defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public InputFieldBuilder setEnabled(final boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public InputFieldBuilder setValue(final String value) {
        this.value = value;
        return this;
    }

    public InputFieldBuilder setHint(final String hint) {
        this.hint = hint;
        return this;
    }

    public InputFieldBuilder setHintRes(final int resId) {
        return setHint(UiUtils.getString(resId));
    }

    public InputFieldBuilder setModifier(final Function modifier) {
        this.modifier = modifier;
        return this;
    }

    public InputFieldBuilder setImageUrl(final String value) {
        imageUrl = value;
        return this;
    }

    public InputFieldBuilder setDetailsUrl(final String value) {
        detailsUrl = value;
        return this;
    }

    public InputFieldBuilder setScale(final int value) {
        scale = value;
        return this;
    }

    public InputFieldBuilder setDefaultDate(final long value) {
        defaultDate = value;
        return this;
    }

    public InputFieldBuilder setSourceKey(final String value) {
        sourceKey = value;
        return this;
    }

    public InputFieldBuilder setLocked(boolean locked) {
        this.locked = locked;
        return this;
    }

    /**
     * Each call creates a new InputField with its own controller and its own copy of the items, so
     * one builder can produce several fields with the same settings.
     */
    public InputField build() {
        return new InputField(this);
    }
}
