/*
 * getApi builds the OkHttp client and the Retrofit ApiService on the first call and returns the
 * same service afterwards. Checking the volatile field again under the class lock stops concurrent
 * first calls from building two. Headers are read from SharedCache on every request, so a key or
 * token stored after the build is still sent, but the base URL is read only once.
 */
package com.obrazo.sdk.networking;

import com.obrazo.sdk.utils.SharedCache;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit client; every request carries the client key and the auth token.
 */
public final class ApiClientFactory {

    private static volatile ApiService api;

    public static ApiService getApi() {
        if (api == null) {
            synchronized (ApiClientFactory.class) {
                if (api == null) {
                    // A connection attempt waits up to 15 seconds and reading a response up to 30.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .addInterceptor(chain -> {
                                Request.Builder request = chain.request().newBuilder();
                                SharedCache cache = SharedCache.getInstance();
                                // Each header is sent only when its value is non-null, and
                                // header() replaces any value of that name the request already
                                // had; a token abc is sent as Bearer abc.
                                if (cache.deviceInfo != null && cache.deviceInfo.apiClientKey != null) {
                                    request.header("X-Client-Key", cache.deviceInfo.apiClientKey);
                                }
                                if (cache.getAuthToken() != null) {
                                    request.header("Authorization", "Bearer " + cache.getAuthToken());
                                }
                                return chain.proceed(request.build());
                            })
                            .build();
                    api = new Retrofit.Builder()
                            .baseUrl(ServerUrls.getBaseUrl())
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build()
                            .create(ApiService.class);
                }
            }
        }
        return api;
    }
}
