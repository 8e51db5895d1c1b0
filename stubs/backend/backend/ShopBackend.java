// Stand-in for the shop's backend server (api.php), together with a small stand-in for the
// Realtime Database's REST form. Used by the README's start command and by the tests in-process.
// Data comes from stubs/backend/shop-data.json (system property "shop.data" overrides the path).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopBackend {

    private static final String JSON = "application/json; charset=utf-8";
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path dataFile;
    private JsonObject data;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();

    private ShopBackend(HttpServer server, ExecutorService executor, Path dataFile) {
        this.server = server;
        this.executor = executor;
        this.dataFile = dataFile;
    }

    public static ShopBackend start(int port) {
        Path dataFile = Path.of(System.getProperty("shop.data", "stubs/backend/shop-data.json"));
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot listen on port " + port, e);
        }
        ExecutorService executor = Executors.newFixedThreadPool(4);
        ShopBackend backend = new ShopBackend(server, executor, dataFile);
        server.createContext("/", backend::handle);
        server.setExecutor(executor);
        backend.reset();
        server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String apiUrl() {
        return "http://localhost:" + port() + "/api.php/";
    }

    public synchronized void reset() {
        try {
            data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + dataFile.toAbsolutePath(), e);
        }
        codes.clear();
        tokens.clear();
        putNode("Lafitah/base_url_android_live", new JsonPrimitive(apiUrl()));
    }

    public synchronized JsonObject version(String device) {
        JsonElement record = data.getAsJsonObject("versions").get(device);
        return record == null ? null : record.getAsJsonObject();
    }

    public synchronized String lastCode(String email) {
        return codes.get(email);
    }

    public synchronized String token(String userId) {
        JsonObject token = tokens.get(userId);
        return token == null ? null : token.get("registration_id").getAsString();
    }

    public synchronized void putNode(String path, JsonElement value) {
        JsonObject parent = data;
        String[] keys = keys(path);
        for (int i = 0; i < keys.length - 1; i++) {
            JsonElement child = parent.get(keys[i]);
            if (child == null || !child.isJsonObject()) {
                child = new JsonObject();
                parent.add(keys[i], child);
            }
            parent = child.getAsJsonObject();
        }
        parent.add(keys[keys.length - 1], value);
    }

    public synchronized JsonElement node(String path) {
        JsonElement current = data;
        for (String key : keys(path)) {
            if (current == null || !current.isJsonObject()) {
                return JsonNull.INSTANCE;
            }
            current = current.getAsJsonObject().get(key);
        }
        return current == null ? JsonNull.INSTANCE : current;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // The tree lives under data's "database" key, so a path of "" or "/" is the whole tree.
    private static String[] keys(String path) {
        // Keys containing ., $, #, [ or ] are accepted here, while the real Realtime Database
        // rejects them.
        String trimmed = path.replaceAll("^/+|/+$", "");
        return (trimmed.isEmpty() ? "database" : "database/" + trimmed).split("/+");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path.equals("/api.php") || path.equals("/api.php/")) {
                JsonObject reply = api(action(exchange.getRequestURI().getRawQuery()), body(exchange));
                send(exchange, 200, JSON, GSON.toJson(reply));
            } else if (path.endsWith(".json") && (method.equals("GET") || method.equals("PUT"))) {
                // The query string is never read, so REST parameters such as auth, shallow or
                // orderBy have no effect here, unlike the real API, which applies them.
                String nodePath = path.substring(0, path.length() - ".json".length());
                if (method.equals("PUT")) {
                    // A PUT of an empty object is kept and read back as {}, whereas the real
                    // database treats an empty object as deleting the node and reads back null.
                    putNode(nodePath, JsonParser.parseString(readBody(exchange)));
                }
                send(exchange, 200, JSON, GSON.toJson(node(nodePath)));
            } else if (path.startsWith("/pages/") && method.equals("GET")) {
                String title = path.replace("&", "&amp;").replace("<", "&lt;");
                String html = "<!DOCTYPE html><html><body><h1>" + title + "</h1></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", html);
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "Not found");
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain; charset=utf-8", "Bad request: " + e.getMessage());
        } finally {
            exchange.close();
        }
    }

    private synchronized JsonObject api(String action, JsonObject body) {
        switch (action) {
            case "login": {
                JsonObject user = userBy("email", text(body, "email"));
                if (user == null || !user.get("password").getAsString().equals(text(body, "password"))) {
                    return reply(401, "Invalid email or password");
                }
                JsonObject result = user.deepCopy();
                result.remove("password");
                result.addProperty("code", 200);
                result.addProperty("text", "Login successful");
                return result;
            }
            case "forgotpassword": {
                String email = text(body, "email");
                if (userBy("email", email) == null) {
                    return reply(404, "No account for this email");
                }
                String code = String.format("%06d", RANDOM.nextInt(1_000_000));
                codes.put(email, code);
                System.out.println("[mail] one-time code for " + email + ": " + code);
                return reply(200, "A one-time code was sent to " + email);
            }
            case "resetpassword": {
                String email = text(body, "email");
                String code = codes.get(email);
                JsonObject user = userBy("email", email);
                if (code == null || user == null || !code.equals(text(body, "otp"))) {
                    return reply(400, "Invalid or expired code");
                }
                user.addProperty("password", text(body, "password"));
                codes.remove(email);
                return reply(200, "Password changed");
            }
            case "setusertoken": {
                String userId = text(body, "user_id");
                if (userBy("user_id", userId) == null) {
                    return reply(404, "Unknown user");
                }
                JsonObject token = new JsonObject();
                token.addProperty("registration_id", text(body, "registration_id"));
                token.addProperty("device_os", text(body, "device_os"));
                tokens.put(userId, token);
                return reply(200, "Token saved");
            }
            case "logout":
                return userBy("user_id", text(body, "user_id")) == null
                        ? reply(404, "Unknown user") : reply(200, "Logged out");
            case "version_update": {
                JsonObject record = version(text(body, "device"));
                if (record == null) {
                    return reply(404, "No version record");
                }
                JsonObject result = reply(200, "ok");
                result.add("resultarray", record.deepCopy());
                return result;
            }
            default:
                return reply(400, "Unknown action");
        }
    }

    private JsonObject userBy(String field, String value) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.has(field) && user.get(field).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject reply(int code, String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("text", text);
        return reply;
    }

    private static String text(JsonObject body, String field) {
        JsonElement value = body.get(field);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    private static String action(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("action=")) {
                    return URLDecoder.decode(pair.substring("action=".length()), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try {
            JsonElement parsed = JsonParser.parseString(readBody(exchange));
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return new JsonObject();
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        ShopBackend backend = start(port);
        System.out.println("Shop backend stand-in on http://localhost:" + backend.port() + "/ (api: " + backend.apiUrl() + ")");
    }
}
