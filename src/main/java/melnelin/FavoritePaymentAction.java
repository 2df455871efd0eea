/*
 * Listens for input changes, derives a payment type from the changed field and has the stored
 * favorite payment update its fields to match.
 */
package melnelin;

import com.torrelio.data.input.ActionSource;
import com.torrelio.data.input.FavoritePayment;
import com.torrelio.ui.favoritepayments.PaymentType;

public class FavoritePaymentAction implements InputChangeListener {

  final FavoritePayment payment;

  public FavoritePaymentAction(FavoritePayment payment) {
    this.payment = payment;
  }

  @Override
  public boolean onInputChanged(InputField source, ActionSource actionSource) {
    PaymentType paymentType = PaymentType.valueOf(source);
    payment.updateFieldsForType(paymentType);
    // Always returns false.
    return false;
  }
}
