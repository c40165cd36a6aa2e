package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands for the feedback collector (www.feedback-host.example/traces/log.php) that
 * FeedbackController posts the user's message to; the system property "feedback.base" points
 * the app at it. It accepts URL-encoded form POSTs on /traces/log.php, records each form and
 * answers 200; other paths or methods get 404/405.
 */
public final class FeedbackServer {
    private final HttpServer server;
    /** The forms received (package_name, ..., logcat = the user's text), in order. */
    public final List<Map<String, String>> posts = new ArrayList<>();

    public FeedbackServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base address for the "feedback.base" property. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        if (!"/traces/log.php".equals(ex.getRequestURI().getPath())) code = 404;
        else if (!"POST".equals(ex.getRequestMethod())) code = 405;
        else {
            Map<String, String> form = new HashMap<>();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            synchronized (this) { posts.add(form); }
        }
        byte[] out = (code == 200 ? "OK" : "error").getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }
}
