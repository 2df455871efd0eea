/*
 * Reminder button handler for a favorite payment row. At click time it looks up the item by
 * holder.position and calls actions.editReminder, and does nothing when no actions are set.
 */
package melnelin;

import android.view.View;

import com.torrelio.data.model.UserPaymentInfo;

class ReminderClickListener implements View.OnClickListener {
    final FavoritePaymentsAdapter adapter;
    final PaymentItemViewHolder holder;

    ReminderClickListener(FavoritePaymentsAdapter adapter, PaymentItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actions != null) {
            UserPaymentInfo item = (UserPaymentInfo) adapter.getItem(holder.position);
            adapter.actions.editReminder(item);
        }
    }
}
