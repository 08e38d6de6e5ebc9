/*
 * Bundles a reciter, a track and a player state into one immutable value; the constructor stores
 * all three as given, without checks, and the getters return them unchanged.
 */
package com.beldador.quranplayer.events;

import com.beldador.quranplayer.c.Reciter;
import com.beldador.quranplayer.c.Track;
import com.beldador.quranplayer.services.QuranPlayerService;

/**
 * Posted by the player service with the reciter and track it holds and its state.
 */
public class NowPlayingEvent {
    private final Reciter reciter;
    private final Track track;
    /**
     * The state type is nested in the player service, so this event depends on that class.
     */
    private final QuranPlayerService.PlayerState state;

    public NowPlayingEvent(Reciter reciter, Track track, QuranPlayerService.PlayerState state) {
        this.reciter = reciter;
        this.track = track;
        this.state = state;
    }

    public Reciter getReciter() {
        return reciter;
    }

    public Track getTrack() {
        return track;
    }

    public QuranPlayerService.PlayerState getState() {
        return state;
    }
}
