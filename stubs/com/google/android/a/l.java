/*
 * Stand-in for the ExoPlayer-1 codec renderer (MediaCodecTrackRenderer, called here l): only the
 * type its listener names.
 */
package com.google.android.a;

public class l {
    public static class a_2 extends Exception {
    }
}
