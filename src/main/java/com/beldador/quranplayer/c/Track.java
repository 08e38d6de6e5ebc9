/*
 * Realm-stored track whose number and title are read through the realmGet$ accessors, while its
 * url is kept outside those accessors. Reciter.loadTracks fills in the url from the track number,
 * and getUrl reads the field back.
 */
package com.beldador.quranplayer.c;

import io.realm.RealmObject;
import io.realm.com_beldador_quranplayer_c_TrackRealmProxyInterface;

public class Track extends RealmObject implements com_beldador_quranplayer_c_TrackRealmProxyInterface {
    private String number;
    private String title;
    private String url;

    /**
     * The number is returned as a string, which Reciter parses as an integer to build the URL.
     */
    public String getNumber() {
        return realmGet$number();
    }

    /**
     * Writes the field directly, unlike title, which goes through realmSet$title.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return realmGet$title();
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String realmGet$number() {
        return number;
    }

    @Override
    public String realmGet$title() {
        return title;
    }
}
