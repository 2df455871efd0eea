/*
 * A PaymentFilter that accepts payments with neither an auto configuration that has auto payment
 * on nor any threshold configuration; a null payment also matches.
 */
package melnelin;

import com.torrelio.data.model.UserPaymentInfo;
import com.torrelio.ui.favoritepayments.FavoritePaymentsFragment;

public class FavoritesPaymentFilter implements PaymentFilter {
    final FavoritePaymentsFragment fragment;

    public FavoritesPaymentFilter(FavoritePaymentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean matches(UserPaymentInfo info) {
        return FavoritePaymentUtils.hasNoAutoPayment(info);
    }
}
