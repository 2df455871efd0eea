/*
 * Callback for MediaScannerConnection that, once a report file has been scanned, offers it for
 * sending by email. It builds an ACTION_SEND intent carrying the scanned file's content uri and a
 * report subject, then wraps it in a chooser. The chooser is started from the application context.
 */
package melnelin;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.ui.reports.ReportUtils;

public final class ShareReportListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Context context = MelneLinApplication.getContext();
        Intent expensesIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type asks the chooser for apps that handle email messages rather than
        // every app that accepts a file.
        expensesIntent.setType("message/rfc822");
        expensesIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.reports_report));
        // The uri is the one the media scanner returned for the scanned path, so the attachment
        // points at the indexed file.
        expensesIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The context is the application context and not an activity, so the activity must start
        // in a new task.
        expensesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            final String title = context.getString(R.string.reports_export_send_via_email);
            Intent chooserIntent = Intent.createChooser(expensesIntent, title);
            // The chooser is itself the activity started, so it needs the same new-task flag.
            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooserIntent);
        } catch (Exception exception) {
            if (MelneLinLog.isWarnEnabled(ReportUtils.getTag())) {
                MelneLinLog.logWarn(ReportUtils.getTag(), "In ReportUtils.sendViaEmail(...): failed to share via email: " + exception.getMessage(), exception);
            }
        }
    }
}
