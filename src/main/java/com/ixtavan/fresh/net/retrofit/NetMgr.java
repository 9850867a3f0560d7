/*
 * Hands out Retrofit instances. getInstance gives the one manager, registerProvider stores the
 * NetProvider, and getRetrofit builds a Retrofit for a base URL on first use and returns the
 * cached one after that. Each new Retrofit gets its own OkHttpClient, built from the provider's
 * timeouts, cookie jar, HTTPS setup, request handler and interceptors, with Gson parsing and
 * RxJava call adapting.
 */
package com.ixtavan.fresh.net.retrofit;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds and caches one Retrofit per base URL from the registered NetProvider.
 */
public class NetMgr {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static NetMgr instance;
    private NetProvider provider;
    /**
     * Keyed by the exact base URL string, so two spellings of one host get two Retrofits; guarded
     * by the instance lock.
     */
    private final Map<String, Retrofit> retrofitMap = new HashMap<>();

    private NetMgr() {
    }

    public static synchronized NetMgr getInstance() {
        if (instance == null) {
            instance = new NetMgr();
        }
        return instance;
    }

    /**
     * Must run before the first getRetrofit, since buildClient reads provider without a null
     * check. A later call only affects Retrofits built after it, unless clearCache is called.
     */
    public void registerProvider(Context context, NetProvider provider) {
        this.provider = provider;
    }

    /**
     * Throws IllegalArgumentException for an empty or invalid base URL.
     */
    public synchronized Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = retrofitMap.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(buildClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            retrofitMap.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    private OkHttpClient buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(provider.configConnectTimeoutSecs(), TimeUnit.SECONDS)
                .readTimeout(provider.configReadTimeoutSecs(), TimeUnit.SECONDS)
                .writeTimeout(provider.configWriteTimeoutSecs(), TimeUnit.SECONDS);
        CookieJar cookieJar = provider.configCookie();
        if (cookieJar != null) builder.cookieJar(cookieJar);
        provider.configHttps(builder);
        final RequestHandler handler = provider.configHandler();
        if (handler != null) {
            // Added before the configInterceptors ones, so this handler sees each request first
            // and each response last.
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = handler.onBeforeRequest(chain.request(), chain);
                    return handler.onAfterRequest(chain.proceed(request), chain);
                }
            });
        }
        Interceptor[] interceptors = provider.configInterceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        return builder.build();
    }

    /**
     * Drops the cached Retrofits so the next getRetrofit builds them again with the current
     * provider; instances already handed out keep their clients.
     */
    public synchronized void clearCache() {
        retrofitMap.clear();
    }
}
