/*
 * Stand-in for Realm's generated accessor interface of the Reciter model (called here u): the
 * accessors Reciter overrides.
 */
package io.realm;

public interface u {
    String e();

    String f();

    void b(String name);

    String g();

    void c(String folder);

    String h();

    void d(String photo);

    String i();

    void e(String artwork);

    String j();

    void f(String subtitle);

    String k();

    void g(String trackList);

    boolean l();

    void b(boolean isFavorite);
}
