package com.beldador.quranplayer.c;

import io.realm.j;
import io.realm.s;

public class FavoriteQueries {

    /**
     * Counts every stored Favorite, whatever its isFavorite flag.
     */
    public static long countFavorites() {
        j realm = j.k();
        long count = realm.a(Favorite.class).a();
        realm.close();
        return count;
    }

    /**
     * The flag is changed inside a transaction on the default instance; the same object is
     * returned, so callers see the new value without re-querying.
     */
    public static Favorite updateFavorite(final Favorite favorite, final boolean isFavorite) {
        j realm = j.k();
        realm.a(new j.a_2() {
            @Override
            public void a(j realm) {
                favorite.setFavorite(isFavorite);
            }
        });
        realm.close();
        return favorite;
    }

    /**
     * Matches on exact name and sorts the result by name.
     */
    public static s<Favorite> queryByName(String name) {
        return j.k().a(Favorite.class).
                a("name", name).
                b().
                a("name");
    }

    /**
     * Filters on the stored isFavorite flag; the result is not sorted.
     */
    public static s<Favorite> queryByFavorite(boolean isFavorite) {
        return j.k().a(Favorite.class).
                a("isFavorite", isFavorite).
                b();
    }

    public static s<Favorite> queryAll() {
        return j.k().a(Favorite.class).
                b();
    }
}
