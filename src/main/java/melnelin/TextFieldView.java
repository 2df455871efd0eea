/*
 * Base for text fields: editability changes leave the layout as it is, errors go to the data
 * view's own TextView error instead of the error view and background, and each subclass decides
 * where helper text goes.
 */
package melnelin;

import android.widget.TextView;

/**
 * Текстовое поле ввода.
 *
 */
public abstract class TextFieldView extends FieldLayoutView {

  /* constructors */

  public TextFieldView(InputField source) {
    super(source);
  }

  protected TextFieldView(InputField source, FieldModel model) {
    super(source, model);
  }

  /* TextFieldView methods */

  /** {@inheritDoc} */
  @Override
  public void onEditableChanged() {
  }

  @Override
  public void setError(boolean error, CharSequence errorText) {
    if (getDataView() != null) {
      ((TextView) getDataView()).setError(errorText);
    }
  }

  public abstract void applyHelperText(String text);
}
