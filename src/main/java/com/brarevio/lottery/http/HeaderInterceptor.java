/*
 * Rebuilds each outgoing OkHttp request with a fixed User-Agent and a Cookie header computed from
 * ApiUrls.getClientParams, so the cookie value is read fresh for every call.
 */
package com.brarevio.lottery.http;

import android.content.Context;

import com.brarevio.lottery.uitl.ApiUrls;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private final String userAgent;
    private Context context;

    public HeaderInterceptor(String userAgent,Context context) {
        this.userAgent = userAgent;
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String cookie = ApiUrls.getClientParams(context);
        // header replaces any User-Agent already on the request, while addHeader adds Cookie
        // alongside any Cookie header already present.
        Request request = chain.request()
                .newBuilder()
                .header("User-Agent", userAgent)
                .addHeader("Cookie", cookie)
                .build();
        return chain.proceed(request);
    }
}
