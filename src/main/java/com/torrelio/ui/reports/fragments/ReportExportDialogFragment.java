/*
 * Shows a full-screen dialog of export actions for one payment report: copy as text, save as
 * image, share, send to support, or call the card support number. Callers use showForMdmCard or
 * showForGeneralCard, which pack the data into fragment arguments, and onCreateDialog reads them
 * back to decide which rows to show. Each click passes the stored info to ReportUtils or dials,
 * and then the dialog always closes.
 */
package com.torrelio.ui.reports.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;

import com.torrelio.R;
import com.torrelio.data.model.ExportReportInfo;
import com.torrelio.data.model.SupportPaymentInfo;
import com.torrelio.dialogs.MelneLinDialogFragment;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.reports.ReportUtils;
import com.torrelio.util.MdmUtils;

import melnelin.CardLimitDialog;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import melnelin.ToastUtils;
import melnelin.UiUtils;

public class ReportExportDialogFragment extends MelneLinDialogFragment implements View.OnClickListener {

    private ExportReportInfo mExportPaymentInfo;
    private SupportPaymentInfo mSupportPaymentInfo;
    private boolean mIsForMdm;

    /**
     * Each parcelable is put only when non-null, so readArgs can use key presence to tell a
     * missing value from a present one. The mdm flag is always written.
     */
    private static ReportExportDialogFragment newInstance(SupportPaymentInfo supportPaymentInfo, ExportReportInfo exportPaymentInfo, boolean mdm) {
        Bundle bundle = new Bundle();
        if (supportPaymentInfo != null) {
            bundle.putParcelable("supportPayment", supportPaymentInfo);
        }
        if (exportPaymentInfo != null) {
            bundle.putParcelable("exportInfo", exportPaymentInfo);
        }
        bundle.putBoolean("forMdm", mdm);
        ReportExportDialogFragment dialogFragment = new ReportExportDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must run first, because the visibility rules below depend on the three fields it fills.
        // Fields whose keys are absent stay null.
        readArgs();

        Dialog dialog = new Dialog(getActivity(), R.style.NoTitleTransparentDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_reports_export_report_fragment, null);
        // The root view also gets this listener, so a tap outside the action rows goes to onClick
        // and closes the dialog.
        view.setOnClickListener(this);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setCancelable(true);

        View mdmSupportCall = view.findViewById(R.id.mdm_support_call);
        View mdmSupportCallSeparator = view.findViewById(R.id.mdm_support_call_separator);
        View supportSend = view.findViewById(R.id.support_send);
        View supportSendSeparator = view.findViewById(R.id.support_send_separator);
        View copyToBuffer = view.findViewById(R.id.copy_to_buffer);
        View copyToBufferSeparator = view.findViewById(R.id.copy_to_buffer_separator);
        View saveAsImage = view.findViewById(R.id.save_as_image);
        View saveAsImageSeparator = view.findViewById(R.id.save_as_image_separator);
        View sendViaEmail = view.findViewById(R.id.send_via_email);
        View sendViaEmailSeparator = view.findViewById(R.id.send_via_email_separator);
        View cancelButton = view.findViewById(R.id.cancel_button);

        boolean hasPaymentInfo = mExportPaymentInfo != null;
        boolean hasSupportInfo = mSupportPaymentInfo != null;

        // The mdm call row shows only for mdm cards, and the support row only for non-mdm reports
        // that carry support info. Copy, save and email need export info.
        UiUtils.setVisible(mdmSupportCall, mIsForMdm);
        UiUtils.setVisible(supportSend, !mIsForMdm && hasSupportInfo);
        UiUtils.setVisible(copyToBuffer, hasPaymentInfo);
        UiUtils.setVisible(saveAsImage, hasPaymentInfo);
        UiUtils.setVisible(sendViaEmail, hasPaymentInfo);

        // Each separator copies its row's visibility, so a hidden row leaves no stray divider.
        mdmSupportCallSeparator.setVisibility(mdmSupportCall.getVisibility());
        supportSendSeparator.setVisibility(supportSend.getVisibility());
        copyToBufferSeparator.setVisibility(copyToBuffer.getVisibility());
        saveAsImageSeparator.setVisibility(saveAsImage.getVisibility());
        sendViaEmailSeparator.setVisibility(sendViaEmail.getVisibility());

        UiUtils.setOnClickListener(mdmSupportCall, this);
        UiUtils.setOnClickListener(supportSend, this);
        UiUtils.setOnClickListener(copyToBuffer, this);
        UiUtils.setOnClickListener(saveAsImage, this);
        UiUtils.setOnClickListener(sendViaEmail, this);
        UiUtils.setOnClickListener(cancelButton, this);
        return dialog;
    }

