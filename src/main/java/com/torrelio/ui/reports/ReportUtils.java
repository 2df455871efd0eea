/*
 * Turns stored operation reports into totals, filtered lists and display strings, and exports one
 * payment report as clipboard text or as a PNG image. Text export goes through buildReportText.
 * Image export goes through renderReportBitmap, which inflates and lays out the confirm-payment
 * layout off screen and draws it into a bitmap. saveBitmapToGallery then writes that bitmap to the
 * public Pictures folder and asks the media scanner to index it. The list helpers load rows
 * through DatabaseUtils2 and map them with DatabaseMapper. keepOperations then narrows them by
 * direction using the WhatToKeep enum at the end of the class.
 */
package com.torrelio.ui.reports;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.Collections2;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.CommissionResult;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.ExportReportInfo;
import com.torrelio.data.model.MdmStatementInfo;
import com.torrelio.data.model.NameValue;
import com.torrelio.data.model.PairStrings;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.model.ServiceType;
import com.torrelio.data.model.SupportPaymentInfo;
import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.ui.common.MelneLinActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import melnelin.CollectionUtils;
import melnelin.CommissionInfo;
import melnelin.ClipboardUtils;
import melnelin.DatabaseMapper;
import melnelin.DatabaseUtils2;
import melnelin.DateTimeUtils;
import melnelin.DialogHelper;
import melnelin.LocalizationManager;
import melnelin.PaymentNavigator;
import melnelin.ReportOperationFilter;
import melnelin.ServiceGroupRegistry;
import melnelin.ShareReportListener;
import melnelin.TextFormatUtils;
import melnelin.MelneLinLog;
import melnelin.UiUtils;

public class ReportUtils {

    private static final String TAG = ReportUtils.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    /**
     * Adds up only operations whose status reports finished, using getOperationAmount, so each
     * term includes commission. A null or empty list yields zero. For example, two finished
     * operations of 100 plus 2.5 commission and 50 plus 0 give 152.5; an unfinished one adds
     * nothing.
     */
    public static BigDecimal sumFinishedAmounts(List<UserOperationReportInfo> operations) {
        BigDecimal result = BigDecimal.ZERO;
        if (!CollectionUtils.isEmpty(operations)) {
            for (UserOperationReportInfo operation : operations) {
                if (operation.getStatus().isFinished()) {
                    result = result.add(getOperationAmount(operation));
                }
            }
        }
        return result;
    }

    /**
     * Treats a null amount2 as zero, then folds in the total commission through
     * CommissionInfo.addScaled. A null operation yields zero.
     */
    public static BigDecimal getOperationAmount(UserOperationReportInfo operation) {
        BigDecimal result = BigDecimal.ZERO;
        if (operation != null) {
            if (operation.getAmount2() != null) {
                result = result.add(operation.getAmount2());
            }
            result = CommissionInfo.addScaled(result, operation.getTotalCommission().getAmount());
        }
        return result;
    }

    public static List<UserOperationReportInfo> selectByDirection(
            List<UserOperationReportInfo> reports, boolean incoming) {
        return incoming ? keepOperations(reports, WhatToKeep.KeepIncoming) : keepOperations(reports, WhatToKeep.KeepOutgoing);
    }

    /**
     * A null or empty input always returns a new empty list. For KeepAny the input list itself is
     * returned, not a copy, so changes to the result reach the caller's list.
     */
    public static List<UserOperationReportInfo> keepOperations(List<UserOperationReportInfo> reports, WhatToKeep what) {
        List<UserOperationReportInfo> result = new ArrayList<UserOperationReportInfo>();

        if (CollectionUtils.isEmpty(reports)) {
            return result;
        }

        if (what != WhatToKeep.KeepAny) {
            // needNegative is true only for KeepOutgoing. A report is kept when isNegativeAmount
            // differs from it, so KeepOutgoing keeps reports where isNegativeAmount is false and
            // KeepIncoming keeps those where it is true.
            boolean needNegative = (what == WhatToKeep.KeepOutgoing);

            for (UserOperationReportInfo report : reports) {
                if (UserOperationReportInfo.isNegativeAmount(report) != needNegative) {
                    result.add(report);
                }
            }
        } else {
            result = reports;
        }
        return result;
    }

    public static boolean isSocialAccountCompletion(UserOperationReportInfo report) {
        return report != null && report.getServiceType() == ServiceType.SOCIAL_ACCOUNT_COMPLETION;
    }

    public static boolean isSocialRenewal(UserOperationReportInfo report) {
        return report != null && report.getServiceType() == ServiceType.SOCIAL_RENEWAL;
    }

