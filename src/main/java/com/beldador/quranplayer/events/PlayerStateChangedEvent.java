package com.beldador.quranplayer.events;

import com.beldador.quranplayer.services.QuranPlayerService;

/**
 * Posted by the player service when its state changes.
 */
public class PlayerStateChangedEvent {
    private final QuranPlayerService.PlayerState state;

    public PlayerStateChangedEvent(QuranPlayerService.PlayerState state) {
        this.state = state;
    }

    public QuranPlayerService.PlayerState getState() {
        return state;
    }
}
