// Stand-in replacement of the app's backend for local runs and tests (not part of the app).
// It serves every call of app.network.api.ApiService plus the officer profile photos
// (GET assets/img/profile/<name>) and the uploaded photos (GET uploads/files/<name>) on 127.0.0.1,
// computing each answer from the request and an in-memory store seeded from backend/seed.json.
// Start by itself: mvn -B -q compile exec:java -Dexec.mainClass=backend.BackendServer -Dexec.args=8080
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Path uploadDir;

    /** A request answered with a non-2xx status and a {"error":true,"message":...} body. */
    private static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private BackendServer(int port) throws IOException {
        store = new Store(loadSeed());
        uploadDir = Files.createTempDirectory("backend-uploads");
        // Seeded voters name photos that were never uploaded here; give them generated images.
        for (JsonObject v : store.voters) {
            for (String f : new String[]{"foto_ktp", "foto_kk"}) {
                String name = Store.str(v, f);
                if (!name.isEmpty()) Files.write(uploadDir.resolve(safeName(name)), image(name));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the replacement on 127.0.0.1:port (0 picks a free port). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The API base, e.g. "http://127.0.0.1:8080/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public String profileBaseUrl() {
        return baseUrl() + "assets/img/profile/";
    }

    public String uploadsBaseUrl() {
        return baseUrl() + "uploads/files/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try (var files = Files.list(uploadDir)) {
            for (Path p : (Iterable<Path>) files::iterator) Files.deleteIfExists(p);
            Files.deleteIfExists(uploadDir);
        } catch (IOException ignored) {
            // temp files only
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
        System.out.println("profile photos: " + s.profileBaseUrl());
        System.out.println("uploaded photos: " + s.uploadsBaseUrl());
        Thread.currentThread().join();
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/backend/seed.json"));
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, JsonObject.class);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String method = ex.getRequestMethod().toUpperCase();
            if (method.equals("GET") && path.startsWith("assets/img/profile/")) {
                String name = path.substring("assets/img/profile/".length());
                send(ex, 200, name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg", image(name));
                return;
            }
            if (method.equals("GET") && path.startsWith("uploads/files/")) {
                Path file = uploadDir.resolve(safeName(path.substring("uploads/files/".length())));
                if (!Files.isRegularFile(file)) throw new Fail(404, "File Tidak Ditemukan");
                send(ex, 200, "image/jpeg", Files.readAllBytes(file));
                return;
            }
            Map<String, String> query = Forms.urlencoded(ex.getRequestURI().getRawQuery());
            Forms form = method.equals("POST")
                    ? Forms.parse(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes())
                    : null;
            JsonObject answer;
            synchronized (store) {
                answer = route(method + " " + path, query, form);
            }
            sendJson(ex, 200, answer);
        } catch (Fail f) {
            sendJson(ex, f.status, status(true, f.getMessage()));
        } catch (NumberFormatException e) {
            sendJson(ex, 400, status(true, "Data Tidak Valid: " + e.getMessage()));
        } catch (RuntimeException e) {
            sendJson(ex, 500, status(true, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private JsonObject route(String call, Map<String, String> q, Forms form) throws IOException {
        switch (call) {
            case "GET api/user/login": return login(need(q, "nik"), need(q, "password"));
            case "POST api/user/password": return changePassword(form.fields);
            case "GET api/dpt": return dpt(q);
            case "GET api/dpt/nokk": return dptByNokk(q);
            case "GET api/dpt/history": {
                String tps = need(q, "tps"), deskel = need(q, "id_deskel");
                return list("Data Ditemukan", Store.select(store.voters,
                        v -> inArea(v, tps, deskel) && Store.num(v, "isverified") == 1));
            }
            case "POST api/dpt": return addDpt(form);
            case "POST api/dpt/verifikasi": return verifyDpt(form);
            case "GET api/history": {
                String nik = need(q, "nik");
                return list("Data Ditemukan", Store.select(store.history, h -> Store.str(h, "nik").equals(nik)));
            }
            case "GET api/aa1": return list("Data Ditemukan", ofUser(store.aa1, q));
            case "GET api/aa1/count": return count(ofUser(store.aa1, q).size());
            case "GET api/aa2": return list("Data Ditemukan", ofUser(store.aa2, q));
            case "GET api/aa2/count": return count(ofUser(store.aa2, q).size());
            case "POST api/aa1": return addRow(store.aa1, Store.AA1, form.fields);
            case "POST api/aa2": return addRow(store.aa2, Store.AA2, form.fields);
            case "POST api/aa2/verifikasi": return verifyAa2(form.fields);
            default: throw new Fail(404, "Tidak Ditemukan: " + call);
        }
    }

    private JsonObject login(String nik, String password) {
        JsonObject user = Store.find(store.users,
                u -> Store.str(u, "nik").equals(nik) && Store.str(u, "password").equals(password));
        if (user == null) throw new Fail(401, "NIK atau Password Salah");
        JsonObject out = status(false, "Login Berhasil");
        out.add("data", user.deepCopy());
        return out;
    }

    private JsonObject changePassword(Map<String, String> f) {
        int id = Store.toInt(need(f, "id"));
        String oldPassword = need(f, "password_old"), newPassword = need(f, "password_new");
        JsonObject user = Store.find(store.users, u -> Store.num(u, "id") == id);
        if (user == null) throw new Fail(404, "User Tidak Ditemukan");
        if (!Store.str(user, "password").equals(oldPassword)) throw new Fail(400, "Password Lama Salah");
        user.addProperty("password", newPassword);
        return status(false, "Password Berhasil Diubah");
    }

    private JsonObject dpt(Map<String, String> q) {
        String tps = need(q, "tps"), deskel = need(q, "id_deskel");
        if (q.containsKey("nik")) {
            String nik = q.get("nik");
            JsonObject v = Store.find(store.voters, r -> inArea(r, tps, deskel) && Store.str(r, "nik").equals(nik));
            if (v == null) throw new Fail(404, "Data Tidak Ditemukan");
            JsonObject out = status(false, "Data Ditemukan");
            out.add("data", v.deepCopy());
            return out;
        }
        if (q.containsKey("isverified")) {
            int flag = Store.toInt(q.get("isverified"));
            return list("Data Ditemukan", Store.select(store.voters,
                    v -> inArea(v, tps, deskel) && Store.num(v, "isverified") == flag));
        }
        return list("Data Ditemukan", Store.select(store.voters, v -> inArea(v, tps, deskel)));
    }

    private JsonObject dptByNokk(Map<String, String> q) {
        String tps = need(q, "tps"), deskel = need(q, "id_deskel"), nokk = need(q, "nokk");
        JsonArray members = Store.select(store.voters, v -> inArea(v, tps, deskel) && Store.str(v, "nokk").equals(nokk));
        if (members.size() == 0) throw new Fail(404, "Data KK Tidak Ditemukan");
        return list("Data Ditemukan", members);
    }

    private JsonObject addDpt(Forms form) throws IOException {
        JsonObject v = Store.record(Store.VOTER, form.fields);
        v.addProperty("id", Store.nextId(store.voters));
        v.addProperty("foto_ktp", savePhoto(form, "foto_ktp"));
        v.addProperty("foto_kk", savePhoto(form, "foto_kk"));
        store.voters.add(v);
        return status(false, "Data Berhasil Ditambahkan");
    }

    private JsonObject verifyDpt(Forms form) throws IOException {
        int id = Store.toInt(need(form.fields, "id"));
        JsonObject v = Store.find(store.voters, r -> Store.num(r, "id") == id);
        if (v == null) throw new Fail(404, "Data Tidak Ditemukan");
        Store.update(v, Store.VOTER, form.fields, "id", "foto_ktp", "foto_kk");
        for (String part : new String[]{"foto_ktp", "foto_kk"}) {
            String saved = savePhoto(form, part);
            if (!saved.isEmpty()) v.addProperty(part, saved);
        }
        if (form.fields.containsKey("isreverified") && Store.num(v, "isreverified") == 1) {
            JsonObject h = new JsonObject();
            h.addProperty("id", Store.nextId(store.history));
            h.addProperty("user_id", Store.toInt(form.fields.getOrDefault("user_id", "0")));
            h.addProperty("nik", Store.str(v, "nik"));
            h.addProperty("date_created", form.fields.getOrDefault("date_created", now()));
            h.addProperty("ket", form.fields.getOrDefault("ket", ""));
            store.history.add(Store.record(Store.HISTORY, h));
        }
        return status(false, "Data Berhasil Diverifikasi");
    }

    private JsonObject addRow(List<JsonObject> rows, String[] schema, Map<String, String> f) {
        need(f, "user_id");
        need(f, "nokk");
        JsonObject row = Store.record(schema, f);
        row.addProperty("id", Store.nextId(rows));
        rows.add(row);
        return status(false, "Data Berhasil Disimpan");
    }

    private JsonObject verifyAa2(Map<String, String> f) {
        String nokk = need(f, "nokk");
        int st = Store.toInt(need(f, "status"));
        String date = need(f, "date_verifikasi");
        int changed = 0;
        for (JsonObject row : store.aa2) {
            if (Store.str(row, "nokk").equals(nokk)) {
                row.addProperty("status", st);
                row.addProperty("date_verifikasi", date);
                changed++;
            }
        }
        if (changed == 0) throw new Fail(404, "Data A.A.2 Tidak Ditemukan");
        return status(false, "Data Berhasil Diverifikasi");
    }

    /** Stores a sent photo part under its file name; "" when the part is absent or empty. */
    private String savePhoto(Forms form, String part) throws IOException {
        Forms.FilePart p = form.files.get(part);
        if (p == null || p.filename.isEmpty() || p.data.length == 0) return "";
        String name = safeName(p.filename);
        Files.write(uploadDir.resolve(name), p.data);
        return name;
    }

    private static String safeName(String name) {
        String n = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (n.isEmpty() || n.equals("..") || n.equals(".")) throw new Fail(400, "Nama File Tidak Valid");
        return n;
    }

    private static boolean inArea(JsonObject v, String tps, String deskel) {
        return Store.str(v, "tps").equals(tps) && Store.str(v, "id_deskel").equals(deskel);
    }

    private static JsonArray ofUser(List<JsonObject> rows, Map<String, String> q) {
        int userId = Store.toInt(need(q, "user_id"));
        return Store.select(rows, r -> Store.num(r, "user_id") == userId);
    }

    private static String need(Map<String, String> m, String name) {
        String v = m.get(name);
        if (v == null) throw new Fail(400, "Parameter " + name + " Diperlukan");
        return v;
    }

    private static JsonObject status(boolean error, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject list(String message, JsonArray data) {
        JsonObject o = status(false, message);
        o.add("data", data);
        return o;
    }

    private static JsonObject count(int n) {
        JsonObject o = status(false, "Data Ditemukan");
        o.addProperty("count", n);
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A small solid-colour picture (colour from the name), JPEG unless the name ends in .png. */
    static byte[] image(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, name.toLowerCase().endsWith(".png") ? "png" : "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
