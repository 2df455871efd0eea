/*
 * Binds a melnelin operation report into a history row: a sign and colour chosen by refill state,
 * the subtitle as amount, title, description, icon and, optionally, a status image. The
 * description colour depends on the report's service type and on whether its service group is
 * empty.
 */
package melnelin;

import android.text.TextUtils;
import android.view.View;

import com.torrelio.R;
import com.torrelio.data.model.UserOperationReportInfo;

public class UserOperationReportHolder extends HistoryItemHolder<UserOperationReportInfo> {
    /**
     * Kept alongside the flag passed to the base class so bind knows whether to set the status
     * icon.
     */
    private boolean showImage;

    UserOperationReportHolder(View v, boolean showImage) {
        super(v, showImage);
        this.showImage = showImage;
    }

    private int serviceNameColor(UserOperationReportInfo report, ServiceGroup serviceGroup) {
        int color;
        // Renewal-type reports always use the normal service-name colour; any other report is
        // greyed with the deprecated colour when its group is empty.
        switch (report.getServiceType()) {
            case SOCIAL_RENEWAL:
            case SOCIAL_ACCOUNT_COMPLETION:
            case RENEWAL:
                color = resources.getColor(R.color.history_service_name);
                break;
            default:
                color = ServiceGroupRegistry.isEmptyGroup(serviceGroup)
                        ? resources.getColor(R.color.history_deprecated_service)
                        : resources.getColor(R.color.history_service_name);
                break;
        }
        return color;
    }

    @Override
    public void bind(UserOperationReportInfo report) {
        boolean isPositive = report.isRefill();
        String sign = isPositive
                ? resources.getString(R.string.history_positive)
                : resources.getString(R.string.history_negative);
        int color = isPositive
                ? R.color.history_action
                : R.color.history_amount;
        ServiceGroup group = ServiceGroupRegistry.getGroupByCategoryId(report.getServiceId());

        InputFieldBinder.setText(totalView, TextUtils.concat(sign, report.getSubtitle()));
        InputFieldBinder.setTextColor(totalView, resources.getColor(color));
        setTitleAndDescription(report.getTitle(), report.getDescription2());
        InputFieldBinder.setTextColor(descriptionView, serviceNameColor(report, group));
        report.loadIcon(avatarIcon);
        if (showImage) {
            // Only set when showImage is true, as in the melnelin-only adapter.
            InputFieldBinder.setImageResource(statusIcon, report.getStatus().getImage().getHistoryImage());
        }
    }
}
