/*
 * Describes one input field of a service form: type, length limits, options, validation patterns,
 * visibility, autocomplete settings and an optional script validator, built from a
 * ServiceParameter or from explicit values. The longest constructor normalizes its inputs (default
 * type, empty options, ordering sentinel, type-based length limits), and every other constructor
 * funnels into it. toInputField turns the stored values into an InputField through
 * InputFieldBuilder. Fields sort by order, while equality and hashing use the name alone.
 */
package com.torrelio.data.model;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.dto.ServiceParameter;
import com.torrelio.data.input.InputFieldType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.mozilla.javascript.Function;

import melnelin.InputField;
import melnelin.InputFieldBuilder;
import melnelin.CollectionUtils;
import melnelin.ParcelUtils;
import melnelin.ServiceParameterEntry;

public class ServiceField implements Comparable {

	private final Type type;
	private final List<? extends NameValue> options;
	private final int maxLength;
	private final int minLength;
	private final boolean required;
	private final String description;
	private final String defaultValue;
	private final String name;
	private final String placeholder;
	/**
	 * Boxed so compareOrder can use Long.compareTo; a zero order becomes Long.MAX_VALUE in the
	 * constructor.
	 */
	private final Long order;
	/**
	 * The only non-final field; setMask may replace it after construction.
	 */
	private String mask;
    // boolean attr for displaying property
    private final boolean main;
    //field visibility
    private final boolean hidden;
    private final boolean editable;
    private final String value;

	
    //правила валидации поля (regexp и другие)
    private final String regexp;
    //текст ошибки при неправильном введении данных в поле по regexp
    private final String errorRegexpKey;
    //правило валидации поля при вводе (regexp и другие)
    private final String runtimeRegexp;
    //текст ошибки при неправильном введении данных в поле по runtimeRegexp
    private final String errorRuntimeRegexpKey;

    /**
     * Compiled script looked up from the Rhino manager's cache by its source text at construction
     * time.
     */
    private final Function jsValidator;

    private final String group;

    private final String autocompleteSource;

    private final String autocompleteInsertTo;

    private final int autocompleteMinChars;

    private final long autocompleteDelay;

	/**
	 * Maps a ServiceParameter one to one, with TEXT as the fallback type given to parseEnum, its
	 * entries converted to InputFieldListValues and a null placeholder.
	 */
	public ServiceField(ServiceParameter parameter) {
        this(ParcelUtils.parseEnum(Type.class, parameter.type, Type.TEXT),
                convertListValues(parameter.getValues()), parameter.r, parameter.desc, parameter.defaultValue,
                parameter.order, parameter.isMain, parameter.name, parameter.hidden, parameter.min, parameter.max, null,
                parameter.regexp, parameter.errorRegexpKey, parameter.runtimeRegexp, parameter.errorRuntimeRegexpKey,
                parameter.mask, parameter.editable, parameter.value, parameter.jsValidatorBody,
                parameter.autocompleteSource, parameter.autocompleteInsertTo,
                parameter.autocompleteMinChars, parameter.autocompleteDelay, parameter.group);
	}

    /**
     * Adds a null regexp to the shorter argument list.
     */
    public ServiceField(Type type, List<? extends NameValue> options, boolean required,
                        String description, String defaultValue, long order, boolean main,
                        String name, boolean hidden, int minLen, int maxLen, String placeholder) {
		this(type, options, required, description, defaultValue, order, main, name, hidden, minLen, maxLen, placeholder, null);
	}

    /**
     * Fills the remaining settings with fixed defaults: empty strings for both error keys, the
     * value, the script body and the autocomplete targets; null runtime pattern, mask and group;
     * editable true; zero autocomplete chars and delay.
     */
    public ServiceField(Type type, List<? extends NameValue> options, boolean required,
                        String description, String defaultValue, long order, boolean main,
                        String name, boolean hidden, int minLen, int maxLen, String placeholder, String regexp) {
        this(type, options, required, description, defaultValue, order, main, name, hidden, minLen, maxLen, placeholder, regexp, "", null, "", null, true, "", "", "", "", 0, 0L, null);
    }

