/*
 * Shows the details of one insurance policy and offers a call to the insurer for an active policy
 * or an extension for an expired one. It opens either with a parcelled Insurance, which is drawn
 * at once, or with an id, which is loaded through a DataGetHelper. The static accessors and show
 * methods let listeners and load callbacks outside the class read the screen's state and hand back
 * loaded data. Extending an expired policy may first load a user operation report. It then starts
 * the service screen with request 1007, and an OK result there finishes this screen with OK.
 */
package com.torrelio.ui.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.Insurance;
import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.DataGetHelper.DataGetType;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.util.UpdateKind;

import melnelin.CardLimitDialog;
import melnelin.DateTimeUtils;
import melnelin.DialogHelper;
import melnelin.InsuranceInfoLoadCallback;
import melnelin.InsuranceInfoLoadingHelper;
import melnelin.InsuranceReportLoadCallback;
import melnelin.InsuranceReportLoadingHelper;
import melnelin.InsuranceUrlClickListener;
import melnelin.LocalizationManager;
import melnelin.PaymentNavigator;
import melnelin.TextFormatUtils;
import melnelin.MelnelinSettings;
import melnelin.UiUtils;

public class InsuranceInfoPageActivity extends MelneLinSlidingActivity implements View.OnClickListener {

	/**
	 * Taken from the intent; stays -1 when the screen was opened with a parcelled policy.
	 */
	private long insuranceId;
	private View progressView;
	private ViewGroup fieldsContainer;
	/**
	 * Null until populateInsurance runs; read by the extend handler and by openServiceFirstPage.
	 */
	private Insurance insurance;
	private DataGetHelper<Insurance> insuranceHelper;
	private View actionButton;
	private View extendButton;
	/**
	 * Created lazily on the first extend tap and reused after that.
	 */
	private DataGetHelper<UserOperationReportInfo> reportHelper;

	public static long getInsuranceId(InsuranceInfoPageActivity activity) { return activity.insuranceId; }
	public static View getProgressView(InsuranceInfoPageActivity activity) { return activity.progressView; }
	public static Insurance getInsurance(InsuranceInfoPageActivity activity) { return activity.insurance; }
	public static ViewGroup getFieldsContainer(InsuranceInfoPageActivity activity) {
		return activity.fieldsContainer;
	}

	/**
	 * Both callbacks are built at field initialisation, before onCreate, each holding a reference
	 * to this activity.
	 */
	private InsuranceInfoLoadCallback insuranceCallback = new InsuranceInfoLoadCallback(this, null);
	private InsuranceReportLoadCallback reportCallback = new InsuranceReportLoadCallback(this, null);

	/**
	 * Gives code outside the class a way to reach the private populateInsurance with a loaded
	 * policy.
	 */
	public static void showInsurance(InsuranceInfoPageActivity activity, Insurance insurance) {
		activity.populateInsurance(insurance);
	}

	/**
	 * Gives code outside the class a way to continue the extend flow once a report is available.
	 */
	public static void showReport(InsuranceInfoPageActivity activity, UserOperationReportInfo report) {
		activity.openServiceFirstPage(report);
	}

