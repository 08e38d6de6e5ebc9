/*
 * Stand-in for the ExoPlayer-1 codec selector (MediaCodecSelector, called here k) with its default.
 */
package com.google.android.a;

public class k {
    public static final k a = new k();
}
