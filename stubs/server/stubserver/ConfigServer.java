/*
 * Stand-in for the app's server (the API host), which can't be had here. On 127.0.0.1 it serves
 * livewallpaper/getconfig_livewallpaper.php?app=NAME from the config file it ships for that app
 * (data/config/NAME.json; an unknown app gets 404), the card images under images/ (data/images),
 * and takes the campaign events sent to livewallpaper/track_event.php, keeping what it got.
 * Run alone: java stubserver.ConfigServer [port].
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigServer {
    public static final Path DATA = Paths.get("stubs/server/data");

    /** The campaign events taken, each as its query's names and values. */
    public final List<Map<String, String>> events = new CopyOnWriteArrayList<>();
    private final HttpServer http;

    public ConfigServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/livewallpaper/getconfig_livewallpaper.php", exchange -> {
            String app = query(exchange).getOrDefault("app", "");
            serveFile(exchange, DATA.resolve("config").resolve(Paths.get(app + ".json").getFileName()), "application/json");
        });
        http.createContext("/livewallpaper/track_event.php", exchange -> {
            events.add(query(exchange));
            send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/images/", exchange -> {
            String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
            serveFile(exchange, DATA.resolve("images").resolve(name), "image/png");
        });
        http.start();
    }

    /** Starts on a free port. */
    public static ConfigServer start() throws IOException {
        return new ConfigServer(0);
    }

    /** The address the app's API host setting takes, ending in a slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void serveFile(HttpExchange exchange, Path file, String type) throws IOException {
        if (Files.isRegularFile(file)) {
            send(exchange, 200, type, Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        ConfigServer server = new ConfigServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("serving " + server.url());
    }
}
