/*
 * Input field layout that draws a card background with or without a border and switches to an
 * error drawable and coloured error text while an error is shown. Its EnabledModel decides whether
 * the data view can take focus, and the error stays hidden while the field has focus; focus
 * changes and refreshes re-apply both.
 */
package melnelin;

import android.view.View;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;

public class BorderedInputField extends FieldLayoutView implements View.OnFocusChangeListener
{

    private boolean configured;

    private boolean bordered;

    /**
     * Only a starting value: configured is false until the first setBorderAndErrorColor call,
     * which therefore always applies its arguments.
     */
    private int errorColor = R.color.main_white;

    public BorderedInputField(InputField inputField)
    {
        super(inputField, new EnabledModel());
    }

    protected BorderedInputField(InputField inputField, EnabledModel enabledModel)
    {
        super(inputField, enabledModel);
    }

    /**
     * The cast requires state to hold an EnabledModel, which both constructors pass to super.
     */
    private EnabledModel getFieldModel()
    {
        return (EnabledModel)state;
    }

    public void setInputEnabled(boolean isEditable)
    {
        getFieldModel().setEnabled(isEditable);
        updateDescription();
    }

    private void updateDescription()
    {
        boolean isEditable = getFieldModel().isEnabled();
        if (getDataView() != null)
        {
            getDataView().setFocusable(isEditable);
            getDataView().setFocusableInTouchMode(isEditable);
        }
    }

    @Override
    public void refresh()
    {
        super.refresh();
        updateDescription();
        // Registered on each refresh so that gaining or losing focus reruns updateErrorDisplay
        // through onFocusChange.
        InputFieldBinder.addFocusListener(getDataView(), this);
    }

    protected void setBorderAndErrorColor(boolean bordered, int errorColor)
    {
        // Redraws only on the first call or when a value changes; repeated calls with the same
        // arguments skip updateErrorDisplay.
        if (!configured || this.bordered != bordered || this.errorColor != errorColor)
        {
            configured = true;

            this.bordered = bordered;
            this.errorColor = errorColor;

            updateErrorDisplay();
        }

        // Without a container of its own, the whole field view gets the background.
        if (getDataViewContainer() == null)
        {
            setDataViewContainer(getView());
        }
    }

    @Override
    protected void updateErrorBackground(boolean clearVisible)
    {
        if (getDataViewContainer() != null)
        {
            if (clearVisible)
            {
                // clearVisible true picks the error drawable; for example, bordered true gives
                // bg_card_input_field_bordered_error.
                getDataViewContainer().setBackgroundResource(bordered ?
                        R.drawable.bg_card_input_field_bordered_error : R.drawable.bg_card_input_field_error);

                if (getErrorView() != null)
                    getErrorView().setTextColor(MelneLinApplication.getApplicationResources().getColor(errorColor));
            }
            else
            {
                getDataViewContainer().setBackgroundResource(bordered ?
                        R.drawable.bg_card_input_field_bordered: R.drawable.bg_card_input_field);
            }
        }
    }

    @Override
    public boolean isErrorShown()
    {
        // Hides the error while the user is editing; it shows again once focus leaves.
        return super.isErrorShown() && !hasFocus();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        updateErrorDisplay();
    }

}