    public ServiceField(Type type,
                        List<? extends NameValue> options,
                        boolean required,
                        String desc,
                        String defaultValue,
                        long order,
                        boolean isMain,
                        String name,
                        boolean hidden,
                        int min,
                        int max,
                        String placeholder,
                        String regexp,
                        String errorRegexpKey,
                        String runtimeRegexp,
                        String errorRuntimeRegexpKey,
                        String mask,
                        boolean editable,
                        String value,
                        String jsValidatorBody,
                        String autocompleteSource,
                        String autocompleteInsertTo,
                        int autocompleteMinChars,
                        long autocompleteDelay,
                        String group) {
        this.hidden = hidden;
        // A null type falls back to TEXT so the switch below and getType do not see null.
        this.type = type == null ? Type.TEXT : type;
        // Non-empty options are wrapped read-only; otherwise the shared empty list is stored.
        if (!CollectionUtils.isEmpty(options)) {
            this.options = Collections.unmodifiableList(options);
        } else {
            this.options = Collections.emptyList();
        }

        this.required = required;
        this.description = desc;
        this.defaultValue = defaultValue;
        // Zero means no order was given; Long.MAX_VALUE sorts such fields after every ordered one,
        // e.g. orders 2, 0, 1 sort as 1, 2, 0.
        if (order == 0) {
            this.order = Long.MAX_VALUE;
        } else {
            this.order = order;
        }
        this.main = isMain;
        this.name = name;
        // The placeholder argument is kept only when the name equals this fixed literal; for any
        // other name the placeholder is the name itself.
        if ("}}}}}}{{{}}}}}{{{}}".equals(name)) {
            this.placeholder = placeholder;
        } else {
            this.placeholder = name;
        }
        // Length limits apply only to free-text kinds: TEXT, PHONE and NUMBER keep min and max,
        // YEAR is fixed at exactly 4 characters, and every other type gets 0 and 0.
        switch (this.type) {
            case TEXT:
            case PHONE:
            case NUMBER:
                this.minLength = min;
                this.maxLength = max;
                break;
            case YEAR:
                this.minLength = 4;
                this.maxLength = 4;
                break;
            default:
                this.minLength = 0;
                this.maxLength = 0;
                break;
        }

        this.regexp = regexp;
        this.errorRegexpKey = errorRegexpKey;
        this.runtimeRegexp = runtimeRegexp;
        this.errorRuntimeRegexpKey = errorRuntimeRegexpKey;

        this.mask = mask;
        this.editable = editable;
        this.value = value;
        // Looked up once here, so every later getJsValidator call returns the same Function.
        this.jsValidator = MelneLinApplication.getRhinoManager().getCachedFunction(jsValidatorBody);
        this.autocompleteSource = autocompleteSource;
        this.autocompleteInsertTo = autocompleteInsertTo;
        this.autocompleteMinChars = autocompleteMinChars;
        this.autocompleteDelay = autocompleteDelay;
        this.group = group;
    }

