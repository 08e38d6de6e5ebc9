/*
 * Stand-in for the ExoPlayer-1 playback error (ExoPlaybackException, called here e_2); see f_2.
 */
package com.google.android.a;

public class e_2 extends Exception {
    public e_2(Throwable cause) {
        super(cause);
    }
}
