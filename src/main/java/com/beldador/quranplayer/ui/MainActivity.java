/*
 * Runs the main playback screen. A navigation drawer swaps list fragments into the main container,
 * and user actions go to the player service as commands on the default EventBus. List clicks come
 * back as events that set the current reciter, sura or radio and post PLAY commands. The service
 * replies with now-playing, state and progress events, which redraw the labels, seek bar and play
 * button. The activity is on the bus only between onStart and onStop, and onStart posts GET_INFO
 * so the screen catches up with playback that started while it was away.
 */
package com.beldador.quranplayer.ui;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.beldador.quranplayer.R;
import com.beldador.quranplayer.events.NowPlayingEvent;
import com.beldador.quranplayer.events.PlaybackProgressEvent;
import com.beldador.quranplayer.events.PlayerActions;
import com.beldador.quranplayer.events.PlayerCommand;
import com.beldador.quranplayer.events.PlayerStateChangedEvent;
import com.beldador.quranplayer.events.RadioClickEvent;
import com.beldador.quranplayer.events.RadioPlayerCommand;
import com.beldador.quranplayer.events.RadioPlayingEvent;
import com.beldador.quranplayer.events.ReciterClickEvent;
import com.beldador.quranplayer.events.ReciterSelectedEvent;
import com.beldador.quranplayer.events.SuraClickEvent;
import com.beldador.quranplayer.c.Favorite;
import com.beldador.quranplayer.c.Reciter;
import com.beldador.quranplayer.c.Track;
import com.beldador.quranplayer.utils.ConnectionUtils;
import com.beldador.quranplayer.services.QuranPlayerService;
import com.beldador.quranplayer.services.SurasDownloaderService;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import io.realm.Realm;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {

    @Bind(R.id.btn_play)
    ImageButton btnPlay;
    @Bind(R.id.btn_next)
    ImageButton btnNext;
    @Bind(R.id.btn_previous)
    ImageButton btnPrevious;
    @Bind(R.id.tv_current_position)
    AppCompatTextView tvCurrentPosition;
    @Bind(R.id.tv_duration)
    AppCompatTextView tvDuration;
    @Bind(R.id.tv_player_status)
    AppCompatTextView tvPlayerStatus;
    @Bind(R.id.player_progress)
    SeekBar playerProgress;
    @Bind(R.id.checkbox_repeat)
    CheckBox checkRepeat;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.btn_share)
    ImageButton btnShare;
    @Bind(R.id.tv_current_reciter)
    AppCompatTextView tvCurrentReciter;
    @Bind(R.id.main_layout)
    View mLayout;

    private Drawer drawer;
    private SearchView searchView;

    /**
     * Set both by list clicks and by the service's now-playing events. play, next, previous and
     * shareSura read these to build their commands.
     */
    private Track currentSura;
    private Reciter currentReciter;
    private Favorite currentRadio;
    private Typeface typeface;
    /**
     * Position of currentSura in the reciter's track list. It is sent with PLAY, NEXT and
     * PREVIOUS, and it stays 0 until a sura is clicked or reported as playing.
     */
    private int currentIndex = 0;
    private FirebaseAnalytics analytics;


    /**
     * Track length in milliseconds, taken from the last progress event. While it is 0, the seek
     * bar listener posts no seek.
     */
    private long durationMs = 0;
    /**
     * True only while the last state-changed event said PLAYING. A now-playing event updates
     * playerState but not this flag, so seeking stays blocked until a state change arrives.
     */
    private boolean playing = false;
    /**
     * Null until the first event from the service. In that case updatePlaybackUi leaves the views
     * untouched and play posts nothing.
     */
    private QuranPlayerService.PlayerState playerState;


    /**
     * Takes a count of whole seconds and returns H:MM:SS, so 3725 gives 1:02:05. Locale.ENGLISH
     * keeps the digits the same whatever the device language.
     */
    public static String formatTime(long time) {
        long sec = time % 60;
        long min = (time / 60) % 60;
        long hour = (time / 3600) % 24;

        return String.format(Locale.ENGLISH, "%d:%02d:%02d", hour, min, sec);
    }

    /**
     * replace removes whatever fragment is in main_container, so only one list shows at a time. No
     * back stack entry is added, so Back does not return to the previous list.
     */
    private void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment)
                .commit();
    }

    private void setupDrawer(Bundle savedInstanceState) {

        // Identifiers 1 to 6 must stay distinct. The drawer lists items in a different order from
        // this numbering.
        PrimaryDrawerItem allReciters = new PrimaryDrawerItem().withName(R.string.all_reciters).withIdentifier(1L).withIcon(CommunityMaterial.Icon.cmd_play_box_outline);
        PrimaryDrawerItem allRadios = new PrimaryDrawerItem().withName(R.string.radio_quran).withIdentifier(2L).withIcon(CommunityMaterial.Icon.cmd_radio);
        PrimaryDrawerItem favoriteReciters = new PrimaryDrawerItem().withName(R.string.favorite_reciters).withIdentifier(3L).withIcon(CommunityMaterial.Icon.cmd_star);
        PrimaryDrawerItem favoriteRadios = new PrimaryDrawerItem().withName(R.string.favorite_radios).withIdentifier(4L).withIcon(CommunityMaterial.Icon.cmd_star);
        PrimaryDrawerItem settings = new PrimaryDrawerItem().withName(R.string.settings).withIdentifier(5L).withIcon(CommunityMaterial.Icon.cmd_settings);
        PrimaryDrawerItem about = new PrimaryDrawerItem().withName(R.string.about).withIdentifier(6L).withIcon(CommunityMaterial.Icon.cmd_information_outline);
        // withToolbar links the hamburger toggle to the toolbar. withSavedInstance restores the
        // drawer's selection after the activity is recreated.
        drawer = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withActionBarDrawerToggleAnimated(true)
                .withHeader(R.layout.header_view)
                .addDrawerItems(allReciters, favoriteReciters, allRadios, favoriteRadios, settings, about)
                .withSavedInstance(savedInstanceState)
                .withSelectedItem(1)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                        Fragment fragment = null;
                        if (drawerItem != null) {
                            if (drawerItem.getIdentifier() == 1) {
                                fragment = RecitersFragment.newInstance(false);
                                if (toolbar != null)
                                    toolbar.setTitle(R.string.all_reciters);
                            } else if (drawerItem.getIdentifier() == 2) {
                                fragment = RadiosFragment.newInstance(false);
                                if (toolbar != null)
                                    toolbar.setTitle(R.string.radio_quran);
                            } else if (drawerItem.getIdentifier() == 3) {
                                fragment = RecitersFragment.newInstance(true);
                                if (toolbar != null)
                                    toolbar.setTitle(R.string.favorite_reciters);
                            } else if (drawerItem.getIdentifier() == 4) {
                                fragment = RadiosFragment.newInstance(true);
                                if (toolbar != null)
                                    toolbar.setTitle(R.string.favorite_radios);
                            } else if (drawerItem.getIdentifier() == 5) {
                                fragment = DownloadPathFragment.newInstance();
                                if (toolbar != null)
                                    toolbar.setTitle(R.string.settings);
                            } else if (drawerItem.getIdentifier() == 6) {
                                fragment = new AboutFragment();
                                if (toolbar != null)
                                    toolbar.setTitle(R.string.about);
                            }
                            if (fragment != null)
                                showFragment(fragment);

                        }

                        // Returning false tells the drawer the click was not consumed, so it goes
                        // on with its own handling, such as closing.
                        return false;
                    }
                })
                .build();

    }

    /**
     * Only PLAYING shows the pause icon. BUFFERING shows the play icon but disables the button, so
     * no command can be sent while loading. A null state matches no branch and leaves the button
     * and label as they were.
     */
    private void updatePlaybackUi() {

        if (playerState == QuranPlayerService.PlayerState.BUFFERING) {
            btnPlay.setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
            btnPlay.setEnabled(false);
            tvPlayerStatus.setText(R.string.buffering);

        } else if (playerState == QuranPlayerService.PlayerState.PLAYING) {
            btnPlay.setImageResource(R.drawable.ic_pause_circle_outline_white_48dp);
            btnPlay.setEnabled(true);
            tvPlayerStatus.setText(R.string.playing);
        } else if (playerState == QuranPlayerService.PlayerState.PAUSED) {
            btnPlay.setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
            btnPlay.setEnabled(true);
            tvPlayerStatus.setText(R.string.paused);
        } else if (playerState == QuranPlayerService.PlayerState.STOPPED) {
            btnPlay.setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
            btnPlay.setEnabled(true);
            tvPlayerStatus.setText(R.string.stopped);
        } else if (playerState == QuranPlayerService.PlayerState.ERROR) {
            btnPlay.setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
            btnPlay.setEnabled(true);
            tvPlayerStatus.setText(R.string.error);
        }
    }

    private void requestPhoneStatePermission() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat
                .shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
            // No rationale is shown; the request follows regardless.
        }

        // Request code 0 is matched by case 0 in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                0);

    }

    private void requestStoragePermission() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat
                .shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // No rationale is shown; the request follows regardless.

        }
        // Request code 1 is matched by case 1 in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font settings to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnCheckedChanged(R.id.checkbox_repeat)
    public void checkChanged() {

        // The binder calls this on every checked change, whether from the user or from code, and
        // each call posts the box's current state as a REPEAT command and shows a toast.
        EventBus.getDefault().post(new PlayerCommand(PlayerActions.CommandType.REPEAT, checkRepeat.isChecked()));
        Toast.makeText(this, "Repeating is " + (checkRepeat.isChecked() ? "ON" : "OFF"), Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.btn_next)
    public void next() {

        // Posts the current reciter and index with repeat off and 0 as the last argument. It posts
        // even when no reciter has been chosen yet, in which case both carry their initial values.
        EventBus.getDefault().post(new PlayerCommand(PlayerActions.CommandType.NEXT, currentReciter, currentIndex, false, 0));
    }

    @Override
    public void onBackPressed() {
        // A Back press first closes an open drawer. Only a press with the drawer closed reaches
        // the default behavior.
        if (drawer.isDrawerOpen())
            drawer.closeDrawer();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here: the layout must be set before ButterKnife.bind fills the fields,
        // and bind must run before setSupportActionBar and setupDrawer, which both use toolbar.
        // The reciters list shows at first under the general quran title, not a drawer item's
        // title.
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);


        ButterKnife.bind(this);

        typeface = Typeface.createFromAsset(getAssets(), "fonts/sheba.ttf");
        setSupportActionBar(toolbar);
        setupDrawer(savedInstanceState);


        showFragment(RecitersFragment.newInstance(false));
        if (toolbar != null)
            toolbar.setTitle(R.string.quran);


        playerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only drags by the user post a seek, and only while playing with a known
                // duration. Calls to setProgress from progress events carry fromUser false, so
                // they never turn into seeks. Progress is a percentage: a 300 s track (durationMs
                // 300000) dragged to 25 seeks to 300000 * 25 / 100 = 75000 ms.
                if (fromUser && durationMs != 0 && playing) {
                    EventBus.getDefault().post(new PlayerCommand(PlayerActions.CommandType.SEEK_TO, (durationMs * progress) / 100));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Both services are started before the first command can be posted. Starting a service
        // that is already running delivers a new start to it rather than creating a second one.
        startService(new Intent(this, QuranPlayerService.class));
        startService(new Intent(this, SurasDownloaderService.class));

        // Each missing permission gets its own explanation dialog, so both can appear on first
        // launch. The system request runs only when the user taps OK, so closing a dialog another
        // way skips that request.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            new MaterialDialog.Builder(this)
                    .title(R.string.app_name)
                    .content(R.string.permission_details)
                    .positiveText(R.string.ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            requestPhoneStatePermission();
                        }
                    })
                    .build()
                    .show();
        }


        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            new MaterialDialog.Builder(this)
                    .title(R.string.app_name)
                    .content(R.string.permission_details)
                    .positiveText(R.string.ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            requestStoragePermission();
                        }
                    })
                    .build()
                    .show();
        }

        // The click handlers log through analytics, and they can only run after onCreate, once
        // this is set.
        analytics = FirebaseAnalytics.getInstance(this);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Recolors the search icon white, then posts the raw query text as a ReciterSelectedEvent
        // on every change and on submit, so subscribers can filter as the user types. Returning
        // false keeps the SearchView's default handling.
        getMenuInflater().inflate(R.menu.main_menu, menu);


        MenuItem menuItem = menu.findItem(R.id.action_search);
        menuItem.setIcon(
                new IconicsDrawable(this, CommunityMaterial.Icon.cmd_magnify)
                        .actionBar()
                        .color(Color.WHITE)
        );

        searchView = (SearchView) MenuItemCompat.getActionView(menuItem);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                EventBus.getDefault().post(new ReciterSelectedEvent(query));
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                EventBus.getDefault().post(new ReciterSelectedEvent(newText));
                return false;
            }
        });


        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RadioPlayingEvent event) {

        // A radio stream has no position or length, so both time labels are cleared and the seek
        // bar hidden. INVISIBLE keeps the bar's space in the layout. A null radio changes nothing.
        currentRadio = event.getRadio();
        if (currentRadio != null) {
            tvCurrentReciter.setText(currentRadio.getName());
            tvDuration.setText("");
            tvCurrentPosition.setText("");
            playerProgress.setVisibility(View.INVISIBLE);

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NowPlayingEvent event) {


        currentSura = event.getTrack();
        currentReciter = event.getReciter();

        playerState = event.getState();
        // Shows the seek bar again in case a radio had hidden it.
        playerProgress.setVisibility(View.VISIBLE);

        updatePlaybackUi();
        if (currentReciter != null && currentSura != null) {
            tvCurrentReciter.setText(String.format("%s - %s", currentReciter.getSubtitle(), currentSura.getTitle()));
            // The service's track comes from its reciter's cached list, so this finds its place.
            currentIndex = currentReciter.loadTracks(Realm.getDefaultInstance()).indexOf(currentSura);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RadioClickEvent event) {
        // currentRadio is recorded even when playback does not start. With no connection, an error
        // dialog appears. On a mobile connection where mobile playback is not allowed, nothing
        // plays and no message is shown.
        currentRadio = event.getRadio();
        if (currentRadio != null) {

            if (ConnectionUtils.isConnected(this)) {

                if (!ConnectionUtils.isMobileConnection(this) || ConnectionUtils.isMobilePlaybackAllowed(this)) {
                    tvCurrentReciter.setText(currentRadio.getName());

                    EventBus.getDefault().post(new RadioPlayerCommand(currentRadio, PlayerActions.CommandType.PLAY));

                    Bundle bundle = new Bundle();
                    bundle.putString("content_type", currentRadio.getName());
                    analytics.logEvent("select_content", bundle);
                }
            } else {
                new MaterialDialog.Builder(this)
                        .title(R.string.app_name)
                        .content(R.string.error_connection)
                        .positiveText(R.string.ok)
                        .show();
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReciterClickEvent event) {
        // The reciter is only recorded and shown in the toolbar. Playback starts later, when a
        // sura of this reciter is clicked.
        currentReciter = event.getReciter();
        if (toolbar != null)
            toolbar.setTitle(currentReciter.getSubtitle());


        Bundle bundle = new Bundle();
        bundle.putString("content_type", currentReciter.getSubtitle());
        analytics.logEvent("select_content", bundle);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SuraClickEvent event) {

        // A sura click does nothing unless a reciter was clicked before it. It uses the same
        // network rules as the radio click. The progress views are reset before PLAY so the
        // previous track's values do not linger until the first progress event, and the repeat
        // checkbox's state goes with the command.
        currentSura = event.getTrack();
        if (currentReciter != null && currentSura != null) {

            if (ConnectionUtils.isConnected(this)) {
                if (!ConnectionUtils.isMobileConnection(this) || ConnectionUtils.isMobilePlaybackAllowed(this)) {

                    tvCurrentReciter.setText(String.format("%s - %s", currentReciter.getSubtitle(), currentSura.getTitle()));
                    currentIndex = event.getIndex();

                    playerProgress.setProgress(0);
                    playerProgress.setSecondaryProgress(0);
                    tvCurrentPosition.setText("");
                    tvDuration.setText("");
                    EventBus.getDefault().post(new PlayerCommand(PlayerActions.CommandType.PLAY, currentReciter, event.getIndex(), checkRepeat.isChecked(), 0));

                    Bundle bundle = new Bundle();
                    bundle.putString("content_type", currentReciter.getSubtitle() + "-" + currentSura.getTitle());
                    analytics.logEvent("select_content", bundle);
                }
            } else {
                new MaterialDialog.Builder(this)
                        .title(R.string.app_name)
                        .content(R.string.error_connection)
                        .positiveText(R.string.ok)
                        .show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlaybackProgressEvent event) {

        // Position, duration and buffered are in seconds, as formatTime's use shows. The duration
        // is kept in milliseconds for seek commands. With position 90, buffered 180 and duration
        // 360, the bar shows 90 * 100 / 360 = 25 and the secondary progress 50. Multiplying by
        // 100L before dividing keeps the integer result from dropping to 0.
        durationMs = event.getDuration() * 1000L;
        tvCurrentPosition.setText(formatTime(event.getPosition()));
        tvDuration.setText(formatTime(event.getDuration()));
        playerProgress.setProgress((int) (event.getPosition() * 100L / event.getDuration()));
        playerProgress.setSecondaryProgress((int) (event.getBuffered() * 100L / event.getDuration()));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerStateChangedEvent event) {

        playerState = event.getState();

        // playing is recomputed on every state change. It is the only place the flag is set, and
        // it gates seeking.
        playing = playerState == QuranPlayerService.PlayerState.PLAYING;
        updatePlaybackUi();

    }


    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 0 is the phone state request and code 1 the storage request. An empty result array,
        // as when the request is interrupted, counts as a denial. A denial shows a dialog whose OK
        // button closes the activity.
        switch (requestCode) {
            case 0: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Nothing to do once granted.
                } else {

                    new MaterialDialog.Builder(this)
                            .title(R.string.app_name)
                            .content(R.string.permission_details)
                            .positiveText(R.string.ok)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    finish();
                                }
                            })
                            .build()
                            .show();
                }

                break;
            }
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Nothing to do once granted.
                } else {

                    new MaterialDialog.Builder(this)
                            .title(R.string.app_name)
                            .content(R.string.permission_details)
                            .positiveText(R.string.ok)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    finish();
                                }
                            })
                            .build()
                            .show();
                }

                break;
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registering before posting GET_INFO lets the activity receive any reply posted back on
        // the bus.
        EventBus.getDefault().register(this);

        // Ask the player service for the info of what is currently playing.
        EventBus.getDefault().post(new PlayerCommand(PlayerActions.CommandType.GET_INFO));

    }

    @Override
    protected void onStop() {

        // After unregistering, no events reach the views while the screen is hidden. onStart
        // catches up again with GET_INFO.
        EventBus.getDefault().unregister(this);

        super.onStop();
    }


    @OnClick(R.id.btn_play)
    public void play() {

        // The same RESUME command is posted whether the state is PLAYING or PAUSED. STOPPED
        // restarts the current sura from currentIndex with the checkbox's repeat state. ERROR and
        // null post nothing, and BUFFERING cannot reach here because the button is disabled.
        if (playerState == QuranPlayerService.PlayerState.PLAYING || playerState == QuranPlayerService.PlayerState.PAUSED) {
            EventBus.getDefault().post(new PlayerCommand(PlayerActions.CommandType.RESUME));
        } else if (playerState == QuranPlayerService.PlayerState.STOPPED) {

            if (currentReciter != null && currentSura != null)
                EventBus.getDefault().post(new PlayerCommand(PlayerActions.CommandType.PLAY, currentReciter, currentIndex, checkRepeat.isChecked(), 0));
        }


    }

    @OnClick(R.id.btn_previous)
    public void previous() {
        // Mirrors next: posts the current reciter and index with repeat off and 0 as the last
        // argument.
        EventBus.getDefault().post(new PlayerCommand(PlayerActions.CommandType.PREVIOUS, currentReciter, currentIndex, false, 0));
    }

    @OnClick(R.id.btn_share)
    public void shareSura() {
        if (currentReciter != null && currentSura != null) {

            // The share_sura string receives four values in this order: sura title, reciter
            // subtitle, reciter photo, sura URL. Its placeholders must match that order.
            String shareMessage = String.format(getString(R.string.share_sura),
                    currentSura.getTitle(),
                    currentReciter.getSubtitle(),
                    currentReciter.getPhoto(),
                    currentSura.getUrl());
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            sendIntent.setType("text/plain");
            // The ACTION_SEND intent is started directly, without a chooser wrapper. Nothing is
            // shared when no reciter or sura is set.
            startActivity(sendIntent);
        }

    }
}
