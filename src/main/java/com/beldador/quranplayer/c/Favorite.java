package com.beldador.quranplayer.c;

import io.realm.i;
import io.realm.q;

/**
 * Stored favorite entry; the public getters and setter route through the overridden accessors
 * rather than reading fields directly.
 */
public class Favorite extends q implements i {
    private int id;
    private String name;
    private String path;
    private boolean isFavorite;

    /**
     * Reads through f() so the value comes from the overriding accessor, not the raw field.
     */
    public String getPath() {
        return f();
    }

    @Override
    public void a(String name) {
        this.name = name;
    }

    /**
     * Goes through b(boolean), so any override of that accessor also sees this write.
     */
    public void setFavorite(boolean favorite) {
        b(favorite);
    }

    public String getName() {
        return e();
    }

    @Override
    public void b(String path) {
        this.path = path;
    }

    @Override
    public void b(boolean favorite) {
        this.isFavorite = favorite;
    }

    public boolean isFavorite() {
        return g();
    }

    @Override
    public int d() {
        return id;
    }

    @Override
    public String e() {
        return name;
    }

    @Override
    public String f() {
        return path;
    }

    @Override
    public boolean g() {
        return isFavorite;
    }
}
