/*
 * Drives the suras downloader end to end under Robolectric. The app is booted through Harness, a
 * download is confirmed in its dialog, and FileDownloader fetches the track from the local server.
 * Setup hosts FileDownloader's service in-process, points the "download_path" preference at a
 * folder under the app files and waits for the connection; teardown lets the last messages drain.
 * The tests poll in real time while advancing the main looper, because callbacks reach the app
 * only when that looper runs.
 */
package com.beldador.quranplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

public class DownloadTest extends Harness {
    private File folder;
    {
        // With 100 ms before the answer and after each of the eight pieces, a track takes at least
        // 0.9 s to serve, which is long enough to pause it part way through.
        piecePause = 100;
    }

    /**
     * The host's part: Robolectric binds no service by itself, connects one only while the main
     * looper runs, and reports no free space.
     */
    @Before
    public void hostTheDownloader() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // Builds the service directly and keeps its binder, which the shadow application hands
        // back when FileDownloader binds to that component.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get().onBind(intent);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder = new File(app.getFilesDir(), "suras");
        folder.mkdirs();
        // Gives the folder 50000 free and 50000 available blocks out of 100000, so a free-space
        // query on it finds room.
        ShadowStatFs.registerStats(folder, 100_000, 50_000, 50_000);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("download_path", folder.getAbsolutePath()).commit();
        FileDownloader.getImpl().bindService();
        await("the download service", FileDownloader.getImpl()::isServiceConnected);
        // Harness builds every started service and treats each one that is not the player as the
        // suras downloader, so any services started while binding must be cleared first.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
    }

    /**
     * Lets FileDownloader hand over its last messages: one lost with the host's looper at the end
     * of a test would hold back every message of the next download in this JVM.
     */
    @After
    public void settleTheDownloader() {
        // Waits half a second in all, moving the host looper 10 ms per step so that posted
        // callbacks run while real time passes for the download threads.
        for (int n = 0; n < 50; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(10);
        }
    }

    /** Answers Yes without letting the main thread run, so FileDownloader's first notices wait. */
    private void askAndAnswerYes(String sura) throws Exception {
        boot();
        click(row(R.id.reciters_rv, "Abdul Basit"));
        click(row(R.id.suras_rv, sura).findViewById(R.id.btn_download));
        MaterialDialog question = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Download this sura?", question.getContentView().getText().toString());
        question.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** FileDownloader posts its callbacks 10 ms later on the host's clock. */
    private void awaitDownload(String what, BooleanSupplier condition) {
        await(what, () -> {
            // Moves the host clock inside each poll, because the idle in await runs only tasks
            // that are already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.getAsBoolean();
        });
    }

    private String notificationText() {

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Picks the notification whose title joins reciter and sura with a dash and ignores
            // all others; if there is none, the method returns null.
            if ("Abdul Basit-Al-Fatihah".equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        return null;
    }

    @Test
    public void aDownloadedSuraIsSavedUnderTheReciterWithANotification() throws Exception {
        askAndAnswerYes("Al-Fatihah");
        awaitDownload("the start", () -> "Download Started".equals(notificationText()));
        File saved = new File(folder, "Abdul Basit/Al-Fatihah.mp3");
        awaitDownload("the file", () -> {
            String text = notificationText();
            // Fails as soon as the notice ends in a dash and a percentage such as "-45%", so no
            // progress percentage may show while the file grows to 32000 bytes.
            assertFalse(text, text != null && text.matches(".*-\\d+%"));
            return saved.length() == TRACK_BYTES;
        });
        // The notification shows the end and is cancelled at once; the toast stays.
        awaitDownload("the end", () -> ShadowToast.showedToast("Download completed"));
        // Checked after the end, because the start toast was shown earlier and ShadowToast keeps
        // every toast it has seen.
        assertTrue(ShadowToast.showedToast("Download started"));
    }

    @Test
    public void thePauseBroadcastPausesADownloadUnderWay() throws Exception {
        askAndAnswerYes("Al-Fatihah");
        File saved = new File(folder, "Abdul Basit/Al-Fatihah.mp3");
        int id = FileDownloadUtils.generateId(base + "/basit/001.mp3", saved.getAbsolutePath());
        // The first bytes come in before the main thread handles the pending notice.
        long end = System.currentTimeMillis() + 15000;
        // Polls without running the main looper, so the pending notice is still queued when the
        // first bytes arrive.
        while (FileDownloader.getImpl().getStatus(id, saved.getAbsolutePath()) != FileDownloadStatus.progress) {
            assertTrue("under way", System.currentTimeMillis() < end);
            sleep(10);
        }
        awaitDownload("the pending notice", () -> notificationText() != null);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.beldador.quranplayer.downloader.pause").putExtra("com.beldador.quranplayer.downloader.id", id));
        awaitDownload("paused", () -> FileDownloader.getImpl().getStatus(id, saved.getAbsolutePath()) == FileDownloadStatus.paused);
        // With 100 ms pieces, one second is more than the rest of the download would need, so a
        // file that is still missing shows that the pause held.
        sleep(1000); // long enough for the rest of the pieces
        idle();
        assertFalse(saved.exists());
    }

    @Test
    public void aDestroyedDownloaderLeavesTheBus() throws Exception {
        boot();
        // Calls onDestroy directly on the service instance that Harness built from MainActivity's
        // start request.
        downloader.onDestroy();
        assertFalse(EventBus.getDefault().isRegistered(downloader));
    }
}
