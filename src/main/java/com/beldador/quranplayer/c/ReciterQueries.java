/*
 * Static helpers that count, update and query Reciter rows in the default Realm instance.
 * countReciters and updateFavorite close the instance they open. The query helpers leave their
 * instance open, so the returned results stay readable by the caller.
 */
package com.beldador.quranplayer.c;

import io.realm.Realm;
import io.realm.RealmResults;

public class ReciterQueries {

    public static long countReciters() {
        Realm realm = Realm.getDefaultInstance();
        long count = realm.where(Reciter.class).count();
        realm.close();
        return count;
    }

    /**
     * Sets the flag inside a transaction and returns the object that was passed in.
     */
    public static Reciter updateFavorite(final Reciter reciter, final boolean favorite) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                reciter.setFavorite(favorite);
            }
        });
        realm.close();
        return reciter;
    }

    public static RealmResults<Reciter> queryByName(String name) {
        return Realm.getDefaultInstance().where(Reciter.class).
                equalTo("name", name).
                findAll().
                sort("name");
    }

    public static RealmResults<Reciter> queryByFavorite(boolean isFavorite) {
        return Realm.getDefaultInstance().where(Reciter.class).
                equalTo("isFavorite", isFavorite).
                findAll();
    }

    /**
     * Returns every reciter sorted by name, whereas queryByFavorite returns its matches unsorted.
     */
    public static RealmResults<Reciter> queryAll() {
        return Realm.getDefaultInstance().where(Reciter.class).
                findAll().
                sort("name");
    }
}
