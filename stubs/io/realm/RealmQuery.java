/*
 * Stand-in for Realm's query type (returned by j.a(Class)): equality filters on a field by name,
 * find all and count, over the rows the store j holds.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RealmQuery<E> {
    private final Class<E> modelClass;
    private final List<Map<String, Object>> rows;

    RealmQuery(Class<E> modelClass, List<Map<String, Object>> rows) {
        this.modelClass = modelClass;
        this.rows = rows;
    }

    /** Keeps the rows whose String field equals the value (equalTo). */
    public RealmQuery<E> a(String fieldName, String value) {
        return equalTo(fieldName, value);
    }

    /** Keeps the rows whose boolean field equals the value (equalTo). */
    public RealmQuery<E> a(String fieldName, boolean value) {
        return equalTo(fieldName, value);
    }

    /** An object for each matching row, in insertion order (findAll). */
    public s<E> b() {
        s<E> results = new s<>();
        for (Map<String, Object> row : rows) {
            results.add(j.object(modelClass, row));
        }
        return results;
    }

    /** How many rows match (count). */
    public long a() {
        return rows.size();
    }

    private RealmQuery<E> equalTo(String fieldName, Object value) {
        List<Map<String, Object>> matching = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (value.equals(row.get(fieldName))) {
                matching.add(row);
            }
        }
        return new RealmQuery<>(modelClass, matching);
    }
}
