/*
 * Builds two OkHttp clients once, during class initialization, and hands them out through the
 * shared INSTANCE. Both use the same socket factory over a default TLS context, and both have
 * redirect following turned off. They differ only in their connect, read and write timeouts: 20
 * seconds versus 120 seconds.
 */
package melnelin;

import java.security.GeneralSecurityException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

public class HttpClientHolder {
    public static final long SHORT_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(20);
    public static final long LONG_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(120);

    // Declared after the timeouts so they are initialized before the constructor runs.
    public static final HttpClientHolder INSTANCE = new HttpClientHolder();

    private OkHttpClient shortTimeoutClient;
    private OkHttpClient longTimeoutClient;

    private HttpClientHolder() {
        try {
            // One factory instance serves both clients, so every TLS socket either client opens
            // goes through the same wrapper.
            TlsSocketFactory socketFactory = new TlsSocketFactory(createTlsSocketFactory());

            shortTimeoutClient = new OkHttpClient.Builder()
                    .connectTimeout(SHORT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(SHORT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .writeTimeout(SHORT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .followRedirects(false)
                    .sslSocketFactory(socketFactory)
                    .build();

            longTimeoutClient = new OkHttpClient.Builder()
                    .connectTimeout(LONG_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(LONG_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .writeTimeout(LONG_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .followRedirects(false)
                    .sslSocketFactory(socketFactory)
                    .build();
        } catch (Exception e) {
            // This runs inside static initialization, so a failure here makes the first use of the
            // class throw ExceptionInInitializerError.
            throw new RuntimeException("Failed to create http client", e);
        }
    }

    public OkHttpClient getShortTimeoutClient() {
        return shortTimeoutClient;
    }

    public OkHttpClient getLongTimeoutClient() {
        return longTimeoutClient;
    }

    private SSLSocketFactory createTlsSocketFactory() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null arguments make the context use the platform's default key managers, trust
            // managers and random source.
            sc.init(null, null, null);
            return sc.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }
}
