/*
 * Fills a report container with the rows of an MdmStatementInfo and trims the payment actions to
 * match. show creates a builder on the container and binds the number, date, amount and fee rows
 * in order. It then hides leftover rows and turns off the repeat, favourite and redirect actions.
 */
package melnelin;

import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.data.model.MdmStatementInfo;
import com.torrelio.ui.widgets.PaymentBottomActions;

public class MdmStatementRowBuilder extends ReportRowBuilder {

    public static void show(ViewGroup container,
                            PaymentBottomActions bottomActions,
                            View redirectButton,
                            MdmStatementInfo mdmStatement) {
        new MdmStatementRowBuilder(container).bindFields(mdmStatement, bottomActions, redirectButton);
    }

    private MdmStatementRowBuilder(ViewGroup container) {
        super(container);
    }

    private void bindFields(MdmStatementInfo mdmStatement,
                            PaymentBottomActions bottomActions,
                            View redirectButton) {
        int index = 0;
        // The number row appears only for a positive id, which shifts later rows up: id 0 puts the
        // date at 0, the amount at 1 and the fee at 2, and hides rows from 3.
        if (mdmStatement.getMdmId() > 0) {
            String idText = String.valueOf(mdmStatement.getMdmId());
            setRowByResId(R.string.reports_payment_number, idText, index++);
        }

        String dateText = DateTimeUtils.formatDotDateMinute(mdmStatement.getTimestamp());
        setRowByResId(R.string.reports_payment_date_time, dateText, index++);

        CharSequence amountText = mdmStatement.getFormattedTransAmount();
        setRowByResId(R.string.reports_payment_amount, amountText, index++);

        CharSequence feeText = mdmStatement.getFormattedFeeAmount();
        setRowByResId(R.string.reports_payment_commission, feeText, index++);

        // Hides rows left over from an earlier, longer binding of the same container.
        hideRowsFrom(index);

        bottomActions.setActionVisibility(PaymentBottomActions.Action.REPEAT, View.GONE);
        bottomActions.setActionVisibility(PaymentBottomActions.Action.FAVORITE, View.GONE);
        bottomActions.setMdmStatementInfo(mdmStatement);
        redirectButton.setVisibility(View.GONE);
    }
}
