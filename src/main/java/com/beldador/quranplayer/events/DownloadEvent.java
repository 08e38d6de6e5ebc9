/*
 * Holds one download request as an immutable value: the folder name, the track and the action are
 * set once in the constructor and only read back through the getters.
 */
package com.beldador.quranplayer.events;

import com.beldador.quranplayer.c.Track;

/**
 * Asks the downloader service to save a track under the given folder name.
 */
public class DownloadEvent {
    /**
     * DOWNLOAD is the only action defined, so every event carries the same action.
     */
    public enum DownloadAction {
        DOWNLOAD
    }

    private final String folderName;
    private final Track track;
    private final DownloadAction action;

    public DownloadEvent(String folderName, Track track, DownloadAction action) {
        this.folderName = folderName;
        this.track = track;
        this.action = action;
    }

    public String getFolderName() {
        return folderName;
    }

    public Track getTrack() {
        return track;
    }

    public DownloadAction getAction() {
        return action;
    }
}
