package com.app.bopsee.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides retrofit instance, base url exists here
 */
public class ApiClient {

    private static Retrofit retrofit = null;
    /**
     * Built once and shared by every call made through the Retrofit instance.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient().newBuilder().connectTimeout
            (10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).build();

    /**
     * Returns the shared retrofit instance, creating it on first use
     *
     * @return Retrofit
     */
    public static Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            // Paths in ApiInterface are resolved against this base url, which ends in a slash as
            // Retrofit requires. The setting bopsee.api.url points it at another server. Gson
            // parses every typed response.
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("bopsee.api.url", "https://dating-app.example/backend/api/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return retrofit;
    }
}
