/*
 * Holds a field's values and display settings apart from any view, so they survive setView and
 * every listener writes into the same instance. Defaults are an empty string, zeros, OK
 * validation, visible, editable, error display on and the identity formatter.
 */
package melnelin;

import com.torrelio.data.validation.ValidationCode;

public class InputFieldState {
    /**
     * Never null: it starts empty and setString turns null into empty.
     */
    private String stringValue = "";
    private boolean booleanValue;
    /**
     * 0 means no date; the controller then shows an empty string.
     */
    private long dateValue = 0;
    /**
     * The controller drives spinners only while this is 0 or more.
     */
    private int position = 0;
    private boolean disabled = false;
    private ValidationCode validationCode = ValidationCode.OK;
    private long validationValue = 0;
    private boolean visible = true;
    private boolean showError = true;
    private boolean editable = true;
    /**
     * setFormatter turns null into the shared identity formatter, so getFormatter never returns
     * null.
     */
    private Formatter formatter = InputFieldController.NO_OP_FORMATTER;
    private InputChangeListener changeListener = null;
    /**
     * 0 means unset: the controller then uses the InputField's own minimum, and likewise for the
     * maximum.
     */
    private int minimumLength = 0;
    private int maximumLength = 0;
    /**
     * 0 leaves the bound view's id unchanged.
     */
    private int viewId = 0;

    public String getString() {
        return stringValue;
    }

    public void setString(String value) {
        if (value == null) {
            stringValue = "";
        } else {
            stringValue = value;
        }
    }

    public boolean isChecked() {
        return booleanValue;
    }

    public void setChecked(boolean value) {
        booleanValue = value;
    }

    public long getDateValue() {
        return dateValue;
    }

    public void setDateValue(long value) {
        dateValue = value;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int value) {
        position = value;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean value) {
        disabled = value;
    }

    public ValidationCode getValidationCode() {
        return validationCode;
    }

    public void setValidation(ValidationCode validationCode, long arg) {
        this.validationCode = validationCode;
        // The argument is kept next to the code; runtime regex errors store 0.
        validationValue = arg;
    }

    public long getValidationValue() {
        return validationValue;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isShowError() {
        return showError;
    }

    public void setShowError(boolean value) {
        showError = value;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean value) {
        editable = value;
    }

    public Formatter getFormatter() {
        return formatter;
    }

    public void setFormatter(Formatter formatter) {
        if (formatter == null) {
            this.formatter = InputFieldController.NO_OP_FORMATTER;
        } else {
            this.formatter = formatter;
        }
    }

    public int getMinimumLength() {
        return minimumLength;
    }

    public void setMinimumLength(int minimumLength) {
        this.minimumLength = minimumLength;
    }

    public int getMaximumLength() {
        return maximumLength;
    }

    public void setMaximumLength(int maximumLength) {
        this.maximumLength = maximumLength;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }
}
