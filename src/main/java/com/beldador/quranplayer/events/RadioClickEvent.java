package com.beldador.quranplayer.events;

import com.beldador.quranplayer.c.Favorite;

/**
 * Posted when a radio row is clicked.
 */
public class RadioClickEvent {
    private final Favorite radio;

    public RadioClickEvent(Favorite radio) {
        this.radio = radio;
    }

    public Favorite getRadio() {
        return radio;
    }
}
