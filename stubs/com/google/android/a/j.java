/*
 * Stand-in for the ExoPlayer-1 audio renderer (MediaCodecAudioTrackRenderer, called here j) and its
 * event listener j.a_2; see f_2.
 */
package com.google.android.a;

import android.media.MediaCodec;

public class j extends u {

    /** The renderer's event listener (MediaCodecAudioTrackRenderer.EventListener). */
    public interface a_2 {
        void a(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);

        void a(MediaCodec.CryptoException exception);

        void a(com.google.android.a.a.b_2.d counters);

        void a(com.google.android.a.a.b_2.f format);

        void a(l.a_2 audioTrackUnderrunInfo);

        void a(String decoderName, long initializedTimestampMs, long initializationDurationMs);
    }

    public j(r source, k mediaCodecSelector) {
        super(source);
    }
}
