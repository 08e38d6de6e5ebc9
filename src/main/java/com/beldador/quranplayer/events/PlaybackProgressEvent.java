/*
 * Captures one moment of playback as an immutable value: a reciter, a track and three long
 * counters, all fixed in the constructor.
 */
package com.beldador.quranplayer.events;

import com.beldador.quranplayer.c.Reciter;
import com.beldador.quranplayer.c.Track;

/**
 * Progress of the playing track; duration, position and buffered are in seconds.
 */
public class PlaybackProgressEvent {
    /**
     * Reciter and track are stored but have no getters, so only duration, position and buffered
     * can be read back.
     */
    private final Reciter reciter;
    private final Track track;
    private final long duration;
    private final long position;
    private final long buffered;

    public PlaybackProgressEvent(Reciter reciter, Track track, long duration, long position, long buffered) {
        this.reciter = reciter;
        this.track = track;
        this.duration = duration;
        this.position = position;
        this.buffered = buffered;
    }

    public long getDuration() {
        return duration;
    }

    public long getPosition() {
        return position;
    }

    public long getBuffered() {
        return buffered;
    }
}
