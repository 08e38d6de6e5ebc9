/*
 * Stand-in for an ExoPlayer-1 style player (ExoPlayer, called here f_2), a device that can't be had
 * here. It plays nothing aloud: it opens the source's URI (http with the user agent, or a file),
 * reads it, and reports the states 2 preparing, 3 buffering, 4 ready, 5 ended and 1 idle after a
 * stop; a source that can't be read is reported through c.a(e_2). The duration comes from the
 * source's length at 128 kbit/s (unknown, -1, for a stream without length); the position advances
 * with the clock while ready and playWhenReady. Listeners are called on the main looper.
 */
package com.google.android.a;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class f_2 {

    /** The player's listener (ExoPlayer.Listener). */
    public interface c {
        void a(boolean playWhenReady, int playbackState);

        void a();

        void a(e_2 error);
    }

    /** Makes players (ExoPlayer.Factory). */
    public static final class b_2 {
        public static f_2 a(int rendererCount) {
            return new f_2();
        }
    }

    private static final int STATE_IDLE = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_BUFFERING = 3;
    private static final int STATE_READY = 4;
    private static final int STATE_ENDED = 5;
    /** Bytes a millisecond holds at 128 kbit/s. */
    private static final long BYTES_PER_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<c> listeners = new CopyOnWriteArrayList<>();
    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            synchronized (f_2.this) {
                if (state == STATE_READY && durationMs >= 0 && d() >= durationMs) {
                    setState(STATE_ENDED);
                }
            }
        }
    };

    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = -1;
    private long bytesRead;
    private long positionMs;
    private long advancingSince = -1;
    private int loading;
    private InputStream stream;

    /** Adds a listener (addListener). */
    public void a(c listener) {
        listeners.add(listener);
    }

    /** Sets playWhenReady and reports the state again (setPlayWhenReady). */
    public synchronized void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        setState(state);
    }

    /** getPlayWhenReady. */
    public synchronized boolean a() {
        return playWhenReady;
    }

    /** Starts loading the renderers' source (prepare). */
    public synchronized void a(u[] renderers) {
        stopLoading();
        durationMs = -1;
        bytesRead = 0;
        setState(STATE_PREPARING);
        load(renderers[0].source, loading);
    }

    /** Stops playback and loading (stop). */
    public synchronized void b() {
        stopLoading();
        if (state != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    /** Moves the position (seekTo); an ended player is ready again. */
    public synchronized void a(long positionMs) {
        this.positionMs = positionMs;
        advancingSince = advancingSince >= 0 ? SystemClock.elapsedRealtime() : -1;
        setState(state == STATE_ENDED ? STATE_READY : state);
    }

    /** getDuration, in ms; -1 when unknown. */
    public synchronized long c() {
        return durationMs;
    }

    /** getCurrentPosition, in ms. */
    public synchronized long d() {
        long position = positionMs;
        if (advancingSince >= 0) {
            position += SystemClock.elapsedRealtime() - advancingSince;
        }
        return durationMs >= 0 ? Math.min(position, durationMs) : position;
    }

    /** getBufferedPosition, in ms. */
    public synchronized long e() {
        long buffered = bytesRead / BYTES_PER_MS;
        return durationMs >= 0 ? Math.min(buffered, durationMs) : buffered;
    }

    private void setState(final int newState) {
        positionMs = d();
        state = newState;
        boolean advancing = state == STATE_READY && playWhenReady;
        advancingSince = advancing ? SystemClock.elapsedRealtime() : -1;
        handler.removeCallbacks(endCheck);
        if (advancing && durationMs >= 0) {
            handler.postDelayed(endCheck, durationMs - positionMs);
        }
        final boolean play = playWhenReady;
        final List<c> targets = new ArrayList<>(listeners);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (c listener : targets) {
                    listener.a(play, newState);
                }
            }
        });
    }

    private void stopLoading() {
        loading++;
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
                // The loading thread ends on its own.
            }
            stream = null;
        }
    }

    private void load(final r source, final int load) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = source.a()) {
                    synchronized (f_2.this) {
                        if (load != loading) {
                            return;
                        }
                        stream = in;
                        long length = source.b();
                        durationMs = length >= 0 ? length / BYTES_PER_MS : -1;
                        setState(STATE_BUFFERING);
                    }
                    byte[] buffer = new byte[source.c()];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        synchronized (f_2.this) {
                            if (load != loading) {
                                return;
                            }
                            bytesRead += n;
                            if (state == STATE_BUFFERING) {
                                setState(STATE_READY);
                            }
                        }
                    }
                    synchronized (f_2.this) {
                        if (load == loading && state == STATE_BUFFERING) {
                            setState(STATE_READY);
                        }
                    }
                } catch (final IOException e) {
                    synchronized (f_2.this) {
                        if (load != loading) {
                            return;
                        }
                        stopLoading();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (c listener : listeners) {
                                listener.a(new e_2(e));
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
