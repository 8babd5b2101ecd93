/*
 * Logs the path, small request bodies and the full response body of each HTTP call after the
 * response arrives. Calls whose first path segment is track, behaviorTracking or pulsar are
 * skipped. The response is returned with its body still unread, so callers get all of it.
 */
package com.obdatix.common.http;

import com.alibaba.fastjson.util.IOUtils;
import com.obdatix.loglib.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 拦截打印输入输出工具
 */
public class LogInterceptor implements Interceptor {
    public static final String TRACK_PATH = "track";
    public static final String BEHAVIOR_TRACKING_PATH = "behaviorTracking";
    public static final String PULSAR_PATH = "pulsar";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        System.currentTimeMillis();
        Response response = chain.proceed(request);
        // 跳过空路径及埋点相关日志
        if (request.url().pathSegments() == null || request.url().pathSegments().size() == 0
                || TRACK_PATH.equals(request.url().pathSegments().get(0))
                || BEHAVIOR_TRACKING_PATH.equals(request.url().pathSegments().get(0))
                || PULSAR_PATH.equals(request.url().pathSegments().get(0))) {
            return response;
        }
        LogUtil.i(request.url().url().getPath());

        // contentLength() is -1 when the length is unknown, which passes both checks, so such
        // bodies are logged too. Bodies of 1000 bytes or more are left out.
        if (request.body() != null && request.body().contentLength() != 0) {
            if (request.body().contentLength() < 1000L) {
                LogUtil.i(requestBodyToString(request.body()));
            }
        }
        if (response.body() != null) {
            ResponseBody responseBody = response.body();
            long contentLength = responseBody.contentLength();

            BufferedSource source = responseBody.source();
            // The whole body is read into the source's buffer, and a clone is logged, so the
            // original bytes stay unread for the caller.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            // Falls back to UTF-8 when there is no content type or the type names no charset.
            Charset charset = IOUtils.UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(IOUtils.UTF8);
            }
            if (contentLength != 0 && charset != null) {
                LogUtil.j(buffer.clone().readString(charset));
            }
        }

        return response;
    }

    /**
     * Writes the body into a fresh buffer and reads it back as UTF-8, whatever the body's content
     * type.
     */
    private String requestBodyToString(RequestBody requestBody) throws IOException {
        Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        return buffer.readUtf8();
    }

}
