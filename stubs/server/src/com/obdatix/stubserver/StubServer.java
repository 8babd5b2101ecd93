// Stand-in for the app's own backend servers, which can't be reached here (see README).
package com.obdatix.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * The app's backend on http://127.0.0.1:19480/, one per JVM, all state in memory. Every answer is
 * the app's envelope (see Reply); the endpoints are listed in Endpoints.routes.
 * <p>
 * The running server leaves JDK-typed handles (its event list, reset and stop actions) in a
 * System property, so a start() from another class loader (Robolectric loads test classes in its
 * own) finds it and gets a StubServer backed by the same server.
 */
public class StubServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 19480;
    public static final String BASE_URL = "http://" + HOST + ":" + PORT + "/";

    private static final String RUNNING_KEY = "com.obdatix.stubserver.running";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static StubServer instance;

    private final Map<String, Object> handles;

    private StubServer(Map<String, Object> handles) {
        this.handles = handles;
    }

    @SuppressWarnings("unchecked")
    public static synchronized StubServer start() {
        synchronized (System.getProperties()) {
            Object running = System.getProperties().get(RUNNING_KEY);
            if (running instanceof Map) {
                if (instance == null || instance.handles != running) {
                    instance = new StubServer((Map<String, Object>) running);
                }
                return instance;
            }
            instance = new StubServer(launch());
            System.getProperties().put(RUNNING_KEY, instance.handles);
            return instance;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server listening on " + BASE_URL);
        Thread.currentThread().join();
    }

    private static Map<String, Object> launch() {
        State state = new State();
        Map<String, Handler> routes = new LinkedHashMap<>();
        new Endpoints(state).routes(routes);
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
        } catch (BindException e) {
            throw new IllegalStateException("port " + PORT + " is taken by another process", e);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server", e);
        }
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", exchange -> serve(exchange, routes, state));
        // started from a daemon thread, so the server's dispatcher thread is a daemon too and a
        // server nobody stops does not keep the JVM alive (main() waits on its own)
        Thread starter = new Thread(server::start, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        Map<String, Object> handles = new HashMap<>();
        handles.put("events", state.events);
        handles.put("reset", (Runnable) state::reset);
        handles.put("signIn", (Function<String, String>) phone -> MeEndpoints.signInByPhone(state, phone));
        handles.put("smsCode", (Function<String, String>) phone -> MeEndpoints.lastCode(state, phone));
        handles.put("table", (Function<String, String>) name -> {
            synchronized (state) {
                return state.table(name).toString();
            }
        });
        handles.put("stop", (Runnable) () -> {
            server.stop(0);
            pool.shutdownNow();
        });
        return handles;
    }

    /** Stops the server (whichever class loader started it); a later start() starts a fresh one. */
    public void stop() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(RUNNING_KEY) == handles) {
                System.getProperties().remove(RUNNING_KEY);
                ((Runnable) handles.get("stop")).run();
            }
        }
    }

    /** Back to the seed data; forgets received events. */
    public void reset() {
        ((Runnable) handles.get("reset")).run();
    }

    /**
     * Signs in the user of that phone (a new user when there is none) and returns the token the app
     * sends back; tests store it with DBUtil.setToken(context, token).
     */
    @SuppressWarnings("unchecked")
    public String signIn(String phone) {
        return ((Function<String, String>) handles.get("signIn")).apply(phone);
    }

    /** The last SMS code the server sent to that phone, or null. */
    @SuppressWarnings("unchecked")
    public String smsCode(String phone) {
        return ((Function<String, String>) handles.get("smsCode")).apply(phone);
    }

    /** The records of one of the server's tables (e.g. jobSignUps), as a JSON array. */
    @SuppressWarnings("unchecked")
    public String table(String name) {
        return ((Function<String, String>) handles.get("table")).apply(name);
    }

    /** The JSON of every tracker upload received since start or reset, oldest first (spm decoded). */
    @SuppressWarnings("unchecked")
    public List<String> receivedEvents() {
        List<String> events = (List<String>) handles.get("events");
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private static void serve(HttpExchange exchange, Map<String, Handler> routes, State state) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("static/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", image(path));
                return;
            }
            byte[] file;
            synchronized (state) {
                file = state.files.get(path);
            }
            if (file != null) {
                send(exchange, 200, "application/octet-stream", file);
                return;
            }
            Handler handler = find(routes, path);
            if (handler == null) {
                reply = Reply.notFound(path);
            } else {
                byte[] body = exchange.getRequestBody().readAllBytes();
                try {
                    reply = handler.handle(new Request(exchange.getRequestMethod(), path,
                            exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), body));
                } catch (Reply.Failure f) {
                    reply = f.reply;
                }
            }
        } catch (RuntimeException e) {
            reply = Reply.error(e.toString());
        }
        byte[] out = (reply.html != null ? reply.html : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        send(exchange, reply.status, (reply.html != null ? "text/html" : "application/json") + "; charset=utf-8", out);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The image at a /static/ path of the seed data: a plain PNG of one solid colour, its hue
     * computed from the path, dark enough for the white text that cards draw on their image.
     */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.6f, 0.55f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The handler for path, or for path with leading segments dropped (base URLs may carry a prefix). */
    private static Handler find(Map<String, Handler> routes, String path) {
        String rest = path;
        while (true) {
            Handler handler = routes.get(rest);
            int slash = rest.indexOf('/');
            if (handler != null || slash < 0) {
                return handler;
            }
            rest = rest.substring(slash + 1);
        }
    }
}
