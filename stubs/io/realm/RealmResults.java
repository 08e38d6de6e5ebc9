/*
 * Stand-in for Realm's result list (RealmResults): the matching objects, read by position and
 * sortable on a field by name.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RealmResults<E> extends ArrayList<E> {

    /** A copy sorted ascending on the field, nulls first. */
    public RealmResults<E> sort(final String fieldName) {
        RealmResults<E> sorted = new RealmResults<>();
        sorted.addAll(this);
        Collections.sort(sorted, new Comparator<E>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E left, E right) {
                Comparable a = (Comparable) Realm.fieldValue(left, fieldName);
                Comparable b = (Comparable) Realm.fieldValue(right, fieldName);
                if (a == null || b == null) {
                    return a == b ? 0 : a == null ? -1 : 1;
                }
                return a.compareTo(b);
            }
        });
        return sorted;
    }
}
