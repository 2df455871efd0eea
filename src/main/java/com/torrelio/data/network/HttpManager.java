/*
 * Builds three OkHttp clients once, in a static singleton, and hands them out through getters. All
 * three share one TLS socket factory, one platform-default X509 trust manager and, in dev builds
 * only, one body-level logging interceptor. They differ only in timeouts and retry policy: the
 * default client uses 20 seconds, and the long-timeout and external clients use 120 seconds. Only
 * the external client retries on connection failure.
 */
package com.torrelio.data.network;

import com.torrelio.MelneLinApplication;

import java.security.KeyStore;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import melnelin.TlsSocketFactory;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpManager {

    /**
     * 120 seconds is 120000 ms, and 20 seconds is 20000 ms; the builders take these values in
     * milliseconds.
     */
    public static final long LONG_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(120);
    public static final long DEFAULT_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(20);

    /**
     * Assigned in the static initializer, so any failure in the constructor surfaces as a class
     * initialization error on first use of HttpManager.
     */
    public static final HttpManager INSTANCE;
    private final OkHttpClient okHttpClient;
    private final OkHttpClient okHttpClientLongTimeout;
    private final OkHttpClient okHttpExternalClient;

    private HttpManager() {
        try {
            final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);

            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // OkHttp's sslSocketFactory(factory, trustManager) needs the trust manager that
            // matches the factory, so exactly one X509TrustManager is required here.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }

            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);

            // The single wrapped factory is reused by all three builders below.
            SSLSocketFactory sslSocketFactory = new TlsSocketFactory(sslContext.getSocketFactory());

            final OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.connectTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            builder.readTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            builder.writeTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            // With retries off, a failed connection reaches the caller instead of being attempted
            // again by OkHttp.
            builder.retryOnConnectionFailure(false);
            builder.sslSocketFactory(sslSocketFactory, trustManager);

            // Level BODY logs full request and response bodies, so this is limited to dev builds.
            if (MelneLinApplication.isDevBuild()) {
                builder.addInterceptor(loggingInterceptor);
            }

            okHttpClient = builder.build();

            final OkHttpClient.Builder longTimeoutBuilder = new OkHttpClient.Builder();

            longTimeoutBuilder.connectTimeout(LONG_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            longTimeoutBuilder.readTimeout(LONG_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            longTimeoutBuilder.writeTimeout(LONG_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            longTimeoutBuilder.retryOnConnectionFailure(false);
            longTimeoutBuilder.sslSocketFactory(sslSocketFactory, trustManager);

            if (MelneLinApplication.isDevBuild()) {
                longTimeoutBuilder.addInterceptor(loggingInterceptor);
            }

            okHttpClientLongTimeout = longTimeoutBuilder.build();

            final OkHttpClient.Builder externalBuilder = new OkHttpClient.Builder();

            externalBuilder.connectTimeout(LONG_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            externalBuilder.readTimeout(LONG_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            externalBuilder.writeTimeout(LONG_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            // Unlike the other two clients, this one lets OkHttp retry after a connection failure.
            externalBuilder.retryOnConnectionFailure(true);
            externalBuilder.sslSocketFactory(sslSocketFactory, trustManager);

            if (MelneLinApplication.isDevBuild()) {
                externalBuilder.addInterceptor(loggingInterceptor);
            }

            okHttpExternalClient = externalBuilder.build();

        } catch (Exception e) {
            // Checked failures such as NoSuchAlgorithmException or KeyManagementException, and the
            // trust manager check, all end here.
            throw new RuntimeException("Failed to create http client", e);
        }
    }

    static {
        INSTANCE = new HttpManager();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public OkHttpClient getOkHttpClientLongTimeout() {
        return okHttpClientLongTimeout;
    }

    public OkHttpClient getOkHttpExternalClient() {
	    return okHttpExternalClient;
    }
}
