/*
 * Shows the insurance agreement as text with clickable links and, when the caller asks for it, a
 * pay button. The agreement text arrives through the LocalizedInfoActivity overrides below.
 * getDictionaryKeys names one key, getDefaultTexts gives one fallback, and setLocalizedItems
 * writes the first item into the text view.
 */
package com.torrelio.ui.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.ui.common.LocalizedInfoActivity;

import melnelin.InsuranceAgreementClickListener;
import melnelin.UiUtils;

public class InsuranceAgreementActivity extends LocalizedInfoActivity {

    private TextView agreementText;

    /**
     * With withAction false the pay button is hidden, so the screen only shows the agreement.
     */
    public static void startActivityForResult(Activity activity, int requestCode, boolean withAction) {
        Intent intent = new Intent(activity, InsuranceAgreementActivity.class);
        intent.putExtra("EXTRA_WITH_ACTION", withAction);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitleResId(R.string.insurance_payment_bar_title);
        setContentView(R.layout.activity_insurance_agreement);
        agreementText = (TextView) findViewById(R.id.text);
        // LinkMovementMethod makes link spans inside the agreement text respond to taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        // Defaults to true, so an intent built without this extra still shows the pay button.
        boolean withAction = getIntent().getBooleanExtra("EXTRA_WITH_ACTION", true);
        View buttonPay = findViewById(R.id.confirm_button_pay);

        if (!withAction) {
            buttonPay.setVisibility(View.GONE);
        } else {
            buttonPay.setOnClickListener(new InsuranceAgreementClickListener(this));
        }
    }

    @Override
    protected void prepareLocalizedViews() {

    }

    @Override
    protected void setLocalizedItems(CharSequence... textItems) {
        // Only index 0 is read, matching the single dictionary key and single default. Adding a
        // key means reading the next index here too.
        UiUtils.setTextOrHide(agreementText, textItems[0]);
    }

    @Override
    protected CharSequence[] getDefaultTexts() {
        // One fallback, a single space, kept parallel to the one key in getDictionaryKeys.
        return new String[]{
                " "
        };
    }

    @Override
    protected String[] getDictionaryKeys() {
        return new String[]{
                "insuranceOffer"
        };
    }
}
