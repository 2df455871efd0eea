/*
 * A city field that is picked rather than typed: both a select button and the field's data view
 * open the city picker. The button is enabled along with the field and is shown only while the
 * field is editable, and every user change revalidates the field. The description set here is
 * passed on to the picker.
 */
package melnelin;

import android.view.View;

import com.torrelio.R;

public class CityField extends HelperTextFieldView {
    /**
     * Request code for starting the picker activity, taken once from NumberUtils.nextId() when the
     * class loads.
     */
    public static final int REQUEST_SELECT_CITY = NumberUtils.nextId();

    String description;
    private View selectCityButton;
    private final View.OnClickListener cityClickListener = new CitySelectClickListener(this);


    public CityField(InputField model) {
        super(model);
    }

    public void setDescription2(final String description) {
        this.description = description;
    }

    @Override
    public void unbindView() {
        super.unbindView();
        if (selectCityButton != null) {
            selectCityButton.setOnClickListener(null);
        }
        if (getDataView() != null) {
            getDataView().setOnClickListener(null);
        }
    }

    @Override
    protected void bindView() {
        super.bindView();
        final View view = getView();
        if (view != null) {
            selectCityButton = view.findViewById(R.id.select_city);
            if (selectCityButton != null) {
                selectCityButton.setOnClickListener(cityClickListener);
            }
            View dataView = getDataView();
            if (dataView != null) {
                dataView.setOnClickListener(cityClickListener);
                // Not focusable in touch mode, so a tap fires the click listener instead of
                // opening the keyboard for typing.
                dataView.setFocusableInTouchMode(false);
            }
        }
    }

    @Override
    public void applyEnabledState(final boolean enabled) {
        super.applyEnabledState(enabled);
        UiUtils.setEnabled(selectCityButton, enabled);
    }

    @Override
    public void onEditableChanged() {
        super.onEditableChanged();
        UiUtils.setVisible(selectCityButton, isEditable());
    }

    @Override
    public void notifyUserChange() {
        super.notifyUserChange();
        source.validate(true);
    }
}
