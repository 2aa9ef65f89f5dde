// Stand-in for the app's server (stubs/): the REST server the app talks to cannot be had, so this
// small server answers its endpoints from an in-memory state seeded from seed.json.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * JDK HTTP server on 127.0.0.1 (ephemeral port). Paths under /appapi_v5/ and /karmaappapi_v5/
 * reach the same endpoints, named by the path's last segment ("token",
 * "api/Employee/LoggedInUserDetails", "api/account/Signout"), matched ignoring case; /help is the
 * endpoint "help". Area classes (WayIn, Dashboard, Feedback, Recognition, Settings, Push) each
 * have {@code static void register(StubServer)} and are picked up when present.
 */
public final class StubServer {

    /** An endpoint: answers one request, reading and changing the state. */
    public interface Endpoint {
        Reply handle(Req req, State state);
    }

    private static final String[] AREAS = {"WayIn", "Dashboard", "Feedback", "Recognition", "Settings", "Push"};
    private static StubServer running;

    private final State state;
    private final Map<String, Endpoint> endpoints = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, Boolean> open = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private HttpServer http;

    private StubServer(State state) {
        this.state = state;
        for (String area : AREAS) {
            try {
                Class<?> c = Class.forName("stubserver." + area, true, StubServer.class.getClassLoader());
                Method register = c.getDeclaredMethod("register", StubServer.class);
                register.setAccessible(true);
                register.invoke(null, this);
            } catch (ClassNotFoundException absent) {
                // that area has no endpoints yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + area, e);
            }
        }
    }

    /** Adds an endpoint that needs a valid bearer token (req.me is then never null). */
    public void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
        open.put(name, false);
    }

    /** Adds an endpoint that answers without a token (req.me may be null). */
    public void onOpen(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
        open.put(name, true);
    }

    /**
     * Starts the server once per class loader (Robolectric runs the tests in one sandbox loader, so
     * once per test JVM) and points the app at it through the system properties karma.url,
     * karma.baseurl and karma.helpurl. Returns the port.
     */
    public static synchronized int startOnce() {
        if (running == null) {
            running = start();
            String base = "http://127.0.0.1:" + running.http.getAddress().getPort() + "/";
            System.setProperty("karma.url", base + "appapi_v5/");
            System.setProperty("karma.baseurl", base + "karmaappapi_v5/");
            System.setProperty("karma.helpurl", base + "help");
        }
        return running.http.getAddress().getPort();
    }

    /** The state of the server this class loader started, or null before startOnce. */
    public static State state() {
        return running == null ? null : running.state;
    }

    private static StubServer start() {
        StubServer server = new StubServer(new State("/seed.json"));
        // The JDK's dispatcher thread takes its daemon flag from the thread that starts it.
        Thread starter = new Thread(() -> {
            try {
                server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.http.setExecutor(Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.http.createContext("/", server::serve);
            server.http.start();
        }, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (server.http == null) throw new IllegalStateException("stub server did not start");
        return server;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            String name = null;
            String lower = path.toLowerCase(Locale.ROOT);
            if (lower.startsWith("/appapi_v5/") || lower.startsWith("/karmaappapi_v5/") || lower.equals("/help")) {
                name = path.substring(path.lastIndexOf('/') + 1);
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Endpoint endpoint = name == null ? null : endpoints.get(name);
            if (endpoint == null) {
                System.err.println("stub server: no endpoint for " + ex.getRequestMethod() + " " + path);
                reply = Reply.fail("404", "Unknown endpoint " + path);
            } else {
                synchronized (state) {
                    Req req = new Req(name, ex.getRequestHeaders().getFirst("Authorization"),
                            ex.getRequestHeaders().getFirst("Content-Type"), body, state);
                    reply = req.me == null && !open.get(name) ? Reply.unauthorized() : endpoint.handle(req, state);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.fail("500", String.valueOf(e.getMessage()));
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the server and prints its port; it runs until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println("stub server on port " + startOnce());
        Thread.currentThread().join();
    }
}
