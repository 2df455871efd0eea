/*
 * Enumerates the kinds of input field, pairing each with a layout resource and an Android
 * InputType flag set, and groups them into families that decide how fields behave and merge.
 * Membership queries such as isList, isText and isDate read fixed unmodifiable sets.
 * isSameTypeFamilty combines those queries to decide whether InputBundle.mergeFrom may copy one
 * field's state onto another. Two lookup tables map types to a value-normalizing function and to
 * the controller class that drives each field, and the constant order doubles as a parcel code
 * because InputBundle stores ordinal plus one.
 */
package com.torrelio.data.input;

import android.text.InputType;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableMap;
import com.torrelio.R;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import melnelin.BirthDateField;
import melnelin.BorderedInputField;
import melnelin.CardInfoField;
import melnelin.CardNumberField;
import melnelin.CardNumberField2;
import melnelin.CityField;
import melnelin.CommissionField;
import melnelin.DateField;
import melnelin.DateField2;
import melnelin.DateInputField;
import melnelin.FieldLayoutView;
import melnelin.InputFieldController;
import melnelin.NormalizingFunction;
import melnelin.OrganizationField;
import melnelin.SilentErrorFieldController;
import melnelin.SortedCardListScreen;
import melnelin.SuggestionFieldView;

/**
 * Reordering, inserting before the end or removing constants changes what existing parcels decode
 * to, because InputBundle stores ordinal() + 1 for each field.
 */
public enum InputFieldType {
    /**
     * TYPE_NULL sets no input class flags, and picker-style types like this one use it.
     */
    Date(R.layout.input_field_date, InputType.TYPE_NULL),

    Date_dd_mm_yyyy(R.layout.input_field_date, InputType.TYPE_NULL),

    Birthday_dd_mm_yyyy(R.layout.input_field_date, InputType.TYPE_NULL),

    MonthYear_mm_yyyy(R.layout.input_field_date, InputType.TYPE_NULL),

    Number(R.layout.input_field_text, InputType.TYPE_CLASS_NUMBER),

    /**
     * RawNumber counts as a number type in NUMBER_TYPES but requests the plain text input class.
     */
    RawNumber(R.layout.input_field_text, InputType.TYPE_CLASS_TEXT),

    List(R.layout.input_field_text_focusless, InputType.TYPE_NULL),

    ListScreen(R.layout.input_field_list_screen, InputType.TYPE_NULL),

    UnicomCities(R.layout.input_field_text_focusless, InputType.TYPE_NULL),

    MdmFormCities(R.layout.input_field_mdm_form_cities, InputType.TYPE_NULL),

    /**
     * InputType flags combine with bitwise OR, here a text class with suggestions turned off.
     */
    Text(R.layout.input_field_text, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS),

    UpperText(R.layout.input_field_text, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS),

    TextArea(R.layout.input_field_text_area, InputType.TYPE_NULL),

    PhoneNumber(R.layout.input_field_phone, InputType.TYPE_CLASS_PHONE),

    PhoneNumberFormatted(R.layout.input_field_text, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL),

    Decimal(R.layout.input_field_text, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL),

    Month(R.layout.input_field_text_focusless, InputType.TYPE_NULL),

    Email(R.layout.input_field_text, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),

    CardList(R.layout.input_field_card_list, InputType.TYPE_NULL),

    OperatorList(R.layout.input_field_text_focusless, InputType.TYPE_NULL),

    Payment(R.layout.input_field_payment, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL),

    Pin(R.layout.input_field_text, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD),

    CardInfo(R.layout.input_field_new_card, InputType.TYPE_CLASS_NUMBER),

    ExpirationDate(R.layout.input_field_text_card, InputType.TYPE_CLASS_NUMBER),

    Cvv(R.layout.input_field_text_card, InputType.TYPE_CLASS_NUMBER),

    MdmCardNumber(R.layout.input_field_mdm_card, InputType.TYPE_CLASS_NUMBER),

    SecureCardNumber(R.layout.input_field_text, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL),

    Boolean(R.layout.input_field_boolean, InputType.TYPE_NULL),

    CardChooseFrom(R.layout.input_field_card_pager_from, InputType.TYPE_NULL),

    CardChooseTo(R.layout.input_field_card_pager_to, InputType.TYPE_NULL),

    Switch(R.layout.input_field_switch, InputType.TYPE_NULL),

