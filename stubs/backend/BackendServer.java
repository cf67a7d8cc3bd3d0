// Stand-in for the app's backend server (an outside server that can't be had): a small local HTTP server answering every ApiInterface endpoint from in-memory state.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves POST .../&lt;endpoint&gt; (routed on the last path segment, JSON or form bodies, JSON replies)
 * and GET .../photos/&lt;file&gt; (uploaded profile photos). Runs standalone through {@link #main} or
 * in-process through {@link #start}; one server per JVM.
 */
public final class BackendServer {

    private static final String API_PATH = "/backend/api/";
    private static final String JSON_TYPE = "application/json; charset=utf-8";

    private static HttpServer server;
    private static String baseUrl;
    private static final Store STORE = new Store();

    private BackendServer() {
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 picks a free port) and returns its base url,
     * "http://127.0.0.1:&lt;port&gt;/backend/api/". When one is already running in this JVM, returns its url.
     */
    public static synchronized String start(int port) {
        if (server != null) {
            return baseUrl;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(pool);
            s.createContext("/", BackendServer::handle);
            s.start();
            server = s;
            baseUrl = "http://127.0.0.1:" + s.getAddress().getPort() + API_PATH;
            return baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("The backend stand-in could not listen on port " + port, e);
        }
    }

    /** Runs the server standalone: port from args[0], else 8085; prints the base url. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8085;
        System.out.println(start(port));
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            int slash = path.lastIndexOf('/');
            String prefix = path.substring(0, slash + 1);
            String last = path.substring(slash + 1);
            String method = ex.getRequestMethod();
            if ("GET".equals(method) && prefix.endsWith("/photos/")) {
                File photo = STORE.photo(last);
                if (photo != null) {
                    send(ex, 200, "image/jpeg", Files.readAllBytes(photo.toPath()));
                    return;
                }
            } else if ("POST".equals(method)) {
                JsonObject req;
                try {
                    req = Json.parseRequest(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8),
                            ex.getRequestHeaders().getFirst("Content-Type"));
                } catch (IllegalArgumentException e) {
                    sendJson(ex, 400, Json.obj("status", 0, "msg", e.getMessage()));
                    return;
                }
                String host = ex.getRequestHeaders().getFirst("Host");
                if (host == null || host.isEmpty()) {
                    host = "127.0.0.1:" + server.getAddress().getPort();
                }
                // The base as the client addressed this server, e.g. http://127.0.0.1:8085/backend/api/
                JsonObject reply = STORE.handle(last, req, "http://" + host + prefix);
                if (reply != null) {
                    sendJson(ex, 200, reply);
                    return;
                }
            }
            sendJson(ex, 404, Json.obj("status", 0, "msg", "Not found: " + method + " " + path));
        } catch (Exception e) {
            try {
                sendJson(ex, 500, Json.obj("status", 0, "msg", "Server error: " + e));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, JSON_TYPE, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
