/*
 * The stand-in server's in-memory store: tables of JSON rows seeded from stubs/server/seed.json,
 * files uploaded or served back, and the SMS codes made by SendPhoneCode.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {

    public final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final Map<String, String> phoneCodes = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    public static Store load(Reader reader) {
        return new Store().add(reader);
    }

    /** Adds the tables and files of one seed file to the store (rows append to a table of the same name). */
    public Store add(Reader reader) {
        Store store = this;
        JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getKey().equals("files")) {
                for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                    store.files.put(f.getKey(), f.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                }
                continue;
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
            store.table(e.getKey()).addAll(rows);
        }
        return store;
    }

    /** The store seeded from stubs/server/seed.json and each module's seed-*.json (run from the project's root). */
    public static Store seeded() throws IOException {
        return new Store().reseed();
    }

    /** Empties the store and seeds it again, as it is at the server's start. */
    public Store reseed() throws IOException {
        tables.clear();
        files.clear();
        phoneCodes.clear();
        try (java.util.stream.Stream<java.nio.file.Path> seeds = Files.list(Paths.get("stubs/server"))) {
            for (java.nio.file.Path seed : (Iterable<java.nio.file.Path>) seeds.filter(f -> f.getFileName().toString()
                    .matches("seed(-[\\w-]+)?\\.json")).sorted()::iterator) {
                try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
                    add(r);
                }
            }
        }
        return this;
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    public List<JsonObject> select(String name, Predicate<JsonObject> where) {
        synchronized (table(name)) {
            return table(name).stream().filter(where).collect(Collectors.toList());
        }
    }

    public JsonObject first(String name, String key, String value) {
        List<JsonObject> rows = select(name, r -> value != null && value.equals(text(r, key)));
        return rows.isEmpty() ? null : rows.get(0);
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public JsonObject insert(String name, JsonObject row) {
        table(name).add(row);
        return row;
    }

    public boolean delete(String name, String key, String value) {
        return table(name).removeIf(r -> value != null && value.equals(text(r, key)));
    }

    /** A row's field as text ("" when it is missing or null). */
    public static String text(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** One page (1-based) of the rows, with the total count of rows. */
    public static CrmServer.Page page(List<JsonObject> rows, int pageIndex, int pageSize) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        for (int i = from; i < rows.size() && i < from + pageSize; i++) {
            out.add(rows.get(i));
        }
        return new CrmServer.Page(out, rows.size());
    }
}
