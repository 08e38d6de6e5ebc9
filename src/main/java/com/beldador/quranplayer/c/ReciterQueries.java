package com.beldador.quranplayer.c;

import io.realm.j;
import io.realm.s;

public class ReciterQueries {

    /**
     * Counts every stored Reciter.
     */
    public static long countReciters() {
        j realm = j.k();
        long count = realm.a(Reciter.class).a();
        realm.close();
        return count;
    }

    /**
     * The flag is changed inside a transaction on the default instance; the same object is
     * returned.
     */
    public static Reciter updateFavorite(final Reciter reciter, final boolean favorite) {
        j realm = j.k();
        realm.a(new j.a_2() {
            @Override
            public void a(j realm) {
                reciter.setFavorite(favorite);
            }
        });
        realm.close();
        return reciter;
    }

    public static s<Reciter> queryByName(String name) {
        return j.k().a(Reciter.class).
                a("name", name).
                b().
                a("name");
    }

    public static s<Reciter> queryByFavorite(boolean isFavorite) {
        return j.k().a(Reciter.class).
                a("isFavorite", isFavorite).
                b();
    }

    /**
     * All reciters sorted by name.
     */
    public static s<Reciter> queryAll() {
        return j.k().a(Reciter.class).
                b().
                a("name");
    }
}
