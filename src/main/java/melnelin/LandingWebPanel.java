/*
 * Renders an HTML landing in a WebView. The constructor sets up the view once, with JavaScript on,
 * a LandingWebViewClient bound to this panel and a default WebChromeClient. Each setLandingInfo
 * call loads the landing's HTML string as a page.
 */
package melnelin;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torrelio.R;
import com.torrelio.data.model.LandingInfo;
import com.torrelio.ui.common.MelneLinActivity;

public class LandingWebPanel extends LandingPanel {
	private static final String TAG = LandingWebPanel.class.getSimpleName();
	private WebView webView;

	public LandingWebPanel(MelneLinActivity activity, View view) {
		super(activity, view);
		webView = (WebView) view.findViewById(R.id.landing_webview);
		setupWebView();
	}

	@Override
	public void setLandingInfo(LandingInfo landingInfo) {
		super.setLandingInfo(landingInfo);
		// Both the base URL and the history URL are empty strings; the content is given as UTF-8
		// text/html.
		webView.loadDataWithBaseURL("", landingInfo.getHtml(), "text/html", "UTF-8", "");
	}

	private void setupWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new LandingWebViewClient(webView, this));
		webView.setWebChromeClient(new WebChromeClient());
	}
}
