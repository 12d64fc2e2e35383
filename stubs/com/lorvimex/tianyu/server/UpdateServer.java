/*
 * Runs a JDK HttpServer on a free loopback port. A POST to UPDATE_PATH signed with the server's
 * key gets the plugin config, gzipped if the client accepts gzip. A GET of the plugin path returns
 * the file, or a 206 slice for a Range header.
 */
package com.lorvimex.tianyu.server;

import com.lorvimex.tianyu.itf.download.RequestSigner;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the SDK's update server, on 127.0.0.1: POST to UPDATE_PATH answers the plugin
 * config when the form is signed with the key it was started with; GET of the plugin path serves
 * the plugin file, a Range request as 206 with that slice.
 */
public class UpdateServer {
    public static final String UPDATE_PATH = "/game/package/update_sdk/";

    public int pluginVersion = 2;
    public int supportHostVersion = 1;
    public String pluginUrl;
    /** The Range header of each plugin request, "" for none. */
    public final List<String> pluginRequests = Collections.synchronizedList(new ArrayList<String>());

    private final String key;
    private final File plugin;
    private final String pluginPath;
    private final HttpServer server;

    public UpdateServer(String key, File plugin) throws IOException {
        this.key = key;
        this.plugin = plugin;
        this.pluginPath = "/plugin/" + plugin.getName();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        pluginUrl = url(pluginPath);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod()) && UPDATE_PATH.equals(path)) {
            answerConfig(exchange);
        } else if ("GET".equals(exchange.getRequestMethod()) && path.equals(pluginPath)) {
            answerPlugin(exchange);
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }

    private void answerConfig(HttpExchange exchange) throws IOException {
        Map<String, Object> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        Object sign = form.remove("sign");
        String json;
        if (sign != null && sign.equals(RequestSigner.sign(form, key).get("sign"))) {
            json = "{\"code\":0,\"data\":{\"plugin_url\":\"" + pluginUrl + "\",\"plugin_version\":" + pluginVersion
                    + ",\"support_host_version\":" + supportHostVersion + "}}";
        } else {
            json = "{\"code\":1,\"msg\":\"sign error\"}";
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = new GZIPOutputStream(exchange.getResponseBody())) {
                out.write(bytes);
            }
        } else {
            send(exchange, 200, bytes);
        }
    }

    private void answerPlugin(HttpExchange exchange) throws IOException {
        byte[] bytes = Files.readAllBytes(plugin.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        pluginRequests.add(range == null ? "" : range);
        if (range == null) {
            send(exchange, 200, bytes);
            return;
        }
        String[] bounds = range.substring("bytes=".length()).split("-");
        int start = Integer.parseInt(bounds[0]);
        // The end is clamped to the last byte, so bytes=0-99 on a 10-byte file returns all 10
        // bytes.
        int end = Math.min(Integer.parseInt(bounds[1]), bytes.length - 1);
        send(exchange, 206, Arrays.copyOfRange(bytes, start, end + 1));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
