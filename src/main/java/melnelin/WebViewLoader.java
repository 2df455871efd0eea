/*
 * Prepares a WebView for a card-linking page and loads it. setupWebView clears cookies and cache,
 * hides the view and installs a CardWebViewClient that watches for the success marker and fail
 * substrings. The shorter loadCard overloads fill in defaults and end in the full one: custom
 * markers on, no extra fail strings, POST rather than GET, SuccessURL honored. The full overload
 * picks the markers, then either loads the base URL or posts data to it as a URL-encoded form
 * body.
 */
package melnelin;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torrelio.ui.common.MelneLinActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class WebViewLoader {
	private WebViewLoader() {

	}
	/**
	 * Also used by CardWebViewClient for its verbose logging.
	 */
	static final String LOG_TAG = WebViewLoader.class.getSimpleName();
	public static final String ERROR_CODE = String.valueOf(-2);

	public static void loadCard(
			String baseUrl, MelneLinActivity activity, final WebView webView, final Map<String, String> data,
			final WebLinkCallback callback) {
		loadCard(baseUrl, activity, webView, data, callback, true);
	}

	public static void loadCard(
			String baseUrl, MelneLinActivity activity, final WebView webView, final Map<String, String> data,
			final WebLinkCallback callback, boolean addCustomSuccessFail) {
		loadCard(baseUrl, activity, webView, data, callback, addCustomSuccessFail, null);
	}

	public static void loadCard(
			String baseUrl, MelneLinActivity activity, final WebView webView, final Map<String, String> data,
			final WebLinkCallback callback, boolean addCustomSuccessFail, List<String> additionalFails) {
		loadCard(baseUrl, activity, webView, data, callback, addCustomSuccessFail, additionalFails, false, true);
	}

	public static void loadCard(
			String baseUrl, MelneLinActivity activity, final WebView webView, final Map<String, String> data,
			final WebLinkCallback callback, boolean addCustomSuccessFail, List<String> additionalFails, boolean get, boolean includeSuccessURL) {
		// The SuccessURL entry replaces the default marker only when custom markers are on, the
		// key exists and includeSuccessURL is true; otherwise card-success is used.
		final String successPart = addCustomSuccessFail && data.containsKey("SuccessURL") && includeSuccessURL ? data.get("SuccessURL") : getSuccessMarker();
		final List<String> fail = new LinkedList<>();
		// Extra fail strings come first. With custom markers on, one more is added: FailURL from
		// data if present, else card-fail. With them off only the extras remain; if there are
		// none, no URL counts as a failure.
		if (!CollectionUtils.isEmpty(additionalFails)) {
			fail.addAll(additionalFails);
		}
		if (addCustomSuccessFail) {
			if (data.containsKey("FailURL")) {
				fail.add(data.get("FailURL"));
			} else {
				fail.add(getFailMarker());
			}
		}
		// The client is installed before loading, so it sees the first navigation.
		setupWebView(webView, activity, successPart, fail, callback);
		if (get) {
			// In GET mode the data map is not sent.
			webView.loadUrl(baseUrl);
		} else {
			final String postData = buildQuery(data);
			webView.postUrl(baseUrl, postData.getBytes());
		}
	}

	private static String buildQuery(Map<String, String> data) {
		// Values are percent-encoded as UTF-8 but keys go in unchanged: an entry amount to 1 0
		// becomes amount=1+0. Entries are joined with & in the map's iteration order.
		final List<String> parameters = new ArrayList<>(data.size());
		for (final Map.Entry<String, String> entry : data.entrySet()) {
			final String value;
			try {
				value = URLEncoder.encode(entry.getValue(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				MelneLinLog.logError(LOG_TAG, "encoding error", e);
				// An entry whose value cannot be encoded is logged and left out of the body.
				continue;
			}
			parameters.add(String.format("%s=%s", entry.getKey(), value));
		}
		return TextFormatUtils.joinNonEmptyIterable('&', parameters);
	}

	private static void setupWebView(
			final WebView webView, MelneLinActivity activity, final String successPart, final List<String> failParts,
			final WebLinkCallback callback) {
		// Cookies are cleared on every setup, so each page starts without stored cookies.
		CookieSyncManager.createInstance(activity);
		CookieManager.getInstance().removeAllCookie();
		CookieManager.getInstance().setAcceptCookie(true);

		webView.setOnTouchListener(new TouchKeyboardHider());
		webView.setHorizontalScrollBarEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);
		webView.clearCache(true);
		// stays hidden until the first page has finished loading
		webView.setVisibility(View.INVISIBLE);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new CardWebViewClient(webView, activity, successPart, failParts, callback));
		final WebSettings settings = webView.getSettings();
		// JavaScript is enabled for the loaded page.
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
	}

	/**
	 * Default success substring that CardWebViewClient looks for in each navigated URL.
	 */
	public static String getSuccessMarker() {
		return "card-success";
	}

	/**
	 * Default fail substring, used when custom markers are on and data has no FailURL.
	 */
	public static String getFailMarker() {
		return "card-fail";
	}
}
