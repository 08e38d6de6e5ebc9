/*
 * Background service that plays either a reciter's tracks or a radio stream through one lazily
 * built player, and keeps a foreground notification in step with it. Commands arrive as EventBus
 * events: RadioPlayerCommand selects a station, while PlayerCommand selects a reciter and track or
 * steers playback. Notification buttons reach PlayerCommand through PlayerControlReceiver. The
 * player reports back through the f_2.c callbacks, whose state handler sets state, posts events,
 * runs the progress timer and shows the notification. Incoming calls and headset unplugging
 * interrupt playback; onCreate sets these listeners up and onDestroy removes them.
 */
package com.beldador.quranplayer.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaCodec;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.google.android.a.a.b_2;
import com.google.android.a.e_2;
import com.google.android.a.f_2;
import com.google.android.a.j;
import com.google.android.a.l;
import com.google.android.a.u;
import com.beldador.quranplayer.R;
import com.beldador.quranplayer.events.NowPlayingEvent;
import com.beldador.quranplayer.events.PlaybackProgressEvent;
import com.beldador.quranplayer.events.PlayerActions;
import com.beldador.quranplayer.events.PlayerCommand;
import com.beldador.quranplayer.events.PlayerStateChangedEvent;
import com.beldador.quranplayer.events.RadioPlayerCommand;
import com.beldador.quranplayer.events.RadioPlayingEvent;
import com.beldador.quranplayer.c.Favorite;
import com.beldador.quranplayer.c.Reciter;
import com.beldador.quranplayer.c.Track;
import com.beldador.quranplayer.utils.ConnectionUtils;
import com.beldador.quranplayer.ui.MainActivity;

