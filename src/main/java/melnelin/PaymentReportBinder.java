/*
 * Fills a payment report detail screen: rows for number, source of means, status and date, then
 * visible parameters, amount, commissions and an optional description, with rows past the last
 * used index hidden. It also decides whether favourite and repeat actions show, builds the
 * SupportPaymentInfo handed to the bottom actions, and shows an edit control carrying that info
 * only for rejected payments. bind is the entry point; each call makes a new binder around the
 * given root.
 */
package melnelin;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.data.input.CommissionResult;
import com.torrelio.data.model.PaymentState;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.model.SupportPaymentExtraInfo;
import com.torrelio.data.model.SupportPaymentInfo;
import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.data.model.UserOperationReportParameterInfo;
import com.torrelio.ui.reports.ReportUtils;
import com.torrelio.ui.widgets.PaymentBottomActions;

public class PaymentReportBinder extends ReportRowBuilder {

    public static void bind(ViewGroup root, PaymentBottomActions actions, View showEdit, UserOperationReportInfo report) {
        new PaymentReportBinder(root).bindDetails(report, actions, showEdit);
    }

    private PaymentReportBinder(ViewGroup root) {
        super(root);
    }

    private void bindDetails(UserOperationReportInfo report, PaymentBottomActions actions, View showEdit) {
        setRowByResId(R.string.reports_payment_number, String.valueOf(report.getTransactionId()), 0);
        ServiceInfo service = ServiceGroupRegistry.getServiceInfoById(report.getServiceId());
        // isNegative drives both repeat eligibility and the sign placed into the support info.
        boolean isNegative = UserOperationReportInfo.isNegativeAmount(report);
        boolean isMelnelinRenewal = service != null && service.getId() == BankServiceProvider.APP_RENEWAL;
        boolean isInsurance = service != null && service.getId() == BankServiceProvider.INSURANCE;
        // Repeat is only possible for non-negative amounts, or any melnelin renewal. It is never
        // offered for insurance, social renewal or social account completion.
        boolean isCreatable = (!isNegative || isMelnelinRenewal) && !isInsurance &&
                !ReportUtils.isSocialRenewal(report) && !ReportUtils.isSocialAccountCompletion(report);

        setRowByResId(R.string.reports_payment_source_of_means, ReportUtils.getSourceOfMeansName(report), 1);
        setRowByResId(R.string.reports_payment_status, report.getStatus().getDescription(), 2);
        setRowByResId(R.string.reports_payment_date_time, DateTimeUtils.formatDotDateMinute(report.getDateCreatedMillis()), 3);
        // Rows 0 to 3 are fixed; later rows are numbered upward from 4 to follow whatever
        // parameters were shown. Example: three visible parameters take rows 4 to 6 and the amount
        // lands on row 7.
        int row = 4;
        for (UserOperationReportParameterInfo parameter : report.getParameters()) {
            // Hidden parameters, and those for which isRequiredIn(service) is true, get no row;
            // service may be null at this point.
            if (!parameter.isHidden() && !parameter.isRequiredIn(service)) {
                setInfoRow(parameter, row);
                row++;

            }
        }

        setRowByResId(R.string.reports_payment_amount, report.getTitle2(), row++);
        // When the commissions hold only a total, one row with the unknown-result description and
        // text stands in for them; otherwise each partial commission gets its own row.
        if (CommissionResult.isTotalOnly(report.getCommissions())) {
            setTwoColumnRow(
                    CommissionResult.UNKNOWN_RESULT.getType().getCommissionDescription(),
                    CommissionResult.UNKNOWN_RESULT.getText(),
                    row++
            );
        } else {
            for (CommissionResult commission : report.getCommissions()) {
                if (commission.isPartial()) {
                    setTwoColumnRow(commission.getType().getCommissionDescription(), commission.getText(), row++);
                }
            }
        }

        // A description row needs non-blank text: null, empty or whitespace-only text adds no row.
        if (!TextUtils.isEmpty(report.getDescription3()) && !TextUtils.isEmpty(report.getDescription3().trim())) {
            setRowByResId(R.string.reports_payment_description, report.getDescription3(), row++);
        }

        // Clears rows left over from a longer earlier binding, starting at the first unused index.
        hideRowsFrom(row);

        ServiceGroup serviceGroup = ServiceGroupRegistry.getGroupByCategoryId(report.getServiceId());
        // Favourite and repeat also need a non-empty service group and a service other than
        // UNICOM. Example: a positive payment in an active group is repeatable, while the same
        // payment under UNICOM is not.
        boolean isRepeatAllowed = isCreatable && !ServiceGroupRegistry.isEmptyGroup(serviceGroup)
                && report.getServiceId() != BankServiceProvider.UNICOM;

        SupportPaymentExtraInfo extraInfo = new SupportPaymentExtraInfo();
        extraInfo.setTitle(report.getTitle());
        extraInfo.setDescription(report.getDescription2());
        extraInfo.setSign(isNegative ? UiUtils.getString(R.string.history_positive) : UiUtils.getString(R.string.history_negative));
        extraInfo.setAmount(report.getAmount2());
        extraInfo.setDate(DateTimeUtils.formatShortYearDate(report.getDateCreatedMillis()));
        extraInfo.setServiceId(report.getServiceId());
        extraInfo.setServiceType(report.getServiceType());
        SupportPaymentInfo supportInfo = new SupportPaymentInfo(report, extraInfo);

        actions.setActionVisibility(PaymentBottomActions.Action.EXPORT, View.VISIBLE);
        actions.setActionVisibility(PaymentBottomActions.Action.FAVORITE, isRepeatAllowed ? View.VISIBLE : View.GONE);
        actions.setActionVisibility(PaymentBottomActions.Action.REPEAT, isRepeatAllowed ? View.VISIBLE : View.GONE);
        actions.setSupportPaymentInfo(supportInfo);

        // The support info is stored in the edit view's tag so ReportClickListener can read it
        // back when the view is tapped.
        if (PaymentState.isRejected(report.getStatus())) {
            showEdit.setVisibility(View.VISIBLE);
            showEdit.setTag(supportInfo);
            showEdit.setOnClickListener(new ReportClickListener(this));
        } else {
            showEdit.setVisibility(View.GONE);
        }
    }
}
