/*
 * One JDK HttpServer handler answers every path on a loopback port the OS picks. Jobs created by
 * uploads are kept in jobs, keyed by sequential ids, for both later requests and tests to read.
 * Construct to start it, pass url() to the client, and call stop() when done.
 */
package com.melbera.shimmer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the remote effect service, on 127.0.0.1. "act=create" keeps the fields of its multipart body
 * ("file", "effect") and answers {"pid": id}; "act=progress&id=" answers {"pimageurl": URL}, where the URL serves
 * the uploaded photo back (no effect is rendered); an unknown id gets 404.
 */
public class EffectService {
    /**
     * Concurrent because the server thread writes it while the test thread reads it.
     */
    public final Map<String, Map<String, String>> jobs = new ConcurrentHashMap<>();
    private final HttpServer server;

    public EffectService() throws IOException {
        // Port 0 asks the OS for a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // valueOf turns a missing query into "null", so neither branch below matches instead of
        // throwing.
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        // ISO-8859-1 maps each byte to one char and back, so a binary photo survives being stored
        // as text and returned.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Matcher progress = Pattern.compile("act=progress&id=([^&]*)").matcher(query);
        String reply = null;
        if (query.startsWith("act=create")) {
            // Ids follow the map size: the first create gets "1", the next "2".
            String id = String.valueOf(jobs.size() + 1);
            jobs.put(id, fields(exchange.getRequestHeaders().getFirst("Content-Type"), body));
            reply = "{\"pid\": \"" + id + "\"}";
        } else if (progress.find()) {
            // An unknown id leaves reply null, which gives 404.
            if (jobs.containsKey(progress.group(1))) reply = "{\"pimageurl\": \"" + url() + "/" + progress.group(1) + "\"}";
        } else if (jobs.containsKey(exchange.getRequestURI().getPath().substring(1))) {
            reply = jobs.get(exchange.getRequestURI().getPath().substring(1)).get("file");
        }
        byte[] bytes = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.ISO_8859_1);
        // A length of -1 tells HttpServer there is no body, used for 404s and empty replies.
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The named parts of a multipart/form-data body, each as ISO-8859-1 text (bytes kept). */
    private static Map<String, String> fields(String contentType, String body) {
        Map<String, String> fields = new HashMap<>();
        // valueOf covers a missing header; with no boundary the map stays empty.
        Matcher boundary = Pattern.compile("boundary=(\\S+)").matcher(String.valueOf(contentType));
        if (!boundary.find()) return fields;
        // The preamble and the closing "--" piece have no blank line or name, so the check below
        // skips them.
        for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
            int start = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            // The name must occur before the blank line, in the part's headers, not in its
            // content.
            if (start >= 0 && name.find() && name.start() < start) {
                // Skips the four-byte CRLFCRLF and drops the CRLF before the next delimiter:
                // "...name=\"effect\"\r\n\r\nblur\r\n" gives "blur".
                fields.put(name.group(1), part.substring(start + 4, part.length() - 2));
            }
        }
        return fields;
    }
}
