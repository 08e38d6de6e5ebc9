package com.beldador.quranplayer.events;

import com.beldador.quranplayer.c.Track;

/**
 * Posted when a sura row is clicked, with its position in the reciter's list.
 */
public class SuraClickEvent {
    private final Track track;
    private final int index;

    public SuraClickEvent(Track track, int index) {
        this.track = track;
        this.index = index;
    }

    public Track getTrack() {
        return track;
    }

    public int getIndex() {
        return index;
    }
}
