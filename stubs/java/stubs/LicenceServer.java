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
 * Stands for the vendor's licence server (www.vendor.example/license/check.php) that
 * LicenseChecker posts a serial key and device hash to; the system property "licence.server"
 * points the app at it. It reads each request's form and records it, and refuses every key:
 * the answer is always "NOT_LICENSED".
 */
public final class LicenceServer {
    private final HttpServer server;
    /** The forms received (key, device), in order. */
    public final List<Map<String, String>> requests = new ArrayList<>();

    public LicenceServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Address for the "licence.server" property. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/license/check.php";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        requests.add(form);
        byte[] body = "NOT_LICENSED\n".getBytes(StandardCharsets.UTF_8);
        x.sendResponseHeaders(200, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }
}
