// Stand-in for the app's own backend servers, which can't be reached here (see README).
package com.obdatix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * The endpoints the app calls; routes() maps each path (without leading "/") to its handler.
 */
class Endpoints {

    private final State state;

    Endpoints(State state) {
        this.state = state;
    }

    void routes(Map<String, Handler> r) {
        // config center (ConfigurationCenter)
        r.put("configuration/query", this::configQuery);
        // tracker uploads (EventReportApi)
        r.put("pulsar/pulsar", this::trackerUpload);
        r.put("pulsar/pulsar/day", this::trackerUpload);
        r.put("pulsar/pulsar/business", this::trackerUpload);
        r.put("pulsar/pulsar/business/day", this::trackerUpload);
        r.put("track/savePtp", this::savePtp);
        // jump map (BasicDataApi.getJumpMap)
        r.put("resourceCenter/jump/info", this::jumpInfo);
        // each area's endpoints
        new StartEndpoints(state).routes(r);
        new HomeEndpoints(state).routes(r);
        new CompanyEndpoints(state).routes(r);
        new JobEndpoints(state).routes(r);
        new InternEndpoints(state).routes(r);
        new TaskEndpoints(state).routes(r);
        new MeEndpoints(state).routes(r);
        new ShellEndpoints(state).routes(r);
    }

    /** Form fields key (environment), dataId, group → the string values under configs[group][dataId]. */
    private Reply configQuery(Request req) {
        req.require("key");
        String dataId = req.require("dataId");
        String group = req.require("group");
        JsonObject values = state.config(group, dataId);
        if (values == null) {
            return Reply.fail(Reply.BAD_PARAM, "no configuration for group " + group + ", dataId " + dataId);
        }
        return Reply.ok(values);
    }

    /** Form field spm: JSON, or Base64-URL encoded JSON as CommonLoginInterceptor rebuilds it. */
    private Reply trackerUpload(Request req) {
        return store(req, "spm");
    }

    /** Query parameter eventList (deprecated GET upload). */
    private Reply savePtp(Request req) {
        return store(req, "eventList");
    }

    private Reply store(Request req, String name) {
        String json = decodeJson(req.require(name));
        if (json == null) {
            return Reply.fail(Reply.BAD_PARAM, name + " is neither JSON nor Base64-encoded JSON");
        }
        state.addEvent(json);
        return Reply.ok(null);
    }

    private Reply jumpInfo(Request req) {
        return Reply.ok(state.jumps());
    }

    /**
     * The JSON text of value, which is JSON itself or Base64 (URL-safe or not, padded or not; a "+"
     * that form decoding turned into a space is put back); null if neither.
     */
    static String decodeJson(String value) {
        String text = value.trim();
        if (!text.startsWith("{") && !text.startsWith("[")) {
            try {
                String urlSafe = value.replace(' ', '+').trim().replace('+', '-').replace('/', '_').replace("=", "");
                text = new String(Base64.getUrlDecoder().decode(urlSafe), StandardCharsets.UTF_8).trim();
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        try {
            JsonElement parsed = JsonParser.parseString(text);
            return parsed.isJsonObject() || parsed.isJsonArray() ? text : null;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
