/*
 * Stand-in for Realm's query type (returned by j.a(Class)): equality filters on a field by name,
 * find all and count, over the objects the store j holds.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {
    private final List<E> items;

    RealmQuery(List<E> items) {
        this.items = items;
    }

    /** Keeps the objects whose String field equals the value (equalTo). */
    public RealmQuery<E> a(String fieldName, String value) {
        return equalTo(fieldName, value);
    }

    /** Keeps the objects whose boolean field equals the value (equalTo). */
    public RealmQuery<E> a(String fieldName, boolean value) {
        return equalTo(fieldName, value);
    }

    /** All matching objects, in insertion order (findAll). */
    public s<E> b() {
        s<E> results = new s<>();
        results.addAll(items);
        return results;
    }

    /** How many objects match (count). */
    public long a() {
        return items.size();
    }

    private RealmQuery<E> equalTo(String fieldName, Object value) {
        List<E> matching = new ArrayList<>();
        for (E item : items) {
            if (value.equals(j.fieldValue(item, fieldName))) {
                matching.add(item);
            }
        }
        return new RealmQuery<>(matching);
    }
}
