/*
 * Builds a u for a Context and a URI string. createMediaSource wraps the result of createExtractor
 * in a j along with k.a. createExtractor parses the string and builds an i from the context and an
 * appName/version user agent, plus a g sized 1024. It passes all three to an h with 65536.
 */
package com.beldador.quranplayer.services;

import android.content.Context;
import android.net.Uri;

import com.google.android.a.c.h;
import com.google.android.a.e.g;
import com.google.android.a.e.i;
import com.google.android.a.j;
import com.google.android.a.k;
import com.google.android.a.r;
import com.google.android.a.u;
import com.beldador.quranplayer.R;

public class MediaSourceFactory {

	public static u createMediaSource(Context context, String uriString) {
		r extractor = createExtractor(context, uriString);
		return new j(extractor, k.a);
	}

	private static String getVersion() {
		return "2.0.0";
	}

	private static String getUserAgent(Context context) {
		// With an app_name string of Player this yields Player/2.0.0, because getVersion always
		// returns the same fixed version.
		return String.format("%s/%s", getAppName(context), getVersion());
	}

	private static r createExtractor(Context context, String uriString) {
		Uri uri = Uri.parse(uriString);
		i dataSourceFactory = new i(context, null, getUserAgent(context));

		g allocator = new g(1024);

		return new h(uri, dataSourceFactory, allocator, 65536);
	}

	private static String getAppName(Context context) {
		return context.getString(R.string.app_name);
	}
}
