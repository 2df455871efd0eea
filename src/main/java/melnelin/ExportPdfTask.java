/*
 * Exports a report to PDF in the background and offers it for sharing. onPreExecute shows a
 * progress dialog, and doInBackground builds the file Uri through ReportPdfExporter. onPostExecute
 * hands the Uri to sharePdf, which hides the dialog and then shows either an error or a share
 * chooser. A null Uri is the only failure signal passed between these steps.
 */
package melnelin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.UserInfo;
import com.torrelio.ui.reports.v_2_1.ReportsActivity;

public class ExportPdfTask extends ExecutableTask {

    final ReportsActivity activity;
    private ReportData reportConfig;

    public ExportPdfTask(ReportsActivity activity, ReportData config) {
        this.activity = activity;
        reportConfig = config;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.buildPdfUri((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        sharePdf((Uri) result);
    }

    protected Uri buildPdfUri(Void... params) {
        Uri pdfUri = null;
        try {
            ReportPdfExporter export = new ReportPdfExporter(activity, reportConfig);
            pdfUri = export.export();
        } catch (Exception e) {
            if (!MelneLinApplication.isDevBuild()) {
                ErrorReporter.report(new Exception("Export pdf error, because " + e.getMessage()));
            }
        }
        return pdfUri;
    }

    protected void sharePdf(Uri pdfUri) {
        // A cancelled task leaves the dialog and the screen as they are.
        if (!isCancelled()) {
            activity.hideProgressDialog();

            if (pdfUri == null) {
                DialogHelper.showErrorDialog(activity, activity.getString(R.string.reports_export_pdf_export_error));
            } else {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
                shareIntent.setType("application/pdf");

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, reportConfig.getTitle());

                UserInfo userInfo = MelneLinApplication.getUserInfoManager().getUserInfo();
                // The recipient is prefilled only when user info exists and has a non-empty email;
                // EXTRA_EMAIL takes a String array.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getEmail())) {
                    shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{userInfo.getEmail()});
                }
                // The read grant lets the app chosen in the chooser open the content behind the
                // Uri.
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.reports_export_pdf_share)));
            }
        }
    }
}
