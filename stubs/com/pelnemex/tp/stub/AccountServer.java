package com.pelnemex.tp.stub;

/*
 * Stand-in for the account server, which can't be had here: a JDK HTTP server on 127.0.0.1.
 * Each POST is answered with JSON made from its form: code 0 and the posted fields, or code 1 and
 * a message naming the first empty field. A path under /download/ answers the bytes of the path.
 */

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AccountServer {
    private final HttpServer server;
    private volatile String lastPath;
    private volatile Map<String, String> lastForm;

    /** Starts on the given port of 127.0.0.1; 0 takes a free one. */
    public AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String getLastPath() {
        return lastPath;
    }

    public Map<String, String> getLastForm() {
        return lastForm;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] answer;
        if (path.startsWith("/download/")) {
            answer = path.getBytes("UTF-8");
        } else {
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            lastForm = form;
            JSONObject json = new JSONObject(new LinkedHashMap<String, Object>(form));
            json.put("code", 0);
            json.put("msg", "ok");
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (field.getValue().isEmpty()) {
                    json = new JSONObject();
                    json.put("code", 1);
                    json.put("msg", field.getKey() + " is empty");
                    break;
                }
            }
            answer = json.toJSONString().getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        }
        lastPath = path;
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private static Map<String, String> parse(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }
}
