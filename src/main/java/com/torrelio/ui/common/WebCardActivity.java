/*
 * Base activity for card payment pages shown in a WebView. onCreate sets a fixed layout and starts
 * with the web view invisible. loadRedirectResult loads the redirect URL with its parameters,
 * passing this activity as the link callback. A negative numeric redirect error shows a payment
 * error dialog wired to webLoadListener, and success sets RESULT_OK and finishes.
 */
package com.torrelio.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.RedirectResult;
import com.torrelio.ui.creditcard.AcquiringType;

import melnelin.DialogHelper;
import melnelin.OnCompleteListener;
import melnelin.UiUtils;
import melnelin.WebCardFinishCallback;
import melnelin.WebLinkCallback;
import melnelin.WebViewLoader;

public abstract class WebCardActivity extends MelneLinActivity implements WebLinkCallback {

    public final OnCompleteListener webLoadListener = new WebCardFinishCallback(this);
    public WebView webView;
    protected View progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_credit_card);
        webView = (WebView) findViewById(R.id.web_card_webview);
        progressView = findViewById(R.id.web_card_progress);
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the activity's own teardown.
        UiUtils.destroyWebView(webView);
        super.onDestroy();
    }

    @Override
    public void hideProgressDialog() {
        super.hideProgressDialog();
        // Also hides the in-layout progress view along with the parent's dialog.
        progressView.setVisibility(View.GONE);
    }

    @Override
    public boolean isReadyForPull() {
        return false;
    }

    @Override
    public boolean handleWebRedirectError(String errorCode) {
        try {
            // Only negative numbers are handled here. Example: "-1" shows the dialog and returns
            // true, while "5" or a non-numeric code goes to the parent handler.
            int error = Integer.parseInt(errorCode);
            if (error < 0) {
                DialogHelper.showErrorDialogResWithCallback(this, R.string.cannot_pay_description, webLoadListener);
                return true;
            }
        } catch (NumberFormatException ignore) {
        }
        return super.handleWebRedirectError(errorCode);
    }

    public void loadRedirectResult(RedirectResult result) {
        // True only for one specific AcquiringType constant, and passed as the last loadCard
        // argument.
        boolean raiffeisen = MelneLinApplication.getPreferencesManager().getAcquiringType() == AcquiringType.RAIFFEISEN;
        WebViewLoader.loadCard(result.url, this, webView, result.parameters, this, true, null, false, raiffeisen);
    }

    @Override
    public void onSuccess(String paymentId) {
        // paymentId is not used; the caller learns of success only through RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onLoadStarted() {
        showActionBarProgress();
    }

    @Override
    public void onLoadFinished() {
        hideActionBarProgress();
    }

}
