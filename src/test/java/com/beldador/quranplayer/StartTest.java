package com.beldador.quranplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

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
        assertEquals(2, rows(R.id.reciters_rv, R.id.tv_reciter_name).size());
        for (String item : new String[]{"All reciters", "Favourite reciters", "Quran radios", "Favourite radios", "Settings", "About"}) {
            assertNotNull(item, row(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view, item));
        }
    }

    private void refuse(int[] grantResults) throws Exception {
        bootWithoutPermissions();
        MaterialDialog asked = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.permission_details), asked.getContentView().getText().toString());
        click(asked.getActionButton(DialogAction.POSITIVE));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, grantResults);
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedPermissionShowsADialogWhoseOkClosesTheApp() throws Exception {
        refuse(new int[]{PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void anInterruptedPermissionRequestCountsAsRefused() throws Exception {
        refuse(new int[0]);
    }
}