    /**
     * Formats amount2 alone, with a null treated as zero and commission left out, unlike
     * formatAmountWithSign below, which uses getOperationAmount and so includes commission.
     */
    public static CharSequence formatAmount(UserOperationReportInfo operation) {
        return TextFormatUtils.formatAbsAmountSpans(getAmountOrZero(operation));
    }

    public static CharSequence formatAmountWithSign(UserOperationReportInfo operation) {
        return TextFormatUtils.formatAmountSpansAbs(getOperationAmount(operation), false, false, true);
    }

    public static BigDecimal getAmountOrZero(UserOperationReportInfo operation) {
        BigDecimal amount = (operation != null && operation.getAmount2() != null) ?
                operation.getAmount2() : BigDecimal.ZERO;
        return amount;
    }

    /**
     * A null operation gives an empty string rather than a formatted date, and getOperationId
     * below does the same.
     */
    public static String getOperationDate(UserOperationReportInfo operation) {
        return (operation == null) ?
                "" : DateTimeUtils.formatShortYearDate(operation.getDateCreatedMillis());
    }

    public static String getOperationId(UserOperationReportInfo operation) {
        return (operation == null) ? "" : String.valueOf(operation.getTransactionId());
    }

    public static String getSourceOfMeansName(UserOperationReportInfo operation) {
        final Context context = MelneLinApplication.getContext();
        // Starts from the localized no-source text, which is what a null operation or an operation
        // without a source returns.
        String result = context.getString(R.string.reports_payment_no_source_of_means);

        if ((operation != null) && (operation.getSource() != null)) {
            // Prefers the user's card with the operation's source id and shows its display number.
            // When no such card is known, it falls back to the source's own description.
            CardInfo sourceCard = MelneLinApplication.getUserInfoManager().getCardById(operation.getSourceId());
            result = (sourceCard == null) ? operation.getSource().getDescription() : sourceCard.getDisplayNumber();
        }
        return result;
    }

    public static void copyToClipboard(ExportReportInfo exportPaymentInfo) {
        ClipboardUtils.copyToClipboard(buildReportText(exportPaymentInfo));
    }

    public static void sendByEmail(ExportReportInfo exportPaymentInfo) {
        // Nothing is attached here. The image is saved like saveAsImage, and the
        // ShareReportListener is handed to the media scanner, so it runs only after the file has
        // been written and scanned.
        saveBitmapToGallery(renderReportBitmap(exportPaymentInfo), buildImageFileName(),
                new ShareReportListener());
    }

    /**
     * Sends nothing by itself. It stores the info in a bundle under BUNDLE_SUPPORT_PAYMENT_INFO
     * and opens a yes/no dialog with id DIALOG_ID_REPORT_SUPPORT_SEND on the given activity, which
     * receives the bundle with the answer.
     */
    public static void sendSupportPayment(SupportPaymentInfo supportPaymentInfo, MelneLinActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_SUPPORT_PAYMENT_INFO", supportPaymentInfo);
        DialogHelper.showYesNoDialogWithBundle(activity, MelneLinActivity.DIALOG_ID_REPORT_SUPPORT_SEND,
                R.string.dialog_title_info,
                R.string.support_payment_send_message,
                R.string.support_payment_send_continue,
                android.R.string.cancel,
                bundle
        );
    }

    public static void saveAsImage(ExportReportInfo exportPaymentInfo) {
        Bitmap bitmap = renderReportBitmap(exportPaymentInfo);
        saveBitmapToGallery(bitmap, buildImageFileName(), null);
        // Recycling right after the save is possible because compress has finished writing the
        // file by the time saveBitmapToGallery returns.
        bitmap.recycle();
    }

