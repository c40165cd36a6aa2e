/*
 * Serves a fake ICY radio station on a loopback port for radio tests. The constructor renders a
 * short two-tone sine as MP3 bytes, binds an ephemeral port and starts a daemon accept thread,
 * which hands each client to its own serving thread. serve reads the request line and headers,
 * then answers one of three ways depending on the path: a PLS playlist, an HTML page, or an
 * endless stream. The stream loops the MP3 bytes and adds a metadata block after each chunk when
 * the client asks for metadata. stop closes the server socket, which ends the accept loop; open
 * streams end only when their client disconnects.
 */
package com.bridenex.gui.radio;

import com.bridenex.playback.ToneFiles;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A Shoutcast (ICY) radio station on 127.0.0.1: "/" streams an endless MP3 (made with lame), with a
 * StreamTitle metadata block every icy-metaint bytes when the client asks for Icy-MetaData;
 * "/listen.pls" is a PLS playlist naming that stream and "/about.html" is a web page, not audio.
 */
final class IcyStation {
    /**
     * Bytes of audio between metadata blocks; sent as icy-metaint so clients know where each block
     * starts.
     */
    static final int METAINT = 8192;
    private final ServerSocket server;
    private final byte[] mp3;
    private final String title;

    /**
     * The stream title is fixed for the station's lifetime; tests use "Artist - Title" strings.
     */
    IcyStation(String streamTitle) throws Exception {
        title = streamTitle;
        File dir = Files.createTempDirectory("icy").toFile();
        mp3 = Files.readAllBytes(ToneFiles.mp3(dir, ToneFiles.sine(2, 440, 660, 0.3)).toPath());
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            // accept throws once stop closes the socket, and the return in the catch ends this
            // thread.
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    new Thread(() -> serve(s), "icy client").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "icy station");
        // Daemon, so a station a test never stops cannot keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getLocalPort() + path;
    }

    private void serve(Socket s) {
        // Closes both the socket and its output stream whenever serve ends, including when a write
        // fails after the client disconnects.
        try (s; OutputStream out = s.getOutputStream()) {
            // ISO-8859-1 maps bytes to chars one to one, so header bytes pass through unchanged.
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            // The second token of a request line such as "GET /listen.pls HTTP/1.1" is the path.
            String path = in.readLine().split(" ")[1];
            boolean meta = false;
            // Reads headers up to the blank line; metadata is only sent if a header starts with
            // icy-metadata: 1, compared case-insensitively.
            for (String h; (h = in.readLine()) != null && !h.isEmpty(); )
                meta |= h.toLowerCase().startsWith("icy-metadata: 1");
            if (path.equals("/listen.pls")) {
                // The playlist's single entry points back at this station's own stream path.
                out.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/x-scpls\r\n\r\n[playlist]\nNumberOfEntries=1\nFile1="
                        + url("/") + "\nTitle1=Test FM\nLength1=-1\nVersion=2\n").getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            // Any path other than the stream or the playlist gets a 200 HTML page, so clients must
            // decide from the content type, not the status code.
            if (!path.equals("/")) {
                out.write("HTTP/1.0 200 OK\r\nContent-Type: text/html\r\n\r\n<html><body>Not a stream</body></html>".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            // icy-metaint is announced only when metadata will be interleaved, matching the check
            // below.
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/mpeg\r\nicy-name: Test FM\r\n"
                    + (meta ? "icy-metaint: " + METAINT + "\r\n" : "") + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            // The title never changes, so the block is built once per client.
            byte[] block = metadata();
            for (int pos = 0; ; ) {
                // Writes exactly METAINT audio bytes per round, wrapping pos around the MP3 with
                // the modulo so the audio never runs out.
                for (int n = 0; n < METAINT; n++, pos = (pos + 1) % mp3.length)
                    out.write(mp3[pos]);
                // The block follows exactly METAINT audio bytes, which is the spacing the client
                // was told.
                if (meta)
                    out.write(block);
                out.flush();
                Thread.sleep(40); // about the pace of a 128 kbit/s stream, give or take
            }
        } catch (Exception e) {
            // the listener hung up
        }
    }

    /** One metadata block: its length in 16-byte units, then StreamTitle='...'; padded with zeros. */
    private byte[] metadata() {
        // For the title "A - B" the text is StreamTitle='A - B'; which is 20 bytes.
        byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.ISO_8859_1);
        // Rounds up to whole 16-byte units: (20 + 15) / 16 = 2.
        int units = (text.length + 15) / 16;
        // One length byte plus 32 bytes for the example; the bytes left after the text stay zero
        // as padding.
        byte[] block = new byte[1 + units * 16];
        block[0] = (byte) units;
        System.arraycopy(text, 0, block, 1, text.length);
        return block;
    }

    /**
     * Closing the server socket ends the accept thread; clients already streaming keep their own
     * sockets.
     */
    void stop() throws IOException {
        server.close();
    }
}
