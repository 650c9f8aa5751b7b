/*
 * Stand-in server for the app's REST back ends (issue 10), not the real services. One JDK HttpServer on
 * 127.0.0.1 serves every host: with the app's setting myponta.server=http://127.0.0.1:PORT a literal base URL
 * https://HOST/PATH is read as http://127.0.0.1:PORT/HOST/PATH, so the first path segment names the original
 * host and routes go by host + path + method. State lives in StubState; the routes are in MemberApi (auth,
 * member, KMS, coupons, settings, logging), ContentApi (notices, home, rank, app user, gift codes, purchase,
 * research, daily movie, CMS JSON), SdkApi (the marketing SDK's hosts), PayApi (the payment module's back end
 * and its web socket) and AdSignInApi (ad hosts, Arutana, Adfurikun, rewarded video, OIDC / LOLa sign-in, images).
 * The public port is a small front that hands web socket upgrades to PayApi and relays every other connection
 * to the JDK HttpServer (which has no web sockets) on an internal loopback port.
 * Start: java -cp ... stubserver.StubServer [port]; in tests: StubServer.start(port) ... stop().
 * Tests and the start set the state in-process through getState().
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Each connection reaches the public ServerSocket and is handled by relay on its own daemon
 * thread. relay reads the request head up to the blank line. A web socket upgrade is handed to
 * PayApi together with the rest of the buffered stream. Any other request is rewound and piped
 * both ways to the JDK HttpServer, which listens on an ephemeral loopback port. serve splits the
 * raw path into the host and the path below it, builds a Req and records it in requests. It then
 * tries the routes in registration order: the first whose method, host and segment pattern match
 * fills Req.params ({name} takes one segment, a final ** takes the rest, joined with slashes) and
 * runs while holding the StubState lock, so no two handlers run at once. A request no route
 * answers is recorded in misses and gets a JSON 404. A handler exception becomes a JSON 500
 * carrying the exception's text.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 18080;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One request as the handlers see it: original host, path below the host, method, query, headers and body. */
    public static final class Req {
        public final String host;
        public final String path;
        public final String method;
        public final Map<String, String> query;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;
        public final String base;
        final HttpExchange exchange;
        private JsonElement json;

        Req(String host, String path, String method, Map<String, String> query, String body, String base, HttpExchange ex) {
            this.host = host;
            this.path = path;
            this.method = method;
            this.query = query;
            this.body = body;
            this.base = base;
            this.exchange = ex;
        }

        public String header(String name) {
            return exchange == null ? null : exchange.getRequestHeaders().getFirst(name);
        }

        /** The body as JSON (an empty object when it is not JSON). */
        public JsonElement json() {
            if (json == null) {
                try {
                    json = JsonParser.parseString(body == null || body.isBlank() ? "{}" : body);
                } catch (RuntimeException e) {
                    json = new JsonObject();
                }
            }
            return json;
        }

        public JsonObject obj() {
            return json().isJsonObject() ? json().getAsJsonObject() : new JsonObject();
        }

        /** A string field of the JSON body, else of a form body, else of the query. */
        public String str(String name) {
            JsonElement e = obj().get(name);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            String ct = header("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                String v = parseQuery(body).get(name);
                if (v != null) {
                    return v;
                }
            }
            return query.get(name);
        }

        /** The URL of HOST/PATH on this server, for links the app opens as they are (not through its setting). */
        public String local(String pathBelowHost) {
            return base + "/" + host + "/" + pathBelowHost;
        }

        /** The original URL as the app wrote it (https://HOST/PATH). */
        public String original(String pathBelowHost) {
            return "https://" + host + "/" + pathBelowHost;
        }
    }

    /** A response: status, content type, body and extra headers. */
    public static final class Res {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public Res header(String k, String v) {
            headers.put(k, v);
            return this;
        }
    }

    public interface Handler {
        Res handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final List<String> hosts;
        final String[] segments;
        final Handler handler;

        Route(String method, List<String> hosts, String path, Handler handler) {
            this.method = method;
            this.hosts = hosts;
            this.segments = path.split("/");
            this.handler = handler;
        }

        boolean matches(Req r) {
            if (!method.equals("*") && !method.equals(r.method)) {
                return false;
            }
            if (!hosts.contains(r.host) && !hosts.contains("*")) {
                return false;
            }
            String[] got = r.path.split("/", -1);
            boolean tail = segments[segments.length - 1].equals("**");
            if (tail ? got.length < segments.length - 1 : got.length != segments.length) {
                return false;
            }
            Map<String, String> found = new LinkedHashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.equals("**")) {
                    found.put("**", String.join("/", java.util.Arrays.copyOfRange(got, i, got.length)));
                    break;
                } else if (s.startsWith("{") && s.endsWith("}")) {
                    found.put(s.substring(1, s.length() - 1), got[i]);
                } else if (!s.equals(got[i])) {
                    return false;
                }
            }
            r.params.clear();
            r.params.putAll(found);
            return true;
        }
    }

    private final HttpServer http;
    private final ServerSocket front;
    private final PayApi pay;
    private final StubState state = new StubState();
    private final List<Route> routes = new ArrayList<>();
    /** "METHOD host/path" of every request, in order; tests read it to see what the app called. */
    public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Requests no route answered. */
    public final List<String> misses = Collections.synchronizedList(new ArrayList<>());

    private StubServer(int port) throws IOException {
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        new MemberApi(this, state).register();
        new ContentApi(this, state).register();
        new SdkApi(this, state).register();
        pay = new PayApi(this, state);
        pay.register();
        new AdSignInApi(this, state).register();
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static synchronized StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            daemon(s::acceptLoop, "stub-front");
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not listen on port " + port, e);
        }
    }

    public synchronized void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
            // already closed
        }
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public int port() {
        return front.getLocalPort();
    }

    /**
     * A store takes a payment by the code the payment module shows (the one sdkInquiry issued last): the balance
     * goes down and the app's payment-result socket gets the settlement. Null when the code or balance does not allow it.
     */
    public StubState.PayRecord storePayment(String code, int amount, String storeName) {
        return pay.storePayment(code, amount, storeName);
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                Socket c = front.accept();
                daemon(() -> relay(c), "stub-front-conn");
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the request head: a web socket upgrade goes to PayApi, anything else is piped to the HttpServer. */
    private void relay(Socket client) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            in.mark(65536);
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int last = 0;
            for (int b; head.size() < 65000 && (b = in.read()) >= 0; ) {
                head.write(b);
                last = (last << 8) | b;
                if (last == 0x0D0A0D0A) {
                    break;
                }
            }
            String h = head.toString(StandardCharsets.ISO_8859_1);
            if (h.toLowerCase(java.util.Locale.ROOT).contains("\nupgrade: websocket")) {
                requests.add("WS " + h.substring(h.indexOf(' ') + 2, Math.max(h.indexOf(' ') + 2, h.indexOf(" HTTP/"))));
                pay.webSocket(c, h, in);
                return;
            }
            in.reset();
            try (Socket back = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
                daemon(() -> {
                    try {
                        in.transferTo(back.getOutputStream());
                        back.shutdownOutput();
                    } catch (IOException ignored) {
                        // the other side closed
                    }
                }, "stub-front-up");
                back.getInputStream().transferTo(c.getOutputStream());
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /** The value for the app's setting: System.setProperty("myponta.server", server.baseUrl()). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public StubState getState() {
        return state;
    }

    void route(String method, List<String> hosts, String path, Handler handler) {
        routes.add(new Route(method, hosts, path, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        Res res;
        try {
            String raw = ex.getRequestURI().getRawPath();
            String rest = raw.startsWith("/") ? raw.substring(1) : raw;
            int slash = rest.indexOf('/');
            String host = decode(slash < 0 ? rest : rest.substring(0, slash));
            String path = slash < 0 ? "" : decode(rest.substring(slash + 1));
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String hostHeader = ex.getRequestHeaders().getFirst("Host");
            Req req = new Req(host, path, ex.getRequestMethod(), parseQuery(ex.getRequestURI().getRawQuery()), body,
                    "http://" + (hostHeader == null ? "127.0.0.1:" + port() : hostHeader), ex);
            requests.add(req.method + " " + host + "/" + path);
            res = null;
            for (Route route : routes) {
                if (route.matches(req)) {
                    synchronized (state) {
                        res = route.handler.handle(req);
                    }
                    break;
                }
            }
            if (res == null) {
                misses.add(req.method + " " + host + "/" + path);
                res = json(404, o("errorCode", "NotFound", "message", "no stand-in route for " + req.method + " " + host + "/" + path));
            }
        } catch (Exception e) {
            res = json(500, o("errorCode", "InternalError", "message", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", res.contentType);
        ex.getResponseHeaders().set("Date", state.httpDate());
        res.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        boolean empty = res.body.length == 0 || "HEAD".equals(ex.getRequestMethod()) || res.status == 204 || res.status == 304;
        ex.sendResponseHeaders(res.status, empty ? -1 : res.body.length);
        if (!empty) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(res.body);
            }
        }
        ex.close();
    }

    // ---- small helpers shared by the route classes ----

    static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
            m.put(k, v);
        }
        return m;
    }

    static Res json(int status, JsonElement body) {
        return new Res(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Res ok(JsonElement body) {
        return json(200, body);
    }

    static Res html(int status, String html) {
        return new Res(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Res bytes(String contentType, byte[] body) {
        return new Res(200, contentType, body);
    }

    static Res redirect(String location) {
        return new Res(302, "text/plain", new byte[0]).header("Location", location);
    }

    static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    /** A JSON object from key/value pairs; values may be String, Number, Boolean, JsonElement, Collection, Map or null. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonArray a(Object... items) {
        JsonArray a = new JsonArray();
        for (Object i : items) {
            a.add(el(i));
        }
        return a;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof String) {
            return new JsonPrimitive((String) v);
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            return a(((Collection<?>) v).toArray());
        } else if (v instanceof Map) {
            JsonObject o = new JsonObject();
            ((Map<?, ?>) v).forEach((k, val) -> o.add(String.valueOf(k), el(val)));
            return o;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer s = start(port);
        System.out.println("stub server listening on " + s.baseUrl() + " (use -Dmyponta.server=" + s.baseUrl() + ")");
    }
}
