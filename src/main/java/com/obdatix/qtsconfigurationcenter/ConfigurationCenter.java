/*
 * Fetches remote configuration values over HTTP and answers lookups from a two-level cache: a
 * concurrent map in memory keyed by dataId@group, backed by SharedPreferences so that values saved
 * in earlier runs come back when Builder.build calls loadCache. The Builder sets the base URL and
 * context on the single INSTANCE and creates its OkHttpClient once. updateConfigs reads those
 * fields, so it needs build to have run first. A successful answer replaces the whole value map of
 * its dataId and group in both caches, and the listener is then told on the HTTP callback thread.
 */
package com.obdatix.qtsconfigurationcenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obdatix.qtsconfigurationcenter.entity.RequestEntity;
import com.obdatix.qtsconfigurationcenter.listener.ConfigUpdateListener;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Remote configuration. updateConfigs posts the form fields key, dataId and group to
 * {baseUrl}/configuration/query; the answer is {success, code, msg, data}, and on code 4000 the
 * data object (config key to string value) is cached in memory and in SharedPreferences per
 * dataId and group. getValue answers from that cache and returns the default for anything not
 * cached, also before the center is built.
 */
public class ConfigurationCenter {

    /**
     * The one shared instance; the private constructor leaves Builder.build as the only way to set
     * its fields.
     */
    public static final ConfigurationCenter INSTANCE = new ConfigurationCenter();

    private static final String QUERY_PATH = "configuration/query";
    private static final String PREFS_NAME = "qts_configuration_center";
    /**
     * Value of the answer's code field that marks a success; any other code, or a missing one
     * (read as 0 by getIntValue), makes parseValues return null.
     */
    private static final int CODE_SUCCESS = 4000;

    /**
     * dataId@group to the values of that configuration.
     */
    private final Map<String, Map<String, String>> configs = new ConcurrentHashMap<>();
    /**
     * Created on the first build and reused by later builds, which only replace baseUrl and
     * context.
     */
    private OkHttpClient client;
    private String baseUrl;
    private Context context;

    private ConfigurationCenter() {
    }

    /**
     * Without a listener the result is still cached, but no caller learns of success or failure.
     */
    public void updateConfigs(RequestEntity requestEntity) {
        updateConfigs(requestEntity, null);
    }

    public void updateConfigs(final RequestEntity requestEntity, final ConfigUpdateListener listener) {
        String url = baseUrl.endsWith("/") ? baseUrl + QUERY_PATH : baseUrl + "/" + QUERY_PATH;
        FormBody body = new FormBody.Builder()
                .add("key", requestEntity.getKey())
                .add("dataId", requestEntity.getDataId())
                .add("group", requestEntity.getGroup())
                .build();
        // enqueue runs the call on OkHttp's own threads, so updateConfigs returns at once and both
        // callbacks, with the listener, run off the caller's thread.
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors such as no connection or a timeout arrive here; the listener gets
                // only the exception's message, which can be null.
                if (listener != null) {
                    listener.onConfigUpdateFailed(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                // try-with-resources closes the body after reading it; a read error is reported
                // through onFailure like a network error, and nothing is cached.
                try (ResponseBody responseBody = response.body()) {
                    text = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // Any non-success answer yields null, including an HTTP error whose body is not a
                // code-4000 object; the message then carries the status and raw body, e.g. "HTTP
                // 500: <body>".
                Map<String, String> values = parseValues(text);
                if (values == null) {
                    if (listener != null) {
                        listener.onConfigUpdateFailed("HTTP " + response.code() + ": " + text);
                    }
                    return;
                }
                String groupKey = groupKey(requestEntity.getDataId(), requestEntity.getGroup());
                // The new map replaces the earlier values of this dataId and group rather than
                // merging with them, so keys missing from the answer fall back to defaults in
                // getValue.
                configs.put(groupKey, values);
                // The same map is saved as a JSON string under the same dataId@group key, which
                // loadCache reads on the next build; apply writes to disk asynchronously.
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                        .putString(groupKey, JSON.toJSONString(values))
                        .apply();
                if (listener != null) {
                    listener.onConfigUpdated(values);
                }
            }
        });
    }

    /**
     * Looks up the group first, then the key; a missing group or key returns defValue, e.g.
     * getValue("timeout", "30", "app", "net") gives "30" until an update for app@net has cached
     * "timeout".
     */
    public String getValue(String key, String defValue, String dataId, String group) {
        Map<String, String> values = configs.get(groupKey(dataId, group));
        if (values == null) {
            return defValue;
        }
        String value = values.get(key);
        return value == null ? defValue : value;
    }

    /**
     * The data object's values as strings, or null when the answer is not a success.
     */
    private static Map<String, String> parseValues(String text) {
        JSONObject answer;
        try {
            // Text that is not JSON makes fastjson throw, and this turns it into a failure; a null
            // result is handled by the check below.
            answer = JSON.parseObject(text);
        } catch (RuntimeException e) {
            return null;
        }
        if (answer == null || answer.getIntValue("code") != CODE_SUCCESS) {
            return null;
        }
        // A concurrent map, because once it is stored, getValue reads it from other threads.
        Map<String, String> values = new ConcurrentHashMap<>();
        JSONObject data = answer.getJSONObject("data");
        if (data != null) {
            // Each non-null value is stored in its string form, so {"limit":5,"on":true} gives "5"
            // and "true"; null values are dropped so getValue falls back to its default, and a
            // missing data object gives an empty map that still counts as a success.
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                if (entry.getValue() != null) {
                    values.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return values;
    }

    /**
     * Loads the values saved by earlier updates, without replacing newer ones in memory.
     */
    private void loadCache() {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // Skips groups already in memory, so a rebuild after an update does not bring back
            // older saved values; entries that are not strings are ignored.
            if (!configs.containsKey(entry.getKey()) && entry.getValue() instanceof String) {
                Map<String, String> values = new ConcurrentHashMap<>();
                JSONObject saved = JSON.parseObject((String) entry.getValue());
                for (Map.Entry<String, Object> value : saved.entrySet()) {
                    values.put(value.getKey(), String.valueOf(value.getValue()));
                }
                // putIfAbsent keeps any value that an update callback stored while this entry was
                // being parsed.
                configs.putIfAbsent(entry.getKey(), values);
            }
        }
    }

    /**
     * This key is shared by the memory map and SharedPreferences; a null part becomes the text
     * "null" through string concatenation.
     */
    private static String groupKey(String dataId, String group) {
        return dataId + "@" + group;
    }

    public static class Builder {

        private String baseUrl;
        private Context context;

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Sets up INSTANCE with this base URL and context and loads the saved values.
         */
        public ConfigurationCenter build() {
            // Locking on INSTANCE keeps two concurrent builds from interleaving their field writes
            // and client creation.
            synchronized (INSTANCE) {
                INSTANCE.baseUrl = baseUrl;
                INSTANCE.context = context;
                if (INSTANCE.client == null) {
                    INSTANCE.client = new OkHttpClient();
                }
                // Runs last because loadCache reads preferences through the context set just
                // above.
                INSTANCE.loadCache();
            }
            return INSTANCE;
        }
    }
}
