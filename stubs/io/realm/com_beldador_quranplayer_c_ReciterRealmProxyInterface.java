/*
 * Stand-in for Realm's generated accessor interface of the Reciter model: the accessors Reciter
 * overrides.
 */
package io.realm;

public interface com_beldador_quranplayer_c_ReciterRealmProxyInterface {
    String realmGet$id();

    String realmGet$name();

    void realmSet$name(String name);

    String realmGet$folder();

    void realmSet$folder(String folder);

    String realmGet$photo();

    void realmSet$photo(String photo);

    String realmGet$artwork();

    void realmSet$artwork(String artwork);

    String realmGet$subtitle();

    void realmSet$subtitle(String subtitle);

    String realmGet$trackList();

    void realmSet$trackList(String trackList);

    boolean realmGet$isFavorite();

    void realmSet$isFavorite(boolean isFavorite);
}
