/*
 * Stand-in for Realm's generated accessor interface of the Track model: the accessors Track
 * overrides.
 */
package io.realm;

public interface com_beldador_quranplayer_c_TrackRealmProxyInterface {
    String realmGet$number();

    String realmGet$title();

    void realmSet$title(String title);
}