    /**
     * Renders payment report into the new Bitmap.
     * <p/>
     * Note: Calling method is responsible for recycle()'ing the returned value.
     *
     * @param exportPaymentInfo Operation report from which to render an output Bitmap.
     * @return the rendered Bitmap.
     */
    private static Bitmap renderReportBitmap(ExportReportInfo exportPaymentInfo) {
        Bitmap bitmap = null;

        if (exportPaymentInfo == null) {
            // A null report still gets a 1x1 bitmap, so callers can compress and recycle the
            // result without a null check.
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            return bitmap;
        }

        final Context context = MelneLinApplication.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup reportView = (ViewGroup) inflater.inflate(R.layout.activity_confirm_payment, null);

        // Rows go in a fixed order: payment number, only when id2 is positive; source of means,
        // only when the subtitle is non-empty; and status, always. buildReportText follows the
        // same order.
        List<NameValue> parameters = new ArrayList<NameValue>(2);
        if (exportPaymentInfo.getId2() > 0) {
            parameters.add(new NameValue(context.getString(R.string.reports_payment_number), exportPaymentInfo.getId2()));
        }
        if (!TextUtils.isEmpty(exportPaymentInfo.getSubtitle())) {
            parameters.add(new NameValue(context.getString(R.string.reports_payment_source_of_means),
                    exportPaymentInfo.getSubtitle()));
        }
        parameters.add(new NameValue(context.getString(R.string.reports_payment_status),
                exportPaymentInfo.getStatusDescription()));

        PaymentNavigator.fillConfirmView(reportView, exportPaymentInfo, parameters);

        View viewToRender = reportView.findViewById(R.id.payment_check_content);
        //Measure display & set render width
        int viewWidth = UiUtils.getScreenWidth();
        // Width is forced to the screen width and height is unspecified, so the content decides
        // its own height. layout must follow measure before draw, or the view would draw with zero
        // size.
        viewToRender.measure(View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        viewToRender.layout(0, 0, viewToRender.getMeasuredWidth(), viewToRender.getMeasuredHeight());

        bitmap = Bitmap.createBitmap(viewToRender.getMeasuredWidth(), viewToRender.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        viewToRender.draw(canvas);

        // Scale the bitmap down to the export width when the screen is wider.
        int targetWidth = (int) context.getResources().getDimension(R.dimen.reports_export_width);
        // For example, a 1080 px screen and a 720 px export width give a scale of 0.667, so a 1500
        // px tall render becomes 720x1000. The unscaled bitmap is recycled once the scaled copy
        // exists, and a screen at or below the export width keeps the original.
        if (viewWidth > targetWidth) {
            float scale = targetWidth / (float) viewWidth;
            int targetHeight = (int) (bitmap.getHeight() * scale);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            bitmap.recycle();
            bitmap = scaledBitmap;
        }
        return bitmap;
    }

    private static String buildImageFileName() {
        // The current time in milliseconds keeps names distinct between exports. Two exports in
        // the same millisecond would share a name, and the later one would overwrite the file.
        return "report-" + System.currentTimeMillis() + ".png";
    }

    private static void saveBitmapToGallery(Bitmap bitmap, String name, MediaScannerConnection.OnScanCompletedListener listenerToNotify) {
        final Context context = MelneLinApplication.getContext();

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File path = new File(dir, name);

        boolean success = false;
        FileOutputStream fos = null;
        try {
            // The mkdirs result is ignored. If the folder cannot be made, the FileOutputStream
            // constructor throws and the catch logs a warning.
            dir.mkdirs();
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            // success is set only after the normal close, so the finally block closes the stream
            // only when an exception came before that close, and never closes it twice.
            success = true;
            // Scanning makes the new file visible to gallery apps. The listener, possibly null, is
            // called when the scan completes.
            MediaScannerConnection.scanFile(context, new String[]{path.toString()}, null, listenerToNotify);
        } catch (IOException e) {
            if (MelneLinLog.isWarnEnabled(TAG)) {
                MelneLinLog.logWarn(TAG, "In ReportUtils.saveAsImage(...): got IOException while storing " +
                        "report to gallery: " + e.getMessage(), e);
            }
        } finally {
            if (fos != null) {
                if (!success) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        if (MelneLinLog.isVerboseEnabled(TAG)) {
                            MelneLinLog.logVerbose(TAG, "In ReportUtils.storeBitmapInGallery(...): " +
                                    "got IOException while close output file: " + e.getMessage(), e);
                        }
                    }
                }
            }
        }
    }

    public static List<UserOperationReportInfo> getFilteredOperations(long time, WhatToKeep what) {
        // Loads the reports that DatabaseUtils2 returns for time, maps them to report objects, and
        // narrows them with keepOperations by direction.
        return keepOperations(DatabaseMapper.mapUserOperationReports(DatabaseUtils2.loadRecentOperationReports(time)), what);
    }

    /**
     * The newest limit operations of the services in one group, as getFilteredOperations keeps them.
     */
    public static List<UserOperationReportInfo> loadHistory(long group, long limit, WhatToKeep what) {
        // Gathers the id of every service in the group, so the query covers all of them at once.
        List<Long> serviceIds = new ArrayList<Long>();
        for (ServiceInfo service : ServiceGroupRegistry.getServiceGroup(group).getAllServices()) {
            serviceIds.add(service.getServiceId());
        }
        return keepOperations(DatabaseMapper.mapUserOperationReports(DatabaseUtils2.loadRecentOperationReports(serviceIds, limit)), what);
    }

