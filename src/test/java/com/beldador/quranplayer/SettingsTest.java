/*
 * Walks the settings screen's folder chooser. It creates a Quran/Music folder under external
 * storage, opens the first preference, steps into Quran, into Music and back up with .., and then
 * chooses. The chosen path must land in the download_path preference and appear as that
 * preference's summary.
 */
package com.beldador.quranplayer;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class SettingsTest extends Harness {

    private void clickItem(MaterialDialog dialog, String name) {
        // Only children the RecyclerView has already laid out are searched, so the target must be
        // on screen.
        RecyclerView items = dialog.getRecyclerView();
        for (int n = 0; n < items.getChildCount(); n++) {
            View item = items.getChildAt(n);
            if (name.equals(((TextView) item.findViewById(com.afollestad.materialdialogs.R.id.md_title)).getText().toString())) {
                click(item);
                return;
            }
        }
        // The error names the folder that was not listed.
        throw new AssertionError("No folder " + name);
    }

    @Test
    public void theChosenDownloadFolderIsStoredAndShownAsTheSummary() throws Exception {
        File quran = new File(Environment.getExternalStorageDirectory(), "Quran");
        // mkdirs creates Quran as well, so both levels exist for the chooser to list.
        new File(quran, "Music").mkdirs();
        boot();
        drawer("Settings");
        ListView preferences = activity.findViewById(android.R.id.list);
        preferences.performItemClick(preferences.getChildAt(0), 0, 0);
        layout();
        MaterialDialog chooser = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Choose", chooser.getActionButton(DialogAction.POSITIVE).getText().toString());
        clickItem(chooser, "Quran");
        clickItem(chooser, "Music");
        // .. leads back from Music to Quran, so the folder chosen is Quran, not Music.
        clickItem(chooser, "..");
        click(chooser.getActionButton(DialogAction.POSITIVE));
        assertEquals(quran.getAbsolutePath(), PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("download_path", null));
        // layout() redraws the list so that the summary shows the stored value.
        layout();
        TextView summary = preferences.getChildAt(0).findViewById(android.R.id.summary);
        assertEquals(quran.getAbsolutePath(), summary.getText().toString());
    }
}
