package com.beldador.quranplayer.c;

import io.realm.q;
import io.realm.x;

/**
 * Stored track; url is filled in by Reciter.loadTracks from the reciter's folder.
 */
public class Track extends q implements x {
    private String number;
    private String title;
    private String url;

    public String getNumber() {
        return d();
    }

    /**
     * Writes the field directly, unlike title, which goes through b(String).
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return e();
    }

    @Override
    public void b(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String d() {
        return number;
    }

    @Override
    public String e() {
        return title;
    }
}
