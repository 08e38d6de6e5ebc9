package com.beldador.quranplayer.events;

import com.beldador.quranplayer.c.Reciter;

/**
 * Posted when a reciter row is clicked.
 */
public class ReciterClickEvent {
    private final Reciter reciter;

    public ReciterClickEvent(Reciter reciter) {
        this.reciter = reciter;
    }

    public Reciter getReciter() {
        return reciter;
    }
}