    Organization(R.layout.input_field_organization, InputType.TYPE_CLASS_TEXT);

    /**
     * Each set is an unmodifiable view over an EnumSet, so contains is a cheap bit test and
     * callers cannot change the sets.
     */
    private static final Collection<InputFieldType> LIST_FAMILY;
    private static final Collection<InputFieldType> TEXT_TYPES;
    private static final Collection<InputFieldType> FOCUSABLE_TEXT_TYPES;
    private static final Collection<InputFieldType> NUMBER_TYPES;
    private static final Collection<InputFieldType> DATE_TYPES;
    private static final Collection<InputFieldType> RUNTIME_VALIDATION_TYPES;
    private static final Collection<InputFieldType> POPUP_LIST_TYPES;
    /**
     * Declared before the static block and MODIFYING_FUNCTIONS, and static initializers run in
     * textual order, so this is set before the map uses it.
     */
    private static final Function<String, String> MODIFIER = new NormalizingFunction();

    static {
        // A type can sit in several sets: Month is both list and text, and Switch is a list type
        // that POPUP_LIST_TYPES leaves out.
        LIST_FAMILY = Collections.unmodifiableSet(EnumSet.of(InputFieldType.List, InputFieldType.Month, InputFieldType.CardList,
                InputFieldType.UnicomCities, InputFieldType.ListScreen, InputFieldType.OperatorList, InputFieldType.Switch));
        TEXT_TYPES = Collections.unmodifiableSet(EnumSet.of(InputFieldType.CardInfo, InputFieldType.Pin, InputFieldType.Payment,
                InputFieldType.Month, InputFieldType.Decimal, InputFieldType.PhoneNumberFormatted, InputFieldType.MdmCardNumber,
                InputFieldType.PhoneNumber, InputFieldType.TextArea, InputFieldType.UpperText, InputFieldType.Text, InputFieldType.Number,
                InputFieldType.RawNumber, InputFieldType.Email, InputFieldType.CardChooseFrom, InputFieldType.CardChooseTo,
                InputFieldType.Organization, InputFieldType.Date_dd_mm_yyyy, InputFieldType.Birthday_dd_mm_yyyy, InputFieldType.MonthYear_mm_yyyy,
                InputFieldType.MdmFormCities, InputFieldType.SecureCardNumber, InputFieldType.ExpirationDate, InputFieldType.Cvv));
        // A subset of TEXT_TYPES without Month, TextArea, Organization, MdmFormCities, the
        // card-choose types and the formatted date types. Those types are text for merging but are
        // not focusable text.
        FOCUSABLE_TEXT_TYPES = Collections.unmodifiableSet(EnumSet.of(InputFieldType.CardInfo, InputFieldType.Pin, InputFieldType.Payment,
                InputFieldType.Decimal, InputFieldType.PhoneNumberFormatted, InputFieldType.MdmCardNumber, InputFieldType.PhoneNumber,
                InputFieldType.UpperText, InputFieldType.Text, InputFieldType.Number, InputFieldType.RawNumber, InputFieldType.Email,
                InputFieldType.SecureCardNumber, InputFieldType.ExpirationDate, InputFieldType.Cvv));
        NUMBER_TYPES = Collections.unmodifiableSet(EnumSet.of(InputFieldType.Pin, InputFieldType.Payment, InputFieldType.Decimal,
                InputFieldType.PhoneNumberFormatted, InputFieldType.PhoneNumber, InputFieldType.Number, InputFieldType.RawNumber,
                InputFieldType.SecureCardNumber, InputFieldType.ExpirationDate, InputFieldType.Cvv));
        // Only Date is a date type; Date_dd_mm_yyyy, Birthday_dd_mm_yyyy and MonthYear_mm_yyyy are
        // in TEXT_TYPES, so isSameTypeFamilty pairs them with text types, not with Date.
        DATE_TYPES = Collections.unmodifiableSet(EnumSet.of(InputFieldType.Date));
        RUNTIME_VALIDATION_TYPES = Collections.unmodifiableSet(EnumSet.of(InputFieldType.Payment, InputFieldType.CardInfo, InputFieldType.ExpirationDate,
                InputFieldType.Cvv));
        POPUP_LIST_TYPES = Collections.unmodifiableSet(EnumSet.of(InputFieldType.List, InputFieldType.Month, InputFieldType.UnicomCities,
                InputFieldType.CardList, InputFieldType.OperatorList));
    }

