/*
 * Payment filter that accepts a payment only when FavoritePaymentUtils.hasAutoPayment reports true
 * for it.
 */
package melnelin;

import com.torrelio.data.model.UserPaymentInfo;
import com.torrelio.ui.favoritepayments.AutoPaymentsFragment;

public class AutoPaymentFilter implements PaymentFilter {

    final AutoPaymentsFragment fragment;

    public AutoPaymentFilter(AutoPaymentsFragment fr) {
        fragment = fr;
    }

    @Override
    public boolean matches(UserPaymentInfo payment) {
        return FavoritePaymentUtils.hasAutoPayment(payment);
    }

}
