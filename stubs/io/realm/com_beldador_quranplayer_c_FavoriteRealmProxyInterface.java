/*
 * Stand-in for Realm's generated accessor interface of the Favorite model: the accessors Favorite
 * overrides.
 */
package io.realm;

public interface com_beldador_quranplayer_c_FavoriteRealmProxyInterface {
    int realmGet$id();

    String realmGet$name();

    void realmSet$name(String name);

    String realmGet$path();

    void realmSet$path(String path);

    boolean realmGet$isFavorite();

    void realmSet$isFavorite(boolean isFavorite);
}
