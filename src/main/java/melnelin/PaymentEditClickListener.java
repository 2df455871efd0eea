/*
 * Edit button handler for a favorite payment row. At click time it looks up the item by
 * holder.position, so a recycled holder acts on its current row. It then calls actions.edit, and
 * does nothing when no actions are set.
 */
package melnelin;

import android.view.View;

import com.torrelio.data.model.UserPaymentInfo;

class PaymentEditClickListener implements View.OnClickListener {
    final FavoritePaymentsAdapter adapter;
    final PaymentItemViewHolder holder;

    PaymentEditClickListener(FavoritePaymentsAdapter adapter, PaymentItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actions != null) {
            UserPaymentInfo item = (UserPaymentInfo) adapter.getItem(holder.position);
            adapter.actions.edit(item);
        }
    }
}
