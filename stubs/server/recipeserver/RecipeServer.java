/*
 * Stand-in for the recipe server, which can't be had here: a small HTTP server on loopback that
 * answers the app's requests from recipes.json beside this file, serves the PNGs there under
 * images/, and keeps each device's favourites while it runs.
 */
package recipeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RecipeServer {
    static final Path DIR = Paths.get("stubs/server/recipeserver");
    final JsonArray categories;
    final Map<String, Set<String>> favourites = new HashMap<>();
    final HttpServer http;

    public RecipeServer(int port) throws IOException {
        categories = JsonParser.parseString(Files.readString(DIR.resolve("recipes.json"))).getAsJsonArray();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The recipe ids that the device has marked. */
    public synchronized Set<String> favourites(String deviceId) {
        return favourites.computeIfAbsent(String.valueOf(deviceId), k -> new HashSet<>());
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            send(exchange, "image/png", Files.readAllBytes(DIR.resolve(Paths.get(path).getFileName())));
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        Set<String> marked = favourites(query.get("device_id"));
        String imageUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
        JsonObject answer = new JsonObject();
        JsonArray data = new JsonArray();
        answer.addProperty("response", "success");
        switch (path) {
            case "/category/get_all":
                for (JsonElement category : categories) {
                    JsonObject entry = category.getAsJsonObject().deepCopy();
                    entry.remove("recipes");
                    data.add(entry);
                }
                answer.add("data", data);
                break;
            case "/category/recipie":
            case "/recipie/get_favorites":
                for (JsonElement category : categories) {
                    boolean inCategory = category.getAsJsonObject().get("category_id").getAsString()
                            .equals(query.get("category_id"));
                    for (JsonElement element : category.getAsJsonObject().getAsJsonArray("recipes")) {
                        JsonObject recipe = element.getAsJsonObject().deepCopy();
                        boolean favourite = marked.contains(recipe.get("recipie_id").getAsString());
                        if (path.equals("/recipie/get_favorites") ? favourite : inCategory) {
                            recipe.addProperty("image", imageUrl + recipe.get("image").getAsString());
                            recipe.addProperty("is_favorite", favourite ? "1" : "0");
                            data.add(recipe);
                        }
                    }
                }
                answer.add("data", data);
                break;
            case "/recipie/mark_favorite":
            case "/recipie/remove_favorite":
                String id = query.get("recipie_id");
                boolean known = false;
                for (JsonElement category : categories)
                    for (JsonElement recipe : category.getAsJsonObject().getAsJsonArray("recipes"))
                        known |= recipe.getAsJsonObject().get("recipie_id").getAsString().equals(id);
                if (!known) {
                    answer.addProperty("response", "failure");
                    answer.addProperty("message", "No such recipe");
                } else if (path.equals("/recipie/mark_favorite")) {
                    marked.add(id);
                    answer.addProperty("message", "Added to favourites");
                } else {
                    marked.remove(id);
                    answer.addProperty("message", "Removed from favourites");
                }
                break;
            default:
                answer.addProperty("response", "failure");
                answer.addProperty("message", "Unknown request");
        }
        send(exchange, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
