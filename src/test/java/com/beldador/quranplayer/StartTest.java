/*
 * Checks the first screen after boot: both services created, two reciters listed, every drawer
 * entry present, the toolbar's colours, and the storage permission flow. The two refusal tests
 * share refuse. It boots without permissions, accepts the explanation dialog, answers the request
 * with the given results and confirms the closing dialog.
 */
package com.beldador.quranplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends Harness {

    @Test
    public void startShowsTheDrawerAndReciterListAndStartsBothServices() throws Exception {
        boot();
        assertNotNull(player);
        assertNotNull(downloader);
        // The two rows match the two reciters in the store.
        assertEquals(2, rows(R.id.reciters_rv, R.id.tv_reciter_name).size());
        for (String item : new String[]{"All reciters", "Favourite reciters", "Quran radios", "Favourite radios", "Settings", "About"}) {
            // Each entry must be found by its text inside the drawer's own list.
            assertNotNull(item, row(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view, item));
        }
    }

    /** Light title and white search icon on a toolbar dark enough for 3:1 with white; a worded repeat box. */
    @Test
    public void theToolbarIsDarkUnderItsLightTitleAndSearchIcon() throws Exception {
        boot();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(Color.luminance(((ColorDrawable) toolbar.getBackground()).getColor()) <= 0.3f);
        // The title is read as the toolbar's first child, the TextView that the toolbar creates
        // for its title.
        TextView title = (TextView) toolbar.getChildAt(0);
        assertEquals("Quran Player", title.getText().toString());
        assertTrue(Color.luminance(title.getCurrentTextColor()) > 0.7f);
        assertTrue(toolbar.findViewById(R.id.action_search).isShown());
        assertEquals("Repeat", text(R.id.checkbox_repeat));
    }

    private void refuse(int[] grantResults) throws Exception {
        bootWithoutPermissions();
        MaterialDialog asked = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.permission_details), asked.getContentView().getText().toString());
        click(asked.getActionButton(DialogAction.POSITIVE));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The result is fed back with the request code the activity used, as the system would
        // after the user answers.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, grantResults);
        // The latest dialog is now the refusal notice, and its OK must finish the activity.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedPermissionShowsADialogWhoseOkClosesTheApp() throws Exception {
        refuse(new int[]{PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void anInterruptedPermissionRequestCountsAsRefused() throws Exception {
        // Android can deliver an empty results array when a request is interrupted, and that must
        // be handled like a denial.
        refuse(new int[0]);
    }
}
