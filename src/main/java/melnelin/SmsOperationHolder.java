/*
 * Binds an SmsOperationInfo to a history row and keeps the status icon visible. The row shows the
 * signed and coloured amount, the title and description, the operation's own icon, and a finished
 * or rejected status image.
 */
package melnelin;

import android.text.TextUtils;
import android.view.View;

import com.torrelio.R;
import com.torrelio.bundleddata.images.ReportStatusImages;
import com.torrelio.data.model.SmsOperationInfo;
import com.torrelio.data.sms.SmsRegexGroup;

public class SmsOperationHolder extends HistoryItemHolder<SmsOperationInfo> {

    SmsOperationHolder(View view) {
        super(view, true);
    }

    @Override
    public void bind(SmsOperationInfo report) {
        boolean isRefill = report.isRefill();
        String prefix = isRefill ? resources.getString(R.string.history_positive)
                : resources.getString(R.string.history_negative);
        // Refills get the positive prefix and the action colour; anything else gets the negative
        // prefix and the amount colour.
        int color = isRefill ? R.color.history_action : R.color.history_amount;

        InputFieldBinder.setText(totalView, TextUtils.concat(prefix, report.getFormattedAmount()));
        InputFieldBinder.setTextColor(totalView, resources.getColor(color));

        setTitleAndDescription(report.getTitle(), report.getDescription2());

        report.loadIcon(avatarIcon);

        // Only OPERATION_UNCHANGED counts as rejected; every other type shows as finished.
        ReportStatusImages statusImage = (report.getType() == SmsRegexGroup.OPERATION_UNCHANGED)
                ? ReportStatusImages.Rejected
                : ReportStatusImages.Finished;
        InputFieldBinder.setImageResource(statusIcon, statusImage.getHistoryImage());
    }
}
