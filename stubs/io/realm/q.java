/*
 * Stand-in for Realm's model base class (RealmObject, called here q). The store j keeps the
 * objects of each subclass.
 */
package io.realm;

public abstract class q {
}
