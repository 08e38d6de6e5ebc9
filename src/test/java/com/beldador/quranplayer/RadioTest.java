/*
 * Plays and stars radios from the Quran radios list and checks the bar, the notification and the
 * error path. Unlike a sura, a playing radio hides the progress bar and the notification's next
 * button. Starring is checked through the favourite radios list, which is empty before the star is
 * clicked. The Dead Radio entry covers a stream that never plays.
 */
package com.beldador.quranplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

public class RadioTest extends Harness {

    @Test
    public void aRadioClickPlaysTheStreamAndTheBarShowsItsName() throws Exception {
        boot();
        drawer("Quran radios");
        // Radio One is listed before Dead Radio.
        assertEquals(Arrays.asList("Radio One", "Dead Radio"), rows(R.id.radios_rv, R.id.tv_radio_name));
        click(row(R.id.radios_rv, "Radio One"));
        await("playing", () -> text(R.id.tv_player_status).equals("Playing"));
        assertEquals("Radio One", text(R.id.tv_current_reciter));
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.player_progress).getVisibility());
        Notification notification = shadowOf(player).getLastForegroundNotification();
        View shown = notification.contentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals("Radio One", ((TextView) shown.findViewById(R.id.notification_line_one)).getText().toString());
        assertEquals(View.INVISIBLE, shown.findViewById(R.id.notification_next).getVisibility());
    }

    @Test
    public void aStarredRadioIsListedAmongFavouriteRadios() throws Exception {
        boot();
        drawer("Favourite radios");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
        drawer("Quran radios");
        // The star sits inside each row, so it is looked up from the row rather than from the
        // activity.
        click(row(R.id.radios_rv, "Radio One").findViewById(R.id.fav_radio));
        drawer("Favourite radios");
        assertEquals(Collections.singletonList("Radio One"), rows(R.id.radios_rv, R.id.tv_radio_name));
    }

    @Test
    public void aDeadStreamReachesTheErrorState() throws Exception {
        boot();
        drawer("Quran radios");
        click(row(R.id.radios_rv, "Dead Radio"));
        // Dead Radio's stream fails, so the status settles on Error instead of Playing.
        await("error", () -> text(R.id.tv_player_status).equals("Error"));
    }
}
