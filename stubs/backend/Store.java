// Stand-in replacement of the app's backend for local runs and tests (not part of the app):
// the in-memory store (officers, voters, re-verification history, A.A.1 and A.A.2 rows),
// seeded from seed.json. Records are JSON objects with exactly the fields of app.garbelia.model.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Store {
    // Field lists in declaration order; a leading '#' marks an Int field, the rest are Strings.
    static final String[] USER = {"#id", "nik", "name", "prov_id", "kab_id", "kec_id", "kel_id", "tps", "alamat",
            "email", "no_hp", "image", "password", "nama_provinsi", "nama_kecamatan", "nama_kabkot", "nama_deskel"};
    static final String[] VOTER = {"#id", "id_kabkot", "id_kecamatan", "id_deskel", "nokk", "nik", "nama",
            "tempatlahir", "tanggallahir", "status", "jenkel", "alamat", "rt", "rw", "disabilitas", "keterangan", "tps",
            "#isverified", "#isnewdata", "tgl_verifikasi", "foto_ktp", "foto_kk", "#s_garbelia", "#isreverified"};
    static final String[] HISTORY = {"#id", "#user_id", "nik", "date_created", "ket"};
    static final String[] AA1 = {"#id", "#user_id", "nokk", "nama_kk", "date_created"};
    static final String[] AA2 = {"#id", "#user_id", "nokk", "nama_kk", "date_created", "#status", "date_verifikasi"};

    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> voters = new ArrayList<>();
    final List<JsonObject> history = new ArrayList<>();
    final List<JsonObject> aa1 = new ArrayList<>();
    final List<JsonObject> aa2 = new ArrayList<>();

    Store(JsonObject seed) {
        load(seed, "users", USER, users);
        load(seed, "voters", VOTER, voters);
        load(seed, "history", HISTORY, history);
        load(seed, "aa1", AA1, aa1);
        load(seed, "aa2", AA2, aa2);
    }

    private static void load(JsonObject seed, String key, String[] schema, List<JsonObject> into) {
        JsonArray rows = seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
        for (JsonElement row : rows) into.add(record(schema, row.getAsJsonObject()));
    }

    /** Builds a record with every schema field, taken from src (JSON) or defaulted to "" / 0. */
    static JsonObject record(String[] schema, JsonObject src) {
        JsonObject out = new JsonObject();
        for (String f : schema) {
            String name = f.startsWith("#") ? f.substring(1) : f;
            JsonElement v = src.get(name);
            boolean missing = v == null || v.isJsonNull();
            if (f.startsWith("#")) out.addProperty(name, missing ? 0 : toInt(v.getAsString()));
            else out.addProperty(name, missing ? "" : v.getAsString());
        }
        return out;
    }

    /** Builds a record from form fields (all text); absent fields become "" / 0. */
    static JsonObject record(String[] schema, Map<String, String> form) {
        JsonObject src = new JsonObject();
        form.forEach(src::addProperty);
        return record(schema, src);
    }

    /** Copies the form fields that belong to the schema onto rec, except those listed in skip. */
    static void update(JsonObject rec, String[] schema, Map<String, String> form, String... skip) {
        outer:
        for (String f : schema) {
            String name = f.startsWith("#") ? f.substring(1) : f;
            for (String s : skip) if (s.equals(name)) continue outer;
            String v = form.get(name);
            if (v == null) continue;
            if (f.startsWith("#")) rec.addProperty(name, toInt(v));
            else rec.addProperty(name, v);
        }
    }

    /** Reads an int sent as text; Retrofit's Gson converter may send it JSON-quoted. */
    static int toInt(String v) {
        String t = v.trim();
        if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\"")) t = t.substring(1, t.length() - 1).trim();
        return Integer.parseInt(t);
    }

    static String str(JsonObject rec, String name) {
        return rec.get(name).getAsString();
    }

    static int num(JsonObject rec, String name) {
        return rec.get(name).getAsInt();
    }

    static int nextId(List<JsonObject> rows) {
        int max = 0;
        for (JsonObject r : rows) max = Math.max(max, num(r, "id"));
        return max + 1;
    }

    /** Deep copies of the rows matching the filter, as a JSON array. */
    static JsonArray select(List<JsonObject> rows, Predicate<JsonObject> filter) {
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) if (filter.test(r)) out.add(r.deepCopy());
        return out;
    }

    static JsonObject find(List<JsonObject> rows, Predicate<JsonObject> filter) {
        for (JsonObject r : rows) if (filter.test(r)) return r;
        return null;
    }
}
