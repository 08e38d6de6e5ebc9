/*
 * Drives the main screen through the inherited boot, drawer, row, rows and click helpers and
 * checks what the reciter, radio, favourite, search and about lists show. Every test boots first.
 * The toolbar title and the search field are reached through the two private helpers. The
 * favourite test tears the activity down and boots again, so the starred flag has to come back
 * from the store rather than from the live row.
 */
package com.beldador.quranplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.MenuItemCompat;
import android.util.Log;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckedTextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

/** Browsing, favourites, search, a reciter's suras and the about screen. */
public class ListsTest extends Harness {

    /**
     * The title follows the current screen, so after a reciter is clicked it reads that reciter's
     * name.
     */
    private String title() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private void search(String query) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The SearchView is the action view of the search menu item, so it is fetched through
        // MenuItemCompat rather than by id. setQuery with false filters without submitting, and
        // layout() redraws the list before its rows are read.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
        searchView.setQuery(query, false);
        layout();
    }

    @Test
    public void allRecitersAreSortedByNameWithSubtitleAndRiwaya() throws Exception {
        boot();
        // Mishary Alafasy comes before Abdul Basit because the sort uses the name field, where
        // Afasy comes before Basit, while the subtitle is what the row shows. The riwaya list
        // lines up with these rows position by position.
        assertEquals(Arrays.asList("Mishary Alafasy", "Abdul Basit"), rows(R.id.reciters_rv, R.id.tv_reciter_name));
        assertEquals(Arrays.asList("Hafs", "Warsh"), rows(R.id.reciters_rv, R.id.tv_reciter_rewaya));
    }

    @Test
    public void aStarredReciterIsStoredAcrossStartsAndListedAsFavourite() throws Exception {
        boot();
        drawer("Favourite reciters");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.reciters_rv).getVisibility());
        drawer("All reciters");
        click(row(R.id.reciters_rv, "Abdul Basit").findViewById(R.id.fav_reciter));
        // The activity is destroyed and Realm is set up again before the next boot, so the checked
        // star must be read back from the store.
        controller.pause().stop().destroy();
        io.realm.Realm.init(RuntimeEnvironment.getApplication());
        boot();
        CheckedTextView star = row(R.id.reciters_rv, "Abdul Basit").findViewById(R.id.fav_reciter);
        assertTrue(star.isChecked());
        drawer("Favourite reciters");
        assertEquals("Favourite reciters", title());
        assertEquals(Collections.singletonList("Abdul Basit"), rows(R.id.reciters_rv, R.id.tv_reciter_name));
    }

    @Test
    public void searchKeepsTheReciterOrRadioOfThatExactName() throws Exception {
        boot();
        search("Basit");
        assertEquals(Collections.singletonList("Abdul Basit"), rows(R.id.reciters_rv, R.id.tv_reciter_name));
        drawer("Quran radios");
        search("Radio One");
        assertEquals(Collections.singletonList("Radio One"), rows(R.id.radios_rv, R.id.tv_radio_name));
        drawer("Favourite reciters");
        search("Abdul Basit");
        drawer("Favourite radios");
        search("Radio Two");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
        // Searches also run while the favourite lists are shown. Every EventBus log entry must
        // stay below error level.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            assertTrue(item.msg, item.type < Log.ERROR);
        }
    }

    @Test
    public void theFavouritesBesideTheFullListOpenTheReciterClicked() throws Exception {
        boot();
        click(row(R.id.reciters_rv, "Abdul Basit").findViewById(R.id.fav_reciter));
        click(row(R.id.reciters_rv, "Mishary Alafasy"));
        drawer("Favourite reciters");
        // Back adds the full list again, beside the favourites that stay first.
        activity.getFragmentManager().popBackStackImmediate();
        // layout() draws the restored full list before the row lookup.
        layout();
        click(row(R.id.reciters_rv, "Abdul Basit"));
        assertEquals("Abdul Basit", title());
    }

    @Test
    public void openingAReciterListsItsSurasUnderItsName() throws Exception {
        boot();
        click(row(R.id.reciters_rv, "Mishary Alafasy"));
        assertEquals("Mishary Alafasy", title());
        assertEquals(Arrays.asList("Aal-Imran", "Al-Fatihah"), rows(R.id.suras_rv, R.id.tv_sura_name));
    }

    @Test
    public void aboutShowsVersionAndTheCountsOfTheStore() throws Exception {
        boot();
        drawer("About");
        assertEquals("About", title());
        // The counts of two reciters and two radios match the rows that the other tests list.
        assertEquals(Arrays.asList("Version 2.0.0", "2 reciters", "2 radios", "Developed by Beldador"),
                rows(R.id.about_rv, R.id.tv_about_title));
    }
}
