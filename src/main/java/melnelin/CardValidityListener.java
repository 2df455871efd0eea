/*
 * Forwards card validity to a ValidityCallback only when the combined result of isCardValid
 * differs from the last one seen, starting from false.
 */
package melnelin;

import com.torrelio.data.input.ActionSource;

class CardValidityListener implements InputChangeListener
{
  private boolean lastValid;
  final CardNumberField2 cardField;
  final ValidityCallback callback;

  CardValidityListener (CardNumberField2 field, ValidityCallback validityCallback) {
    cardField = field;
    callback = validityCallback;
  }

  @Override
  public boolean onInputChanged(InputField field, ActionSource data)
  {
    boolean b = cardField.isCardValid ();
    if (lastValid != b)
    {
      lastValid = b;
      callback.onValidityChanged (lastValid);
    }
    return false;
  }
}
