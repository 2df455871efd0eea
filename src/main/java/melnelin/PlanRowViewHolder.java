/*
 * Caches the three text views of a payment plan row; year header rows use the same holder but set
 * only monthIndex.
 */
package melnelin;

import android.view.View;
import android.widget.TextView;

import com.torrelio.R;

final class PlanRowViewHolder {
    TextView monthIndex;

    TextView debtAmount;

    TextView paymentAmount;

    public PlanRowViewHolder(View view) {
        monthIndex = (TextView) view.findViewById(R.id.month_index);
        debtAmount = (TextView) view.findViewById(R.id.debt_amount);
        paymentAmount = (TextView) view.findViewById(R.id.payment_amount);
    }
}
