/*
 * Stand-in for Realm's result list (RealmResults, called here s): the matching objects, read by
 * position and sortable on a field by name.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class s<E> extends ArrayList<E> {

    /** The object at a position (get). */
    public E a(int location) {
        return get(location);
    }

    /** A copy sorted ascending on the field, nulls first (sort). */
    public s<E> a(final String fieldName) {
        s<E> sorted = new s<>();
        sorted.addAll(this);
        Collections.sort(sorted, new Comparator<E>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E left, E right) {
                Comparable a = (Comparable) j.fieldValue(left, fieldName);
                Comparable b = (Comparable) j.fieldValue(right, fieldName);
                if (a == null || b == null) {
                    return a == b ? 0 : a == null ? -1 : 1;
                }
                return a.compareTo(b);
            }
        });
        return sorted;
    }
}
