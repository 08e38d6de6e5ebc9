/*
 * Returns every stored Track, unsorted, from a default Realm instance left open.
 */
package com.beldador.quranplayer.c;

import io.realm.Realm;
import io.realm.RealmResults;

public class TrackQueries {
    public static RealmResults<Track> queryAllTracks() {
        return Realm.getDefaultInstance().where(Track.class).
                findAll();
    }
}
