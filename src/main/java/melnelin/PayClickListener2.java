/*
 * Click handler for a row's pay view: it looks up the payment bound to its holder and passes it to
 * the adapter's PaymentActions.pay, doing nothing when the adapter has no actions.
 */
package melnelin;

import android.view.View;

import com.torrelio.data.model.UserPaymentInfo;

class PayClickListener2 implements View.OnClickListener {
    final FavoritePaymentsAdapter adapter;
    final PaymentItemViewHolder holder;

    PayClickListener2(FavoritePaymentsAdapter adapter, PaymentItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.actions != null) {
            // holder.position is read at click time, so a recycled row pays its current item.
            UserPaymentInfo item = (UserPaymentInfo) adapter
                    .getItem(holder.position);
            adapter.actions.pay(item);
        }
    }
}
