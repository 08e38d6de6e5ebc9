/*
 * Stand-in for Realm (io.realm.Realm, called here by its short name j): Realm's native core does
 * not load on the JVM. A small object store with just the members the app calls: objects of each
 * model class in insertion order, queries by field name, transactions. It starts from the
 * catalogue in the app's assets (catalogue.json) and keeps every committed change in the app's
 * files dir (default.realm, JSON), so favourites last across starts.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class j implements java.io.Closeable {

    /** A transaction: its changes are written to the store's file once it returns. */
    public interface a_2 {
        void a(j realm);
    }

    private static final String FILE_NAME = "default.realm";
    private static final String CATALOGUE = "catalogue.json";

    private static Context context;
    private static JSONObject data;
    private static final Map<Class<?>, List<Object>> objects = new HashMap<>();

    /** Points the store at the app; the file is read at first use after this. */
    public static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext();
        data = null;
        objects.clear();
    }

    /** The default instance (Realm.getDefaultInstance()). */
    public static j k() {
        return new j();
    }

    /** A query over every stored object of the class (Realm.where). */
    public <E> RealmQuery<E> a(Class<E> modelClass) {
        return new RealmQuery<>(objectsOf(modelClass));
    }

    /** Runs the transaction, then writes the store to its file (Realm.executeTransaction). */
    public void a(a_2 transaction) {
        synchronized (j.class) {
            transaction.a(this);
            save();
        }
    }

    @Override
    public void close() {
    }

    @SuppressWarnings("unchecked")
    private static synchronized <E> List<E> objectsOf(Class<E> modelClass) {
        List<Object> list = objects.get(modelClass);
        if (list == null) {
            list = new ArrayList<>();
            JSONArray rows = load().optJSONArray(modelClass.getSimpleName());
            for (int n = 0; rows != null && n < rows.length(); n++) {
                list.add(fromJson(modelClass, rows.optJSONObject(n)));
            }
            objects.put(modelClass, list);
        }
        return new ArrayList<>((List<E>) list);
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

    private static void save() {
        try {
            for (Map.Entry<Class<?>, List<Object>> entry : objects.entrySet()) {
                JSONArray rows = new JSONArray();
                for (Object object : entry.getValue()) {
                    JSONObject row = new JSONObject();
                    for (Field field : storedFields(entry.getKey())) {
                        row.put(field.getName(), field.get(object));
                    }
                    rows.put(row);
                }
                data.put(entry.getKey().getSimpleName(), rows);
            }
            try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME))) {
                out.write(data.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot write the store", e);
        }
    }

    private static Object fromJson(Class<?> modelClass, JSONObject row) {
        try {
            Object object = modelClass.getDeclaredConstructor().newInstance();
            for (Field field : storedFields(modelClass)) {
                if (!row.isNull(field.getName())) {
                    Object value = row.get(field.getName());
                    field.set(object, field.getType() == int.class ? ((Number) value).intValue() : value);
                }
            }
            return object;
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalStateException("Cannot read a " + modelClass.getSimpleName(), e);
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
