/*
 * Builds a new Retrofit client on every call, reading AppConfig.baseUrl at that moment, with Gson
 * decoding JSON bodies, and returns the requested service.
 */
package com.melratec.mp3musicfreedownloader;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientFactory {
    public static <T> T createQqService(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(AppConfig.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
