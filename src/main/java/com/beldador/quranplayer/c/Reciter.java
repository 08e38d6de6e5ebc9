package com.beldador.quranplayer.c;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.j;
import io.realm.q;
import io.realm.s;
import io.realm.u;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Stored reciter that can also be passed in a Parcel; the tracks list is a plain field filled
 * lazily by loadTracks.
 */
public class Reciter extends q implements Parcelable, u {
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
        b(false);
    }

    /**
     * Reads strings in exactly the order writeToParcel writes them: id, name, folder, photo,
     * artwork, subtitle, track list. Changing one side without the other shifts every field. The
     * favorite flag is not parceled and always starts false.
     */
    protected Reciter(Parcel in) {
        b(false);
        setId(in.readString());
        b(in.readString());
        c(in.readString());
        d(in.readString());
        e(in.readString());
        f(in.readString());
        g(in.readString());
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
        return f();
    }

    public String getSubtitle() {
        return j();
    }

    public String getPhoto() {
        return h();
    }

    public String getArtwork() {
        return i();
    }

    public void setFavorite(boolean favorite) {
        b(favorite);
    }

    public boolean isFavorite() {
        return l();
    }

    /**
     * Pads the number to three digits and appends it to the folder, e.g. track 7 gives folder +
     * "/007.mp3", 42 gives "/042.mp3"; 100 and above are used as is.
     */
    public String getTrackUrl(int trackId) {
        String id = "" + trackId;

        if (trackId < 10) {
            id = "00" + id;
        } else if (trackId < 100) {
            id = "0" + id;
        }
        return g() + "/" + id + ".mp3";
    }

    /**
     * Builds the list once and caches it; later calls return the same list even if the track list
     * string changes. The realm argument is not used.
     */
    public ArrayList<Track> loadTracks(j realm) {
        if (this.tracks != null) {
            return tracks;
        } else {
            tracks = new ArrayList<>();
            // Positions in this result are what the track list numbers index into.
            s<Track> tracksResult = TrackQueries.queryAllTracks();

            // the track list holds comma-separated 1-based track numbers
            StringTokenizer multiTokenizer = new StringTokenizer(k(), ",");
            while (multiTokenizer.hasMoreTokens()) {
                // A token of 1 picks index 0. A token that is not an integer throws
                // NumberFormatException; one that is 0 or past the end fails in the lookup.
                tracks.add(tracksResult.a(Integer.parseInt(multiTokenizer.nextToken()) - 1));
            }

            for (Track track : tracks) {
                // Each track's number must parse as an integer, or this throws.
                track.setUrl(getTrackUrl(Integer.parseInt(track.getNumber())));
            }

            return tracks;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must match the read order in Reciter(Parcel).
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(e());
        parcel.writeString(f());
        parcel.writeString(g());
        parcel.writeString(h());
        parcel.writeString(i());
        parcel.writeString(j());
        parcel.writeString(k());
    }

    @Override
    public void b(String name) {
        this.name = name;
    }

    @Override
    public void c(String folder) {
        this.folder = folder;
    }

    @Override
    public void d(String photo) {
        this.photo = photo;
    }

    @Override
    public void e(String artwork) {
        this.artwork = artwork;
    }

    @Override
    public void f(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void g(String trackList) {
        this.trackList = trackList;
    }

    @Override
    public void b(boolean favorite) {
        this.isFavorite = favorite;
    }

    @Override
    public String e() {
        return id;
    }

    @Override
    public String f() {
        return name;
    }

    @Override
    public String g() {
        return folder;
    }

    @Override
    public String h() {
        return photo;
    }

    @Override
    public String i() {
        return artwork;
    }

    @Override
    public String j() {
        return subtitle;
    }

    @Override
    public String k() {
        return trackList;
    }

    @Override
    public boolean l() {
        return isFavorite;
    }
}
