/*
 * Stand-in for Realm's model base class (RealmObject). The store Realm keeps the objects of each
 * subclass.
 */
package io.realm;

public abstract class RealmObject {
}
