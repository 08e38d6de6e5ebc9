/*
 * Realm-stored reciter record that can also travel in a Parcel and can build its own playable
 * track list. Its fields are written through the realmSet$ accessors and read back through the
 * realmGet$ ones. loadTracks picks stored Track rows by the numbers listed in trackList, gives
 * each a URL from getTrackUrl and caches the list on the instance. The parcel carries every string
 * field but neither isFavorite nor the cached tracks.
 */
package com.beldador.quranplayer.c;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.com_beldador_quranplayer_c_ReciterRealmProxyInterface;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class Reciter extends RealmObject implements Parcelable, com_beldador_quranplayer_c_ReciterRealmProxyInterface {
    private String id;
    private String name;
    private String folder;
    private String photo;
    private String artwork;
    private String subtitle;
    private String trackList;
    private boolean isFavorite;

    private ArrayList<Track> tracks;

    public Reciter() {
        realmSet$isFavorite(false);
    }

    /**
     * Reads the strings in the same order that writeToParcel writes them: id, name, folder, photo,
     * artwork, subtitle, trackList. A copy built from a parcel is never a favorite and has no
     * cached tracks, so its loadTracks rebuilds them.
     */
    protected Reciter(Parcel in) {
        realmSet$isFavorite(false);
        setId(in.readString());
        realmSet$name(in.readString());
        realmSet$folder(in.readString());
        realmSet$photo(in.readString());
        realmSet$artwork(in.readString());
        realmSet$subtitle(in.readString());
        realmSet$trackList(in.readString());
    }

    public static final Creator<Reciter> CREATOR = new Creator<Reciter>() {
        @Override
        public Reciter createFromParcel(Parcel in) {
            return new Reciter(in);
        }

        @Override
        public Reciter[] newArray(int size) {
            return new Reciter[size];
        }
    };

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return realmGet$name();
    }

    public String getSubtitle() {
        return realmGet$subtitle();
    }

    public String getPhoto() {
        return realmGet$photo();
    }

    public String getArtwork() {
        return realmGet$artwork();
    }

    public void setFavorite(boolean favorite) {
        realmSet$isFavorite(favorite);
    }

    public boolean isFavorite() {
        return realmGet$isFavorite();
    }

    /**
     * Pads the number with zeros to three digits and appends it to the folder. For example, 7
     * gives folder/007.mp3, 42 gives folder/042.mp3 and 114 gives folder/114.mp3. Numbers of 1000
     * or more keep all their digits.
     */
    public String getTrackUrl(int trackId) {
        String id = "" + trackId;

        if (trackId < 10) {
            id = "00" + id;
        } else if (trackId < 100) {
            id = "0" + id;
        }
        return realmGet$folder() + "/" + id + ".mp3";
    }

    /**
     * When a cached list exists it is returned as is, so later calls ignore any change to
     * trackList. Otherwise each token must parse as an integer from 1 to the number of stored
     * tracks, because one is subtracted and the result is used as a position in queryAllTracks.
     * For example, "1,3" yields the first and third stored tracks, in that order.
     */
    public ArrayList<Track> loadTracks(Realm realm) {
        if (this.tracks != null) {
            return tracks;
        } else {
            tracks = new ArrayList<>();
            RealmResults<Track> tracksResult = TrackQueries.queryAllTracks();

            // the track list holds comma-separated 1-based track numbers
            StringTokenizer multiTokenizer = new StringTokenizer(realmGet$trackList(), ",");
            while (multiTokenizer.hasMoreTokens()) {
                tracks.add(tracksResult.get(Integer.parseInt(multiTokenizer.nextToken()) - 1));
            }

            for (Track track : tracks) {
                // The URL comes from each track's own number rather than from its token, so a
                // track numbered "7" gets folder/007.mp3 whatever its position in the list.
                track.setUrl(getTrackUrl(Integer.parseInt(track.getNumber())));
            }

            return tracks;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This field order must stay in step with the Parcel constructor.
        parcel.writeString(realmGet$id());
        parcel.writeString(realmGet$name());
        parcel.writeString(realmGet$folder());
        parcel.writeString(realmGet$photo());
        parcel.writeString(realmGet$artwork());
        parcel.writeString(realmGet$subtitle());
        parcel.writeString(realmGet$trackList());
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$folder(String folder) {
        this.folder = folder;
    }

    @Override
    public void realmSet$photo(String photo) {
        this.photo = photo;
    }

    @Override
    public void realmSet$artwork(String artwork) {
        this.artwork = artwork;
    }

    @Override
    public void realmSet$subtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void realmSet$trackList(String trackList) {
        this.trackList = trackList;
    }

    @Override
    public void realmSet$isFavorite(boolean favorite) {
        this.isFavorite = favorite;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$folder() {
        return folder;
    }

    @Override
    public String realmGet$photo() {
        return photo;
    }

    @Override
    public String realmGet$artwork() {
        return artwork;
    }

    @Override
    public String realmGet$subtitle() {
        return subtitle;
    }

    @Override
    public String realmGet$trackList() {
        return trackList;
    }

    @Override
    public boolean realmGet$isFavorite() {
        return isFavorite;
    }
}
