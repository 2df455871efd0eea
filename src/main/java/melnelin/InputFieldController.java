/*
 * Ties one InputField to one Android view through an InputFieldState. setView unbinds the old
 * view, pushes the state into the new one and attaches a listener chosen by view type. Listeners
 * and the text watcher write user input into the state and call notifyChangeListeners, which syncs
 * the source, runs change listeners in order and then calls onDataChanged. Value setters write the
 * state and call updateToView, which also notifies. While frozen, notifications, readFromView and
 * suggestion inserts do nothing, and the selection listeners do not store positions.
 */
package melnelin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.ActionSource;
import com.torrelio.data.input.InputFieldType;
import com.torrelio.data.model.SuggestionData;
import com.torrelio.data.validation.ValidationCode;

import java.util.ArrayList;
import java.util.List;

public abstract class InputFieldController implements RegexErrorListener, SuggestionObserver {

    /**
     * Never null; the constructor throws otherwise.
     */
    public final InputField source;

    /**
     * Shared fallback used by InputFieldState whenever no formatter is set.
     */
    static final IdentityFormatter NO_OP_FORMATTER = new IdentityFormatter();

    protected final Context context;

    protected final Resources resources;

    /**
     * One watcher per controller, moved from view to view by bindView and unbindView.
     */
    private final FieldTextWatcher textWatcher;

    protected static final int ERROR_COLOR = ColorUtils2.mainRed;
    /**
     * Resolved once, when the class loads, from the application's resources.
     */
    protected static final int TEXT_COLOR = MelneLinApplication.getApplicationResources().getColor(R.color.input_field_text);

    private CompoundButton.OnCheckedChangeListener checkedListener;
    private final SpinnerSelectionCallback selectedListener;
    private final AdapterView.OnItemClickListener itemClickListener;
    final ChooseListItems popupChooseSource;
    private final View.OnClickListener clickListener;

    /**
     * Order matters: index 0 runs first, and priority listeners are inserted there.
     */
    private List<InputChangeListener> changeListeners = new ArrayList<>();
    InputMethodManager inputMethodManager;
    Activity activity;
    /**
     * May be null; the instanceof checks below are false for null, so those branches are skipped.
     */
    View view;

    private boolean freeze;
    public final InputFieldState state;

    BaseAdapter adapter;
    /**
     * The text watcher posts delayed suggestion requests here and clears them on each edit.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onRuntimeRegexError() {
        setValidationCode(ValidationCode.RuntimeRegexpError, 0);
    }

    @Override
    public void onSuggestionSuccessDropDown(List<SuggestionData> suggestions) {}

    /**
     * Called by the text watcher when the text is shorter than the source's threshold and the
     * source has no details URL.
     */
    protected void onSuggestionNotLoaded() {}

    @Override
    public void onSuggestionSuccessDirectInsert(String suggestion) {
        if (!isFreeze()) {
            // Goes through updateToView, so the view shows the suggestion and listeners are
            // notified.
            setStringValue(suggestion);
        }
    }

    @Override
    public boolean checkSuggestionRelevance(String value) {
        // Compares with the unformatted value; TextUtils.equals also treats two nulls as equal.
        return TextUtils.equals(value, getStringValue());
    }

    public void notifyUserChange() {
        notifyChangeListeners(ActionSource.Unknown);
    }

    public void notifyChangeListeners(ActionSource action) {
        if (!isFreeze()) {
            // Runs before the listeners, so whatever it updates is current when they read the
            // source.
            source.syncFromController();
            for (int i = 0; i < changeListeners.size(); ++i) {
                // A listener returning true stops the rest, but onDataChanged still runs.
                if (changeListeners.get(i).onInputChanged(source, action)) break;
            }
            onDataChanged();
        }
    }

    /**
     * Hook for subclasses, called after the change listeners have seen a new value.
     */
    protected void onDataChanged() {
    }

    public InputFieldController(InputField source) {
        this(source, new InputFieldState());
    }

    /**
     * Every listener is built once here around the same state object, so user input from any view
     * type lands in this controller's state; viewState itself is not null-checked.
     */
    protected InputFieldController(InputField inputSource, InputFieldState viewState) {
        if (inputSource == null) {
            throw new NullPointerException("source must not be null");
        }
        source = inputSource;
        state = viewState;
        context = MelneLinApplication.getContext();
        resources = context.getResources();
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        textWatcher = new FieldTextWatcher(this);
        checkedListener = new CheckedChangeListener(this, state);
        selectedListener = new SpinnerSelectionListener(this, state);
        itemClickListener = new ItemClickListener(this, state);
        popupChooseSource = new PopupChooseListener(this, inputSource);
        clickListener = new PopupClickListener(this);
    }

