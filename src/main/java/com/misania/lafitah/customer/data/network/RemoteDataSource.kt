/*
 * Turns an API interface into a Retrofit client that is bound to the current base URL and decodes
 * bodies with Gson.
 */
package com.misania.lafitah.customer.data.network

import com.misania.lafitah.customer.BuildConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit APIs on BuildConfig.BASE_URL until setBaseUrl changes it; each buildApi call
 * takes the base URL as it stands then.
 */
class RemoteDataSource {
    private var baseUrl: String = BuildConfig.BASE_URL

    fun setBaseUrl(url: String) {
        baseUrl = url
    }

    /**
     * Each call builds a fresh Retrofit and OkHttpClient, so a base URL set later reaches only
     * APIs built after it, while ones built earlier keep the old URL. Retrofit rejects a base URL
     * whose path does not end in a slash, so setBaseUrl must be given one that does.
     */
    fun <Api> buildApi(api: Class<Api>): Api {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder().build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(api)
    }
}
