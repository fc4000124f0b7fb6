// Stand-in for the event's server: serves event.json and stores orders as orders/<n>.properties (JDK HTTP server on loopback).
package eventserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class EventServer {

    private final HttpServer server;
    private final Path dataDir;

    /** Binds to the loopback address; port 0 picks a free port. */
    public EventServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir.toPath();
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Runs the server: java eventserver.EventServer PORT FOLDER */
    public static void main(String[] args) throws IOException {
        EventServer server = new EventServer(Integer.parseInt(args[0]), new File(args[1]));
        server.start();
        System.out.println("Event server on http://127.0.0.1:" + server.getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            int status = 200;
            String contentType = "text/plain; charset=utf-8";
            String body;
            if ("POST".equals(exchange.getRequestMethod())) {
                body = order(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else if ("GET".equals(exchange.getRequestMethod())) {
                Path event = dataDir.resolve("event.json");
                if (Files.isRegularFile(event)) {
                    body = Files.readString(event, StandardCharsets.UTF_8);
                    contentType = "application/json; charset=utf-8";
                } else {
                    status = 404;
                    body = "No event.json";
                }
            } else {
                status = 405;
                body = "Only GET and POST";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    /** Checks an order and stores it; answers its number or "@Error#message#". */
    private String order(Map<String, String> fields) throws IOException {
        String type = fields.getOrDefault("type", "").trim();
        if (type.isEmpty()) {
            return "@Error#Order without type#";
        }
        if (type.equals("sms") && !hasPhone(fields)) {
            return "@Error#SMS order without a number#";
        }
        if (type.equals("email") && fields.getOrDefault("email", "").trim().isEmpty()) {
            return "@Error#E-mail order without an address#";
        }
        Properties order = new Properties();
        order.putAll(fields);
        Path orders = Files.createDirectories(dataDir.resolve("orders"));
        // CREATE_NEW claims a number atomically, so concurrent orders get different numbers.
        for (int n = 1; ; n++) {
            try (Writer out = Files.newBufferedWriter(orders.resolve(n + ".properties"),
                    StandardCharsets.UTF_8, StandardOpenOption.CREATE_NEW)) {
                order.store(out, null);
                return String.valueOf(n);
            } catch (FileAlreadyExistsException taken) {
                // try the next number
            }
        }
    }

    private static boolean hasPhone(Map<String, String> fields) {
        for (int i = 1; i <= 4; i++) {
            if (fields.getOrDefault("phone" + i, "").replaceAll("\\D", "").length() >= 5) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
