/*
 * Stand-in of the phone's web engine: a page that the app loads or posts to in a WebView is
 * requested from its server, as the engine would; what the page shows is not drawn.
 */
package standin;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@Implements(WebView.class)
public class Browser extends ShadowWebView {

    @RealObject
    private WebView web;

    @Override
    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        loaded(url, request(url, null));
    }

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        super.loadUrl(url);
        loaded(url, request(url, postData));
    }

    /** The page has loaded: the app's client hears of it, as from the engine's thread. */
    private void loaded(String url, String redirect) {
        if (redirect == null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                WebViewClient client = getWebViewClient();
                if (client != null) {
                    client.onPageStarted(web, url, null);
                    client.onPageFinished(web, url);
                }
            });
        }
    }

    /** The page at the address is shown, already requested. */
    void show(String url) {
        super.loadUrl(url);
    }

    /** Requests the address; a redirect's address, or null. */
    static String request(String url, byte[] postData) {
        if (!url.startsWith("http")) {
            return null;
        }
        try {
            HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
            page.setInstanceFollowRedirects(false);
            if (postData != null) {
                page.setDoOutput(true);
                page.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream body = page.getOutputStream()) {
                    body.write(postData);
                }
            }
            int code = page.getResponseCode();
            String location = code / 100 == 3 ? page.getHeaderField("Location") : null;
            page.disconnect();
            return location;
        } catch (IOException e) {
            return null;
        }
    }
}
