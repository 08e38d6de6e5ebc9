/*
 * Stand-in for the ExoPlayer-1 audio track (AudioTrack, called here a.b_2): only the two types the
 * renderer's listener names.
 */
package com.google.android.a.a;

public class b_2 {
    public static class d extends Exception {
    }

    public static class f extends Exception {
    }
}
