/*
 * Shows the auto-payment SMS screen, whose OK button is wired to an SmsFinishClickListener holding
 * this activity.
 */
package com.torrelio.ui.favoritepayments;

import android.os.Bundle;
import android.widget.Button;

import com.torrelio.R;
import com.torrelio.ui.common.MelneLinSlidingActivity;

import melnelin.SmsFinishClickListener;

public class AutoPaymentSmsActivity extends MelneLinSlidingActivity
{

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setActionBarTitleResId(R.string.favorite_type_auto);
		// The layout must be set before findViewById, or the button lookup returns null.
		setContentView(R.layout.activity_autopayment_sms);
		((Button)findViewById(R.id.btn_ok)).setOnClickListener(new SmsFinishClickListener(this));
	}


}
