/*
 * Calls the model and MainActivity directly, without booting, to pin down how track URLs are
 * built, how a reciter's tracks are loaded and kept, what a Parcel copy carries, and how seconds
 * are formatted.
 */
package com.beldador.quranplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Parcel;

import com.beldador.quranplayer.c.Reciter;
import com.beldador.quranplayer.c.ReciterQueries;
import com.beldador.quranplayer.c.Track;
import com.beldador.quranplayer.ui.MainActivity;

import org.junit.Test;

import java.util.ArrayList;

/** Track URLs, track lists, the parcel and the time format. */
public class RulesTest extends Harness {

    @Test
    public void aTrackUrlPadsTheNumberToThreeDigits() {
        Reciter reciter = ReciterQueries.queryByName("Basit").get(0);
        // The number is zero-padded to three digits under the reciter's folder: 7 gives 007, 42
        // gives 042, and 114 stays as it is.
        assertEquals(base + "/basit/007.mp3", reciter.getTrackUrl(7));
        assertEquals(base + "/basit/042.mp3", reciter.getTrackUrl(42));
        assertEquals(base + "/basit/114.mp3", reciter.getTrackUrl(114));
    }

    @Test
    public void loadTracksPicksPositionsOfTheTrackTableOnceAndKeepsThem() {
        Reciter reciter = ReciterQueries.queryByName("Afasy").get(0);
        // Afasy's track list names positions in the track table, giving Aal-Imran (003) before
        // Al-Fatihah (001).
        ArrayList<Track> tracks = reciter.loadTracks(io.realm.Realm.getDefaultInstance());
        assertEquals("Aal-Imran", tracks.get(0).getTitle());
        assertEquals(base + "/afasy/003.mp3", tracks.get(0).getUrl());
        assertEquals(base + "/afasy/001.mp3", tracks.get(1).getUrl());
        // Changing the list after a load has no effect. The second call returns the same list
        // object, still holding two tracks.
        reciter.realmSet$trackList("2");
        assertSame(tracks, reciter.loadTracks(io.realm.Realm.getDefaultInstance()));
        assertEquals(2, tracks.size());
    }

    @Test
    public void aReciterCrossesAParcelWithEveryFieldButTheFavouriteFlag() {
        Reciter reciter = ReciterQueries.queryByName("Basit").get(0);
        // The flag is set to true before writing, so a false flag on the copy shows that it was
        // not carried.
        reciter.setFavorite(true);
        Parcel parcel = Parcel.obtain();
        reciter.writeToParcel(parcel, 0);
        // The parcel must be rewound to 0 before reading back what was just written.
        parcel.setDataPosition(0);
        Reciter copy = Reciter.CREATOR.createFromParcel(parcel);
        assertEquals("Basit", copy.getName());
        assertEquals("Abdul Basit", copy.getSubtitle());
        assertEquals("Warsh", copy.getPhoto());
        assertEquals("3", copy.getArtwork());
        assertEquals(reciter.getTrackUrl(1), copy.getTrackUrl(1));
        assertEquals(3, copy.loadTracks(io.realm.Realm.getDefaultInstance()).size());
        assertFalse(copy.isFavorite());
    }

    @Test
    public void formatTimeTakesSecondsAndWrapsHoursAtADay() {
        assertEquals("0:00:00", MainActivity.formatTime(0));
        // 3725 s is 1 h, 2 min and 5 s. 90000 s is 25 h, shown as 1:00:00 because the hours wrap
        // at 24.
        assertEquals("1:02:05", MainActivity.formatTime(3725));
        assertEquals("1:00:00", MainActivity.formatTime(90000));
    }
}
