/*
 * Predicate that decides whether a user payment belongs in a filtered list.
 */
package melnelin;

import com.torrelio.data.model.UserPaymentInfo;

public interface PaymentFilter {

    boolean matches(UserPaymentInfo payment);
}
