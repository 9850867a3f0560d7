/*
 * Configuration source for building the HTTP client. It supplies a cookie jar, an interceptor
 * array, HTTPS setup applied to an OkHttpClient.Builder, a request/response handler, three
 * timeouts and a logging switch.
 */
package com.ixtavan.fresh.net.retrofit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public interface NetProvider {

    //配置 Cookie
    CookieJar configCookie();

    //配置 Interceptors
    Interceptor[] configInterceptors();

    //配置 Https 请求
    void configHttps(OkHttpClient.Builder builder);

    //配置请求/响应拦截器
    RequestHandler configHandler();

    long configConnectTimeoutSecs();

    long configReadTimeoutSecs();

    long configWriteTimeoutSecs();

    boolean configLogEnable();
}
