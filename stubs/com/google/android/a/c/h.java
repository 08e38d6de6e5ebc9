/*
 * Stand-in for the ExoPlayer-1 extractor source (ExtractorSampleSource, called here c.h): opens its
 * URI through the data source and reads it in the allocator's units.
 */
package com.google.android.a.c;

import android.net.Uri;

import com.google.android.a.e.g;
import com.google.android.a.e.i;
import com.google.android.a.r;

import java.io.IOException;
import java.io.InputStream;

public class h implements r {
    private final Uri uri;
    private final i dataSource;
    private final g allocator;

    public h(Uri uri, i dataSource, g allocator, int requestedBufferSize) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.allocator = allocator;
    }

    @Override
    public InputStream a() throws IOException {
        return dataSource.a(uri);
    }

    @Override
    public long b() {
        return dataSource.a();
    }

    @Override
    public int c() {
        return allocator.a;
    }
}
