/*
 * Supplies the OkHttp client settings: 20-second timeouts, no cookie jar, no extra interceptors,
 * no HTTPS changes, no logging, and a request handler. Before each request the handler reads the
 * stored token and adds it as a header; responses pass through untouched.
 */
package com.ixtavan.fresh.net.extension;

import android.text.TextUtils;

import com.ixtavan.fresh.application.MyApplication;
import com.ixtavan.fresh.net.retrofit.NetProvider;
import com.ixtavan.fresh.net.retrofit.RequestHandler;
import com.ixtavan.fresh.utils.Constant;
import com.ixtavan.fresh.utils.PreferenceUtil;

import java.io.IOException;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client settings of the app. Each request carries the stored login token as header "token".
 */
public class BaseNetProvider implements NetProvider {
    /**
     * One value in seconds, used for connect, read and write alike.
     */
    private static final long TIMEOUT_SECS = 20;

    @Override
    public CookieJar configCookie() {
        return null;
    }

    @Override
    public Interceptor[] configInterceptors() {
        return null;
    }

    @Override
    public void configHttps(OkHttpClient.Builder builder) {
    }

    @Override
    public RequestHandler configHandler() {
        return new RequestHandler() {
            @Override
            public Response onAfterRequest(Response oriResponse, Interceptor.Chain chain) throws IOException {
                return oriResponse;
            }

            @Override
            public Request onBeforeRequest(Request oriRequest, Interceptor.Chain chain) {
                // The token is read again on every request, so a new login or a logout takes
                // effect without rebuilding the client.
                String token = PreferenceUtil.getInstance(MyApplication.getInstance()).getStringValue(Constant.TOKEN);
                // A missing or empty token sends the request unchanged, so calls made before login
                // go out without the header.
                if (TextUtils.isEmpty(token)) return oriRequest;
                // header() replaces any token header already on the request rather than adding a
                // second one.
                return oriRequest.newBuilder().header(Constant.TOKEN, token).build();
            }
        };
    }

    @Override
    public long configConnectTimeoutSecs() {
        return TIMEOUT_SECS;
    }

    @Override
    public long configReadTimeoutSecs() {
        return TIMEOUT_SECS;
    }

    @Override
    public long configWriteTimeoutSecs() {
        return TIMEOUT_SECS;
    }

    @Override
    public boolean configLogEnable() {
        return false;
    }
}
