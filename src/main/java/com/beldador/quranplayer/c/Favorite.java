package com.beldador.quranplayer.c;

import io.realm.RealmObject;
import io.realm.com_beldador_quranplayer_c_FavoriteRealmProxyInterface;

/**
 * Stored favorite entry; the public getters and setter route through the overridden accessors
 * rather than reading fields directly.
 */
public class Favorite extends RealmObject implements com_beldador_quranplayer_c_FavoriteRealmProxyInterface {
    private int id;
    private String name;
    private String path;
    private boolean isFavorite;

    /**
     * Reads through realmGet$path() so the value comes from the overriding accessor, not the raw
     * field.
     */
    public String getPath() {
        return realmGet$path();
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    /**
     * Goes through realmSet$isFavorite, so any override of that accessor also sees this write.
     */
    public void setFavorite(boolean favorite) {
        realmSet$isFavorite(favorite);
    }

    public String getName() {
        return realmGet$name();
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Override
    public void realmSet$isFavorite(boolean favorite) {
        this.isFavorite = favorite;
    }

    public boolean isFavorite() {
        return realmGet$isFavorite();
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public boolean realmGet$isFavorite() {
        return isFavorite;
    }
}
