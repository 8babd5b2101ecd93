// Stand-in for the app's own backend servers, which can't be reached here (see README).
package com.obdatix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * All of the server's data, in memory: the seed (class path resource seed.json) and what the
 * app has sent since. reset() goes back to the seed.
 */
public class State {

    /** Decoded tracker uploads in arrival order; a JDK list so other class loaders can read it. */
    final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private JsonObject seed;

    State() {
        reset();
    }

    /** Each area's seed file (class path resource, e.g. seed-jobs.json), loaded once per reset. */
    private final Map<String, JsonObject> seeds = new HashMap<>();
    /** Each area's records (sign-ups, favourites, claimed tasks...), by table name; emptied by reset. */
    private final Map<String, JsonArray> tables = new HashMap<>();
    /** Signed-in users: token (the Bearer value the app sends) → user record. */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /** Uploaded files by the path they are served under (e.g. uploads/1-IMG_1.jpg); emptied by reset. */
    final Map<String, byte[]> files = new HashMap<>();

    synchronized void reset() {
        seed = loadSeed("seed.json");
        seeds.clear();
        tables.clear();
        sessions.clear();
        files.clear();
        events.clear();
    }

    /** The seed file of that name (e.g. "seed-jobs.json"); the same object until reset. */
    synchronized JsonObject seed(String file) {
        return seeds.computeIfAbsent(file, State::loadSeed);
    }

    /** A mutable table of records kept until reset, created empty on first use. */
    synchronized JsonArray table(String name) {
        return tables.computeIfAbsent(name, n -> new JsonArray());
    }

    /** Signs a user in: the returned token is what the app sends back as "Authorization: Bearer ...". */
    synchronized String signIn(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    synchronized void signOut(Request req) {
        sessions.remove(token(req));
    }

    /** The signed-in user of the request, or null. */
    synchronized JsonObject user(Request req) {
        String token = token(req);
        return token == null ? null : sessions.get(token);
    }

    /** The signed-in user of the request; a request without one answers 4004 (login invalid). */
    JsonObject requireUser(Request req) {
        JsonObject user = user(req);
        if (user == null) {
            throw new Reply.Failure(Reply.LOGIN_INVALID, "请先登录");
        }
        return user;
    }

    private static String token(Request req) {
        String auth = req.header("Authorization");
        if (auth != null && auth.startsWith("Bearer ") && auth.length() > 7) {
            return auth.substring(7).trim();
        }
        String token = req.param("token");
        return token == null || token.isEmpty() ? null : token;
    }

    private static JsonObject loadSeed(String file) {
        InputStream in = State.class.getClassLoader().getResourceAsStream(file);
        if (in == null) {
            throw new IllegalStateException(file + " is not on the class path (stubs/server/data)");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    /** configs[group][dataId], a copy; null when the seed has none. */
    synchronized JsonObject config(String group, String dataId) {
        JsonObject groups = seed.getAsJsonObject("configs");
        JsonElement byDataId = groups.get(group);
        if (byDataId == null || !byDataId.isJsonObject()) {
            return null;
        }
        JsonElement values = byDataId.getAsJsonObject().get(dataId);
        return values != null && values.isJsonObject() ? values.getAsJsonObject().deepCopy() : null;
    }

    synchronized JsonArray jumps() {
        return seed.getAsJsonArray("jumps").deepCopy();
    }

    void addEvent(String json) {
        events.add(json);
    }
}
