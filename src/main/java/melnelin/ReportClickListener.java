package melnelin;

import android.view.View;

import com.torrelio.data.model.SupportPaymentInfo;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.reports.ReportUtils;

/**
 * Sends the support payment stored in the clicked view's tag. The view's context must be a
 * MelneLinActivity, or the cast fails.
 */
class ReportClickListener implements View.OnClickListener {
    final PaymentReportBinder binder;

    ReportClickListener(PaymentReportBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {
        ReportUtils.sendSupportPayment((SupportPaymentInfo) v.getTag(), ((MelneLinActivity)v.getContext()));
    }
}
