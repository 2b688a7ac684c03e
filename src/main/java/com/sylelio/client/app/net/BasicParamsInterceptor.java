package com.sylelio.client.app.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the parameters common to every request. The app's Builder sets none, so the request goes
 * on as it is.
 */
public class BasicParamsInterceptor implements Interceptor {

    private BasicParamsInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    public static class Builder {
        public BasicParamsInterceptor build() {
            return new BasicParamsInterceptor();
        }
    }
}
