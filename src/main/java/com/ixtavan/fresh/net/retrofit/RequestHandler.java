/*
 * Hook pair for an OkHttp interceptor: one method may replace the outgoing Request and the other
 * the incoming Response, and both receive the interceptor Chain.
 */
package com.ixtavan.fresh.net.retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface RequestHandler {
    /**
     * 这里可以提供一个重要的功能
     * <p>
     * 1、对请求Request 返回一个你想要的Request备注：一些通用的参数可以在这里添加
     * <p>
     * 2、对返回的结果Response 判断并作相应的处理，返回一个新的Response
     */
   Response onAfterRequest(Response oriResponse, Interceptor.Chain chain) throws IOException;

    Request onBeforeRequest(Request oriRequest, Interceptor.Chain chain);
}
