/*
 * Web card screen that loads the PaymentResult redirect from "intentCardPayRedirect" under the
 * title from "intentCardPayTitle". On success it asks the application to update profile, cards and
 * multi-step payments before the base handling.
 */
package com.torrelio.ui.service;

import android.os.Bundle;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.PaymentResult;
import com.torrelio.ui.common.WebCardActivity;
import com.torrelio.util.UpdateKind;

import melnelin.ErrorReporter;
import melnelin.DialogHelper;

public class CreditCardPayActivity extends WebCardActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(getIntent().getStringExtra("intentCardPayTitle"));

        PaymentResult result = (PaymentResult) getIntent().getParcelableExtra("intentCardPayRedirect");
        if (result != null) {
            loadRedirectResult(result);
        } else {
            // A missing result is reported except in dev builds, and an error dialog then calls
            // back to webLoadListener.
            if (!MelneLinApplication.isDevBuild()) {
                ErrorReporter.report(new Exception("Result is null!"));
            }
            DialogHelper.showErrorDialogResWithCallback(this, R.string.cannot_pay_description, webLoadListener);
        }
    }

    @Override
    public void onSuccess(String redirectedURL) {
        MelneLinApplication.update(UpdateKind.Profile, UpdateKind.Cards, UpdateKind.MultiStepPayments);
        super.onSuccess(redirectedURL);
    }
}
