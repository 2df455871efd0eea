/*
 * Base for fields whose data view is tapped instead of typed into. Binding installs the subclass's
 * click listener and makes the view neither long-clickable nor focusable by touch, and unbinding
 * removes the listener. It also holds optional date bounds and the pickerOpen flag that click
 * listeners and picker callbacks share.
 */
package melnelin;

import android.view.View;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractClickableField extends HelperTextFieldView {
    /**
     * One static code shared by every subclass, so DateField and DateInputField pickers use the
     * same request code.
     */
    public static final int requestCode = DialogHelper.nextRequestCode();

    /**
     * Null until set; both bounds are passed to the picker as they are.
     */
    private Long minDate;
    private Long maxDate;

    /**
     * Set by a click listener when it opens a picker and cleared by the picker callbacks, so
     * repeated taps open one picker.
     */
    protected final AtomicBoolean pickerOpen = new AtomicBoolean(false);

    protected boolean enabled = true;

    public AbstractClickableField(InputField inputField) {
        super(inputField);
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    public Long getMinDate() {
        return minDate;
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    public Long getMaxDate() {
        return maxDate;
    }

    protected void setEnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void updateToView() {
        super.updateToView();
        // Every push to the view revalidates the field.
        source.validate(true);
    }

    @Override
    public void unbindView() {
        super.unbindView();
        View view = getDataView();
        if (view != null) {
            view.setOnClickListener(null);
        }
    }

    @Override
    protected void bindView() {
        super.bindView();

        View view = getDataView();
        // The data view must be a TextView, since it is cast below.
        if (view != null) {
            view.setOnClickListener(getClickListener());
            view.setLongClickable(false);
            view.setFocusableInTouchMode(false);

            ((TextView) view).setTextIsSelectable(false);
        }
    }

    protected abstract View.OnClickListener getClickListener();
}
