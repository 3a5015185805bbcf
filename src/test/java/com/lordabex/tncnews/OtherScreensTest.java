/*
 * Robolectric tests of the search, info and video screens. Each screen is opened from a loaded
 * main screen through its menu item or a row click, and is built from the Intent that action
 * recorded. The tests check the views and, for search, the forms posted to the portal.
 */
package com.lordabex.tncnews;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The screens that MainActivity's menu and its video rows open. */
public class OtherScreensTest extends PortalTest {

    MainActivity main;

    private void startMain() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> count(main.recyclerViewHome) == 20);
    }

    @Test
    public void searchShowsNewsAtOnceThenEachQueryAndLoadsMore() throws Exception {
        startMain();
        shadowOf(main).clickMenuItem(R.id.action_search);
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        SearchActivity search = screen.get();
        waitFor(() -> count(search.recyclerViewSearch) == 20);
        // Search posts a first query of "news" before the user types anything.
        assertEquals("news", lastPost("search").get("search"));
        assertEquals(View.VISIBLE, search.butnLoadMore.getVisibility());

        search.butnLoadMore.performClick();
        // The second batch adds only 2 rows, 22 in all, so load-more hides after it.
        waitFor(() -> count(search.recyclerViewSearch) == 22);
        assertEquals("40", lastPost("search").get("pgct"));
        assertEquals(View.GONE, search.butnLoadMore.getVisibility());

        search.searchView.setQuery("Cricket Series", true);
        waitFor(() -> count(search.recyclerViewSearch) == 2);
        // The typed query is sent in lower case.
        assertEquals("cricket series", lastPost("search").get("search"));

        search.searchView.setQuery("elections", true);
        // A query with no results hides the list, shows the no-news text and raises a toast.
        waitFor(() -> search.textNoNews.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.recyclerViewSearch.getVisibility());
        assertEquals("No News Found", ShadowToast.getTextOfLatestToast());
        destroyStopsItsQueue(screen);
    }

    @Test
    public void infoListsThePortalsAboutEntries() throws Exception {
        startMain();
        shadowOf(main).clickMenuItem(R.id.action_info);
        ActivityController<InfoActivity> screen = Robolectric.buildActivity(InfoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView about = screen.get().recyclerViewAbout;
        // Both rows must be bound before their child views are read.
        waitFor(() -> count(about) == 2 && about.findViewHolderForAdapterPosition(1) != null);
        assertEquals("About Us", ((TextView) row(about, 0).findViewById(R.id.textViewTitle)).getText().toString());
        View contact = row(about, 1);
        // The second entry has no title and no picture, so both views are gone.
        assertEquals(View.GONE, contact.findViewById(R.id.textViewTitle).getVisibility());
        assertEquals(View.GONE, contact.findViewById(R.id.imageViewNews).getVisibility());

        // A row without title or picture, reused for one with both, shows them again.
        about.getAdapter().bindViewHolder(about.findViewHolderForAdapterPosition(1), 0);
        assertEquals(View.VISIBLE, contact.findViewById(R.id.textViewTitle).getVisibility());
        assertEquals(View.VISIBLE, contact.findViewById(R.id.imageViewNews).getVisibility());
        destroyStopsItsQueue(screen);
    }

    @Test
    public void videoScreenShowsTheItemAndLoadsItsVideo() throws Exception {
        startMain();
        row(main.recyclerViewHome, 1).performClick();
        NewsVideoDisplayActivity video = Robolectric.buildActivity(NewsVideoDisplayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The video screen reads the item that the row click stored, so item 1's title and date
        // are there without waiting on any request.
        assertEquals("Video: Floods close mountain roads in the north", video.textViewTitleDisplay.getText().toString());
        assertEquals("2026-12-15", video.textViewDateDisplay.getText().toString());
        WebView webView = video.findViewById(R.id.webViewVideo);
        // The WebView loaded the embed path plus the item's videocode.
        assertEquals("https://www.youtube.com/embed/vid00000025", shadowOf(webView).getLastLoadedUrl());
    }
}
