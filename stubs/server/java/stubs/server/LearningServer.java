/*
 * Stand-in for the learning platform's back end (stubs/server): a small working replacement on
 * the JDK's HTTP server, answering the app's requests from the records in data/records.json.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves every app path under one base, http://127.0.0.1:PORT/: the route table (Routes) matches
 * the tail of the logical path, so any prefix the app's environment puts in front (old
 * /ilearningmobile/services/..., V2, comment, CBG and HU service bases, the MEAP style with the
 * path in the query string) reaches the same endpoint.
 * <p>
 * Tests and the start use {@link #shared()}: one server per JVM on a free loopback port, the app's
 * environment pointed at it, {@link #reset()} between tests. On its own: see main.
 */
public final class LearningServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** The session cookie of the sign-in stand-in (MJet's login), naming the account. */
    static final String SESSION_COOKIE = "sso_user";

    /** Request fields that name the account a request is made for, in this order. */
    private static final String[] ACCOUNT_PARAMS = {"w3Account", "w3HuaweiAccount"};

    /** The app's setting of its one server base, read by CSApplication.onCreate. */
    private static final String BASE_PROPERTY = "ilearning.server";

    private static LearningServer shared;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path data;
    /** The records; replaced by reset. Requests are answered one at a time under this lock. */
    private final Object lock = new Object();
    private Store store;
    private final List<Route> routes = Routes.table();
    /** The account of the last request that named one; see whoIs. */
    private volatile String lastUser;
    private volatile boolean verbose;
    /** While set, every request fails with 503, as when the platform is down (see unavailable). */
    private volatile boolean down;

    private LearningServer(int port, Path data) throws IOException {
        this.data = data;
        store = new Store(data);
        // Headers and body go out as two writes; without TCP_NODELAY a kept-alive connection holds
        // the body back until the client's delayed ACK (some 40 ms), after the records changed.
        System.setProperty("sun.net.httpserver.nodelay", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "server-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the loopback port (0 = a free one) with a fresh copy of the default data. */
    public static LearningServer start(int port) throws IOException {
        return new LearningServer(port, dataDir());
    }

    public static LearningServer start(int port, Path data) throws IOException {
        return new LearningServer(port, data);
    }

    /**
     * The server of this JVM, started at first use on a free port, with the app's server base
     * setting (system property ilearning.server) pointed at it. The app computes its addresses
     * once per process, so the tests and the start share this one server: call it before the
     * Application is created (in a test, from @BeforeClass) and reset() it for fresh records.
     */
    public static synchronized LearningServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
            System.setProperty(BASE_PROPERTY, shared.base());
        }
        return shared;
    }

    /** Drops every write: the records are read again from the data folder, and no user is signed in, the service is up. */
    public void reset() throws IOException {
        synchronized (lock) {
            store = new Store(data);
            lastUser = null;
            down = false;
        }
    }

    /** The platform out of service (true: every request answers 503) or back (false); reset() brings it back. */
    public void unavailable(boolean down) {
        this.down = down;
    }

    /**
     * Runs the task while every request waits for it to end: a screen's first frames come before
     * its answers, as over a phone's network.
     */
    public <T> T held(Callable<T> task) throws Exception {
        synchronized (lock) {
            return task.call();
        }
    }

    /** A copy of a table's rows as they are now, for a test to see what a request wrote. */
    public JsonArray records(String table) {
        synchronized (lock) {
            return Store.array(store.table(table)).deepCopy();
        }
    }

    /** "http://127.0.0.1:PORT/": the one server base that the app's environment is set to. */
    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * The data folder: the system property server.data, else server-data on the class path
     * (stubs/server/data, copied there as a test resource), else stubs/server/data.
     */
    static Path dataDir() {
        String prop = System.getProperty("server.data");
        if (prop != null) {
            return Paths.get(prop);
        }
        URL url = LearningServer.class.getClassLoader().getResource("server-data/records.json");
        if (url != null && "file".equals(url.getProtocol())) {
            try {
                return Paths.get(url.toURI()).getParent();
            } catch (Exception e) {
                // Fall through to the source folder.
            }
        }
        return Paths.get("stubs", "server", "data");
    }

    /**
     * The account a request is made for: the sign-in session's cookie, else a request field that names it
     * (V2 and old requests carry w3Account / w3HuaweiAccount), else the user with the request's
     * hu_employeenumber (HU requests), else the last account seen, as the platform's single
     * sign-on session would know it.
     */
    private String whoIs(Call call) {
        String account = call.cookie(SESSION_COOKIE);
        for (int i = 0; i < ACCOUNT_PARAMS.length && empty(account); i++) {
            account = call.param(ACCOUNT_PARAMS[i]);
        }
        if (empty(account)) {
            JsonObject u = store.user("hu_employeenumber", call.param("hu_employeenumber"));
            account = u != null ? Store.text(u.get("w3Account")) : null;
        }
        return empty(account) ? lastUser : account;
    }

    private void handle(HttpExchange ex) throws IOException {
        Route.Answer answer;
        Call call = null;
        try {
            call = new Call(ex);
            if (down) {
                send(ex, Route.Answer.text(503, "service unavailable"));
                return;
            }
            Route route = null;
            Map<String, String> taken = null;
            for (Route r : routes) {
                Map<String, String> t = r.match(call);
                if (t != null && (route == null || r.specificity() > route.specificity())) {
                    route = r;
                    taken = t;
                }
            }
            if (route == null) {
                answer = Route.Answer.text(404, "no route for " + call.path());
                System.err.println("server stand-in: no route for " + call.method + " " + call.path() + " " + call.params.keySet());
            } else {
                call.params.putAll(taken);
                synchronized (lock) {
                    call.user = whoIs(call);
                    answer = route.run(call, store);
                    if (call.user != null) {
                        lastUser = call.user;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = Route.Answer.text(500, String.valueOf(e));
        }
        if (verbose && call != null) {
            System.out.println(answer.code + " " + call.method + " " + call.path() + " " + call.params);
        }
        send(ex, answer);
    }

    private static void send(HttpExchange ex, Route.Answer answer) throws IOException {
        try {
            ex.getResponseHeaders().set("Content-Type", answer.type);
            for (Map.Entry<String, String> h : answer.headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
            if (head) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(answer.body.length));
            }
            ex.sendResponseHeaders(answer.code, head || answer.body.length == 0 ? -1 : answer.body.length);
            if (!head && answer.body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(answer.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Runs the server alone and prints each request: [port] [data folder]; the port may also come
     * from the system property server.port, else 8080.
     */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("server.port", "8080"));
        LearningServer server = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        server.verbose = true;
        System.out.println("server stand-in at " + server.base() + " with data " + server.store.dir.toAbsolutePath());
    }
}
