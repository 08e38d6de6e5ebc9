/*
 * Stand-in for Realm's generated accessor interface of the Track model (called here x): the
 * accessors Track overrides.
 */
package io.realm;

public interface x {
    String d();

    String e();

    void b(String title);
}
