// Stub server for tests and the start: the music API (/codekey, /search) and Bmob's REST read
// (/1/classes/<Class>/<objectId>), on the JDK's HTTP server, with data from stubs/server/*.json.
// Run on its own: java -cp <test classpath> stubserver.StubServer [port]
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StubServer {
    private static final Gson GSON = new Gson();
    /** The key that /codekey hands out and /search accepts. */
    public String key = "stub-key";
    /** Bmob objects by class name, then object id. */
    public final JsonObject bmob = read("bmob.json").getAsJsonObject();
    private final JsonArray catalog = read("catalog.json").getAsJsonArray();
    private final HttpServer http;

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/codekey", exchange -> {
            JsonObject codeKey = new JsonObject();
            codeKey.addProperty("code", 200);
            codeKey.addProperty("key", key);
            send(exchange, 200, codeKey);
        });
        http.createContext("/search", this::search);
        http.createContext("/1/classes/", this::readObject);
        http.start();
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void search(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        if (!key.equals(params.get("key"))) {
            send(exchange, 403, error(403, "invalid key"));
            return;
        }
        String words = params.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        JsonArray dataset = new JsonArray();
        for (JsonElement element : catalog) {
            JsonObject song = element.getAsJsonObject().deepCopy();
            String text = song.get("title").getAsString() + "\n" + song.get("permalink").getAsString();
            if (text.toLowerCase(Locale.ROOT).contains(words)) {
                song.addProperty("stream_url", url() + "/stream/" + song.get("id").getAsString() + ".mp3");
                dataset.add(song);
            }
        }
        JsonObject body = new JsonObject();
        body.add("dataset", dataset);
        send(exchange, 200, body);
    }

    /**
     * No headers are checked here; Bmob's REST API rejects reads without the application id and
     * REST key.
     */
    private void readObject(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonObject objects = path.length == 5 ? bmob.getAsJsonObject(path[3]) : null;
        if (objects == null || !objects.has(path[4])) {
            send(exchange, 404, error(101, "object not found for " + path[path.length - 1] + "."));
            return;
        }
        send(exchange, 200, objects.get(path[4]));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("error", message);
        return error;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonElement read(String name) {
        try {
            return GSON.fromJson(Files.readString(Paths.get("stubs/server", name)), JsonElement.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server on " + server.url());
    }
}