    public void applyEnabledState(boolean enabled) {
        UiUtils.setEnabled(getDataView(), enabled);
        UiUtils.setEnabled(getView(), enabled);
        // Disabling also turns error display off; visibility comes from the state, not from
        // enabled.
        setShowError(enabled);
        UiUtils.setVisible(getView(), isVisible());
    }

    protected void updateEnabledState() {
        // Enabled only when the field is both not disabled and editable.
        applyEnabledState(!isDisabled() && isEditable());
    }

    public void onEditableChanged() {

    }

    public final InputField getSource() {
        return source;
    }

    public final String getRawStringValue() {
        return state.getString();
    }

    public View getView() {
        return view;
    }

    public View getDataView() {
        return view;
    }

    public void unbindView() {
        if (view != null) {
            // Resets the id to the generic one, undoing the state's viewId set by bindView.
            view.setId(R.id.field_data);
        }
        // Mirrors bindView's branches, including the position check for spinners.
        if (view instanceof CompoundButton) {
            ((CompoundButton)view).setOnCheckedChangeListener(null);
        } else if (view instanceof TextView) {
            ((TextView) view).removeTextChangedListener(textWatcher);
            textWatcher.bindView(null);
        } else if (view instanceof Spinner && state.getPosition() >= 0) {
            ((Spinner) view).setOnItemSelectedListener(null);
        } else if (view instanceof ListView) {
            ((ListView) view).setOnItemClickListener(null);
        }
        if (view != null && source.getType().isPopupList()) {
            setClickListener(null);
        }
    }

    protected void bindView() {
        if (view != null) {
            // A viewId of 0 keeps the view's own id.
            if (state.getViewId() != 0) {
                view.setId(state.getViewId());
            }
            String key = source.getResolvedKey();
            if (!TextUtils.isEmpty(key)) {
                view.setTag(R.id.input_field_tag, key);
            }
        }
        // State is pushed before listeners attach, so this write does not reach the watcher or
        // checked listener; updateToView still notifies once.
        updateToView();
        if (view instanceof CompoundButton) {
            ((CompoundButton)view).setOnCheckedChangeListener(checkedListener);
        } else if (view instanceof TextView && !source.getType().isPopupList()) {
            // Popup-list text views get no watcher; the click listener below handles them instead.
            textWatcher.bindView((TextView) view);
            ((TextView) view).addTextChangedListener(textWatcher);
        } else if (view instanceof Spinner && state.getPosition() >= 0) {
            ((SelectionAwareSpinner) view).setOnItemSelectedListener(selectedListener);
        } else if(view instanceof ListView) {
            ((ListView)view).setOnItemClickListener(itemClickListener);
        }
        // Popup-list fields open the choice list on click.
        if (source.getType().isPopupList()) {
            setClickListener(clickListener);
        }
    }

    protected void setClickListener(View.OnClickListener clickListener) {
        view.setOnClickListener(clickListener);
    }

    public void setView(View fieldDataView) {
        // Order matters: unbindView must see the old view before it is replaced.
        unbindView();
        this.view = fieldDataView;
        bindView();
    }

    public boolean hasFocus() {
        return UiUtils.hasFocus(view);
    }

    public void requestFocus() {
        UiUtils.requestFocus(view);
    }

    public void focusAndShowKeyboard() {
        // Needs both a view and an activity; otherwise nothing happens.
        if (view != null && getActivity() != null) {
            UiUtils.showSoftInput(getActivity(), view);
        }
    }

    public Formatter getFormatter() {
        return state.getFormatter();
    }

    public void setFormatter(Formatter formatter) {
        state.setFormatter(formatter);
    }

    protected void updateErrorDisplay() {
        if (view instanceof TextView) {
            // Only text views show errors, by text color.
            setError(isErrorShown());
        }
    }

    public void readFromView() {
        // While frozen the state keeps its values and the view is ignored.
        if (freeze) {
            return;
        }
        if (view instanceof CompoundButton) {
            CompoundButton checkedView = (CompoundButton)view;
            state.setChecked(checkedView.isChecked());
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            state.setString(String.valueOf(text));
        } else if (!(view instanceof ListView) && view instanceof AdapterView) {
            state.setPosition(((AdapterView)view).getSelectedItemPosition());
        }
    }

