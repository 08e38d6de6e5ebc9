/*
 * Stand-in for the ExoPlayer-1 sample source (SampleSource, called here r): what the player f_2
 * reads.
 */
package com.google.android.a;

import java.io.IOException;
import java.io.InputStream;

public interface r {
    /** Opens the source's data. */
    InputStream a() throws IOException;

    /** The length in bytes of what a() opened; -1 when unknown. */
    long b();

    /** The size of one read, in bytes. */
    int c();
}
