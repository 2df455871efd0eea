/*
 * A suggestion field controller for phone numbers that stores the number without its country code.
 * setStringValue strips non-digits, detects the country and removes its code. It drops numbers
 * whose detected country differs from the selected one. getStringValue puts the code back when the
 * stored length is short of the country's full raw length. Changing the country refreshes the
 * prefix view and length limits, then re-applies the current value. Picked numbers go through
 * setNumberAndFocus, and static accessors give helper classes access to private state.
 */
package com.torrelio.data.input;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.validation.ValidationCode;

import java.util.concurrent.atomic.AtomicBoolean;

import melnelin.InputField;
import melnelin.InputFieldBinder;
import melnelin.MaskedInputFormatter;
import melnelin.MaxLengthInputFilter;
import melnelin.PhoneCountryHelper;
import melnelin.PhoneInputClickListener;
import melnelin.PhoneInputSettings;
import melnelin.PhoneNumberInputFilter;
import melnelin.PhonePickerResultCallback;
import melnelin.PhoneSuggestionAdapter;
import melnelin.Formatter;
import melnelin.ResultHandler;
import melnelin.SuggestionAdapter;
import melnelin.SuggestionFieldView;
import melnelin.StringPredicate;
import melnelin.TextFormatUtils;
import melnelin.UiUtils;

public class PhoneInputController extends SuggestionFieldView {


    /**
     * Stored per controller and read through getNumbersSource. The default is DEVICE_PHONEBOOK.
     */
    public enum PhoneNumbersSource {
        DEVICE_PHONEBOOK,
        MELNELIN_CONTACTS,
    }

    private static final String LOG_TAG = PhoneInputController.class.getSimpleName();

    private View selectContactButton;
    private TextView fixedPrefixView;

    /**
     * While true, every validation code is reported as OK. setNumberAndFocus clears it, and
     * isValidationSuppressed hands out the object itself.
     */
    private final AtomicBoolean validationSuppressed = new AtomicBoolean(false);
    private PhoneNumbersSource numbersSource = PhoneNumbersSource.DEVICE_PHONEBOOK;
    private StringPredicate numberFilter;

    private final ResultHandler phonePickCallback = new PhonePickerResultCallback(this, true);
    private final View.OnClickListener contactClickListener = new PhoneInputClickListener(this);

    public PhoneInputController(InputField inputField) {
        super(inputField, new PhoneInputSettings());
    }

