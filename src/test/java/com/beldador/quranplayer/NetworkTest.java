/*
 * Sets the active network through the Robolectric connectivity shadow and checks whether a sura or
 * radio click plays. Offline, both clicks must raise the connection dialog. On mobile data with
 * the mobile_playback preference off, a click must do nothing, and once wifi is active the same
 * click plays.
 */
package com.beldador.quranplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Offline, mobile data and wifi: what a sura or radio click does. */
public class NetworkTest extends Harness {

    /**
     * Passing null leaves no active network, which the app treats as offline.
     */
    private void network(NetworkInfo active) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(active);
    }

    private void assertNothingPlays() {
        // Waiting and then draining the main looper gives a late start time to reach the server or
        // the status text. The requests list stays empty and the status stays blank only if no
        // playback began.
        sleep(300);
        idle();
        assertTrue(requests.isEmpty());
        assertEquals("", text(R.id.tv_player_status));
    }

    @Test
    public void offlineASuraOrRadioClickShowsTheConnectionError() throws Exception {
        boot();
        network(null);
        click(row(R.id.reciters_rv, "Abdul Basit"));
        click(row(R.id.suras_rv, "Al-Fatihah"));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("No internet connection.", dialog.getContentView().getText().toString());
        dialog.dismiss();
        drawer("Quran radios");
        click(row(R.id.radios_rv, "Radio One"));
        assertEquals("No internet connection.", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // The radio click opens a dialog of its own instead of reusing the dismissed one.
        assertTrue(ShadowDialog.getLatestDialog() != dialog);
        assertNothingPlays();
    }

    @Test
    public void onMobileDataAClickPlaysOnlyWhenMobilePlaybackIsAllowed() throws Exception {
        // The preference is written before boot so that it is in place when the app starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("mobile_playback", false).commit();
        boot();
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        click(row(R.id.reciters_rv, "Abdul Basit"));
        click(row(R.id.suras_rv, "Al-Fatihah"));
        assertNothingPlays();
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // Only the network type changed, so this click shows that the earlier refusal depended on
        // the connection type.
        click(row(R.id.suras_rv, "Al-Fatihah"));
        await("playing", () -> text(R.id.tv_player_status).equals("Playing"));
    }
}
