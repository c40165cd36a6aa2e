package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stands for Last.fm's scrobbling service (post.audioscrobbler.com, submissions protocol 1.2.1)
 * that LastFmScrobbler talks to; the system property "lastfm.base" points the app at it. It knows
 * the accounts it is given: the handshake checks the token md5(md5(password) + timestamp) and
 * hands out a session, and the now-playing and submission calls want that session and record
 * what they receive.
 */
public final class LastFm {
    private final HttpServer server;
    private final Map<String, String> passwords = new HashMap<>();
    private final List<String> sessions = new ArrayList<>();
    /** Each now-playing notice and each submitted play, as its fields (artist "a", title "t", album "b", ...). */
    public final List<Map<String, String>> nowPlaying = new ArrayList<>(), scrobbles = new ArrayList<>();

    public LastFm() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base address for the "lastfm.base" property. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized LastFm account(String user, String password) {
        passwords.put(user, md5(password));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String query) {
        Map<String, String> m = new TreeMap<>();
        if (query != null && !query.isEmpty())
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return m;
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), reply;
        Map<String, String> q = form(x.getRequestURI().getRawQuery());
        if ("true".equals(q.get("hs"))) {
            String pw = passwords.get(q.get("u"));
            // Neither the timestamp's age, the protocol version nor the client id is checked, so
            // this server never answers BADTIME or BANNED as the real handshake can.
            if (pw == null || !md5(pw + q.get("t")).equals(q.get("a"))) {
                reply = "BADAUTH\n";
            } else {
                String session = UUID.randomUUID().toString().replace("-", "");
                sessions.add(session);
                reply = "OK\n" + session + "\n" + base() + "/np\n" + base() + "/submit\n";
            }
        } else {
            Map<String, String> f = form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!sessions.contains(f.get("s"))) {
                reply = "BADSESSION\n";
            } else if (path.equals("/np")) {
                nowPlaying.add(f);
                reply = "OK\n";
            } else if (path.equals("/submit")) {
                for (int i = 0; i < 50; i++) {
                    if (!f.containsKey("a[" + i + "]"))
                        continue;
                    Map<String, String> play = new TreeMap<>();
                    // Only these fields are kept: the rating "r", track number "n" and "m" fields
                    // are dropped. A missing field is stored as null rather than answered with
                    // FAILED.
                    for (String k : new String[] {"a", "t", "b", "i", "o", "l"})
                        play.put(k, f.get(k + "[" + i + "]"));
                    scrobbles.add(play);
                }
                reply = "OK\n";
            } else {
                reply = "FAILED unknown call\n";
            }
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        x.sendResponseHeaders(200, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }
}
