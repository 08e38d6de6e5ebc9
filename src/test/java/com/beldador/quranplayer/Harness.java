/*
 * Shared base for the Robolectric tests. Before each test it starts an HTTP server on a free local
 * port and writes a JSON catalogue of three tracks, two reciters and two radio stations into
 * default.realm, with every URL pointing at that server. boot launches MainActivity, then creates
 * each service the activity asked to start and keeps the player and the downloader for the tests.
 * stopAll pauses the player, takes the services off the EventBus, destroys the activity and stops
 * the server. The static helpers run the paused main looper once, for one 20 ms frame, or in a
 * polling loop with a 15 s real-time limit.
 */
package com.beldador.quranplayer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beldador.quranplayer.services.QuranPlayerService;
import com.beldador.quranplayer.services.SurasDownloaderService;
import com.beldador.quranplayer.ui.MainActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * Boots the app as Android would, on a catalogue the test writes into the store's file, with its
 * audio served from 127.0.0.1; does the host's part for the services MainActivity started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    /** Each track file is 32000 bytes: 2 s at the player's 128 kbit/s. */
    protected static final int TRACK_BYTES = 32000;

    protected HttpServer server;
    protected String base;
    /**
     * Holds every request path with its User-Agent; server threads add to it, so it is read and
     * written under its own lock.
     */
    protected final List<String> requests = new ArrayList<>();
    /** While above 0, a track is served slowly: this pause in ms before the answer and after each of eight pieces. */
    protected volatile long piecePause;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected QuranPlayerService player;
    protected SurasDownloaderService downloader;
    private final List<Service> services = new ArrayList<>();

    @Before
    public void startServerAndCatalogue() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        // A cached pool lets the endless /radio answer run alongside track downloads.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // Port 0 picks a free port, so base can only be read back after the server starts.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The reciters list their tracks by number: Abdul Basit has 1,2,3 and Mishary Alafasy has
        // 3,1. "Dead Radio" points at a path the server answers with 404.
        String catalogue = "{\"Track\":[{\"number\":\"1\",\"title\":\"Al-Fatihah\"},{\"number\":\"2\",\"title\":\"Al-Baqarah\"},"
                + "{\"number\":\"3\",\"title\":\"Aal-Imran\"}],\"Reciter\":["
                + "{\"id\":\"1\",\"name\":\"Basit\",\"subtitle\":\"Abdul Basit\",\"photo\":\"Warsh\",\"artwork\":\"3\","
                + "\"folder\":\"" + base + "/basit\",\"trackList\":\"1,2,3\",\"isFavorite\":false},"
                + "{\"id\":\"2\",\"name\":\"Afasy\",\"subtitle\":\"Mishary Alafasy\",\"photo\":\"Hafs\",\"artwork\":\"2\","
                + "\"folder\":\"" + base + "/afasy\",\"trackList\":\"3,1\",\"isFavorite\":false}],\"Favorite\":["
                + "{\"id\":1,\"name\":\"Radio One\",\"path\":\"" + base + "/radio\",\"isFavorite\":false},"
                + "{\"id\":2,\"name\":\"Dead Radio\",\"path\":\"" + base + "/missing\",\"isFavorite\":false}]}";
        // Written before boot, so the app finds this file in place when it opens the store.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "default.realm").toPath(), catalogue.getBytes());
    }

    /** Tracks of 32000 bytes under /basit and /afasy, an endless /radio stream, 404 for the rest. */
    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (requests) {
            requests.add(path + " " + exchange.getRequestHeaders().getFirst("User-Agent"));
        }
        try (OutputStream out = exchange.getResponseBody()) {
            // Matches only 001 to 003 under the two reciter folders; for example, /basit/004.mp3
            // gets a 404.
            if (path.matches("/(basit|afasy)/00[1-3]\\.mp3")) {
                sleep(piecePause);
                exchange.sendResponseHeaders(200, TRACK_BYTES);
                // With no pause the body goes out in one write; with a pause it goes out in eight
                // writes of 4000 bytes, so TRACK_BYTES must stay a multiple of 8 for the sent
                // length to match the header.
                int pieces = piecePause > 0 ? 8 : 1;
                for (int n = 0; n < pieces; n++) {
                    out.write(new byte[TRACK_BYTES / pieces]);
                    out.flush();
                    sleep(piecePause);
                }
            } else if (path.equals("/radio")) {
                // A length of 0 means a chunked body with no end; the loop runs until the thread
                // is interrupted or the client closes the stream and a write fails.
                exchange.sendResponseHeaders(200, 0);
                while (!Thread.currentThread().isInterrupted()) {
                    out.write(new byte[1024]);
                    out.flush();
                    sleep(50);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (IOException closedByPlayer) {
            // The player stops reading a stream by closing it.
        }
    }

    protected void boot() throws Exception {
        // Grants the two permissions before the activity exists; bootWithoutPermissions skips this
        // step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bootWithoutPermissions();
    }

    protected void bootWithoutPermissions() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Robolectric only records startService calls, so each recorded intent is turned into a
        // real service here, created from the class named in the intent's component.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Service service = Robolectric.buildService(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create().get();
            services.add(service);
            // Every started service that is not the player is cast to the downloader, so a third
            // kind of service would fail here.
            if (service instanceof QuranPlayerService) {
                player = (QuranPlayerService) service;
            } else {
                downloader = (SurasDownloaderService) service;
            }
        }
        layout();
    }

    @After
    public void stopAll() {
        for (Service service : services) {
            if (service instanceof QuranPlayerService) {
                ((QuranPlayerService) service).pause();
                idle();
            }
            // The check skips services a test has already taken off the bus, as
            // aDestroyedDownloaderLeavesTheBus does.
            if (EventBus.getDefault().isRegistered(service)) {
                EventBus.getDefault().unregister(service);
            }
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Stopped last with a delay of 0 s, so open answers such as /radio are cut off at once.
        server.stop(0);
    }

    protected static void idle() {
        // Runs only the tasks already due on the paused main looper; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what is due and lets the views lay out (one frame of the host's clock). */
    protected static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Waits, in real time, for what background threads (player, server, downloader) bring. */
    protected static void await(String what, BooleanSupplier condition) {
        // Each round idles the looper, tests the condition and then sleeps 10 ms; after 15 s of
        // real time it fails, naming what it waited for.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            sleep(10);
        }
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, which the /radio loop in serve checks to stop.
            Thread.currentThread().interrupt();
        }
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of a list that shows the text, or null. */
    protected View row(int listId, String shown) {
        RecyclerView list = activity.findViewById(listId);
        // Searches only the rows that are laid out, and a missing list gives null rather than an
        // error.
        for (int n = 0; list != null && n < list.getChildCount(); n++) {
            if (shows(list.getChildAt(n), shown)) {
                return list.getChildAt(n);
            }
        }
        return null;
    }

    protected List<String> rows(int listId, int textId) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = activity.findViewById(listId);
        for (int n = 0; n < list.getChildCount(); n++) {
            // Every row must hold a TextView with that id, or this throws.
            texts.add(((TextView) list.getChildAt(n).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static boolean shows(View view, String shown) {
        // Needs an exact match of the whole text on a TextView at any depth of the row, checked
        // before the view's children.
        if (view instanceof TextView && shown.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int n = 0; n < group.getChildCount(); n++) {
                if (shows(group.getChildAt(n), shown)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void click(View view) {
        view.performClick();
        // Lays out after the click so that a list the click opened has rows for row() to find.
        layout();
    }

    /** Clicks the drawer's item with that name, as a user would. */
    protected void drawer(String name) {
        // Uses the drawer library's list id; the drawer row is then found by its text, like any
        // other row.
        click(row(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view, name));
    }
}