    public static List<UserOperationReportInfo> getOperationsBetween(long startTime, long endTime) {
        final List<UserOperationReportInfo> reports =
                DatabaseMapper.mapUserOperationReports(DatabaseUtils2.loadOperationReportsBetween(startTime, endTime));
        // Guava's Collections2.filter returns a live filtered view. Copying it into a new
        // ArrayList gives the caller an independent list holding only the reports
        // ReportOperationFilter accepts.
        return new ArrayList<UserOperationReportInfo>(Collections2.filter(reports, new ReportOperationFilter()));
    }

    public static List<MdmStatementInfo> getMdmStatementsBetween(String cardId, long startTime, long endTime) {
        return DatabaseMapper.mapMdmStatements(DatabaseUtils2.loadMdmStatementsBetween(cardId, startTime, endTime));
    }

    private static String buildReportText(ExportReportInfo exportPaymentInfo) {
        String result = "";
        // A null report exports as an empty string.
        if (exportPaymentInfo == null) {
            return result;
        }

        final Context context = MelneLinApplication.getContext();
        StringBuilder builder = new StringBuilder();
        // Header lines: the localized label, then the id formatted as a date and time with
        // seconds, then a blank line.
        builder.append(LocalizationManager.getInstance().getLocalizedText(exportPaymentInfo.getLabel())).append("\n");
        builder.append(DateTimeUtils.formatDateTimeSeconds(exportPaymentInfo.getId())).append("\n\n");
        if (exportPaymentInfo.getId2() > 0) {
            builder.append(context.getString(R.string.reports_payment_number)).append(" ").
                    append(exportPaymentInfo.getId2()).append("\n");
        }
        if (!TextUtils.isEmpty(exportPaymentInfo.getSubtitle())) {
            builder.append(context.getString(R.string.reports_payment_source_of_means)).append(" ").
                    append(exportPaymentInfo.getSubtitle()).append("\n");
        }
        builder.append(context.getString(R.string.reports_payment_status)).append(" ").
                append(exportPaymentInfo.getStatusDescription()).append("\n");
        // Each extra pair is written as its localized first string followed by its second string
        // as is.
        for (PairStrings pair : exportPaymentInfo.getPairs()) {
            builder.append(LocalizationManager.getInstance().getLocalizedText(pair.first)).append(" ").
                    append(pair.second).append("\n");
        }

        builder.append("\n");

        // The min amount is printed as the total and the max amount as the amount, each grouped
        // and formatted by TextFormatUtils.
        BigDecimal totalAmount = exportPaymentInfo.getMinAmount();
        BigDecimal amount = exportPaymentInfo.getMaxAmount();
        builder.append(context.getString(R.string.reports_payment_total)).append(" ").
                append(TextFormatUtils.formatAmountGrouped(totalAmount, true, true)).append("\n");
        builder.append(context.getString(R.string.reports_payment_amount)).append(" ").
                append(TextFormatUtils.formatAmountGrouped(amount, true, true)).append("\n");

        // When the commission list is total-only, one line is written from the shared
        // UPPER_RESULT. Otherwise each partial commission gets its own line in list order, and
        // non-partial entries are skipped.
        if (CommissionResult.isTotalOnly(exportPaymentInfo.getCommissions())) {
            appendCommission(builder, CommissionResult.UPPER_RESULT);
        } else {
            int count = exportPaymentInfo.getCommissions().size();
            for (int i = 0; i < count; i++) {
                CommissionResult commission = exportPaymentInfo.getCommissions().get(i);
                if (commission.isPartial()) {
                    appendCommission(builder, commission);
                }
            }
        }

        builder.append("\n");
        result = builder.toString();
        return result;
    }

    /**
     * Writes one line: the commission type's description followed by its grouped amount.
     */
    private static void appendCommission(StringBuilder builder, CommissionResult commission) {
        builder.append(commission.getType().getCommissionDescription()).append(" ").
                append(TextFormatUtils.formatAmountGrouped(commission.getAmount(), true, true)).append("\n");
    }

    /**
     * Specifies a subset of operations to keep in some list - expense operations, incoming, or everything.
     */
    public enum WhatToKeep {
        /**
         * Keep any operation.
         */
        KeepAny,
        /**
         * Keep incoming operations.
         */
        KeepIncoming,
        /**
         * Keep outgoing operations.
         */
        KeepOutgoing
    }
}
