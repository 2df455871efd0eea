package melnelin;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the HTML landing from navigating away: a tapped link runs the panel's action, which opens
 * the landing's own URI, instead of loading the link in the web view.
 */
class LandingWebViewClient extends WebViewClient {
	final LandingWebPanel panel;

	LandingWebViewClient(WebView webView, LandingWebPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Before setAction the tap does nothing.
		if (panel.action != null) {
			panel.action.run();
		}
		return true;
	}
}
