/*
 * Stand-in for Realm's generated accessor interface of the Favorite model (called here i): the
 * accessors Favorite overrides.
 */
package io.realm;

public interface i {
    int d();

    String e();

    void a(String name);

    String f();

    void b(String path);

    boolean g();

    void b(boolean isFavorite);
}
