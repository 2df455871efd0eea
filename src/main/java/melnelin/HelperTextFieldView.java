/*
 * Text field whose data view is a MaterialEditText, which shows the helper text, the floating
 * label and the additional helper text; nothing is shown before a data view is bound.
 */
package melnelin;

import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * The data view must be a MaterialEditText.
 */
public class HelperTextFieldView extends TextFieldView {

  public HelperTextFieldView(InputField field) {
    super(field);
  }

  @Override
  public void applyHelperText(String text) {
    if (getDataView() != null) {
      ((MaterialEditText) getDataView()).setHelperText(text);
    }
  }

  @Override
  public void setDescription(String description) {
    // The description is still stored through the superclass before it also becomes the floating
    // label.
    super.setDescription(description);
    if (getDataView() != null) {
      ((MaterialEditText) getDataView()).setFloatingLabelText(description);
    }
  }

  @Override
  public void setBottomDescription(String bottomDescription) {
    if (getDataView() != null) {
      ((MaterialEditText) getDataView()).setAdditionalHelperText(bottomDescription);
    }
  }
}
