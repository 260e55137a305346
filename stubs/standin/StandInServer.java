package standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the SDK's servers (the analytics SUID service, the sign-in and the billing server),
 * which can't be had here: one loopback HTTP server keeping its state in memory. Protocol: POST
 * <server>/<action>, form-encoded UTF-8 fields; reply {"code":0,"msg":"...","data":{...}}, where a
 * code other than 0 is a refusal. Runs inside a test (ensureStarted) or on its own (main).
 */
public class StandInServer {

    public static final int PORT = 18723;

    interface Action {
        JSONObject handle(Map<String, String> form) throws Refusal;
    }

    static class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static StandInServer running;

    private final HttpServer server;
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, String> suids = new HashMap<>();

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        actions.put("suid", this::suid);
        server.start();
        System.out.println("stand-in server on " + url());
    }

    public static synchronized StandInServer ensureStarted() throws IOException {
        if (running == null) {
            running = new StandInServer(PORT);
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        ensureStarted();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private synchronized JSONObject suid(Map<String, String> form) throws Refusal {
        String device = require(form, "device_id");
        String suid = suids.get(device);
        if (suid == null) {
            suid = UUID.randomUUID().toString().replace("-", "");
            suids.put(device, suid);
        }
        JSONObject data = new JSONObject();
        data.put("suid", suid);
        return data;
    }

    static String require(Map<String, String> form, String key) throws Refusal {
        String value = form.get(key);
        if (value == null || value.isEmpty()) {
            throw new Refusal(400, "缺少参数 " + key);
        }
        return value;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Action action = actions.get(path.substring(path.lastIndexOf('/') + 1));
        JSONObject reply = new JSONObject();
        try {
            if (action == null) {
                throw new Refusal(404, "未知请求 " + path);
            }
            JSONObject data = action.handle(parseForm(readBody(exchange.getRequestBody())));
            reply.put("code", 0);
            reply.put("msg", data.containsKey("msg") ? data.remove("msg") : "成功");
            reply.put("data", data);
        } catch (Refusal refusal) {
            reply.put("code", refusal.code);
            reply.put("msg", refusal.getMessage());
        } catch (RuntimeException e) {
            reply.put("code", 500);
            reply.put("msg", "服务器错误 " + e);
        }
        byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
