/*
 * Callbacks that a payment list can invoke on a single UserPaymentInfo, covering removal, editing,
 * reminders and payment.
 */
package melnelin;

import com.torrelio.data.model.UserPaymentInfo;

public interface PaymentActions {
    void delete(UserPaymentInfo payment);

    void edit(UserPaymentInfo payment);

    void editReminder(UserPaymentInfo payment);

    void pay(UserPaymentInfo payment);
}
