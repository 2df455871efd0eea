/*
 * Click handler for a row's delete button: it looks up the payment bound to its holder and passes
 * it to the adapter's PaymentActions.delete, doing nothing when the adapter has no actions.
 */
package melnelin;

import android.view.View;

import com.torrelio.data.model.UserPaymentInfo;

class DeleteClickListener implements View.OnClickListener {
    final FavoritePaymentsAdapter adapter;
    final PaymentItemViewHolder holder;

    DeleteClickListener(FavoritePaymentsAdapter adapter, PaymentItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.actions != null) {
            // holder.position is read at click time, so a recycled row deletes the item it
            // currently shows.
            UserPaymentInfo item = (UserPaymentInfo) adapter
                    .getItem(holder.position);
            adapter.actions.delete(item);
        }
    }
}
