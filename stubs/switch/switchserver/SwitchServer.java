/*
 * Stand-in for the remote ad switch server, which can't be reached from here: a small loopback HTTP
 * server (JDK only). It answers a POST of {"sdk_id": ID[, "type": TYPE]} with the stored config
 * file ID.json (ID_TYPE.json when a type is given) from its config folder, and 404 with an error
 * for an unknown id.
 *
 * Run: java stubs/switch/switchserver/SwitchServer.java [port] [config folder]
 * (defaults 8790 and stubs/switch/config); AdSwitcher reaches it with
 * -Dqysdk.switch.url=http://127.0.0.1:8790/v1/ad/switch/
 */
package switchserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SwitchServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8790;
        Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/switch/config");
        HttpServer server = start(port, dir);
        System.out.println("switch stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/v1/ad/switch/ serving " + dir.toAbsolutePath());
    }

    /** Starts on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port, final Path dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String request = read(exchange.getRequestBody());
                String id = field(request, "sdk_id");
                String type = field(request, "type");
                Path file = id == null ? null : dir.resolve(type == null ? id + ".json" : id + "_" + type + ".json");
                if (!"POST".equals(exchange.getRequestMethod())) {
                    answer(exchange, 405, "{\"error\":\"POST only\"}");
                } else if (file == null || !Files.isRegularFile(file)) {
                    answer(exchange, 404, "{\"error\":\"unknown sdk_id\"}");
                } else {
                    answer(exchange, 200, new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
        return server;
    }

    /** A plain string field of the request; only letters, digits, '-' and '_' name a file. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([A-Za-z0-9_-]+)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
