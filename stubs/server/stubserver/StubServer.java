/*
 * Stand-in for the app's backend servers, which cannot be had here. One small HTTP server (JDK
 * com.sun.net.httpserver + gson) serves both protocols the code talks to, at the paths the code calls:
 *  - the new-generation API under WebConfig.DomainName ("/syis/api/..."), replies {"code","msg","result"}
 *    (code 1 = success, 422 = unknown token), and the upload service WebConfig.UploadFileUrl
 *    ("/upload/api/upload", multipart; reply result.successFiles[].url, served back under "/files/");
 *  - the old-generation interface Config.HOST + Config.HOSTPRE ("/Interface/APIService1603.ashx",
 *    dispatched by its "action" argument; replies {"ret_code","err_msg","result"}, "000" = success)
 *    and the ".php" pages on Config.HOST2 (plain paths, registered with route()).
 * The app is pointed here by the system property "bralazo.server" (e.g. http://127.0.0.1:8080), read
 * where WebConfig and Config form their addresses.
 * Data lives in memory (Store), seeded from seed.json. Each area adds its calls with web(path, handler),
 * ashx(action, handler) or route(path, handler), from a class of its own registered in start().
 * Standalone: java -cp <classes>:gson.jar stubserver.StubServer <port> [seed.json]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

    /** The system property that points the app's addresses at this server. */
    public static final String PROPERTY = "bralazo.server";

    public static final String WEB_PREFIX = "/syis/api/";
    public static final String UPLOAD_PATH = "/upload/api/upload";
    public static final String ASHX_PATH = "/Interface/APIService1603.ashx";
    public static final String FILES_PREFIX = "/files/";

    /** One call: takes the parsed request, answers a reply. */
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> ashxActions = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;
    /** Calls being served now, and when the last one ended (for awaitQuiet). */
    private final AtomicInteger serving = new AtomicInteger();
    private volatile long lastServed;

    public StubServer(Store store) {
        this.store = store;
        route(ASHX_PATH, this::dispatchAshx);
        WebAccount.register(this);
        AshxAccount.register(this);
        AshxMsg.register(this);
        WebMsg.register(this);
        WebMine.register(this);
        WebMark.register(this);
        AshxTheme.register(this);
        WebTheme.register(this);
        AshxYinji.register(this);
        AshxReport.register(this);
    }

    /** Starts a server with the seed from the class path (/seed.json) on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(Store.fromSeed(Store.defaultSeed()));
        server.listen(InetAddress.getLoopbackAddress(), port);
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        InputStream seed = args.length > 1 ? new FileInputStream(new File(args[1])) : Store.defaultSeed();
        StubServer server = new StubServer(Store.fromSeed(seed));
        server.listen(InetAddress.getLoopbackAddress(), port);
        System.out.println("stand-in server on " + server.baseUrl() + "  (-D" + PROPERTY + "=" + server.baseUrl() + ")");
    }

    private void listen(InetAddress address, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(address, port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for the "bralazo.server" property, e.g. http://127.0.0.1:43121 */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public Store getStore() {
        return store;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** A call of the new-generation API: path relative to "/syis/api/", e.g. "user/login". */
    public void web(String path, Handler handler) {
        routes.put(WEB_PREFIX + path, handler);
    }

    /** A call of the .ashx interface, by its action name, e.g. "Userlogin". */
    public void ashx(String action, Handler handler) {
        ashxActions.put(action, handler);
    }

    /** Any other absolute path, e.g. "/upload/api/upload" or "/hxgsm.php". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private Reply dispatchAshx(Req req) throws Exception {
        String action = req.param("action");
        Handler handler = action == null ? null : ashxActions.get(action);
        if (handler == null) {
            return Reply.ashx("404", "unknown action: " + action, null);
        }
        return handler.handle(req);
    }

    /**
     * Waits (at most maxMillis) until no call is being served and none has ended for settleMillis,
     * so that the callers' replies have all been answered; true when that was reached.
     */
    public boolean awaitQuiet(long settleMillis, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            if (serving.get() == 0 && System.currentTimeMillis() - lastServed >= settleMillis) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    private void serve(HttpExchange exchange) throws IOException {
        serving.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            lastServed = System.currentTimeMillis();
            serving.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Req req = Req.parse(exchange, store);
            if (path.startsWith(FILES_PREFIX) && "GET".equals(exchange.getRequestMethod())) {
                synchronized (store) {
                    reply = store.fileReply(path.substring(FILES_PREFIX.length()));
                }
            } else {
                Handler handler = routes.get(path);
                if (handler == null) {
                    reply = Reply.notFound(path);
                } else {
                    synchronized (store) {
                        try {
                            reply = handler.handle(req);
                        } catch (Req.Unauthorized e) {
                            reply = path.equals(ASHX_PATH)
                                    ? Reply.ashx("401", "登录已失效，请重新登录", null)
                                    : Reply.web(422, "登录已失效，请重新登录", null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