    /**
     * Copies each entry's name, value and subValue into an InputFieldListValues in iteration order
     * and returns a read-only list; an empty input gives the shared empty list.
     */
    private static List<InputFieldListValues> convertListValues(Collection<? extends ServiceParameterEntry> nameValues) {
        if (CollectionUtils.isEmpty(nameValues)) {
            return Collections.emptyList();
        }
        final List<InputFieldListValues> list = new ArrayList<InputFieldListValues>(nameValues.size());
        for (ServiceParameterEntry entry : nameValues) {
            list.add(new InputFieldListValues(entry.name, entry.value, entry.subValue));
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Passes each stored value to the builder call it is paired with below, using
     * InputFieldType.Text when type is null; the built field is then adjusted for hidden fields.
     */
    public InputField toInputField(){
        final InputField field = InputFieldBuilder.forTypeWithKey(type == null ? InputFieldType.Text : type.getType(), getName())
                .setLabel(getDescription())
                .setDescription(getDefaultValue())
                .setLengthRange(getMinLength(), getMaxLength())
                .setItems(getOptions())
                .setRequired(isRequired())
                .setAlternateKey(getPlaceholder())
                .setInputPattern(getRegexp())
                .setPlaceholder(getErrorRegexpKey())
                .setValidationPattern(getRuntimeRegexp())
                .setSuffix(getErrorRuntimeRegexpKey())
                .setDefaultValue(getMask())
                .setEnabled(isEditable())
                .setValue(getValue())
                .setModifier(getJsValidator())
                .setImageUrl(getAutocompleteSource())
                .setDetailsUrl(getAutocompleteInsertTo())
                .setScale(getAutocompleteMinChars())
                .setDefaultDate(getAutocompleteDelay())
                .setSourceKey(getGroup())
                .setLocked(isHidden())
                .build();
        // A hidden field also has its controller made invisible after building, on top of the
        // locked flag passed to the builder.
        if (isHidden()) {
            field.getController().setVisible(false);
        }
        return field;
    }

	public List<? extends NameValue> getOptions() {
		return options;
	}

	public int getMinLength() {
		return minLength;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public boolean isRequired() {
		return required;
	}

	public String getDescription() {
		return description;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getName() {
		return name;
	}

	public String getPlaceholder() {
		return placeholder;
	}

	public long getOrder() {
		return order;
	}
	
	public boolean isMain() {
		return main;
	}

	/**
	 * Changes what toInputField passes to setDefaultValue on its next call; InputFields built
	 * earlier keep the old mask string.
	 */
	public void setMask(final String mask) {
		this.mask = mask;
	}
	
	public String getMask() {
		return mask;
	}

	public Type getType() {
		return type;
	}
	
	public boolean isEditable() {
	    return editable;
    }

    public String getValue() {
        return value;
    }

	/**
	 * Only ServiceField arguments are accepted; the cast throws ClassCastException for any other
	 * type.
	 */
	@Override
	public int compareTo(Object another) {
		return compareOrder((ServiceField)another);
	}

	/**
	 * Orders by the order value alone; fields with equal order compare as 0.
	 */
	public int compareOrder(ServiceField another) {
		return order.compareTo(another.order);
	}

	/**
	 * Two fields are equal when their names match, whatever their other settings;
	 * ServiceInfo.withParameters relies on this through a LinkedHashSet to drop repeated names.
	 */
	@Override
	public boolean equals(Object object) {
		boolean result = true;
		if (this != object) {
			if (object == null
					|| getClass() != object.getClass()) {
				result = false;
			} else {
				ServiceField that = (ServiceField)object;
				if (!this.name.equals(that.name)) {
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Uses the name only, matching equals.
	 */
	@Override
	public int hashCode() {
		return name.hashCode();
	}

	public String getRegexp() {
        return regexp;
    }

    public String getErrorRegexpKey() {
        return errorRegexpKey;
    }

    public String getRuntimeRegexp() {
        return runtimeRegexp;
    }

    public String getErrorRuntimeRegexpKey() {
        return errorRuntimeRegexpKey;
    }

    public Function getJsValidator() {
        return jsValidator;
    }

    public boolean isHidden() {
        return hidden;
    }

    public String getAutocompleteSource() {
        return autocompleteSource;
    }

    public String getAutocompleteInsertTo() {
        return autocompleteInsertTo;
    }

    public int getAutocompleteMinChars() {
        return autocompleteMinChars;
    }

    public long getAutocompleteDelay() {
        return autocompleteDelay;
    }

    public String getGroup() {
        return group;
    }

    /**
     * Maps each field type to the InputFieldType that toInputField passes to the builder; YEAR
     * uses Number, and its 4-character limit comes from the constructor.
     */
    public enum Type {
        DATE_DDMMYYYY(InputFieldType.Date_dd_mm_yyyy),
        BIRTHDATE_DDMMYYYY(InputFieldType.Birthday_dd_mm_yyyy),
        MONTHYEAR_MMYYYY(InputFieldType.MonthYear_mm_yyyy),
        NUMBER(InputFieldType.Decimal),
        LIST(InputFieldType.List),
        MONTH(InputFieldType.Month),
        YEAR(InputFieldType.Number),
        TEXT(InputFieldType.Text),
        PHONE(InputFieldType.PhoneNumber), CARD_CHOOSE_FROM(InputFieldType.CardChooseFrom),
        CARD_CHOOSE_TO(InputFieldType.CardChooseTo),
        SWITCH(InputFieldType.Switch),
        UNICOM_WORK(InputFieldType.Organization),
        UNICOM_CITY_LIST(InputFieldType.UnicomCities),
        MDM_CITY_LIST(InputFieldType.MdmFormCities),
        MDM_CARD_NUMBER(InputFieldType.MdmCardNumber),
        SECURE_CARD_NUMBER(InputFieldType.SecureCardNumber),
       LIST_SCREEN(InputFieldType.ListScreen),
        OPERATOR_LIST(InputFieldType.OperatorList);

        private final InputFieldType type;
        private Type(InputFieldType type) {
            this.type = type;
        }

        public InputFieldType getType() {
            return type;
        }
    }
}
