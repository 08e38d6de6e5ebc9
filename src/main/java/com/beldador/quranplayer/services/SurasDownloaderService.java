package com.beldador.quranplayer.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.b.ag;
import android.widget.Toast;

import com.beldador.quranplayer.QuranApplication;
import com.beldador.quranplayer.R;
import com.beldador.quranplayer.events.DownloadEvent;
import com.liulishuo.filedownloader.m;

import java.io.File;

import org.greenrobot.eventbus.c;
import org.greenrobot.eventbus.j;

/**
 * Downloads sura MP3s in response to DownloadEvents posted on the event bus and shows progress
 * notifications. A pause broadcast carrying a download id stops that download.
 */
public class SurasDownloaderService extends Service {

    private DownloadListener downloadListener;
    private com.liulishuo.filedownloader.f.b_2<DownloadNotification> notificationHelper;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering on the event bus is what lets onEvent receive download requests. Nothing
        // here unregisters, so the service stays registered after onDestroy.
        c.a().a(this);
        this.notificationHelper = new com.liulishuo.filedownloader.f.b_2<>();
        this.downloadListener = new DownloadListener(this.notificationHelper);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.beldador.quranplayer.downloader.pause");
        // The receiver is registered here and unregistered in onDestroy, so the two calls must
        // stay paired.
        registerReceiver(this.pauseReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.pauseReceiver);
    }

    public static class DownloadNotification extends com.liulishuo.filedownloader.f.a_2 {

        ag.d builder = new ag.d(com.liulishuo.filedownloader.g.a_2.a());


        private DownloadNotification(int id, String title, String desc) {
            super(id, title, desc);

            // The builder is created once per notification and reused, so every status update
            // edits the same notification instead of building a new one.
            builder.b(4);
            builder.b(true);
            builder.c(-2);
            builder.a(f());
            builder.b(desc);
            builder.a(R.mipmap.ic_launcher);

        }

        @Override
        public void a() {
            super.a();

        }

        @Override
        public void a(boolean statusChanged, int status, boolean isOver) {
            // The status text is appended directly to the base description with no separator.
            String desc = g();

            // status codes reported by the downloader
            switch (status) {
                case -4:
                    desc += "Warning";
                    break;
                case 1:
                    desc += "Waiting";
                    break;
                case 6:
                    desc += "Download Started";
                    Toast.makeText(QuranApplication.appContext, R.string.download_started, Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    desc += "";
                    break;
                case 3:
                    // Progress is computed in integer arithmetic, with the multiplication first so
                    // small fractions aren't truncated to zero. For example, 300 of 1200 bytes
                    // gives 30000 / 1200 = 25%. A total of zero would throw.
                    desc += d() * 100 / e() + "%";
                    break;
                case -3:
                    desc += "Download Completed";
                    Toast.makeText(QuranApplication.appContext, R.string.download_completed, Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    desc += "Stopped";
                    break;
                case -1:
                    desc += "Error while downloading";
                    Toast.makeText(QuranApplication.appContext, R.string.error, Toast.LENGTH_SHORT).show();
                    break;
            }

            builder.a(f())
                    .b(desc);
            // The ticker is refreshed only when the status actually changed, not on every progress
            // tick.
            if (statusChanged) {
                builder.c(desc);
            }
            // The progress bar is shown as indeterminate until the download is over.
            builder.a(e(), d(), !isOver);
            b().notify(c(), builder.a());
        }
    }

    @j
    public void onEvent(DownloadEvent event) {
        if (event.getAction() == DownloadEvent.DownloadAction.DOWNLOAD) {
            // Downloads start only when external storage is mounted. Otherwise the request is
            // silently dropped.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String defaultLocation = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                        .getAbsolutePath() + File.separator + "MP3Quran" + File.separator;
                // The target path has the form base/folder/track.mp3. The base comes from the
                // "download_path" preference, falling back to Music/MP3Quran/. When the fallback
                // is used, it already ends in a separator, so the path gets a doubled separator.
                String path = PreferenceManager.getDefaultSharedPreferences(this)
                        .getString("download_path", defaultLocation)
                        + File.separator + event.getFolderName()
                        + File.separator + event.getTrack().getName() + ".mp3";
                int i = m.a().a(event.getTrack().getUrl()).a(path)
                        .a(downloadListener).d();
                // The title must be stored before super.a(id) runs, because the notification
                // factory reads it. The title is a single shared field, so overlapping starts see
                // whichever title was set last.
                downloadListener.startDownload(i, event.getFolderName() + "-" + event.getTrack().getName());
            }
        }
    }


    public class DownloadListener extends com.liulishuo.filedownloader.f.c {
        private String title;

        /**
         * The argument is ignored. The outer service's notificationHelper is used instead, so that
         * field must be set before this constructor runs.
         */
        public DownloadListener(com.liulishuo.filedownloader.f.b_2 on) {
            super(SurasDownloaderService.this.notificationHelper);

        }

        @Override
        protected com.liulishuo.filedownloader.f.a_2 a(com.liulishuo.filedownloader.a_2 task) {
            // The notification id is the task's id. This is the same id the pause broadcast passes
            // back to the downloader.
            DownloadNotification download = new DownloadNotification(task.f(), title, "");
            return download;
        }

        public void startDownload(int id, String title) {
            this.title = title;
            super.a(id);
        }

        @Override
        public void c(com.liulishuo.filedownloader.a_2 task) {
            super.c(task);
        }

        @Override
        protected void e(com.liulishuo.filedownloader.a_2 task) {
            super.e(task);
        }

        @Override
        public void b(com.liulishuo.filedownloader.a_2 task) {
            super.b(task);
        }

        @Override
        protected boolean d(com.liulishuo.filedownloader.a_2 task) {
            return super.d(task);
        }

        @Override
        protected void a(com.liulishuo.filedownloader.a_2 task, int soFarBytes, int totalBytes) {
            super.a(task, soFarBytes, totalBytes);
        }

        /**
         * Always returns false for this hook.
         */
        @Override
        protected boolean a(com.liulishuo.filedownloader.a_2 task, com.liulishuo.filedownloader.f.a_2 notification) {
            return false;
        }

        @Override
        protected void b(com.liulishuo.filedownloader.a_2 task, int soFarBytes, int totalBytes) {
            super.b(task, soFarBytes, totalBytes);
        }
    }

    public BroadcastReceiver pauseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.beldador.quranplayer.downloader.pause")) {
                // If the intent has no id extra, the id defaults to 0.
                int notificationId = intent.getIntExtra("com.beldador.quranplayer.downloader.id", 0);
                m.a().a(notificationId);
            }
        }
    };


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is not restarted after being killed. All work arrives through event-bus
        // events, not start intents.
        return START_NOT_STICKY;
    }


}