    private void readArgs() {
        Bundle arguments = getArguments();
        if (arguments.containsKey("supportPayment")) {
            mSupportPaymentInfo = arguments.getParcelable("supportPayment");
        }
        if (arguments.containsKey("exportInfo")) {
            mExportPaymentInfo = arguments.getParcelable("exportInfo");
        }
        mIsForMdm = arguments.getBoolean("forMdm");
    }

    @Override
    public void onClick(View v) {
        // Ids without a case, such as the cancel button, fall through to the dismiss, which runs
        // after every branch.
        switch (v.getId()) {
            case R.id.support_send:
                ReportUtils.sendSupportPayment(mSupportPaymentInfo, (MelneLinActivity) getActivity());
                break;
            case R.id.mdm_support_call:
                CardLimitDialog.dial((MelneLinActivity) getActivity(), MdmUtils.phoneNumber);
                break;
            case R.id.copy_to_buffer:
                ReportUtils.copyToClipboard(mExportPaymentInfo);
                // The toast shows before dismiss, while the fragment is still added. Email sharing
                // shows no toast, since its result is reported through the scan listener.
                showToast(R.string.reports_export_copied_to_clipboard);
                break;
            case R.id.save_as_image:
                ReportUtils.saveAsImage(mExportPaymentInfo);
                showToast(R.string.reports_export_saved_in_gallery);
                break;
            case R.id.send_via_email:
                ReportUtils.sendByEmail(mExportPaymentInfo);
                break;
        }
        dismiss();
    }

    private void showToast(int resId) {
        // Returns without a toast once the fragment is detached, since the toast is tied to this
        // screen.
        if (!isAdded()) {
            return;
        }
        ToastUtils.showStringToast(resId, Toast.LENGTH_LONG);
    }

    public static void showForMdmCard(FragmentActivity activity, ExportReportInfo mdmPayment) {
        show(activity, null, mdmPayment, true);
    }

    public static void showForGeneralCard(FragmentActivity activity, SupportPaymentInfo supportPayment) {
        // Reads the report from supportPayment, so supportPayment must not be null. The export
        // info is built from that same report.
        show(activity, supportPayment, ExportReportInfo.fromOperationInfo(supportPayment.getReport()), false);
    }

    private static void show(FragmentActivity activity, SupportPaymentInfo supportPaymentInfo, ExportReportInfo exportPaymentInfo, boolean forMdm) {
        final FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Removes any dialog already shown under this tag in the same transaction, so no more than
        // one stays on screen.
        Fragment prev = fm.findFragmentByTag("ReportExportDialogFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        // Putting the transaction on the back stack lets the back button pop the dialog.
        // DialogFragment.show commits the transaction with the tag.
        ft.addToBackStack(null);

        ReportExportDialogFragment fragment = ReportExportDialogFragment.newInstance(supportPaymentInfo, exportPaymentInfo, forMdm);
        fragment.show(ft, "ReportExportDialogFragment");
    }

    @Override
    public String getDialogTag() {
        // Must stay equal to the tag used in show, or the lookup of an earlier dialog would miss
        // it.
        return "ReportExportDialogFragment";
    }
}
