/*
 * Runs an HTTP server on a loopback port picked by the system, and sends every request through one
 * handler that decodes the query, checks the sid against the shared session set, then answers from
 * the account, playlist and track maps, which are guarded by the instance lock; a track's id is
 * its index in the shared track list, so a file that appears in several playlists keeps one id.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands for the mp3tunes locker service behind DAR.fm (shop.mp3tunes.com for login,
 * ws.mp3tunes.com for the locker) that Mp3TunesFeedParser talks to; the system property
 * "mp3tunes.base" points the app at it. It keeps accounts, their sessions and a locker of
 * playlists whose tracks are real files: /api/v1/login checks the password and opens a session,
 * /api/v1/lockerData lists the session's playlists or a playlist's tracks, /storage/lockerget/N
 * serves a track's file to a valid session, /api/v1/logout and /api/v1/playlistDelete do what they
 * say. A missing or closed session gets {"errorCode":201,"errorMessage":"Not logged in"}.
 */
public final class Mp3Tunes {
    private final HttpServer server;
    private final Map<String, String> passwords = new HashMap<>();
    private final Set<String> sessions = new HashSet<>();
    private final Map<String, String> playlistTitles = new LinkedHashMap<>();
    private final Map<String, List<File>> playlistTracks = new HashMap<>();
    private final List<File> tracks = new ArrayList<>();
    private final Map<String, Date> modified = new HashMap<>();

    public Mp3Tunes() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base address for the "mp3tunes.base" property. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized Mp3Tunes account(String user, String password) {
        passwords.put(user, password);
        return this;
    }

    /** Puts a playlist of these files in the locker (DAR.fm recordings have titles starting "DAR"). */
    public synchronized Mp3Tunes playlist(String title, File... files) {
        String id = String.valueOf(playlistTitles.size() + 1);
        playlistTitles.put(id, title);
        playlistTracks.put(id, new ArrayList<>(List.of(files)));
        modified.put(id, new Date());
        for (File f : files) {
            if (!tracks.contains(f)) tracks.add(f);
        }
        return this;
    }

    public synchronized int sessionCount() {
        return sessions.size();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals("/api/v1/login")) {
                send(ex, 200, login(q.get("username"), q.get("password")));
            } else if (!valid(q.get("sid"))) {
                send(ex, path.startsWith("/storage/") ? 401 : 200, "{\"errorCode\":201,\"errorMessage\":\"Not logged in\"}");
            } else if (path.equals("/api/v1/lockerData")) {
                send(ex, 200, "playlist".equals(q.get("type")) ? playlists() : tracks(q.get("playlist_id")));
            } else if (path.equals("/api/v1/logout")) {
                synchronized (this) { sessions.remove(q.get("sid")); }
                send(ex, 200, "<?xml version=\"1.0\"?><mp3tunes><status>1</status></mp3tunes>");
            } else if (path.equals("/api/v1/playlistDelete")) {
                synchronized (this) { playlistTitles.remove(q.get("playlist_id")); }
                send(ex, 200, "{\"status\":1}");
            } else if (path.startsWith("/storage/lockerget/")) {
                file(ex, Integer.parseInt(path.substring("/storage/lockerget/".length())));
            } else {
                send(ex, 404, "{\"errorMessage\":\"no such call\"}");
            }
        } catch (Exception e) {
            send(ex, 500, "{\"errorMessage\":\"" + e + "\"}");
        }
    }

    private synchronized boolean valid(String sid) {
        return sid != null && sessions.contains(sid);
    }

    private synchronized String login(String user, String password) throws Exception {
        if (user == null || password == null || !password.equals(passwords.get(user))) {
            return new JSONObject().put("status", 0).put("errorMessage", "Invalid username or password").toString();
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.add(sid);
        return new JSONObject().put("status", 1).put("username", user).put("session_id", sid).toString();
    }

    private synchronized String playlists() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> p : playlistTitles.entrySet()) {
            list.put(new JSONObject().put("playlistId", p.getKey()).put("playlistTitle", p.getValue()).put("title", p.getValue())
                    .put("fileName", p.getValue().replaceAll("\\W+", "_")).put("dateModified", f.format(modified.get(p.getKey())))
                    .put("fileCount", String.valueOf(playlistTracks.get(p.getKey()).size())));
        }
        return new JSONObject().put("summary", new JSONObject().put("type", "playlist").put("totalResults", String.valueOf(list.length())))
                .put("playlistList", list).toString();
    }

    private synchronized String tracks(String playlistId) throws Exception {
        List<File> files = playlistTracks.getOrDefault(playlistId, List.of());
        JSONArray list = new JSONArray();
        for (File f : files) {
            String name = f.getName().replaceFirst("\\.[^.]+$", "");
            list.put(new JSONObject().put("trackId", tracks.indexOf(f)).put("trackTitle", name).put("trackFileName", f.getName())
                    .put("trackFileSize", String.valueOf(f.length()))
                    .put("downloadURL", base() + "/storage/lockerget/" + tracks.indexOf(f) + "?partner_token=x"));
        }
        return new JSONObject().put("summary", new JSONObject().put("type", "track").put("totalResults", String.valueOf(list.length())))
                .put("trackList", list).toString();
    }

    private void file(HttpExchange ex, int id) throws IOException {
        File f;
        synchronized (this) { f = id >= 0 && id < tracks.size() ? tracks.get(id) : null; }
        if (f == null || !f.isFile()) {
            send(ex, 404, "{\"errorMessage\":\"no such track\"}");
            return;
        }
        ex.getResponseHeaders().add("Content-Type", "audio/mpeg");
        ex.sendResponseHeaders(200, f.length());
        try (OutputStream o = ex.getResponseBody()) {
            Files.copy(f.toPath(), o);
        }
        ex.close();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) m.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", body.startsWith("<") ? "text/xml" : "application/json");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
        ex.close();
    }
}