	public static void startActivityForResult(Activity activity, Insurance insurance, int requestCode) {
		Intent intent = new Intent(activity, InsuranceInfoPageActivity.class);
		intent.putExtra("BUNDLE_INSURANCE", insurance);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startActivity(Activity activity, long insuranceId) {
		Intent i = new Intent(activity, InsuranceInfoPageActivity.class);
		i.putExtra("BUNDLE_INSURANCE_ID", insuranceId);
		activity.startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Insurance insurance = getIntent().getParcelableExtra("BUNDLE_INSURANCE");
        insuranceId = getIntent().getLongExtra("BUNDLE_INSURANCE_ID", -1);
		// Neither extra is present, so the screen closes before any layout is set. Both helpers
		// stay null, which the null checks in the lifecycle methods rely on.
		if (insurance == null && insuranceId == -1) {
            finish();
		} else {
			setContentView(R.layout.activity_insurance_info_page);
			setActionBarTitleResId(R.string.insurance_info_bar_title);
			progressView = findViewById(R.id.progress);
			fieldsContainer = (ViewGroup) findViewById(R.id.fields_container);
			actionButton = findViewById(R.id.action);
            actionButton.setOnClickListener(this);
            extendButton = findViewById(R.id.extend);
            extendButton.setOnClickListener(this);
            // When both extras are present, the parcelled policy wins and no load is started.
            if (insurance != null) {
                populateInsurance(insurance);
            } else {
                // The progress view stays visible until populateInsurance hides it.
                insuranceHelper = new DataGetHelper<>(insuranceCallback, new InsuranceInfoLoadingHelper(this), RequestType.InsuranceById, DataGetType.LOAD_FROM_DB_AND_SEND_REQUEST);
                insuranceHelper.refresh();
                progressView.setVisibility(View.VISIBLE);
            }
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Either helper may be null: insuranceHelper when a policy was passed in, and reportHelper
		// until the first extend tap.
		if (insuranceHelper != null) { insuranceHelper.resume(); }
		if (reportHelper != null) { reportHelper.resume(); }
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (insuranceHelper != null) { insuranceHelper.pause(); }
		if (reportHelper != null) { reportHelper.pause(); }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (insuranceHelper != null) { insuranceHelper.destroy(); }
		if (reportHelper != null) { reportHelper.destroy(); }
	}

	/**
	 * Clears the container first, so a second call replaces the rows instead of appending a
	 * duplicate set.
	 */
	private void populateInsurance(Insurance insurance) {
		progressView.setVisibility(View.GONE);
		fieldsContainer.removeAllViews();
		this.insurance = insurance;

		// The warning appears only for an active policy with 10 or fewer days left. For example,
		// 10 days shows it and 11 days does not.
		if (insurance.getStatus() == Insurance.Status.ACTIVE && insurance.getDaysLeft() <= 10) {
			addDescriptionRow(
					LocalizationManager.getInstance().getTextForResource(
							"InsurancePolicyExtension",
							R.string.insurance_info_10_days_description),
					fieldsContainer);
			addDivider(fieldsContainer);
		}
		// The title reads "variant, amount" and the icon is enabled. The returned row is searched
		// for its icon, which gets the policy's web key as a tag for the click listener.
		View iconView = addRowWithIcon(
				LocalizationManager.getInstance().getLocalizedText(insurance.getInsuranceVariantDescription()) + ", " +
				TextFormatUtils.formatCodeSpans(insurance.getAmount()),
				getString(R.string.insurance_info_length, LocalizationManager.getInstance().getLocalizedText
						(insurance.getInsuranceTypeName())), true,
				fieldsContainer).findViewById(R.id.icon);
		iconView.setTag(insurance.getWebKey());
		iconView.setOnClickListener(new InsuranceUrlClickListener(this));

		addDivider(fieldsContainer);
		CharSequence desc = insurance.buildSpannableDescription(this);
		// The activation-date line is filled only for ACTIVE or EXPIRED policies. Other statuses
		// pass an empty description.
		addRow(desc, (
				insurance.getStatus() == Insurance.Status.ACTIVE ||
				insurance.getStatus() == Insurance.Status.EXPIRED ?
				getString(R.string.insurance_info_activated_description,
						DateTimeUtils.formatShortYearDate(insurance.getActivationDate())) : ""),
				fieldsContainer);

		addDivider(fieldsContainer);
		addRow(insurance.getNumber(), getString(R.string.insurance_info_number), fieldsContainer);
		addDivider(fieldsContainer);
		// Shows the bank name followed by the masked last four card digits.
		addRow(
				LocalizationManager.getInstance().getLocalizedText(insurance.getBankName()) + " " +
				TextFormatUtils.maskCardNumber(insurance.getPan4()),
				getString(R.string.insurance_info_card), fieldsContainer);
		addDivider(fieldsContainer);

		// Only ACTIVE shows the call button and only EXPIRED shows the extend button. Any other
		// status hides both.
		UiUtils.setVisible(actionButton, (insurance.getStatus() == Insurance.Status.ACTIVE));
		UiUtils.setVisible(extendButton, (insurance.getStatus() == Insurance.Status.EXPIRED));
	}

	@Override
	public void onYesClicked(int requestCode, String json, Bundle params) {
		// 1001 is the request code given to the yes/no dialog in onClick. Only digits of the phone
		// are dialled, so "+7 (123) 45-67" becomes "71234567".
		if (requestCode == 1001) {
			CardLimitDialog.dial(this, MelnelinSettings.getInstance().getInsurancePhone().replaceAll("[^0-9]", ""));
		} else {
			super.onYesClicked(requestCode, json, params);
		}
	}

	private void addDescriptionRow(String description, ViewGroup container) {
		TextView row = (TextView) getLayoutInflater()
				.inflate(R.layout.list_row_insurance_info_description, container, false);
		row.setText(description);
		container.addView(row);
	}

	private View addRow(CharSequence title, String description, ViewGroup container) {
		return addRowWithIcon(title, description, false, container);
	}

	/**
	 * Inflates with attachToRoot false and then adds the row explicitly. The row is returned so
	 * callers can reach its children.
	 */
	private View addRowWithIcon(CharSequence title, String description, boolean icon, ViewGroup container) {
		View row = getLayoutInflater().inflate(R.layout.list_row_insurance_info, container, false);
		((TextView) row.findViewById(R.id.title)).setText(title);
		UiUtils.setTextOrHide((TextView) row.findViewById(R.id.description), description);
		UiUtils.setVisible(row, R.id.icon, icon);
		container.addView(row);
		return row;
	}

	private void addDivider(ViewGroup container) {
		ImageView divider = new ImageView(this);
		divider.setBackgroundResource(R.drawable.divider);
		container.addView(divider);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.action:
				// With no phone configured, a dictionary update is started and no dialog appears
				// on this tap.
				String phone = MelnelinSettings.getInstance().getInsurancePhone();
				if (phone.isEmpty()) {
					MelneLinApplication.update(UpdateKind.BaseDictionaries);
				} else {
					DialogHelper.showYesNoDialogStrings(this, 1001, "",
							LocalizationManager.getInstance().getTextOrDefault("InsuranceEvent",
									getString(R.string.insurance_phone_dialog_text, phone)),
							getString(R.string.call), getString(R.string.cancel), null, true);
				}
			break;
			case R.id.extend:
                // Without a policy or with paymentId 0 there is nothing to base a report load on,
                // so the service screen opens with a null report.
                if (insurance != null &&
                        insurance.getPaymentId() != 0) {
                    if (reportHelper == null) {
                        reportHelper = new DataGetHelper<>(reportCallback,
                                new InsuranceReportLoadingHelper(this),
                                RequestType.UserReports, DataGetType.SEND_REQUEST_IF_NOT_EXISTS);
                    }
                    // Reloads on every tap, even when the helper already exists.
                    reportHelper.reload();
                    progressView.setVisibility(View.VISIBLE);
                } else {
                    openServiceFirstPage(null);
                }
			break;
		}
	}

    private void openServiceFirstPage(UserOperationReportInfo report) {
        // Hides the progress view shown by the extend tap before leaving.
        progressView.setVisibility(View.GONE);
        InsuranceServiceFirstPageActivity.startActivityForResult(this, PaymentNavigator.buildPaymentFromReport(report), insurance, 1007);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes success back to the caller, which can then close too.
        if (requestCode == 1007 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
