package com.beldador.quranplayer;

import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

import io.realm.Realm;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Sets up the store, the downloader and the default font once for the whole app.
 */
public class QuranApplication extends Application {

    /**
     * The application context, for code that has no context of its own.
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        Realm.init(this);
        FileDownloader.setup(this);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/sheba.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }
}
