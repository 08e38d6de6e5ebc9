/*
 * Static helpers that count, update and query Favorite rows through the default Realm instance.
 * The count and update helpers close the instance they open. The query helpers leave theirs open,
 * so the returned results can still be read by the caller.
 */
package com.beldador.quranplayer.c;

import io.realm.Realm;
import io.realm.RealmResults;

public class FavoriteQueries {

    public static long countFavorites() {
        Realm realm = Realm.getDefaultInstance();
        long count = realm.where(Favorite.class).count();
        realm.close();
        return count;
    }

    /**
     * The flag change runs inside a transaction on the default instance, and the same object that
     * was passed in is returned.
     */
    public static Favorite updateFavorite(final Favorite favorite, final boolean isFavorite) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                favorite.setFavorite(isFavorite);
            }
        });
        realm.close();
        return favorite;
    }

    public static RealmResults<Favorite> queryByName(String name) {
        return Realm.getDefaultInstance().where(Favorite.class).
                equalTo("name", name).
                findAll().
                sort("name");
    }

    /**
     * Results come back unsorted, unlike those of queryByName.
     */
    public static RealmResults<Favorite> queryByFavorite(boolean isFavorite) {
        return Realm.getDefaultInstance().where(Favorite.class).
                equalTo("isFavorite", isFavorite).
                findAll();
    }

    public static RealmResults<Favorite> queryAll() {
        return Realm.getDefaultInstance().where(Favorite.class).
                findAll();
    }
}
