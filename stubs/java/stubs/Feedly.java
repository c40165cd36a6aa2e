package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands for the Feedly cloud service (cloud.feedly.com) that FeedlyData and FeedlyActivity talk
 * to; the system property "feedly.base" points the app at it. It knows the RSS feeds it is given:
 * search matches the words (or the URL) against those feeds' real titles and descriptions, a
 * stream is built from the feed's RSS fetched at request time, and the subscriptions are the
 * subscribed feeds. Sign-in is plain: /v3/auth/auth redirects at once with a code, /v3/auth/token
 * swaps a code or refresh token for an access token, and /v3/subscriptions wants that token.
 */
public final class Feedly {
    private final HttpServer server;
    private final List<String> feeds = new ArrayList<>();
    private final List<String> subscribed = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<String> tokens = new ArrayList<>();

    public Feedly() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base address for the "feedly.base" property. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Makes a feed known to search and streams; a subscribed one is also in /v3/subscriptions. */
    public synchronized Feedly feed(String rssUrl, boolean subscribe) {
        feeds.add(rssUrl);
        if (subscribe) {
            subscribed.add(rssUrl);
        }
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath();
        try {
            switch (path) {
                case "/v3/search/feeds": send(ex, 200, search(q.get("q"))); break;
                case "/v3/streams/contents": send(ex, 200, stream(q.get("streamId"), Integer.parseInt(q.getOrDefault("count", "20")))); break;
                case "/v3/subscriptions":
                    String auth = ex.getRequestHeaders().getFirst("Authorization");
                    // An issued access token stays valid for as long as this server runs, although
                    // the token reply says expires_in 3600; Feedly's access tokens lapse, and then
                    // a refresh is needed.
                    if (auth == null || !tokens.contains(auth.replaceFirst("^OAuth ", ""))) {
                        send(ex, 401, "{\"errorCode\":401,\"errorMessage\":\"token expired\"}");
                    } else {
                        send(ex, 200, subscriptions());
                    }
                    break;
                case "/v3/auth/auth":
                    String code = UUID.randomUUID().toString();
                    // The client_id is stored but never checked, and any redirect_uri is accepted;
                    // Feedly refuses clients and redirect addresses it has not registered.
                    synchronized (this) { codes.put(code, q.get("client_id")); }
                    ex.getResponseHeaders().add("Location", q.get("redirect_uri") + "?code=" + code);
                    ex.sendResponseHeaders(302, -1);
                    ex.close();
                    break;
                case "/v3/auth/token": token(ex, q); break;
                default: send(ex, 404, "{\"errorCode\":404}");
            }
        } catch (Exception e) {
            send(ex, 500, "{\"errorMessage\":\"" + e + "\"}");
        }
    }

    private synchronized void token(HttpExchange ex, Map<String, String> q) throws IOException, JSONException {
        // Only the single-use code, or the "refresh-" prefix of a refresh token, is checked;
        // Feedly also requires client_id, client_secret and grant_type, and only accepts refresh
        // tokens it issued.
        boolean ok = "POST".equals(ex.getRequestMethod()) && (q.containsKey("code") ? codes.remove(q.get("code")) != null
                : q.containsKey("refresh_token") && q.get("refresh_token").startsWith("refresh-"));
        if (!ok) {
            send(ex, 400, "{\"errorCode\":400,\"errorMessage\":\"invalid grant\"}");
            return;
        }
        String access = "access-" + UUID.randomUUID();
        tokens.add(access);
        send(ex, 200, new JSONObject().put("access_token", access).put("refresh_token", "refresh-" + UUID.randomUUID())
                .put("expires_in", 3600).put("id", "user-1").put("token_type", "Bearer").toString());
    }

    private String search(String words) throws Exception {
        JSONArray results = new JSONArray();
        String w = words == null ? "" : words.toLowerCase(Locale.ROOT).trim();
        for (String url : snapshot(feeds)) {
            Element channel = channel(url);
            String text = (text(channel, "title") + " " + text(channel, "description")).toLowerCase(Locale.ROOT);
            boolean hit = url.toLowerCase(Locale.ROOT).equals(w);
            if (!hit && !w.isEmpty() && !w.startsWith("http")) {
                hit = true;
                for (String word : w.split("\\s+")) {
                    hit &= text.contains(word);
                }
            }
            if (hit) {
                results.put(new JSONObject().put("title", text(channel, "title")).put("feedId", "feed/" + url));
            }
        }
        return new JSONObject().put("results", results).toString();
    }

    /** A stream of "feed/&lt;url&gt;" holds that feed's newest items, as read from its RSS now. */
    private String stream(String streamId, int count) throws Exception {
        String url = streamId.substring(5);
        Element channel = channel(url);
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        JSONArray items = new JSONArray();
        NodeList list = channel.getElementsByTagName("item");
        // No continuation id is ever returned, so only the first count items can be reached;
        // Feedly lets a client page further with a continuation.
        for (int i = 0; i < list.getLength() && items.length() < count; i++) {
            Element item = (Element) list.item(i);
            JSONObject o = new JSONObject().put("title", text(item, "title"))
                    .put("published", rfc822.parse(text(item, "pubDate")).getTime())
                    .put("summary", new JSONObject().put("content", text(item, "description")));
            NodeList enc = item.getElementsByTagName("enclosure");
            if (enc.getLength() > 0) {
                Element e = (Element) enc.item(0);
                o.put("enclosure", new JSONArray().put(new JSONObject().put("href", e.getAttribute("url"))
                        .put("length", e.getAttribute("length")).put("type", e.getAttribute("type"))));
            }
            items.put(o);
        }
        return new JSONObject().put("id", streamId).put("title", text(channel, "title")).put("items", items).toString();
    }

    private String subscriptions() throws Exception {
        JSONArray a = new JSONArray();
        for (String url : snapshot(subscribed)) {
            // Each entry holds only id and title; Feedly's subscription entries also carry fields
            // such as categories, website and update times.
            a.put(new JSONObject().put("id", "feed/" + url).put("title", text(channel(url), "title")));
        }
        return a.toString();
    }

    private synchronized List<String> snapshot(List<String> l) {
        return new ArrayList<>(l);
    }

    private static Element channel(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            return (Element) d.getElementsByTagName("channel").item(0);
        }
    }

    /** Text of the first direct child with that name, or "". */
    private static String text(Element parent, String name) {
        for (org.w3c.dom.Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getNodeName())) {
                return n.getTextContent().trim();
            }
        }
        return "";
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) {
                    m.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
                }
            }
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}
