/*
 * Runs one Robolectric test from a plain main method to boot the app and print its first screen.
 * Boot builds MainActivity and then creates each service the activity asked to start, because
 * Robolectric only records those requests. It then idles the main looper and prints the toolbar
 * title and each reciter row.
 */
package com.beldador.quranplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.beldador.quranplayer.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (mvn -q test-compile exec:exec): boots the app under Robolectric, its host here, as
 * Android would (QuranApplication, then MainActivity), does the host's part by creating the
 * services MainActivity started, and prints what the first screen shows.
 */
public class QuranPlayerStart {

    public static void main(String[] args) {
        // Failure traces go to standard error, and the exit code is 0 only when the run passed, so
        // a calling script can tell the two apart.
        Result result = new JUnitCore().run(Boot.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The runner annotation gives the test its Android environment. The class is nested and static
     * so that JUnitCore can build it on its own.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class Boot {
        @Test
        public void start() throws Exception {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The loop drains the recorded start requests until none are left. Each request names
            // its service class in the intent's component.
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(service, intent).create();
                System.out.println("Service started: " + service.getSimpleName());
            }
            // Idling runs the work the activity and services posted, so the list has its rows
            // before they are read.
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
            RecyclerView reciters = activity.findViewById(R.id.reciters_rv);
            // Only rows that are already laid out are printed.
            for (int n = 0; n < reciters.getChildCount(); n++) {
                TextView name = reciters.getChildAt(n).findViewById(R.id.tv_reciter_name);
                TextView riwaya = reciters.getChildAt(n).findViewById(R.id.tv_reciter_rewaya);
                System.out.println("Reciter: " + name.getText() + " | " + riwaya.getText());
            }
        }
    }
}
