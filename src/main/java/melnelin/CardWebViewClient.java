/*
 * Watches navigation in a card-linking WebView and ends the flow when a URL contains the success
 * marker or any fail substring. On success it hides progress and passes the URL to the
 * WebLinkCallback. On failure it reads the code query parameter and offers it to the activity, or
 * else shows an error dialog; closing that dialog runs CardFailureCallback, which reports the
 * failure and finishes the activity. Load start and finish go to the callback, and the WebView
 * becomes visible once a page finishes.
 */
package melnelin;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrelio.MelneLinApplication;
import com.torrelio.ui.common.CardError;
import com.torrelio.ui.common.MelneLinActivity;

import java.util.List;

class CardWebViewClient extends WebViewClient {
	final WebLinkCallback callback;
	final MelneLinActivity activity;
	private final WebView webView;
	private final String successMarker;
	private final List<String> failUrls;
	/**
	 * Every error dialog from this client shares this listener, so closing any of them leads to
	 * the same failure report and finish.
	 */
	private final OnCompleteListener errorCallback = new CardFailureCallback(this);

	CardWebViewClient(
			final WebView webView, final MelneLinActivity activity, final String successMarker,
			final List<String> failUrls,
			final WebLinkCallback callback) {
		this.webView = webView;
		this.activity = activity;
		this.successMarker = successMarker;
		this.failUrls = failUrls;
		this.callback = callback;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean overridden;
		if (MelneLinLog.isVerboseEnabled(WebViewLoader.LOG_TAG)) {
			MelneLinLog.logVerbose(WebViewLoader.LOG_TAG, "In WebRedirectController.WebClient.shouldOverrideUrlLoading(...): url = " + url);
		}
		if (isSuccessUrl(url)) {
			overridden = true;
			if (MelneLinLog.isVerboseEnabled(WebViewLoader.LOG_TAG)) {
				MelneLinLog.logVerbose(WebViewLoader.LOG_TAG, "In WebRedirectController.WebClient.shouldOverrideUrlLoading(...): credit card successfully linked");
			}
			finishSuccess(url);

		} else if (isFailUrl(url)) {
			overridden = true;
			if (MelneLinLog.isVerboseEnabled(WebViewLoader.LOG_TAG)) {
				MelneLinLog.logVerbose(WebViewLoader.LOG_TAG, "In WebRedirectController.WebClient.shouldOverrideUrlLoading(...): credit card linking failed");
			}
			finishFailure(extractCode(url));
		} else {
			overridden = super.shouldOverrideUrlLoading(view, url);
		}

		return overridden;
	}

	private boolean isSuccessUrl(final String url) {
		// This is a substring test, not equality: a URL containing card-success followed by query
		// parameters still matches. A null or empty URL never matches.
		return !TextUtils.isEmpty(url) && url.contains(successMarker);
	}

	private boolean isFailUrl(final String url) {
		// A null or empty URL, or a null list, is not a failure; otherwise one list entry
		// occurring anywhere in the URL is enough.
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		if (failUrls == null) {
			return false;
		}
		for (final String failUrl : failUrls) {
			if (url.contains(failUrl)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		callback.onLoadStarted();

		if (MelneLinLog.isVerboseEnabled(WebViewLoader.LOG_TAG)) {
			MelneLinLog.logVerbose(WebViewLoader.LOG_TAG, "In WebRedirectController.WebClient.onPageStarted(...): url to load = " + url);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.hideProgressDialog();
		// Shows the WebView that setupWebView hid; this runs on every finished page.
		this.webView.setVisibility(View.VISIBLE);
		super.onPageFinished(view, url);

		callback.onLoadFinished();

		if (MelneLinLog.isVerboseEnabled(WebViewLoader.LOG_TAG)) {
			MelneLinLog.logVerbose(WebViewLoader.LOG_TAG, "In WebRedirectController.WebClient.onPageFinished(...): loaded url = " + url);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.hideProgressDialog();
		// The numeric error code, as text, goes to the activity first. A dialog is shown only when
		// the activity declines it, with the description or, if that is empty, a generic message.
		if (!activity.handleWebRedirectError(String.valueOf(errorCode))) {
			if (!TextUtils.isEmpty(description)) {
				DialogHelper.showErrorDialogWithCallback(activity, description, errorCallback);
			} else {
				DialogHelper.showErrorDialogResWithCallback(activity, CardError.UnknownError.getMessage(), errorCallback);
			}
		}
		super.onReceivedError(view, errorCode, description, failingUrl);

		if (MelneLinLog.isVerboseEnabled(WebViewLoader.LOG_TAG)) {
			MelneLinLog.logVerbose(
					WebViewLoader.LOG_TAG, "In WebRedirectController.WebClient.onReceivedError(...): errorCode = " + errorCode + ", description = " + description + ", failingUrl = " +
					failingUrl);
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		super.onReceivedSslError(view, handler, error);

		// The superclass call comes before the dialog, and the default WebViewClient cancels the
		// load; the dialog then leads to the failure report and finish. Only non-dev builds report
		// the error.
		DialogHelper.showErrorDialogResWithCallback(activity, CardError.Error513.getMessage(), errorCallback);
		if (!MelneLinApplication.isDevBuild()) {
			ErrorReporter.logException(new Exception("WebRedirectController onReceivedSslError " + error.toString()));
		}
	}

	private void finishSuccess(final String successUrl) {
		activity.hideProgressDialog();
		callback.onSuccess(successUrl);
	}

	private static String extractCode(final String errorUrl) {
		// The extracted code picks the error message and is offered to the activity first.
		return TextFormatUtils.getUrlQueryValue(errorUrl, "code");
	}

	private void finishFailure(final String errorCode) {
		activity.hideProgressDialog();
		// The error dialog appears only when the activity did not handle the code itself.
		if (!activity.handleWebRedirectError(errorCode)) {
			DialogHelper.showErrorDialogResWithCallback(activity, CardError.getMessageForCode(errorCode), errorCallback);
		}
	}
}
