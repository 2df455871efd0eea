/*
 * Shows one URL in a WebView, with the title and login-redirect behaviour passed as intent extras
 * by the static startActivity helper. onCreate reads the extras and hands the URL to
 * WebViewLoader.loadCard with an empty header map and a callback that does nothing. The loader's
 * network error code becomes a no-network dialog, and the stored flag answers
 * doNotRedirectToLogin.
 */
package com.torrelio.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

import java.util.HashMap;

import melnelin.R;
import melnelin.UiUtils;
import melnelin.WebLinkCallback;
import melnelin.WebViewLoader;

public class SimpleWebActivity extends MelneLinSlidingActivity {

    private boolean noLoginRedirect;

    /**
     * The extra keys written here must match those read in onCreate; EXTRA_DISABLE_SLIDING is
     * written but not read in this class.
     */
    public static void startActivity(Context context, String url, String title, boolean disableSliding, boolean noLoginRedirect) {
        Intent startIntent = new Intent(context, SimpleWebActivity.class);
        startIntent.putExtra("EXTRA_URL", url);
        startIntent.putExtra("EXTRA_TITLE", title);
        startIntent.putExtra("EXTRA_DISABLE_SLIDING", disableSliding);
        startIntent.putExtra("EXTRA_NO_LOGIN_REDIRECT", noLoginRedirect);
        context.startActivity(startIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weblink);

        Intent intent = getIntent();
        // A missing extra means false, so login redirects stay enabled unless a caller asks
        // otherwise.
        noLoginRedirect = intent.getBooleanExtra("EXTRA_NO_LOGIN_REDIRECT", false);
        String url = intent.getStringExtra("EXTRA_URL");
        setupActionBarWithIconBack(intent.getStringExtra("EXTRA_TITLE"));
        UiUtils.fitSystemWindows(findViewById(android.R.id.content));

        WebView webView = (WebView) findViewById(R.id.webview);

        // Every callback method is empty, so load progress, success and failure have no effect on
        // this screen beyond what the loader does itself.
        WebLinkCallback loaderCallback = new WebLinkCallback() {
            @Override
            public void onSuccess(String responseUrl) {

            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onLoadStarted() {

            }

            @Override
            public void onLoadFinished() {

            }
        };

        WebViewLoader.loadCard(url, this, webView, new HashMap<String, String>(), loaderCallback);
    }

    @Override
    public boolean handleWebRedirectError(String url) {
        // The loader's network error code is consumed here with a dialog; any other code falls
        // through to the base handling.
        if (WebViewLoader.ERROR_CODE.equals(url)) {
            showNoNetworkDialog();
            return true;
        } else {
            return super.handleWebRedirectError(url);
        }
    }

    @Override
    protected boolean doNotRedirectToLogin() {
        // Read from the intent in onCreate, so calls made before onCreate return false.
        return noLoginRedirect;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Skips super and adds no items, so the base activity's menu entries are not created here.
        return true;
    }
}
