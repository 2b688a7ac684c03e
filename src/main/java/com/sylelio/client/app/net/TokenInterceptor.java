/*
 * Checks every response for the server's expired-token message. When the message appears, it
 * fetches a fresh token synchronously, saves it through MyPreferenceManager, and sends the request
 * again. The body is read from a cloned buffer, so it stays readable when the original response is
 * returned. Only one retry is made, and its response is returned without being checked again.
 */
package com.sylelio.client.app.net;

import android.util.Log;

import com.sylelio.client.app.base.MyPreferenceManager;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Objects;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenInterceptor implements Interceptor {
    private String token;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String url = request.url().toString();
        ResponseBody body = response.body();
        BufferedSource source = body.source();
        // Loads the whole body into the source's buffer. Reading a clone of that buffer below
        // leaves the original bytes in place for whoever reads the returned response.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = body.contentType();
        if (contentType != null) {
            // Uses the charset named in the Content-Type, falling back to UTF-8 when none is
            // named.
            charset = contentType.charset(Charset.forName("UTF-8"));
        }
        String bodyString = buffer.clone().readString(charset);
        if (isTokenExpired(bodyString)) {
            String newToken = getNewToken();
            //使用新的token,创建新的请求
            if (request.body() instanceof FormBody) {
                // Only FormBody requests are rebuilt, copying every field and replacing only the
                // value of a field named token. Other bodies are resent with the old token, and a
                // form with no token field gets none added.
                FormBody.Builder builder = new FormBody.Builder();
                FormBody formBody = (FormBody) request.body();//解析原来请求的请求体
                //把原来的参数添加到新的请求体,除了token
                for (int i = 0; i < formBody.size(); i++) {
                    Log.d("ASd_token", formBody.encodedName(i));
                    if ("token".equals(formBody.encodedName(i))) {
                        builder.addEncoded(formBody.encodedName(i), newToken);
                    } else {
                        builder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));//使用原来的值
                    }
                }
                Request.Builder newrequest = request.newBuilder();//重新创建url
                newrequest.url(url);
                newrequest.method(request.method(), builder.build());
                request = newrequest.build();
            }
            //更新token后,根据原来失败的请求重新发起请求,并返回新的respone
            response.body().close();//必须关闭原来的response
            // The first body is closed before proceeding so its resources are released before the
            // second call.
            return chain.proceed(request);//返回新请求的response
        }
        return response;
    }

    /**
     * 判断token是否已失效
     *
     * @param response 响应内容
     * @return token失效时返回true
     */
    private boolean isTokenExpired(String response) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
            // Only an exact match on msg counts. A body that is not a JSON object, including an
            // empty one, throws JSONException and is treated as not expired.
            if (obj.optString("msg").equals("Token value is incorrect")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 同步获取新的token，在这里请求token
     *
     * @return 返回新的token
     */
    private String getNewToken() throws IOException {
        Log.d("ASd_token0", "0000");
        //通过一个特定的接口获取新的token，此处要用同步的方式
        try {
            // Uses a separate client, so this token request does not pass through the interceptors
            // of the client that called intercept.
            OkHttpClient client = new OkHttpClient();
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("client_id", "YOUR_CLIENT_ID")
                    .addFormDataPart("client_secret", "YOUR_CLIENT_SECRET")
                    .addFormDataPart("scope", "api1")
                    .addFormDataPart("grant_type", "client_credentials")
                    .build();
            Request request = new Request.Builder()
                    .url("https://auth.service.example/connect/token")
                    .post(requestBody)
                    .build();
            ResponseBody responseBody = client.newCall(request).execute().body();
            String result = Objects.requireNonNull(responseBody).string();
            Log.d("ASd_token1", "token response received");
            //解析请求后的数据
            JSONObject object = new JSONObject(result);
            // A missing access_token makes getString throw, which is rethrown as IOException so
            // the original call fails. A null body fails earlier, in requireNonNull.
            token = object.getString("access_token");
            MyPreferenceManager.getInstance().setToken(token);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException(e);
        }
        return token;
    }
}