    public void updateToView() {
        if (view instanceof CompoundButton) {
            boolean checked = state.isChecked();
            ((CompoundButton)view).setChecked(checked);
        } else if (view instanceof TextView) {
            String newValue;
            // Popup lists show the localized value of the selected item, payments show the stored
            // string with commas turned to dots, and others show the stored string as is; setText
            // on a watched view runs the formatter again.
            if (source.getType().isPopupList() && source.getSelectedItem() != null) {
                newValue = LocalizationManager.getInstance().getLocalizedText(source.getSelectedItem().getValue());
            } else if (source.getType() == InputFieldType.Payment) {
                newValue = TextFormatUtils.commaToDot(state.getString());
            } else {
                newValue = state.getString();
            }
            ((TextView) view).setText(newValue);
        } else if (view instanceof Spinner && state.getPosition() >= 0) {
            ((Spinner) view).setSelection(state.getPosition());
        }
        // Runs for every view type, and for a null view, so each value setter notifies listeners.
        notifyUserChange();
    }

    public void invalidateSpinner() {
        if (view instanceof Spinner) {
            // Uses the spinner's own adapter, not the adapter field.
            BaseAdapter adapter = ((BaseAdapter)((Spinner)view).getAdapter());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public String toString() {
        String fieldValue;
        if (view instanceof TextView) {
            fieldValue = String.valueOf(((TextView)view).getText());
        } else if (view instanceof Spinner) {
            fieldValue = String.valueOf(((Spinner)view).getSelectedItemPosition());
        } else {
            fieldValue = "";
        }
        return String.format("InputFieldController{position=%d, dateValue=%d, stringValue='%s', fieldValue='%s' type='%s'}",
                state.getPosition(), state.getDateValue(), state.getString(), fieldValue, source.getType());
    }

    public InputFieldState getState() {
        return state;
    }

    public String getStringValue() {
        // Stored text is formatted; the formatter turns it back, e.g. unchanged for the identity
        // formatter.
        return getFormatter().unformat(state.getString());
    }

    public void setBooleanValue(boolean value) {
        state.setChecked(value);
        updateToView();
    }

    public boolean getBooleanValue() {
        return state.isChecked();
    }

    public void setStringValue(Object value) {
        // Null becomes an empty string; other objects use their string form.
        setStringValue(value == null ? "" : String.valueOf(value));
    }

    public void setStringValue(String value) {
        state.setString(value);
        updateToView();
    }

    public long getDateValue() {
        return state.getDateValue();
    }

    public void setDateValue(long value) {
        state.setDateValue(value);
        // Also stores the date's text, so the text view and getStringValue follow the date.
        state.setString(formatDate(value));
        updateToView();
    }

    protected String formatDate(long value) {
        // 0 means no date and yields an empty string.
        return value == 0 ? "" : DateTimeUtils.formatDefaultDate(value);
    }

    public int getPosition() {
        return state.getPosition();
    }

    public void setPosition(int value) {
        state.setPosition(value);
        updateToView();
    }

    public boolean isDisabled() {
        return state.isDisabled();
    }

    public void setDisabled(boolean value) {
        setDisabled(value, true);
    }

    /**
     * With updateAll false only the state changes; the view updates on the next updateEnabledState
     * or refresh.
     */
    public void setDisabled(boolean value, boolean updateAll) {
        state.setDisabled(value);
        if (updateAll) {
            updateEnabledState();
        }
    }

    public void clearChangeListeners() {
        changeListeners.clear();
    }

    public void addPriorityChangeListener(InputChangeListener changeListener) {
        insertChangeListener(0, changeListener);
    }

    public void addChangeListener(InputChangeListener changeListener) {
        insertChangeListener(changeListeners.size(), changeListener);
    }

    /**
     * Null is ignored and duplicates are kept, so a listener added twice runs twice; a position
     * past the end appends, e.g. 5 on a list of 2 becomes 2.
     */
    private void insertChangeListener(int pos, InputChangeListener changeListener) {
        if (changeListener != null) {
            pos = pos > changeListeners.size() ? changeListeners.size() : pos;
            changeListeners.add(pos, changeListener);
        }
    }

    public void setChangeListener(InputChangeListener changeListener) {
        clearChangeListeners();
        addChangeListener(changeListener);
    }

    public void setError(boolean hasError) {
        // The message is computed only for an error; this class then only switches the text color.
        setError(hasError, hasError ? getErrorText() : null);
    }

    public void setError(boolean hasError, CharSequence errorMessage) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (hasError) {
                textView.setTextColor(ERROR_COLOR);
            } else {
                textView.setTextColor(TEXT_COLOR);
            }
        }
    }

    public ValidationCode getValidationCode() {
        return state.getValidationCode();
    }

