/*
 * Request callback for the promo code screen with no retry action, which ignores the start of a
 * request batch.
 */
package melnelin;

import com.torrelio.ui.bonus.promocodes.PromoCodeActivity;

public class PromoCodeRequestHandler extends RequestCallbackBase {
    final PromoCodeActivity promoCodeActivity;

    public PromoCodeRequestHandler(PromoCodeActivity activity) {
        super(activity, null);
        this.promoCodeActivity = activity;
    }

   @Override
   public void onRequestsStarted() {
    }
}
