/*
 * Adds a Connection: close header to each request, times the call, and passes several things to
 * L.i: the URL, the request headers, any form-encoded body, the elapsed milliseconds, the response
 * headers and the response body text. A response body can be read only once, so it is read into a
 * string here. The response is then returned rebuilt around that string, with the original content
 * type.
 */
package com.sylelio.client.app.net;

import android.content.Context;

import java.io.IOException;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LogInterceptor implements Interceptor {

    private static final String TAG = "NetWork";
    private Context context;

    public LogInterceptor(Context context) {
        this.context = context;

    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request()
                .newBuilder()
                .addHeader("Connection", "close")
                .build();

        long t1 = System.nanoTime();//请求发起的时间

        Response response = chain.proceed(request);

        long t2 = System.nanoTime();//收到响应的时间


        StringBuilder stringBuilder = new StringBuilder();
        Headers headers = response.request().headers();
        int count = headers.size();
        for (int i = 0; i < count; i++) {
            String field = headers.name(i);
            headers.value(i);
            // headers.get returns the last value for a name, so a header name that repeats is
            // printed once per occurrence, each time with that same last value.
            stringBuilder.append(field + ":" + headers.get(field) + "\n");
        }

        L.i("Request Url:" + request.url().toString());
        L.i("Request Headers: " + stringBuilder.toString());//请求头

        RequestBody body = response.request().body();
        StringBuffer bodystring = new StringBuffer();
        if (body instanceof FormBody) {
            FormBody formbody = (FormBody) body;
            int paramCounts = formbody.size();
            for (int i = 0; i < paramCounts; i++) {
                String name = formbody.encodedName(i);
                String value = formbody.encodedValue(i);
                // Joins the name=value pairs with & and leaves it off after the last pair, e.g.
                // a=1&b=2; names and values stay percent-encoded as they were sent.
                if (i == paramCounts - 1) {
                    bodystring.append(name + "=" + value);
                } else {

                    bodystring.append(name + "=" + value + "&");
                }
            }

            L.i("Request Body: " + bodystring.toString());//请求体
        }

        // Dividing nanoseconds by 1e6 gives milliseconds, e.g. 12,345,678 ns prints as 12.3ms.
        L.i(String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.headers()));

        // The content type is captured before string(), because string() consumes the body, and
        // the rebuilt body has to carry the same type.
        MediaType contentType = response.body().contentType();
        String bodyString = response.body().string();
        L.i("response body:" + bodyString);//请求内容

        // 响应体已被读取，需用读出的内容重建一个新的响应交给上层
        return response.newBuilder().body(ResponseBody.create(contentType, bodyString)).build();
    }

}