    private final int layout;
    private final int inputType;

    InputFieldType(final int layout, final int inputType) {
        this.layout = layout;
        this.inputType = inputType;
    }

    public int getInputType() {
        return inputType;
    }

    public boolean isList() {
        return LIST_FAMILY.contains(this);
    }

    public boolean isText() {
        return TEXT_TYPES.contains(this);
    }

    public boolean isFocusableText() {
        return FOCUSABLE_TEXT_TYPES.contains(this);
    }

    public boolean isNumber() {
        return NUMBER_TYPES.contains(this);
    }

    public boolean isDate() {
        return DATE_TYPES.contains(this);
    }

    /**
     * The three card-number types share one NormalizingFunction instance; isModifying is true for
     * exactly the keys of this map.
     */
    public final static Map<InputFieldType, Function<String, String>> MODIFYING_FUNCTIONS = ImmutableMap.<InputFieldType, Function<String, String>>
            of(SecureCardNumber, MODIFIER, CardInfo, MODIFIER, MdmCardNumber, MODIFIER);

    public boolean isModifying() {
        return MODIFYING_FUNCTIONS.keySet().contains(this);
    }

    public boolean isRuntimeValidation() {
        return RUNTIME_VALIDATION_TYPES.contains(this);
    }

    public boolean isPopupList() {
        return POPUP_LIST_TYPES.contains(this);
    }

    public int getLayout() {
        return layout;
    }

    /**
     * The families are tested pairwise: both text, both list, or both Date. For example, Month
     * with Text is true through the text family and Month with Switch through the list family,
     * while Date with Date_dd_mm_yyyy is false because neither family holds both.
     */
    public static boolean isSameTypeFamilty(final InputFieldType type, final InputFieldType anotherType) {
        return type.isText() && anotherType.isText()
            || (type.isList() && anotherType.isList())
            || (type.isDate() && anotherType.isDate());
    }

    /**
     * Controller class for each type, held in an EnumMap and exposed read-only. List, Month and
     * OperatorList have no entry, so get returns null for them.
     */
    public static final Map<InputFieldType, Class<? extends InputFieldController>> INPUT_FIELD_CONTROLLERS;
    static {
        Map<InputFieldType, Class<? extends InputFieldController>> map = new EnumMap<InputFieldType, Class<? extends InputFieldController>>(InputFieldType.class);
        map.put(TextArea, SilentErrorFieldController.class);
        map.put(ListScreen, FieldLayoutView.class);
        map.put(Boolean, FieldLayoutView.class);
        map.put(PhoneNumber, PhoneInputController.class);
        map.put(Payment, CommissionField.class);
        map.put(Date, DateField.class);
        // CardInfo maps to CardNumberField2, and NewCard depends on this when it casts the card
        // number field's controller.
        map.put(CardInfo, CardNumberField2.class);
        map.put(ExpirationDate, BorderedInputField.class);
        map.put(Cvv, BorderedInputField.class);
        map.put(CardChooseFrom, CardPagerFieldFromController.class);
        map.put(CardChooseTo, CardPagerFieldToController.class);
        map.put(Organization, OrganizationField.class);
        map.put(UnicomCities, SortedCardListScreen.class);
        map.put(MdmFormCities, CityField.class);
        map.put(MdmCardNumber, CardNumberField.class);
        map.put(Date_dd_mm_yyyy, DateInputField.class);
        map.put(Birthday_dd_mm_yyyy, BirthDateField.class);
        map.put(MonthYear_mm_yyyy, DateField2.class);
        map.put(CardList, CardInfoField.class);
        map.put(Switch, SwitchFieldController.class);
        // default fields follow
        map.put(Number, SuggestionFieldView.class);
        map.put(RawNumber, SuggestionFieldView.class);
        map.put(Text, SuggestionFieldView.class);
        map.put(UpperText, SuggestionFieldView.class);
        map.put(PhoneNumberFormatted, SuggestionFieldView.class);
        map.put(Decimal, SuggestionFieldView.class);
        map.put(Email, SuggestionFieldView.class);
        map.put(Pin, SuggestionFieldView.class);
        map.put(SecureCardNumber, SuggestionFieldView.class);
        INPUT_FIELD_CONTROLLERS = Collections.unmodifiableMap(map);
    }
}
