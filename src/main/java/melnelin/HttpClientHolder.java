package melnelin;

import java.security.GeneralSecurityException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * An eagerly built singleton with two clients. They differ only in timeouts: 20000 ms and 120000
 * ms for connect, read and write.
 */
public class HttpClientHolder {
    public static final long SHORT_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(20);
    public static final long LONG_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(120);

    // Declared after the timeouts so they are initialized before the constructor runs.
    public static final HttpClientHolder INSTANCE = new HttpClientHolder();

    private HttpClient shortTimeoutClient;
    private HttpClient longTimeoutClient;

    private HttpClientHolder() {
        try {
            shortTimeoutClient = new HttpClient();
            shortTimeoutClient.setConnectTimeout(SHORT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            shortTimeoutClient.setReadTimeout(SHORT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            shortTimeoutClient.setWriteTimeout(SHORT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            // Neither client follows redirects.
            shortTimeoutClient.setFollowRedirects(false);

            longTimeoutClient = new HttpClient();
            longTimeoutClient.setConnectTimeout(LONG_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            longTimeoutClient.setReadTimeout(LONG_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            longTimeoutClient.setWriteTimeout(LONG_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            longTimeoutClient.setFollowRedirects(false);

            // Both clients share one factory instance.
            TlsSocketFactory socketFactory = new TlsSocketFactory(createTlsSocketFactory());
            shortTimeoutClient.setSslSocketFactory(socketFactory);
            longTimeoutClient.setSslSocketFactory(socketFactory);
        } catch (Exception e) {
            // This runs during static initialization, so a failure here makes first use of the
            // class fail with ExceptionInInitializerError.
            throw new RuntimeException("Failed to create http client", e);
        }
    }

    public HttpClient getShortTimeoutClient() {
        return shortTimeoutClient;
    }

    public HttpClient getLongTimeoutClient() {
        return longTimeoutClient;
    }

    private SSLSocketFactory createTlsSocketFactory() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null arguments select the default key managers, trust managers and random source.
            sc.init(null, null, null);
            return sc.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // AssertionError is an Error, so the constructor's catch of Exception does not wrap
            // it.
            throw new AssertionError();
        }
    }
}