    public static Intent createPickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The type is the contacts provider's MIME type for phone-number rows, so the picker lists
        // phone entries.
        intent.setType("vnd.android.cursor.dir/phone_v2");
        return intent;
    }

    private PhoneInputSettings getSettings() {
        // The state is the PhoneInputSettings given to the superclass constructor, which is why
        // this cast holds.
        return (PhoneInputSettings) this.state;
    }

    @Override
    public SuggestionAdapter createAdapter() {
        return new PhoneSuggestionAdapter(getActivity());
    }

    @Override
    public Formatter getSuggestionFormatter() {
        // Suggestions always use Russia's mask with the code, and queries use it without the code,
        // whatever country is selected.
        return new MaskedInputFormatter(Country.Russia.getMaskNumberWithCode());
    }

    @Override
    public Formatter getQueryFormatter() {
        return new MaskedInputFormatter(Country.Russia.getMaskNumber());
    }

    @Override
    public void unbindView() {
        super.unbindView();
        if (this.selectContactButton != null) {
            this.selectContactButton.setOnClickListener(null);
        }
    }

    @Override
    protected void bindView() {
        super.bindView();
        final View view = getView();
        // With no view, both references are cleared so no stale views are kept.
        if (view == null) {
            this.selectContactButton = null;
            this.fixedPrefixView = null;
        } else {
            this.selectContactButton = view.findViewById(R.id.select_contact);
            if (this.selectContactButton != null) {
                this.selectContactButton.setOnClickListener(this.contactClickListener);
            }

            this.fixedPrefixView = (TextView) view.findViewById(R.id.field_fixed_prefix);
        }

        // This runs with or without a view, so the length limits are set either way.
        refreshCountry();
    }

    @Override
    public void applyEnabledState(boolean enabled) {
        super.applyEnabledState(enabled);
        UiUtils.setEnabled(this.selectContactButton, enabled);
    }

    @Override
    public void onEditableChanged() {
        super.onEditableChanged();
        UiUtils.setVisible(this.selectContactButton, isEditable());
    }

    public Country getCountry() {
        return getSettings().getDefaultCountry();
    }

    public void setCountry(final Country country) {
        // The value is read with its code before the switch and written back afterwards, so it is
        // normalized against the new country. If it does not match, the stored value stays as it
        // was.
        final String value = getStringValue();
        getSettings().setCountry((country == null) ? Country.Unknown : country);
        refreshCountry();
        setStringValue(value);
    }

    private void refreshCountry() {
        final Country country = getCountry();
        InputFieldBinder.setText(fixedPrefixView, "+" + country.getCode());

        // The source's maximum is the full raw length including the code, while the view's limit
        // is the masked number length. A minimum is set only for a known country; Unknown leaves
        // the previous minimums in place.
        final int fullLength = country.getFullRawLength();
        this.source.setMaxLength(fullLength);
        if (country != Country.Unknown) {
            this.source.setMinLength(fullLength);
        }


        final int actualNumberLength = country.getLengthMaskedNumber();
        setMaximumLength(actualNumberLength);
        if (country != Country.Unknown) {
            setMinimumLength(actualNumberLength);
        }

        updateToView();
    }

    @Override
    public void setStringValue(String value) {

        final String normalized = normalizeNumber(value);
        // An empty result, including a country mismatch, leaves the stored value untouched.
        if (!TextUtils.isEmpty(normalized)) {
            super.setStringValue(normalized);
        }
    }

    private String normalizeNumber(final CharSequence value) {
        final String rawNumber = TextFormatUtils.stripNonDigits(value);
        final Country country = PhoneCountryHelper.detectCountry(rawNumber);
        final Country selected = getCountry();

        // If the selected country is Unknown or matches the detected one, its code is stripped.
        // Otherwise the result is "", which setStringValue then ignores.
        final String cleanNumber = (selected == Country.Unknown || country == selected) ? PhoneCountryHelper.stripCountryCode(selected, rawNumber) : "";
        return cleanNumber;
    }

    @Override
    public String getStringValue() {
        String value = super.getStringValue();
        if (!TextUtils.isEmpty(value)) {
            // For example, if getCode() is "7" and getFullRawLength() is 11, a stored 10-digit
            // value gets "7" prepended. An 11-digit value is returned as is.
            if (getCountry().getFullRawLength() != value.length()) {
                value = getCountry().getCode() + value;
            }
        }
        return value;
    }

    @Override
    public void setValidationCode(ValidationCode code, long extraCode) {
        if (this.validationSuppressed.get()) {
            // keep validation errors hidden while suppressed
            super.setValidationCode(ValidationCode.OK, 0L);
        } else {
            super.setValidationCode(code, extraCode);
        }
    }

    private void setNumberAndFocus(final String number) {

        // The number goes straight to the source without normalizeNumber. It is set only when
        // non-empty and accepted by the filter, if there is one.
        if (!TextUtils.isEmpty(number) && ((this.numberFilter == null) || this.numberFilter.isValid(number))) {
            this.source.setStringValue(number);
        }
        // Suppression ends whether or not the number was accepted.
        this.validationSuppressed.compareAndSet(true, false);

        UiUtils.moveFocus(getDropDown(), View.FOCUS_DOWN);

        // move focus to the next field below
        if (getDropDown() != null) {
            // Any exception from the focus search is swallowed, so focus may simply stay put.
            try {
                View nextFocused = getDropDown().focusSearch(View.FOCUS_DOWN);
                UiUtils.requestFocus(nextFocused);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
    }

    public void setNumberFilter(final StringPredicate numberFilter) {
        this.numberFilter = numberFilter;
    }

    public void setNumbersSource(final PhoneNumbersSource numbersSource) {
        this.numbersSource = numbersSource;
    }

    /**
     * Static accessors let helper classes reach private state. getTextWatcher returns the
     * contact-pick result handler, and setNumberText applies a picked number.
     */
    public static PhoneInputSettings getPhoneSettings(PhoneInputController controller) {
        return controller.getSettings();
    }

    public static AtomicBoolean isValidationSuppressed(PhoneInputController controller) {
        return controller.validationSuppressed;
    }

    public static PhoneNumbersSource getNumbersSource(PhoneInputController controller) {
        return controller.numbersSource;
    }

    public static ResultHandler getTextWatcher(PhoneInputController controller) {
        return controller.phonePickCallback;
    }

    public static void setNumberText(PhoneInputController controller, String number) {
        controller.setNumberAndFocus(number);
    }

    /**
     * Returns the digits without the country code, or "" when the country does not match.
     */
    public static CharSequence formatSequence(PhoneInputController controller, CharSequence value) {
        return controller.normalizeNumber(value);
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public MaxLengthInputFilter createLengthFilter() {
        return new PhoneNumberInputFilter(this, this);
    }

}
