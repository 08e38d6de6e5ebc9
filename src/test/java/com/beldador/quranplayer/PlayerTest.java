/*
 * Plays suras against the test server and checks the status bar, progress, notification, controls,
 * and how the player service reacts to calls, headset unplugging and broadcasts. Most tests start
 * with playSura, which boots, opens a reciter, clicks a sura and waits for Playing. advance moves
 * the main looper's clock, and await polls until a condition holds. The inherited requests list
 * records each served path followed by the client string, and tests compare its size before and
 * after an action to tell whether a track was fetched again.
 */
package com.beldador.quranplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beldador.quranplayer.events.PlayerActions;
import com.beldador.quranplayer.events.PlayerCommand;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerTest extends Harness {

    /**
     * Returns only once the status reads Playing, so callers start from a running track.
     */
    private void playSura(String reciter, String sura) throws Exception {
        boot();
        click(row(R.id.reciters_rv, reciter));
        click(row(R.id.suras_rv, sura));
        awaitStatus("Playing");
    }

    private void awaitStatus(String status) {
        await(status, () -> text(R.id.tv_player_status).equals(status));
    }

    /**
     * Requiring Playing as well keeps the check from passing on a track whose name is shown but
     * which has not started yet.
     */
    private void awaitNowPlaying(String shown) {
        await(shown, () -> text(R.id.tv_current_reciter).equals(shown) && text(R.id.tv_player_status).equals("Playing"));
    }

    /**
     * Idles the main looper for the given span, running the progress and end-of-track work that
     * falls due within it.
     */
    private void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Inflates the RemoteViews of the last foreground notification so that its text can be read
     * like an ordinary view.
     */
    private String notificationLine(int id) {
        Notification notification = shadowOf(player).getLastForegroundNotification();
        View view = notification.contentView.apply(RuntimeEnvironment.getApplication(), null);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void broadcast(String action) {
        // The suffix picks the notification button's action, and idle() delivers the broadcast
        // before the caller checks the result.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.beldador.quranplayer.notification.radio." + action));
        idle();
    }

    @Test
    public void aSuraClickPlaysItWithTimesProgressAndNotification() throws Exception {
        playSura("Abdul Basit", "Al-Fatihah");
        assertEquals("Abdul Basit - Al-Fatihah", text(R.id.tv_current_reciter));
        assertTrue(requests.contains("/basit/001.mp3 Quran Player/2.0.0"));
        advance(1000);
        // The track lasts two seconds, so one second in shows 0:00:01 and the progress is 1 of 2,
        // which is 50.
        await("progress", () -> text(R.id.tv_current_position).equals("0:00:01"));
        assertEquals("0:00:02", text(R.id.tv_duration));
        assertEquals(50, ((SeekBar) activity.findViewById(R.id.player_progress)).getProgress());
        assertEquals("Basit", notificationLine(R.id.notification_line_one));
        assertEquals("Al-Fatihah", notificationLine(R.id.notification_line_two));
        // The ongoing flag keeps the notification from being swiped away while the sura plays.
        assertTrue((shadowOf(player).getLastForegroundNotification().flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void controlsPauseResumeSkipAndSeek() throws Exception {
        playSura("Abdul Basit", "Al-Fatihah");
        // Back to the list: Robolectric's Activity.onBackPressed only finishes, so pop as Android would.
        activity.getFragmentManager().popBackStackImmediate();
        layout();
        click(row(R.id.reciters_rv, "Mishary Alafasy"));
        // The play button acts on the sura already playing, not on the reciter just opened, so no
        // afasy file is ever requested.
        click(activity.findViewById(R.id.btn_play));
        awaitStatus("Paused");
        click(activity.findViewById(R.id.btn_play));
        awaitStatus("Playing");
        click(activity.findViewById(R.id.btn_next));
        awaitNowPlaying("Abdul Basit - Al-Baqarah");
        assertTrue(requests.contains("/basit/002.mp3 Quran Player/2.0.0"));
        click(activity.findViewById(R.id.btn_previous));
        awaitNowPlaying("Abdul Basit - Al-Fatihah");
        assertFalse(requests.toString().contains("/afasy/"));
        SeekBar seekBar = activity.findViewById(R.id.player_progress);
        await("duration", () -> text(R.id.tv_duration).equals("0:00:02"));
        // Calling the listener directly with fromUser true mimics a drag to 50 percent, which is
        // one second of the two.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 50, true);
        await("seek", () -> text(R.id.tv_current_position).equals("0:00:01"));
    }

    @Test
    public void theEndOfATrackGoesOnOrRepeats() throws Exception {
        playSura("Abdul Basit", "Al-Fatihah");
        // 2100 ms passes the two-second end of Al-Fatihah, so the next sura starts.
        advance(2100);
        awaitNowPlaying("Abdul Basit - Al-Baqarah");
        // With repeat on, the end of the track restarts it at 0:00:00 without a new request to the
        // server.
        click(activity.findViewById(R.id.checkbox_repeat));
        int served = requests.size();
        advance(1500);
        advance(600);
        await("repeat", () -> text(R.id.tv_current_position).equals("0:00:00"));
        assertEquals("Abdul Basit - Al-Baqarah", text(R.id.tv_current_reciter));
        assertEquals("Playing", text(R.id.tv_player_status));
        assertEquals(served, requests.size());
    }

    @Test
    public void theLastTrackAndTheFirstReplayThemselves() throws Exception {
        playSura("Mishary Alafasy", "Al-Fatihah");
        advance(1000);
        await("position", () -> text(R.id.tv_current_position).equals("0:00:01"));
        // Afasy lists Aal-Imran and then Al-Fatihah, so Al-Fatihah is the last track and next
        // replays it from 0:00:00.
        click(activity.findViewById(R.id.btn_next));
        await("replayed", () -> text(R.id.tv_current_position).equals("0:00:00"));
        awaitNowPlaying("Mishary Alafasy - Al-Fatihah");
        // Just after the replay the position is at the start, so previous moves to the earlier
        // track instead of replaying.
        click(activity.findViewById(R.id.btn_previous));
        awaitNowPlaying("Mishary Alafasy - Aal-Imran");
        advance(1000);
        await("position", () -> text(R.id.tv_current_position).equals("0:00:01"));
        // One second into Aal-Imran, the first track, previous replays it.
        click(activity.findViewById(R.id.btn_previous));
        await("replayed", () -> text(R.id.tv_current_position).equals("0:00:00"));
        awaitNowPlaying("Mishary Alafasy - Aal-Imran");
    }

    /** Lets the progress timer post after what the test just did. */
    private void fresh() {
        sleep(100);
        idle();
    }

    @Test
    public void seekOutsideTheTrackIsIgnored() throws Exception {
        playSura("Abdul Basit", "Al-Fatihah");
        advance(1000);
        // A seek to 0 and a seek to the full 2000 ms length are both ignored. After 1.5 s the
        // position still reads 0:00:01 and the sura is unchanged, whereas an accepted seek to 0
        // would show 0:00:00.
        EventBus.getDefault().post(new PlayerCommand(PlayerActions.CommandType.SEEK_TO, 0L));
        EventBus.getDefault().post(new PlayerCommand(PlayerActions.CommandType.SEEK_TO, 2000L));
        advance(500);
        fresh();
        assertEquals("0:00:01", text(R.id.tv_current_position));
        assertEquals("Abdul Basit - Al-Fatihah", text(R.id.tv_current_reciter));
        // 1 ms lies strictly inside the track, so this seek is applied.
        EventBus.getDefault().post(new PlayerCommand(PlayerActions.CommandType.SEEK_TO, 1L));
        fresh();
        assertEquals("0:00:00", text(R.id.tv_current_position));
    }

    @Test
    public void shareSendsTheSuraText() throws Exception {
        boot();
        // With nothing played yet, share starts no activity.
        click(activity.findViewById(R.id.btn_share));
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(row(R.id.reciters_rv, "Abdul Basit"));
        click(row(R.id.suras_rv, "Al-Baqarah"));
        awaitStatus("Playing");
        click(activity.findViewById(R.id.btn_share));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The text is built from the sura title, the reciter's subtitle, the riwaya in brackets
        // and the track URL.
        assertEquals("Listen to sura Al-Baqarah by Abdul Basit (Warsh): " + base + "/basit/002.mp3",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void notificationButtonsControlThePlayer() throws Exception {
        playSura("Abdul Basit", "Al-Fatihah");
        // INTENT_RESUME toggles the player, so sent during playback it pauses.
        broadcast("INTENT_RESUME");
        awaitStatus("Paused");
        broadcast("INTENT_NEXT");
        awaitNowPlaying("Abdul Basit - Al-Baqarah");
        broadcast("INTENT_PREVIOUS");
        awaitNowPlaying("Abdul Basit - Al-Fatihah");
        broadcast("INTENT_OPENPLAYER");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The open intent is started from the application context, so it needs NEW_TASK.
        // SINGLE_TOP reuses the player screen if it is already on top.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, open.getFlags());
        broadcast("INTENT_CANCEL");
        awaitStatus("Stopped");
        // Cancel takes the service out of the foreground as well as stopping playback.
        assertTrue(shadowOf(player).isForegroundStopped());
    }

    @Test
    public void playAfterAStopReplaysTheSuraThatWasPlaying() throws Exception {
        // A stop keeps the current sura. Play afterwards requests Aal-Imran's 003 again, not the
        // Al-Baqarah that was first clicked.
        playSura("Abdul Basit", "Al-Baqarah");
        click(activity.findViewById(R.id.btn_next));
        awaitNowPlaying("Abdul Basit - Aal-Imran");
        broadcast("INTENT_CANCEL");
        awaitStatus("Stopped");
        int served = requests.size();
        click(activity.findViewById(R.id.btn_play));
        await("replay", () -> requests.size() > served && text(R.id.tv_player_status).equals("Playing"));
        // The entry at index served is the first request made after the stop.
        assertEquals("/basit/003.mp3 Quran Player/2.0.0", requests.get(served));
        assertEquals("Abdul Basit - Aal-Imran", text(R.id.tv_current_reciter));
    }

    /**
     * Sets the call state on the telephony shadow, which tells the registered phone-state
     * listeners about the change.
     */
    private void call(int state) {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
    }

    private void unplug() {
        // A state of 0 in ACTION_HEADSET_PLUG means the headset was unplugged.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle();
    }

    @Test
    public void aCallPausesPlaybackAndItResumesAfterAndUnpluggingPauses() throws Exception {
        playSura("Abdul Basit", "Al-Fatihah");
        advance(1000);
        int served = requests.size();
        call(TelephonyManager.CALL_STATE_RINGING);
        awaitStatus("Paused");
        call(TelephonyManager.CALL_STATE_IDLE);
        awaitStatus("Playing");
        fresh();
        // After the call, playback continues from one second with no new request, so the track was
        // paused rather than reloaded.
        assertEquals("0:00:01", text(R.id.tv_current_position));
        assertEquals(served, requests.size());
        unplug();
        awaitStatus("Paused");
    }

    @Test
    public void aSuraThatBreaksOffEndsInTheErrorStateWithoutACrash() throws Exception {
        // The first sura's connection drops after its first bytes.
        server.createContext("/basit/001.mp3", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[4096]);
            exchange.getResponseBody().flush();
            // The wait lets the client start on the first bytes before the connection fails.
            sleep(300);
            throw new IOException("dropped");
        });
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions escaping any thread are collected instead of ending the run. The earlier
        // handler is restored in finally so that later tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            playSura("Abdul Basit", "Al-Fatihah");
            awaitStatus("Error");
            fresh();
            // Unplugging after the error checks that pausing a failed player raises nothing
            // either.
            unplug();
            assertEquals(Collections.emptyList(), uncaught);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void aDestroyedPlayerServiceLetsGoOfTheBusTheCallsTheHeadsetAndTheTimer() throws Exception {
        playSura("Abdul Basit", "Al-Fatihah");
        // After onDestroy, the bus command, the unplug and the call must all leave the screen
        // unchanged. The status must stay Playing and the position must not move through a second,
        // because the progress timer has stopped too.
        player.onDestroy();
        EventBus.getDefault().post(new PlayerCommand(PlayerActions.CommandType.RESUME));
        unplug();
        call(TelephonyManager.CALL_STATE_RINGING);
        fresh();
        String position = text(R.id.tv_current_position);
        advance(1000);
        fresh();
        assertEquals("Playing", text(R.id.tv_player_status));
        assertEquals(position, text(R.id.tv_current_position));
    }
}
