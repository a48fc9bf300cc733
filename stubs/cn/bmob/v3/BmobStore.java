// Local store behind the Bmob stand-in: one JSON array file per table under files/bmob/, first filled from /bmob-seed.json.
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

final class BmobStore {
    private static final Gson GSON = new Gson();
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();
    private static volatile File dir;

    private interface Job {
        void run() throws IOException;
    }

    private interface Done {
        void done(BmobException e);
    }

    static void init(Context context) {
        dir = new File(context.getApplicationContext().getFilesDir(), "bmob");
    }

    static void save(BmobObject obj, SaveListener<String> listener) {
        String table = table(obj);
        JsonObject row = GSON.toJsonTree(obj).getAsJsonObject();
        // The id is made here from a random UUID, whereas Bmob's cloud assigns objectId when a row
        // is saved.
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        row.addProperty("objectId", id);
        run(() -> {
            JsonArray rows = load(table);
            rows.add(row);
            write(table, rows);
        }, e -> {
            if (e == null) {
                obj.setObjectId(id);
            }
            listener.done(e == null ? id : null, e);
        });
    }

    static void update(BmobObject obj, String objectId, UpdateListener listener) {
        String table = table(obj);
        JsonObject changes = GSON.toJsonTree(obj).getAsJsonObject();
        run(() -> {
            JsonArray rows = load(table);
            JsonObject row = byId(rows, objectId);
            for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
                row.add(e.getKey(), e.getValue());
            }
            row.addProperty("objectId", objectId);
            write(table, rows);
        }, listener::done);
    }

    static void delete(BmobObject obj, UpdateListener listener) {
        String table = table(obj);
        String objectId = obj.getObjectId();
        run(() -> {
            JsonArray rows = load(table);
            rows.remove(byId(rows, objectId));
            write(table, rows);
        }, listener::done);
    }

    static <T> void find(Class<T> type, Map<String, Object> where, int limit, FindListener<T> listener) {
        String table = type.getSimpleName();
        List<JsonElement> values = new ArrayList<>();
        for (Object v : where.values()) {
            values.add(GSON.toJsonTree(v));
        }
        List<String> keys = new ArrayList<>(where.keySet());
        List<T> result = new ArrayList<>();
        run(() -> {
            for (JsonElement el : load(table)) {
                JsonObject row = el.getAsJsonObject();
                boolean match = true;
                for (int i = 0; i < keys.size() && match; i++) {
                    match = values.get(i).equals(row.get(keys.get(i)));
                }
                if (match && (limit <= 0 || result.size() < limit)) {
                    result.add(GSON.fromJson(row, type));
                }
            }
        }, e -> listener.done(e == null ? result : null, e));
    }

    private static String table(BmobObject obj) {
        return obj.getClass().getSimpleName();
    }

    private static JsonObject byId(JsonArray rows, String objectId) throws IOException {
        for (JsonElement el : rows) {
            JsonElement id = el.getAsJsonObject().get("objectId");
            if (id.getAsString().equals(objectId)) {
                return el.getAsJsonObject();
            }
        }
        throw new IOException("object not found: " + objectId);
    }

    /** Runs the file work off the main thread and answers on the main thread. */
    private static void run(Job job, Done done) {
        IO.execute(() -> {
            BmobException error = null;
            try {
                job.run();
            } catch (IOException | RuntimeException e) {
                // Any I/O or runtime failure becomes an exception carrying only the message, with
                // none of the error codes the SDK's BmobException provides.
                error = new BmobException(e.getMessage());
            }
            BmobException e = error;
            new Handler(Looper.getMainLooper()).post(() -> done.done(e));
        });
    }

    private static JsonArray load(String table) throws IOException {
        File file = new File(dir, table + ".json");
        if (file.exists()) {
            try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonArray();
            }
        }
        // A table with no file yet starts from the bundled seed resource rather than from any
        // cloud data.
        try (InputStream in = BmobStore.class.getResourceAsStream("/bmob-seed.json")) {
            if (in != null) {
                JsonElement seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get(table);
                if (seed != null) {
                    return seed.getAsJsonArray();
                }
            }
        }
        return new JsonArray();
    }

    private static void write(String table, JsonArray rows) throws IOException {
        dir.mkdirs();
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, table + ".json")), StandardCharsets.UTF_8)) {
            GSON.toJson(rows, w);
        }
    }
}
