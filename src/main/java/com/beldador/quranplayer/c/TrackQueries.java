package com.beldador.quranplayer.c;

import io.realm.j;
import io.realm.s;

public class TrackQueries {
    /**
     * Unsorted; Reciter.loadTracks indexes into this result by position.
     */
    public static s<Track> queryAllTracks() {
        return j.k().a(Track.class).
                b();
    }
}
