/*
 * Stand-in for the ExoPlayer-1 data source (DefaultUriDataSource, called here e.i): opens an http(s)
 * URI with the user agent, or a file, and tells the length.
 */
package com.google.android.a.e;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class i {
    private final String userAgent;
    private volatile long length = -1;

    public i(Context context, Object transferListener, String userAgent) {
        this.userAgent = userAgent;
    }

    /** Opens the URI. */
    public InputStream a(Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            InputStream in = new FileInputStream(file);
            length = file.length();
            return in;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        if (connection.getResponseCode() >= 400) {
            connection.disconnect();
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
        }
        length = connection.getContentLengthLong();
        return connection.getInputStream();
    }

    /** The length in bytes of what a(Uri) opened; -1 when unknown. */
    public long a() {
        return length;
    }
}
