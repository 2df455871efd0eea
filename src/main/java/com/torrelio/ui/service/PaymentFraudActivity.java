/*
 * Collects the SMS code for a fraud check on a payment and hands it back to the caller as the
 * activity result. onCreate builds one required numeric field of up to six characters and
 * registers this activity as the SmsCodeCallback, whose onHandle writes the received text into
 * that field. It also hides the repeat action and posts a runnable delayed by 45 seconds. The
 * resend request uses the amount from the start intent, and showProgressOverlay ends the screen
 * with the code in EXTRA_SMS_CODE. Static helpers give outside objects access to the private
 * methods and the reader.
 */
package com.torrelio.ui.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.InputFieldType;
import com.torrelio.data.model.OperationResult;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.ui.common.MelneLinSlidingActivity;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import melnelin.FraudCancelClickListener;
import melnelin.FraudCodeInputListener;
import melnelin.FraudPaymentRunnable;
import melnelin.InputField;
import melnelin.InputFieldBinder;
import melnelin.InputFieldBuilder;
import melnelin.LocalizationManager;
import melnelin.PaymentFraudResendHandler;
import melnelin.RequestCallbackBase;
import melnelin.RequestFactory;
import melnelin.SmsCodeCallback;
import melnelin.SmsCodeWatcher;
import melnelin.TextFormatUtils;
import melnelin.UiUtils;

public class PaymentFraudActivity extends MelneLinSlidingActivity implements SmsCodeCallback {
	/**
	 * 45 seconds, that is 45000 ms, before showRepeatRunnable runs after the repeat action has
	 * been hidden.
	 */
	private static final long resendDelayMillis = TimeUnit.SECONDS.toMillis(45);

	private InputField smsCodeField;
	private SmsCodeWatcher smsReader;
	private TextView repeatActionView;
	
	private PaymentFraudResendHandler requestCallback = new PaymentFraudResendHandler(this, null);
	private final Runnable showRepeatRunnable = new FraudPaymentRunnable(this);
	private Handler handler;
	
	private BigDecimal amount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_payment_fraud);
		setActionBarTitleResId(R.string.fraud_sms_activity_title);

		// Kept for the resend request; it comes from the intent written by startActivityForResult.
		amount = (BigDecimal) getIntent().getSerializableExtra("EXTRA_AMOUNT");

		TextView descriptionView = (TextView) findViewById(R.id.description);
		LocalizationManager localization = LocalizationManager.getInstance();
		String description = localization.getTextForResource("UBANKWalletText500R", R.string.fraud_payment_description);
		descriptionView.setText(description);
		String phoneNumber = MelneLinApplication.getPreferencesManager().getPhoneNumber();
		// A missing phone number becomes an empty string, so the description still formats, just
		// without a number in it.
		if (phoneNumber == null) {
			phoneNumber = "";
		} else {
			phoneNumber = TextFormatUtils.formatPhoneNumber(phoneNumber);
		}
		String smsDescription = getString(R.string.fraud_sms_description, phoneNumber);
		// Required, with length 0 to 6, so a full code such as "123456" fits exactly.
		smsCodeField = InputFieldBuilder.forType(InputFieldType.Decimal).setDescription(smsDescription)
				.setLengthRange(0, 6).setRequired(true).build();
		ViewGroup fieldContainer = (ViewGroup) findViewById(R.id.item_list);
		InputFieldBinder.addFieldViews(this, fieldContainer, Collections.singletonList(smsCodeField));
		smsCodeField.getController().setChangeListener(new FraudCodeInputListener(this));

		handler = new Handler();
		// Watches incoming SMS with smsCodePattern and has this activity as its callback;
		// onUserActivity is called once, right after creation.
		smsReader = new SmsCodeWatcher(this, null, smsCodePattern, this);
		smsReader.onUserActivity();
		
		repeatActionView = (TextView) findViewById(R.id.sms_code_repeat_action);
		repeatActionView.setOnClickListener(new FraudCancelClickListener(this));
		
		// The caller's error result is first handed to a RequestCallbackBase. The repeat timer
		// then starts only for FraudCodeExpired or FraudCodeExceeded. Without an error result it
		// always starts.
		if (getIntent().hasExtra("EXTRA_ERROR_RESULT")) {
			OperationResult result = getIntent().getParcelableExtra("EXTRA_ERROR_RESULT");
			new RequestCallbackBase(this, null).onTypeFinished(null, result);
			if (result.getResponseCode2() == ResponseCode.FraudCodeExpired || result.getResponseCode2() == ResponseCode.FraudCodeExceeded)
				needsRelogin();
		} else {
			needsRelogin();
		}
	}

	/**
	 * Asks for the SMS to be sent again for the same amount; replies go to requestCallback.
	 */
	private void initPullToRefresh() {
		executeRequest(RequestFactory.paymentFraudResendSmsRequest(amount), requestCallback, true);
	}

	/**
	 * Case-insensitive. The message must contain "MELNELIN" and ": " followed by six digits, and
	 * group 1 holds those digits. For example, "MelneLin code: 123456" gives "123456".
	 */
	private static final Pattern smsCodePattern = Pattern.compile("(?i)(?=.*MELNELIN)(?=.*: (\\d{6})).*");

	/**
	 * Hides the keyboard, returns the code as EXTRA_SMS_CODE with RESULT_OK and closes the screen.
	 */
	private void showProgressOverlay(String result) {
		UiUtils.hideSoftInput(this);
		Intent data = new Intent();
		data.putExtra("EXTRA_SMS_CODE", result);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public void onPause() {
		// The reader is paused before super.onPause and resumed after super.onResume, so it runs
		// only while the screen is in the foreground.
		smsReader.pause();
		UiUtils.hideSoftInput(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		smsCodeField.getController().focusAndShowKeyboard();
		smsReader.resume();
	}

	@Override
	public void onDestroy() {
		smsReader.release();
		// Drops the pending repeat runnable so it does not run after the activity is destroyed.
		handler.removeCallbacks(showRepeatRunnable);
		super.onDestroy();
	}

	/**
	 * Hides the repeat action and posts showRepeatRunnable to run after resendDelayMillis.
	 */
	private void needsRelogin() {
		repeatActionView.setVisibility(View.GONE);
		handler.postDelayed(showRepeatRunnable, resendDelayMillis);
	}

	private void isLoginGateActive() {
		repeatActionView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHandle(final String message) {
		// The text from the watcher replaces whatever the user typed.
		smsCodeField.setStringValue(message);
	}

	public static void startActivityForResult(Activity activity, int requestCode, BigDecimal amount) {
		startActivityForResult(activity, requestCode, amount, null);
	}

	public static void startActivityForResult(Activity activity, int requestCode, BigDecimal amount, OperationResult errorResult ) {
		Intent intent = new Intent(activity, PaymentFraudActivity.class);
		intent.putExtra("EXTRA_AMOUNT", amount);
		// With a null error result the extra is left out, so onCreate takes the branch that starts
		// the repeat timer at once.
		if (errorResult != null) {
			intent.putExtra("EXTRA_ERROR_RESULT", errorResult);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	public static void showRepeatAction(PaymentFraudActivity context) {
		context.isLoginGateActive();
	}

	public static void sendSmsCode(PaymentFraudActivity context, String message) {
		context.showProgressOverlay(message);
	}

	public static void startPaymentRequest(PaymentFraudActivity context) {
		context.initPullToRefresh();
	}

	public static void scheduleRepeatAction(PaymentFraudActivity context) {
		context.needsRelogin();
	}

	public static SmsCodeWatcher getSmsReader(PaymentFraudActivity context) {
		return context.smsReader;
	}
}
