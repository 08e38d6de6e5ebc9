package com.beldador.quranplayer.events;

import com.beldador.quranplayer.c.Reciter;

/**
 * A command for the player service; which fields are set depends on the command type.
 */
public class PlayerCommand {
    private final PlayerActions.CommandType commandType;
    private Reciter reciter;
    private int trackIndex;
    private boolean repeat;
    private long seekPosition;

    public PlayerCommand(PlayerActions.CommandType commandType) {
        this.commandType = commandType;
    }

    public PlayerCommand(PlayerActions.CommandType commandType, boolean repeat) {
        this(commandType);
        this.repeat = repeat;
    }

    /**
     * The seek position is in milliseconds.
     */
    public PlayerCommand(PlayerActions.CommandType commandType, long seekPosition) {
        this(commandType);
        this.seekPosition = seekPosition;
    }

    /**
     * The last argument is the position to start from, in milliseconds.
     */
    public PlayerCommand(PlayerActions.CommandType commandType, Reciter reciter, int trackIndex, boolean repeat, int startPosition) {
        this(commandType, startPosition);
        this.reciter = reciter;
        this.trackIndex = trackIndex;
        this.repeat = repeat;
    }

    public PlayerActions.CommandType getCommandType() {
        return commandType;
    }

    public Reciter getReciter() {
        return reciter;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public long getSeekPosition() {
        return seekPosition;
    }
}
