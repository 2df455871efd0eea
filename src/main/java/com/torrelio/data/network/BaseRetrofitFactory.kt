/*
 * Creates typed Retrofit service clients from a base URL and an OkHttp client.
 */
package com.torrelio.data.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class BaseRetrofitFactory {
    /**
     * Builds a new Retrofit on every call with Gson conversion and RxJava2 call adapting; T must
     * be a service interface, and reified inlining makes T::class.java readable.
     */
    inline fun <reified T> buildRetrofit(accessPoint: String, httpClient: OkHttpClient, gsonConverterFactory: GsonConverterFactory = GsonConverterFactory.create()): T {
        // Retrofit rejects an accessPoint whose path does not end in "/".
        val mRetrofit = Retrofit.Builder()
                .baseUrl(accessPoint)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build()

        return mRetrofit.create(T::class.java)
    }
}
