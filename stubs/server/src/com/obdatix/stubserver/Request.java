// Stand-in for the app's own backend servers, which can't be reached here (see README).
package com.obdatix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A parsed request: the parameters of the query string, of a form-encoded body, and the top-level
 * values of a JSON object body, all in one map (the first value of a name wins).
 */
public class Request {

    public final String method;
    /** The path without its leading "/". */
    public final String path;
    public final String body;
    /** The body as it came (a multipart body's files are bytes, not UTF-8 text). */
    final byte[] bytes;
    /** The body parsed as JSON, or null when it is not JSON. */
    public final JsonElement json;
    private final Headers headers;
    private final Map<String, String> params = new LinkedHashMap<>();

    Request(String method, String path, String query, Headers headers, byte[] bytes) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.bytes = bytes;
        this.body = new String(bytes, StandardCharsets.UTF_8);
        parseForm(query);
        String type = headers.getFirst("Content-Type");
        String trimmed = body.trim();
        if ((type != null && type.contains("json")) || trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                json = trimmed.isEmpty() ? null : JsonParser.parseString(trimmed);
            } catch (JsonParseException e) {
                throw new Reply.Failure(Reply.BAD_PARAM, "the body is not valid JSON");
            }
            if (json != null && json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        params.putIfAbsent(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } else {
            json = null;
            // a multipart body (file uploads) is no form; its handler reads the parts
            if (type == null || !type.startsWith("multipart/")) {
                parseForm(body);
            }
        }
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.putIfAbsent(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? def : value;
    }

    public int intParam(String name, int def) {
        String value = param(name, null);
        try {
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Reply.Failure(Reply.BAD_PARAM, name + " is not a number: " + value);
        }
    }

    public long longParam(String name, long def) {
        String value = param(name, null);
        try {
            return value == null ? def : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new Reply.Failure(Reply.BAD_PARAM, name + " is not a number: " + value);
        }
    }

    /** The parameter's value; a missing or empty one answers 4001. */
    public String require(String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new Reply.Failure(Reply.BAD_PARAM, name + " is required");
        }
        return value;
    }

    public String header(String name) {
        return headers.getFirst(name);
    }
}
