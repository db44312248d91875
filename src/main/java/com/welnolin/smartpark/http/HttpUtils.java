/*
 * Posts a JSON body asynchronously through one OkHttp client. The callback runs on OkHttp's own
 * threads, not the main thread, once the answer or the failure arrives.
 */
package com.welnolin.smartpark.http;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 网络请求：以 JSON 为请求体异步 POST.
 * 设置系统属性 smartpark.server（如 http://127.0.0.1:8089）时，请求的协议、主机和端口换成它，路径不变.
 */
public class HttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client is shared by every call, so connections and threads are pooled.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void sendHttpRequest(String address, String json, Callback callback) {
        HttpUrl url = HttpUrl.parse(address);
        // Only a property that parses as an http or https URL redirects the request.
        HttpUrl server = HttpUrl.parse(System.getProperty("smartpark.server", ""));
        if (server != null) {
            // The port is always copied. A server URL with no port therefore uses its scheme's
            // default, for example 80 for http.
            url = url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
        }
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        CLIENT.newCall(request).enqueue(callback);
    }
}
