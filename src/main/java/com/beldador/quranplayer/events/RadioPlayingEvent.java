package com.beldador.quranplayer.events;

import com.beldador.quranplayer.c.Favorite;
import com.beldador.quranplayer.services.QuranPlayerService;

/**
 * Posted by the player service when a radio station is ready.
 */
public class RadioPlayingEvent {
    private final Favorite radio;
    private final QuranPlayerService.PlayerState state;

    public RadioPlayingEvent(Favorite radio, QuranPlayerService.PlayerState state) {
        this.radio = radio;
        this.state = state;
    }

    public Favorite getRadio() {
        return radio;
    }
}
