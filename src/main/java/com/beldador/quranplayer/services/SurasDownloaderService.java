/*
 * Downloads MP3 files on request and shows a progress notification for each download. Requests
 * arrive as DownloadEvent posts on the default EventBus, and onEvent turns each into a
 * FileDownloader task saved under the download_path preference. The tasks report to one shared
 * DownloadListener, which creates a DownloadNotification per task id; that notification redraws
 * itself as the status changes. A broadcast with the pause action pauses a task by id. The bus
 * subscription and the receiver exist only between onCreate and onDestroy, so events posted
 * outside that window reach no handler here.
 */
package com.beldador.quranplayer.services;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.beldador.quranplayer.QuranApplication;
import com.beldador.quranplayer.R;
import com.beldador.quranplayer.events.DownloadEvent;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SurasDownloaderService extends Service {

    private DownloadListener downloadListener;
    private com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper<DownloadNotification> notificationHelper;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering on the event bus is what lets onEvent receive download requests, until
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        this.notificationHelper = new com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper<>();
        // The helper must already be assigned here, because DownloadListener's constructor passes
        // the service's notificationHelper field to its base class, not its own parameter.
        this.downloadListener = new DownloadListener(this.notificationHelper);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.beldador.quranplayer.downloader.pause");
        // This filter admits only the pause action, and onReceive checks the action again before
        // pausing anything.
        registerReceiver(this.pauseReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(this.pauseReceiver);
    }

    /**
     * One notification per download task, with the task id as its notification id, so repeated
     * show calls for a task replace that task's notification rather than adding new ones.
     */
    public static class DownloadNotification extends com.liulishuo.filedownloader.notification.BaseNotificationItem {

        /**
         * Initialized before the constructor body runs, from the downloader's stored application
         * context, so each item owns a separate builder.
         */
        NotificationCompat.Builder builder = new NotificationCompat.Builder(com.liulishuo.filedownloader.util.FileDownloadHelper.getAppContext());


        private DownloadNotification(int id, String title, String desc) {
            super(id, title, desc);

            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            // Marked ongoing with minimum priority, so it stays in the shade quietly until it is
            // cancelled.
            builder.setOngoing(true);
            builder.setPriority(NotificationCompat.PRIORITY_MIN);
            builder.setContentTitle(getTitle());
            builder.setContentText(desc);
            builder.setSmallIcon(R.mipmap.ic_launcher);

        }

        @Override
        public void cancel() {
            super.cancel();

        }

        @Override
        public void show(boolean statusChanged, int status, boolean isOver) {
            // getDesc() is the description given at creation, which DownloadListener.create leaves
            // empty, so desc ends up holding only the status text below; a status not listed
            // leaves it unchanged.
            String desc = getDesc();

            // status codes reported by the downloader
            switch (status) {
                case FileDownloadStatus.warn:
                    desc += "Warning";
                    break;
                case FileDownloadStatus.pending:
                    desc += "Waiting";
                    break;
                case FileDownloadStatus.started:
                    desc += "Download Started";
                    // The toasts fire each time show runs with that status, and they use the
                    // application context because no activity is at hand.
                    Toast.makeText(QuranApplication.appContext, R.string.download_started, Toast.LENGTH_SHORT).show();
                    break;
                case FileDownloadStatus.retry:
                    desc += "";
                    break;
                case FileDownloadStatus.progress:
                    // Progress is computed in integer arithmetic, with the multiplication first so
                    // small fractions aren't truncated to zero. For example, 300 of 1200 bytes
                    // gives 30000 / 1200 = 25%. No percentage shows while the total is unknown (0 or -1).
                    if (getTotal() > 0)
                        desc += getSofar() * 100 / getTotal() + "%";
                    break;
                case FileDownloadStatus.completed:
                    desc += "Download Completed";
                    Toast.makeText(QuranApplication.appContext, R.string.download_completed, Toast.LENGTH_SHORT).show();
                    break;
                case FileDownloadStatus.paused:
                    desc += "Stopped";
                    break;
                case FileDownloadStatus.error:
                    desc += "Error while downloading";
                    Toast.makeText(QuranApplication.appContext, R.string.error, Toast.LENGTH_SHORT).show();
                    break;
            }

            builder.setContentTitle(getTitle())
                    .setContentText(desc);
            // The ticker changes only when the status changes, not on every progress update.
            if (statusChanged) {
                builder.setTicker(desc);
            }
            // While isOver is false the bar is drawn indeterminate, so the byte counts shape the
            // bar only once the download is over.
            builder.setProgress(getTotal(), getSofar(), !isOver);
            getManager().notify(getId(), builder.build());
        }
    }

    @Subscribe
    public void onEvent(DownloadEvent event) {
        // Any other action is ignored by this service.
        if (event.getAction() == DownloadEvent.DownloadAction.DOWNLOAD) {
            // Without mounted external storage the request is silently skipped: no task starts and
            // no notification appears.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String defaultLocation = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                        .getAbsolutePath() + File.separator + "MP3Quran" + File.separator;
                // For example, a folder name reciter1 and a track titled Track give
                // download_path/reciter1/Track.mp3, where download_path falls back to the public
                // Music directory plus MP3Quran.
                String path = PreferenceManager.getDefaultSharedPreferences(this)
                        .getString("download_path", defaultLocation)
                        + File.separator + event.getFolderName()
                        + File.separator + event.getTrack().getTitle() + ".mp3";
                // start() returns the task id, which keys the notification registered by
                // startDownload and is the number the pause broadcast must carry.
                int downloadId = FileDownloader.getImpl().create(event.getTrack().getUrl()).setPath(path)
                        .setListener(downloadListener).start();
                // The title must be stored before super.addNotificationItem(id) runs, because the notification
                // factory reads it. The title is a single shared field, so overlapping starts see
                // whichever title was set last.
                downloadListener.startDownload(downloadId, event.getFolderName() + "-" + event.getTrack().getTitle());
            }
        }
    }


    /**
     * Bridges FileDownloader callbacks to notifications: create builds the item for a task from
     * the title held in title, and most of the other overrides just delegate to the base class.
     */
    public class DownloadListener extends com.liulishuo.filedownloader.notification.FileDownloadNotificationListener {
        /**
         * Written by startDownload just before the base class builds the notification, and read by
         * create.
         */
        private String title;

        public DownloadListener(com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper helper) {
            super(SurasDownloaderService.this.notificationHelper);

        }

        @Override
        protected com.liulishuo.filedownloader.notification.BaseNotificationItem create(com.liulishuo.filedownloader.BaseDownloadTask task) {
            // The description starts empty, so show renders only the status text.
            return new DownloadNotification(task.getId(), title, "");
        }

        public void startDownload(int id, String title) {
            this.title = title;
            super.addNotificationItem(id);
        }

        @Override
        public void destroyNotification(com.liulishuo.filedownloader.BaseDownloadTask task) {
            super.destroyNotification(task);
        }

        @Override
        protected void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
            super.completed(task);
        }

        @Override
        public void addNotificationItem(com.liulishuo.filedownloader.BaseDownloadTask task) {
            super.addNotificationItem(task);
        }

        @Override
        protected boolean disableNotification(com.liulishuo.filedownloader.BaseDownloadTask task) {
            return super.disableNotification(task);
        }

        @Override
        protected void pending(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
        }

        @Override
        protected boolean interceptCancel(com.liulishuo.filedownloader.BaseDownloadTask task, com.liulishuo.filedownloader.notification.BaseNotificationItem notification) {
            // Returning false leaves the base listener's cancel handling in place for every task.
            return false;
        }

        @Override
        protected void progress(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
        }
    }

    public BroadcastReceiver pauseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.beldador.quranplayer.downloader.pause")) {
                // The id extra is the download task id, which is also the notification id; a
                // broadcast without the extra pauses id 0.
                int notificationId = intent.getIntExtra("com.beldador.quranplayer.downloader.id", 0);
                FileDownloader.getImpl().pause(notificationId);
            }
        }
    };


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means a killed service is not recreated until something starts it
        // again, and the intent itself carries no work, since requests come through the event bus.
        return START_NOT_STICKY;
    }


}
