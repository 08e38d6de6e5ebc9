/*
 * Stand-in for Realm (io.realm.Realm): Realm's native core does not load on the JVM. A small object store with just the members the app calls: rows of each
 * model class in insertion order, queries by field name, transactions. Each read hands out new
 * objects; a transaction keeps the fields changed on them. It starts from the catalogue in the
 * app's assets (catalogue.json) and keeps every committed change in the app's files dir
 * (default.realm, JSON), so favourites last across starts.
 */
package io.realm;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

public class Realm implements java.io.Closeable {

    /** A transaction: its changes are written to the store's file once it returns. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private static final String FILE_NAME = "default.realm";
    private static final String CATALOGUE = "catalogue.json";

    private static Context context;
    private static JSONObject data;
    /** The rows of each model class, in insertion order: column name to value. */
    private static final Map<Class<?>, List<Map<String, Object>>> tables = new HashMap<>();
    /** Each object handed out, with its row and the values it was handed out with. */
    private static final Map<Object, List<Map<String, Object>>> handedOut = new WeakHashMap<>();

    /** Points the store at the app; the file is read at first use after this. */
    public static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext();
        data = null;
        tables.clear();
        handedOut.clear();
    }

    /** The default instance. */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /** A query over every stored object of the class. */
    public <E> RealmQuery<E> where(Class<E> modelClass) {
        return new RealmQuery<>(modelClass, rowsOf(modelClass));
    }

    /** Runs the transaction, keeps what it changed and writes the store. */
    public void executeTransaction(Transaction transaction) {
        synchronized (Realm.class) {
            transaction.execute(this);
            save();
        }
    }

    @Override
    public void close() {
    }

    static synchronized List<Map<String, Object>> rowsOf(Class<?> modelClass) {
        List<Map<String, Object>> rows = tables.get(modelClass);
        if (rows == null) {
            rows = new ArrayList<>();
            JSONArray stored = load().optJSONArray(modelClass.getSimpleName());
            for (int n = 0; stored != null && n < stored.length(); n++) {
                JSONObject json = stored.optJSONObject(n);
                Map<String, Object> row = new HashMap<>();
                for (Field field : storedFields(modelClass)) {
                    if (!json.isNull(field.getName())) {
                        Object value = json.opt(field.getName());
                        row.put(field.getName(), field.getType() == int.class ? ((Number) value).intValue() : value);
                    }
                }
                rows.add(row);
            }
            tables.put(modelClass, rows);
        }
        return new ArrayList<>(rows);
    }

    /** A new object for the row, as Realm hands out a new object for each read. */
    static synchronized <E> E object(Class<E> modelClass, Map<String, Object> row) {
        try {
            E object = modelClass.getDeclaredConstructor().newInstance();
            for (Field field : storedFields(modelClass)) {
                if (row.containsKey(field.getName())) {
                    field.set(object, row.get(field.getName()));
                }
            }
            handedOut.put(object, Arrays.asList(row, new HashMap<>(row)));
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make a " + modelClass.getSimpleName(), e);
        }
    }

    private static JSONObject load() {
        if (data == null) {
            File file = new File(context.getFilesDir(), FILE_NAME);
            try (InputStream in = file.exists() ? new FileInputStream(file) : context.getAssets().open(CATALOGUE)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                data = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot read the store", e);
            }
        }
        return data;
    }

    /** Copies the fields changed on handed-out objects into their rows, then writes every table. */
    private static void save() {
        try {
            for (Map.Entry<Object, List<Map<String, Object>>> entry : handedOut.entrySet()) {
                Map<String, Object> row = entry.getValue().get(0);
                Map<String, Object> before = entry.getValue().get(1);
                for (Field field : storedFields(entry.getKey().getClass())) {
                    Object value = field.get(entry.getKey());
                    if (!Objects.equals(value, before.get(field.getName()))) {
                        row.put(field.getName(), value);
                        before.put(field.getName(), value);
                    }
                }
            }
            for (Map.Entry<Class<?>, List<Map<String, Object>>> table : tables.entrySet()) {
                JSONArray rows = new JSONArray();
                for (Map<String, Object> row : table.getValue()) {
                    rows.put(new JSONObject(row));
                }
                data.put(table.getKey().getSimpleName(), rows);
            }
            try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME))) {
                out.write(data.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot write the store", e);
        }
    }

    /** The String, int and boolean fields of a model class: its stored columns. */
    private static List<Field> storedFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            Class<?> type = field.getType();
            if (!Modifier.isStatic(field.getModifiers())
                    && (type == String.class || type == int.class || type == boolean.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static Object fieldValue(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName, e);
        }
    }
}
