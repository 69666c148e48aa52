package com.network.base.net;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import modulebase.net.common.NetEnv;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Builds the Retrofit of a request: the environment's base URL, OkHttp, Jackson. Callbacks run on
 * the main thread, as Retrofit's Android platform runs them on a device (a task may show a dialog
 * while it parses).
 */
public class RetrofitBuilder {
    private static OkHttpClient client;
    private static ObjectMapper mapper;
    private static final Executor MAIN = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    public Retrofit build(NetEnv env) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
            mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        }
        return new Retrofit.Builder()
                .baseUrl(env.getBaseUrl())
                .client(client)
                .callbackExecutor(MAIN)
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .build();
    }
}
