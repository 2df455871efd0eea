/*
 * Shows a URL from the intent in a web view, with a title also taken from the intent. Other extras
 * decide whether the sliding menu is enabled and whether login redirects are suppressed. A
 * redirect error equal to WebViewLoader.ERROR_CODE shows the no-network dialog, and other codes go
 * to the parent handler.
 */
package com.torrelio.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import com.torrelio.R;

import java.util.HashMap;

import melnelin.UiUtils;
import melnelin.WebLinkCallbackAdapter;
import melnelin.WebViewLoader;

public class WebLinkActivity extends MelneLinSlidingActivity {
    private boolean noLoginRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weblink);

        Intent intent = getIntent();
        // Kept for doNotRedirectToLogin.
        noLoginRedirect = intent.getBooleanExtra("EXTRA_NO_LOGIN_REDIRECT", false);
        String url = intent.getStringExtra("EXTRA_URL");
        String title = intent.getStringExtra("EXTRA_TITLE");
        setActionBarTitle(title);

        UiUtils.setClickableRecursive(findViewById(android.R.id.content));

        View webView = findViewById(R.id.webview);
        WebViewLoader.loadCard(url, this, (WebView) webView, new HashMap<String, String>(), new WebLinkCallbackAdapter(this));
    }

    @Override
    public boolean isSlidingEnabled() {
        // Read from the current intent on each call, so it follows any intent replaced in
        // onNewIntent.
        return !getIntent().getBooleanExtra("EXTRA_DISABLE_SLIDING", false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding items shows an empty options menu.
        return true;
    }

    @Override
    public boolean handleWebRedirectError(String errorCode) {
        if (WebViewLoader.ERROR_CODE.equals(errorCode)) {
            showNoNetworkDialog();
            return true;
        }
        return super.handleWebRedirectError(errorCode);
    }

    @Override
    protected boolean doNotRedirectToLogin() {
        return noLoginRedirect;
    }
}
