/*
 * Stand-in for the ExoPlayer-1 renderer base (TrackRenderer, called here u): it hands the player
 * f_2 the source it renders.
 */
package com.google.android.a;

public abstract class u {
    final r source;

    protected u(r source) {
        this.source = source;
    }
}
