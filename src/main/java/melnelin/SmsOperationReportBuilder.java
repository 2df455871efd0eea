/*
 * Fills a report container for an SmsOperationInfo with a date row at index 0 and a
 * full-description single-line row at index 1. It then hides the whole bottom action bar and the
 * redirect button.
 */
package melnelin;

import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.data.model.SmsOperationInfo;
import com.torrelio.ui.widgets.PaymentBottomActions;

public class SmsOperationReportBuilder extends ReportRowBuilder {

    public static void show(ViewGroup container,
                            PaymentBottomActions bottomActions,
                            View redirectButton,
                            SmsOperationInfo smsOperation) {
        new SmsOperationReportBuilder(container).bindFields(smsOperation, bottomActions, redirectButton);
    }

    private SmsOperationReportBuilder(ViewGroup container) {
        super(container);
    }

    private void bindFields(SmsOperationInfo smsOperation,
                            PaymentBottomActions bottomActions,
                            View redirectButton) {

        setRowByResId(
                R.string.reports_payment_date_time, DateTimeUtils.formatDotDateMinute(smsOperation.getTimestamp()), 0);
        // Index 1 is set after index 0, so a newly inflated row is appended in the right position,
        // as ReportRowBuilder's in-order rule requires.
        setSingleLineRow(smsOperation.getFullDescription(), 1);

        bottomActions.setVisibility(View.GONE);
        redirectButton.setVisibility(View.GONE);
    }
}