    public void setValidationCode(ValidationCode validationCode, long arg) {
        state.setValidation(validationCode, arg);
        // Error display follows at once for text views.
        updateErrorDisplay();
    }

    public long getValidationValue() {
        return state.getValidationValue();
    }

    public boolean isVisible() {
        return state.isVisible();
    }

    public void setVisible(boolean visible) {
        state.setVisible(visible);
        updateEnabledState();
    }

    /**
     * Sets both flags, then updates the view once.
     */
    public void disableAndHide(boolean disabledAndHidden) {
        state.setVisible(!disabledAndHidden);
        state.setDisabled(disabledAndHidden);
        updateEnabledState();
    }

    public boolean isDisabledAndHide() {
        // True only when the field is both hidden and disabled.
        return !state.isVisible() && state.isDisabled();
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        // Leaves the old activity before joining the new one, keyed by the source key; passing
        // null only leaves.
        if (this.activity != null && this.activity instanceof SuggestionRequestService) {
            ((SuggestionRequestService)this.activity).unbindSuggestionObserver(source.getKey(), this);
        }
        this.activity = activity;
        if (activity instanceof SuggestionRequestService) {
            ((SuggestionRequestService)activity).bindSuggestionObserver(source.getKey(), this);
        }
    }

    public final boolean isFreeze() {
        return freeze;
    }

    /**
     * Only sets the flag; already posted suggestion requests still run.
     */
    public final void setFreeze(boolean freeze) {
        this.freeze = freeze;
    }

    public boolean isEditable() {
        return state.isEditable();
    }

    public void setEditable(boolean value) {
        state.setEditable(value);
        // Does not update the enabled state; call refresh or setDisabled for that.
        onEditableChanged();
    }

    public void setShowError(boolean showError) {
        state.setShowError(showError);
        updateErrorDisplay();
    }

    public boolean isErrorShown() {
        // Needs a non-OK code and error display switched on.
        return state.getValidationCode() != ValidationCode.OK && state.isShowError();
    }

    public void setMaximumLength(int maximumLength) {
        state.setMaximumLength(maximumLength);
    }

    public int getMaximumLength() {
        // A state value of 0 falls back to the source: with source 16, state 0 gives 16 and state
        // 10 gives 10.
        return state.getMaximumLength() == 0 ? source.getMaxLength() : state.getMaximumLength();
    }

    public int getMinimumLength() {
        final int minimumLength = state.getMinimumLength();
        // Same fallback as the maximum length: 0 in the state defers to the source.
        return minimumLength == 0 ? source.getMinLength() : minimumLength;
    }

    public void setMinimumLength(int minimumLength) {
        state.setMinimumLength(minimumLength);
    }

    public String getErrorText() {
        ValidationCode validationCode = getValidationCode();
        return getErrorText(validationCode);
    }

    public String getErrorText(ValidationCode validation) {
        String message = null;
        // Regexp errors take their message key from the placeholder, and runtime regexp errors
        // from the suffix. Both fall back to the code's generic message when no localized text
        // exists. A null code, or one without a message of its own, gives null.
        if (validation == ValidationCode.RegexpError) {
            String errorMessage = source.getPlaceholder();
            if (LocalizationManager.getInstance().hasText(errorMessage)) {
                message = LocalizationManager.getInstance().getLocalizedText(errorMessage);
            } else {
                message = UiUtils.getString(validation.getErrorMessage());
            }
        } else if (validation == ValidationCode.RuntimeRegexpError) {
            String errorMessage = source.getSuffix();
            if (LocalizationManager.getInstance().hasText(errorMessage)) {
                message = LocalizationManager.getInstance().getLocalizedText(errorMessage);
            } else {
                message = UiUtils.getString(validation.getErrorMessage());
            }
        } else if (validation != null && validation.hasErrorMessage()) {
            message = UiUtils.getString(validation.getErrorMessage());
        }
        return message;
    }

    public MaxLengthInputFilter createLengthFilter() {
        // The base class supplies no length filter.
        return null;
    }

    public void setDataViewEnabled(boolean enabled) {
        UiUtils.setEnabled(getDataView(), enabled);
    }

    public void resetDisabledState() {
        // setDisabled runs updateEnabledState last, so the view sees both changes.
        setEditable(true);
        setDisabled(false);
    }

    void setAdapter2(BaseAdapter adapter2) {
        // Served to the popup choice list through PopupChooseListener.getAdapter.
        adapter = adapter2;
    }

    public void refresh() {
        // Shows errors, lets subclasses react to editability, then applies enabled and visible
        // state.
        updateErrorDisplay();
        onEditableChanged();
        updateEnabledState();
    }
}
