package com.beldador.quranplayer.events;

/**
 * The commands the player service takes.
 */
public class PlayerActions {
    public enum CommandType {
        PLAY,
        RESUME,
        START_ACTIVITY,
        GET_INFO,
        QUIT,
        SEEK_TO,
        NEXT,
        PREVIOUS,
        REPEAT
    }
}
