package com.obdatix.disciplehttp;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One OkHttp client and one Retrofit for the whole app, set up by {@link #init}. A request with
 * the header {@code Multi-Domain-Name: name} is sent to the base URL registered under that name
 * by {@link #addBaseUrl} instead of the default one.
 */
public class HttpServiceFactory {
    public static final String DOMAIN_NAME_HEADER = "Multi-Domain-Name";

    private static HttpServiceFactory instance;

    private final Retrofit retrofit;
    private final HttpUrl defaultBaseUrl;
    private final Map<String, HttpUrl> baseUrls = new ConcurrentHashMap<>();

    private HttpServiceFactory(Context context, Builder builder) {
        defaultBaseUrl = HttpUrl.get(builder.baseUrl);
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(builder.timeout, TimeUnit.SECONDS)
                .readTimeout(builder.timeout, TimeUnit.SECONDS)
                .writeTimeout(builder.timeout, TimeUnit.SECONDS);
        if (builder.netCrashCallback != null) {
            client.addInterceptor(new NetCrashInterceptor(builder.netCrashCallback));
        }
        client.addInterceptor(new DomainInterceptor());
        for (Interceptor interceptor : builder.interceptors) {
            client.addInterceptor(interceptor);
        }
        if (builder.cacheSize > 0) {
            client.cache(new Cache(new File(context.getCacheDir(), "http"), builder.cacheSize));
            client.addInterceptor(new OfflineCacheInterceptor(builder.cacheInvalidSec));
        }
        if (builder.isDebug) {
            client.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(defaultBaseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static void init(Context context, Builder builder) {
        instance = new HttpServiceFactory(context, builder);
    }

    public static HttpServiceFactory getInstance() {
        return instance;
    }

    public static <S> S create(Class<S> service) {
        return instance.retrofit.create(service);
    }

    public void addBaseUrl(String name, String url) {
        baseUrls.put(name, HttpUrl.get(url));
    }

    /**
     * Moves a request carrying the domain header from the default base URL to the named one:
     * scheme, host and port are replaced, and the default base path in front of the request path
     * is replaced by the named one's path. The header itself is removed.
     */
    private class DomainInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String name = request.header(DOMAIN_NAME_HEADER);
            if (name == null) {
                return chain.proceed(request);
            }
            Request.Builder newRequest = request.newBuilder().removeHeader(DOMAIN_NAME_HEADER);
            HttpUrl domain = baseUrls.get(name);
            if (domain != null) {
                newRequest.url(moveUrl(request.url(), domain));
            }
            return chain.proceed(newRequest.build());
        }

        private HttpUrl moveUrl(HttpUrl url, HttpUrl domain) {
            List<String> segments = new ArrayList<>(url.encodedPathSegments());
            List<String> basePrefix = nonEmpty(defaultBaseUrl.encodedPathSegments());
            if (segments.size() > basePrefix.size() && segments.subList(0, basePrefix.size()).equals(basePrefix)) {
                segments = segments.subList(basePrefix.size(), segments.size());
            }
            StringBuilder path = new StringBuilder();
            for (String segment : nonEmpty(domain.encodedPathSegments())) {
                path.append('/').append(segment);
            }
            for (String segment : segments) {
                path.append('/').append(segment);
            }
            return url.newBuilder()
                    .scheme(domain.scheme())
                    .host(domain.host())
                    .port(domain.port())
                    .encodedPath(path.length() == 0 ? "/" : path.toString())
                    .build();
        }

        private List<String> nonEmpty(List<String> segments) {
            List<String> result = new ArrayList<>();
            for (String segment : segments) {
                if (!segment.isEmpty()) {
                    result.add(segment);
                }
            }
            return result;
        }
    }

    /**
     * When a GET fails for lack of network, answers from the cache if it holds the same URL,
     * at most cacheInvalidSec old; otherwise the network failure stands.
     */
    private static class OfflineCacheInterceptor implements Interceptor {
        private final int cacheInvalidSec;

        OfflineCacheInterceptor(int cacheInvalidSec) {
            this.cacheInvalidSec = cacheInvalidSec;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                if (!"GET".equals(request.method())) {
                    throw e;
                }
                Response cached = chain.proceed(request.newBuilder()
                        .cacheControl(new CacheControl.Builder()
                                .onlyIfCached()
                                .maxStale(cacheInvalidSec, TimeUnit.SECONDS)
                                .build())
                        .build());
                if (cached.isSuccessful()) {
                    return cached;
                }
                cached.close();
                throw e;
            }
        }
    }

    /**
     * Tells the callback about every failure of a request before the failure goes on to the caller.
     */
    private static class NetCrashInterceptor implements Interceptor {
        private final NetCrashCallback callback;

        NetCrashInterceptor(NetCrashCallback callback) {
            this.callback = callback;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            try {
                return chain.proceed(chain.request());
            } catch (IOException | RuntimeException e) {
                callback.onNetCrashhCallback(e);
                throw e;
            }
        }
    }

    public interface NetCrashCallback {
        void onNetCrashhCallback(Throwable e);
    }

    public static class Builder {
        private String baseUrl;
        private long timeout = 30L;
        private boolean isDebug;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private int cacheSize;
        private int cacheInvalidSec;
        private NetCrashCallback netCrashCallback;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * Connect, read and write timeout, in seconds.
         */
        public Builder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * Logs every request and response in full.
         */
        public Builder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /**
         * Size in bytes of the HTTP cache in the app's cache folder; 0 means no cache.
         */
        public Builder cacheSize(int cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        /**
         * How old, in seconds, a cached answer may be when it stands in for a failed GET.
         */
        public Builder cacheInvalidSec(int cacheInvalidSec) {
            this.cacheInvalidSec = cacheInvalidSec;
            return this;
        }

        public Builder setNetCrashhCallback(NetCrashCallback netCrashCallback) {
            this.netCrashCallback = netCrashCallback;
            return this;
        }
    }
}
