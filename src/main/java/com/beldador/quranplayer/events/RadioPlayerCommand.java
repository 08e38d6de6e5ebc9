/*
 * Pairs a radio station with a command type in an immutable value; both are set once in the
 * constructor, unchecked, and read back through the getters.
 */
package com.beldador.quranplayer.events;

import com.beldador.quranplayer.c.Favorite;

/**
 * A command for the player service about a radio station.
 */
public class RadioPlayerCommand {
    private final Favorite station;
    private final PlayerActions.CommandType commandType;

    public RadioPlayerCommand(Favorite station, PlayerActions.CommandType commandType) {
        this.station = station;
        this.commandType = commandType;
    }

    public Favorite getStation() {
        return station;
    }

    public PlayerActions.CommandType getCommandType() {
        return commandType;
    }
}