import io.realm.Realm;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class QuranPlayerService extends Service implements f_2.c {
    private f_2 player;
    private PlayerState state;
    private NotificationManager notificationManager;
    private final static int NOTIFICATION_ID = 100;
    /**
     * Set by a radio PLAY and cleared by a reciter PLAY. It decides which event the ready state
     * posts and how showNotification fills its views.
     */
    private boolean isRadio;

    private TelephonyManager telephony;

    private BroadcastReceiver headsetReceiver;

    /**
     * stateLock guards creating and cancelling timer, and timerLock is held during each progress
     * post.
     */
    private final Object stateLock = new Object();
    private final Object timerLock = new Object();

    private Reciter reciter;
    private Track track;
    private Favorite radioStation;
    /**
     * The URL last handed to play, which is replayed when next or previous has no track to move
     * to.
     */
    private String currentUrl;
    private boolean repeat;
    private int trackIndex;

    private Timer timer = null;
    private boolean pausedByCall;

    /**
     * One-shot flag that QUIT sets while playing and the next idle state clears instead of showing
     * the notification.
     */
    private boolean stoppedByUser = false;

    public enum PlayerState {
        ERROR,
        BUFFERING,
        PLAYING,
        STOPPED,
        PAUSED
    }

    private j.a_2 playerListener = new j.a_2() {
        @Override
        public void a(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {

        }

        @Override
        public void a(MediaCodec.CryptoException exception) {

        }

        @Override
        public void a(b_2.d counters) {

        }

        @Override
        public void a(b_2.f format) {

        }

        @Override
        public void a(l.a_2 audioTrackUnderrunInfo) {

        }

        @Override
        public void a(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

        }
    };

    /**
     * At index 0 the current URL is replayed; otherwise the index steps back one and that track's
     * URL is played, so index 3 becomes 2. loadTracks returns the reciter's cached list, so
     * trackList is not re-read. reciter must be set.
     */
    private void playPrevious() {
        if (trackIndex == 0) {
            play(currentUrl);
        } else {
            trackIndex--;
            track = reciter.loadTracks(Realm.getDefaultInstance()).get(trackIndex);
            currentUrl = track.getUrl();
            play(currentUrl);
        }
    }

    /**
     * The last index is taken as the integer value of reciter.getArtwork() minus one. At that
     * index the current URL is replayed; otherwise the index steps forward. With "114", index 113
     * replays and index 5 moves to 6. getArtwork() must parse as an integer.
     */
    private void playNext() {
        if (trackIndex == Integer.parseInt(reciter.getArtwork()) - 1) {
            play(currentUrl);
        } else {
            trackIndex++;
            track = reciter.loadTracks(Realm.getDefaultInstance()).get(trackIndex);
            currentUrl = track.getUrl();
            play(currentUrl);
        }
    }

    @Override
    public void a() {

    }

    @Override
    public void a(e_2 error) {
        // Stops the progress timer that reads the player, then drops the player so the next
        // getPlayer call builds a new one.
        stopTimer();
        // ERROR counts as not playing in isPlaying, so call and headset handling leave it alone.
        state = PlayerState.ERROR;
        player = null;
        EventBus.getDefault().post(new PlayerStateChangedEvent(PlayerState.ERROR));
    }

    /**
     * Builds a player only when none exists, which happens at onCreate and after an error cleared
     * it. The new player receives a(true) and then the service itself, which implements f_2.c with
     * the a(e_2) and a(boolean, int) callbacks here.
     */
    private f_2 getPlayer() {
        if (player == null) {
            player = f_2.b_2.a(1);

            player.a(true);
            player.a(this);
        }
        return player;
    }

    /**
     * Registered for call-state changes in onCreate and unregistered in onDestroy.
     */
    PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing and off-hook both pause at the current position and set pausedByCall; idle
            // resumes only if a call caused the pause. The flag is cleared when the player is
            // ready and playing again.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // isPlaying is true only in PLAYING, so a call during buffering or a pause
                    // sets no flag.
                    if (isPlaying()) {
                        pausedByCall = true;
                        getPlayer().a(false);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (pausedByCall) {
                        getPlayer().a(true);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (isPlaying()) {
                        pausedByCall = true;
                        getPlayer().a(false);
                    }
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Cancels and clears timer under stateLock. With no timer it does nothing, so the error, idle,
     * radio and destroy paths can call it unconditionally.
     */
    private void stopTimer() {
        synchronized (stateLock) {
            if (timer != null) {
                try {
                    timer.cancel();
                    timer = null;
                } catch (Exception e) {
                    Log.e("tmessages", e.toString());
                }
            }
        }
    }

    /**
     * Any running timer is cancelled first, under the same lock as stopTimer, so at most one
     * progress timer exists and each ready state restarts it.
     */
    private void startTimer() {
        synchronized (stateLock) {
            if (timer != null) {
                try {
                    timer.cancel();
                    timer = null;
                } catch (Exception e) {

                }
            }
            timer = new Timer();
            // Posts progress every 17 ms, in seconds, reading the current player. An error stops
            // this timer before it drops the player.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (timerLock) {
                        // The task reads the player field directly rather than through getPlayer,
                        // and it posts reciter and track as they stand at each tick.
                        EventBus.getDefault().post(new PlaybackProgressEvent(reciter, track, player.c() / 1000, player.d() / 1000, player.e() / 1000));
                    }
                }
            }, 0, 17);
        }
    }

    /**
     * BUFFERING is posted before the player is touched, so listeners see it at once. Going through
     * getPlayer lets this work after an error left player null. Both radio and reciter playback
     * start here.
     */
    public void play(String url) {
        EventBus.getDefault().post(new PlayerStateChangedEvent(PlayerState.BUFFERING));
        getPlayer().b();
        getPlayer().a(0L);
        getPlayer().a(new u[]{MediaSourceFactory.createMediaSource(this, url)});
        getPlayer().a(true);
    }

    /**
     * The idle, buffering and ready branches set state before posting, so isPlaying and GET_INFO
     * agree with the event just sent. Ended leaves state as it was.
     */
    @Override
    public void a(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case 1: // idle
                state = PlayerState.STOPPED;
                stopTimer();
                // After a QUIT the flag skips the notification once, so the one that QUIT
                // cancelled is not posted again here. The flag is then reset for the next stop.
                if (!stoppedByUser) {
                    showNotification();
                } else {
                    stoppedByUser = false;
                }
                EventBus.getDefault().post(new PlayerStateChangedEvent(PlayerState.STOPPED));
                break;
            case 3: // buffering
            case 2: // preparing
                state = PlayerState.BUFFERING;
                EventBus.getDefault().post(new PlayerStateChangedEvent(PlayerState.BUFFERING));
                break;
            case 5: // ended
                // With repeat on, the player gets a(0L) and track and trackIndex stay unchanged.
                // Otherwise playNext moves on, or replays the current URL at the last track.
                if (repeat) {
                    player.a(0L);
                } else {
                    playNext();
                }
                break;
            case 4: // ready
                // Ready maps to PLAYING or PAUSED based on playWhenReady alone.
                state = playWhenReady ? PlayerState.PLAYING : PlayerState.PAUSED;
                showNotification();
                // Only reciter playback runs the progress timer, and a radio PLAY has already
                // stopped it.
                if (!isRadio) {
                    startTimer();
                    EventBus.getDefault().post(new NowPlayingEvent(reciter, track, state));
                } else {
                    EventBus.getDefault().post(new RadioPlayingEvent(radioStation, state));
                }
                EventBus.getDefault().post(new PlayerStateChangedEvent(playWhenReady ? PlayerState.PLAYING : PlayerState.PAUSED));
                if (pausedByCall && playWhenReady) {
                    pausedByCall = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Skipped in STOPPED. In ERROR, getPlayer first builds a new player and then calls b() on it.
     */
    public void pause() {
        if (state != PlayerState.STOPPED) {
            getPlayer().b();
        }
    }

    public boolean isPlaying() {
        return PlayerState.PLAYING == state;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Registers with EventBus before anything else so commands can reach the subscribers, then
     * sets the defaults and builds the player eagerly. Without a telephony service, call handling
     * is not set up.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        EventBus.getDefault().register(this);

        state = PlayerState.BUFFERING;
        pausedByCall = false;
        isRadio = false;

        getPlayer();

        telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (telephony != null) {
            telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // Acts only when ConnectionUtils.isConnected reports true, and only on an unplug (state 0)
        // while playing. Plugging in, or a missing state extra read as -1, does nothing.
        headsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ConnectionUtils.isConnected(context)) {
                    if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                        switch (intent.getIntExtra("state", -1)) {
                            case 0:
                                // headset unplugged
                                if (isPlaying()) {
                                    player.a(false);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        };

        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, headsetFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases what onCreate registered and started.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(headsetReceiver);
        if (telephony != null) {
            telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        stopTimer();
    }

    /**
     * PLAY stores the station, uses its path as the URL, switches to radio mode and stops the
     * progress timer before playing. GET_INFO posts a NowPlayingEvent with the current reciter,
     * track and state. QUIT pauses if playing, then removes the notification and the foreground
     * status.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onPlayRadioEvent(RadioPlayerCommand command) {
        if (command.getCommandType() == PlayerActions.CommandType.PLAY) {
            radioStation = command.getStation();
            currentUrl = radioStation.getPath();
            isRadio = true;
            stopTimer();
            play(currentUrl);
        } else if (command.getCommandType() == PlayerActions.CommandType.RESUME) {
            if (player != null) {
                // Passes the negation of player.a(), so each RESUME flips that value. Nothing
                // happens before a player exists.
                player.a(!player.a());
            }
        } else if (command.getCommandType() == PlayerActions.CommandType.START_ACTIVITY) {
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK is required to start an activity from a service context, and SINGLE_TOP
            // reuses MainActivity when it is already on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (command.getCommandType() == PlayerActions.CommandType.GET_INFO) {
            EventBus.getDefault().post(new NowPlayingEvent(reciter, track, state));
        } else if (command.getCommandType() == PlayerActions.CommandType.QUIT) {
            if (isPlaying()) {
                // Set before pause so that the idle report that may follow finds the flag.
                stoppedByUser = true;
                pause();
            }
            if (notificationManager != null) {
                notificationManager.cancel(NOTIFICATION_ID);
            }
            stopForeground(true);
        }
    }

    /**
     * Notification buttons also reach this handler through PlayerControlReceiver, so NEXT and
     * PREVIOUS arrive here in radio mode too and are ignored there.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onPlayReciterEvent(PlayerCommand command) {
        if (command.getCommandType() == PlayerActions.CommandType.PLAY) {
            // A PLAY without a reciter is ignored. trackIndex must be a valid position in the
            // reciter's track list, such as 0 for its first listed track. currentUrl is kept so
            // that next and previous can replay it.
            if (command.getReciter() != null) {
                reciter = command.getReciter();
                trackIndex = command.getTrackIndex();
                track = reciter.loadTracks(Realm.getDefaultInstance()).get(trackIndex);
                currentUrl = track.getUrl();
                repeat = command.isRepeat();
                isRadio = false;
                play(currentUrl);
            }
        } else if (command.getCommandType() == PlayerActions.CommandType.RESUME) {
            if (player != null) {
                player.a(!player.a());
            }
        } else if (command.getCommandType() == PlayerActions.CommandType.START_ACTIVITY) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (command.getCommandType() == PlayerActions.CommandType.SEEK_TO) {
            // Positions of 0 or less, and any at or above player.c(), are ignored.
            if (player != null && command.getSeekPosition() > 0 && command.getSeekPosition() < player.c()) {
                player.a(command.getSeekPosition());
            }
        } else if (command.getCommandType() == PlayerActions.CommandType.QUIT) {
            if (isPlaying()) {
                stoppedByUser = true;
                pause();
            }
            if (notificationManager != null) {
                notificationManager.cancel(NOTIFICATION_ID);
                stopForeground(true);
            }
        } else if (command.getCommandType() == PlayerActions.CommandType.GET_INFO) {
            // Before any reciter PLAY, reciter and track are null in this event.
            EventBus.getDefault().post(new NowPlayingEvent(reciter, track, state));
        } else if (command.getCommandType() == PlayerActions.CommandType.NEXT) {
            if (reciter!= null && !isRadio) {
                playNext();
            }
        } else if (command.getCommandType() == PlayerActions.CommandType.PREVIOUS) {
            if (reciter!= null && !isRadio) {
                playPrevious();
            }
        } else if (command.getCommandType() == PlayerActions.CommandType.REPEAT) {
            // Only the flag changes here; it takes effect at the next ended state.
            repeat = command.isRepeat();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }

    /**
     * Builds the collapsed view, plus the expanded view from Jelly Bean on, and makes the service
     * foreground with them under NOTIFICATION_ID. In radio mode radioStation must be set;
     * otherwise reciter and track must be. In reciter mode the play icon follows isPlaying, so a
     * PAUSED ready report shows the play icon.
     */
    private void showNotification() {
        Intent playResumeIntent = new Intent("com.beldador.quranplayer.notification.radio." +
                "INTENT_RESUME");

        Intent openPlayerIntent = new Intent("com.beldador.quranplayer.notification.radio." +
                "INTENT_OPENPLAYER");

        Intent cancelIntent = new Intent("com.beldador.quranplayer.notification.radio." +
                "INTENT_CANCEL");

        Intent nextIntent = new Intent("com.beldador.quranplayer.notification.radio." +
                "INTENT_NEXT");

        Intent prevIntent = new Intent("com.beldador.quranplayer.notification.radio." +
                "INTENT_PREVIOUS");


        // Every PendingIntent uses request code 0, but each stays distinct because the five
        // intents differ in action, and PlayerControlReceiver matches those same actions.
        PendingIntent playAction = PendingIntent.getBroadcast(this, 0, playResumeIntent, 0);
        PendingIntent clickIntent = PendingIntent.getBroadcast(this, 0, openPlayerIntent, 0);
        PendingIntent cancelAction = PendingIntent.getBroadcast(this, 0, cancelIntent, 0);
        PendingIntent nextAction = PendingIntent.getBroadcast(this, 0, nextIntent, 0);
        PendingIntent prevAction = PendingIntent.getBroadcast(this, 0, prevIntent, 0);

        RemoteViews smallViews = new RemoteViews(getPackageName(), R.layout.notification);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        Notification notification;
        // Radio mode hides the next button and sets only the first text line, to the station name.
        if (isRadio) {
            smallViews.setViewVisibility(R.id.notification_next, View.INVISIBLE);
            smallViews.setTextViewText(R.id.notification_line_one, radioStation.getName());
            notification = builder.setSmallIcon(R.drawable.ic_notification)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setContentIntent(clickIntent)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContent(smallViews)
                    .setOnlyAlertOnce(true)
                    .build();
        } else {
            smallViews.setViewVisibility(R.id.notification_next, View.VISIBLE);
            smallViews.setTextViewText(R.id.notification_line_one, reciter.getName());
            smallViews.setTextViewText(R.id.notification_line_two, track.getTitle());
            smallViews.setImageViewResource(R.id.notification_play, isPlaying() ?
                    R.drawable.ic_pause_white_48dp : R.drawable.ic_play);

            notification = builder.setSmallIcon(R.drawable.ic_notification)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setContentIntent(clickIntent)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContent(smallViews)
                    .setOnlyAlertOnce(true)
                    .build();
        }

        // The collapsed view wires cancel, play and next, while previous exists only in the
        // expanded view.
        smallViews.setOnClickPendingIntent(R.id.notification_collapse, cancelAction);
        smallViews.setOnClickPendingIntent(R.id.notification_play, playAction);
        smallViews.setOnClickPendingIntent(R.id.notification_next, nextAction);

        notification.flags = Notification.FLAG_ONGOING_EVENT;

        // bigContentView is set only on API 16 and above, and radio mode hides both next and
        // previous there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            RemoteViews bigViews = new RemoteViews(getPackageName(), R.layout.notification_expanded);

            if (isRadio) {
                bigViews.setViewVisibility(R.id.notification_expanded_next, View.INVISIBLE);
                bigViews.setViewVisibility(R.id.notification_expanded_previous, View.INVISIBLE);
                bigViews.setTextViewText(R.id.notification_line_one, radioStation.getName());
            } else {
                bigViews.setViewVisibility(R.id.notification_expanded_next, View.VISIBLE);
                bigViews.setViewVisibility(R.id.notification_expanded_previous, View.VISIBLE);
                bigViews.setTextViewText(R.id.notification_line_one, reciter.getName());
                bigViews.setTextViewText(R.id.notification_line_two, track.getTitle());
                bigViews.setImageViewResource(R.id.notification_expanded_play, isPlaying() ?
                        R.drawable.ic_pause_white_48dp : R.drawable.ic_play);
            }

            bigViews.setOnClickPendingIntent(R.id.notification_collapse, cancelAction);
            bigViews.setOnClickPendingIntent(R.id.notification_expanded_play, playAction);
            bigViews.setOnClickPendingIntent(R.id.notification_expanded_next, nextAction);
            bigViews.setOnClickPendingIntent(R.id.notification_expanded_previous, prevAction);

            notification.bigContentView = bigViews;
        }

        // Each call reposts under the same ID, so repeated ready and idle reports update one
        // notification rather than adding more.
        startForeground(NOTIFICATION_ID, notification);
    }

}
