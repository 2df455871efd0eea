package melnelin;

/**
 * The data view must be a HelperTextInput.
 */
public class HelperTextFieldView extends TextFieldView {

  public HelperTextFieldView(InputField field) {
    super(field);
  }

  @Override
  public void applyHelperText(String text) {
    if (getDataView() != null) {
      ((HelperTextInput) getDataView()).setHelperText(text);
    }
  }

  @Override
  public void setDescription(String description) {
    super.setDescription(description);
    if (getDataView() != null) {
      ((HelperTextInput) getDataView()).setFloatingLabelText(description);
    }
  }

  @Override
  public void setBottomDescription(String bottomDescription) {
    // The bottom description bypasses the stub and is not stored in the model. It goes to the
    // input's additional helper line.
    if (getDataView() != null) {
      ((HelperTextInput) getDataView()).setAdditionalHelperText(bottomDescription);
    }
  }
}
