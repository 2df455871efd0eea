/*
 * Gives each of three operation report statuses a report icon, a history icon and a resolved
 * amount text color.
 */
package com.torrelio.bundleddata.images;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;

public enum ReportStatusImages {
    Wait(R.drawable.status_wait_report, R.drawable.status_wait, R.color.reports_status_ok_operation),
    Finished(R.drawable.status_success_report, R.drawable.status_success, R.color.reports_status_ok_operation),
    Rejected(R.drawable.status_abort_report, R.drawable.status_abort, R.color.reports_status_failed_operation);

    private final int reportImage;
    private final int historyImage;
    private final int amountColor;

    ReportStatusImages(final int reportImage, final int historyImage, final int amountColor) {
        this.reportImage = reportImage;
        this.historyImage = historyImage;
        // The color resource is turned into an actual color value when the enum first loads.
        // Application resources must therefore be available by then, and getAmountColor returns a
        // color, not a resource id.
        this.amountColor = MelneLinApplication.getApplicationResources().getColor(amountColor);
    }

    public int getReportImage() {
        return reportImage;
    }

    public int getHistoryImage() {
        return historyImage;
    }

    public int getAmountColor() {
        return amountColor;
    }
}
