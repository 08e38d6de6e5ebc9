/*
 * Stand-in for Realm's query type (returned by Realm.where): equality filters on a field by name,
 * find all and count, over the rows the store Realm holds.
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

    /** Keeps the rows whose String field equals the value. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        return matching(fieldName, value);
    }

    /** Keeps the rows whose boolean field equals the value. */
    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return matching(fieldName, value);
    }

    /** An object for each matching row, in insertion order. */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (Map<String, Object> row : rows) {
            results.add(Realm.object(modelClass, row));
        }
        return results;
    }

    /** How many rows match. */
    public long count() {
        return rows.size();
    }

    private RealmQuery<E> matching(String fieldName, Object value) {
        List<Map<String, Object>> matching = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (value.equals(row.get(fieldName))) {
                matching.add(row);
            }
        }
        return new RealmQuery<>(modelClass, matching);
    }
}
