package com.lordabex.tncnews;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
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
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> count(search.recyclerViewSearch) == 20);
        assertEquals("news", lastPost("search").get("search"));
        assertEquals(View.VISIBLE, search.butnLoadMore.getVisibility());

        search.butnLoadMore.performClick();
        waitFor(() -> count(search.recyclerViewSearch) == 22);
        assertEquals("40", lastPost("search").get("pgct"));
        assertEquals(View.GONE, search.butnLoadMore.getVisibility());

        search.searchView.setQuery("Cricket Series", true);
        waitFor(() -> count(search.recyclerViewSearch) == 2);
        assertEquals("cricket series", lastPost("search").get("search"));

        search.searchView.setQuery("elections", true);
        waitFor(() -> search.textNoNews.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.recyclerViewSearch.getVisibility());
        assertEquals("No News Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoListsThePortalsAboutEntries() throws Exception {
        startMain();
        shadowOf(main).clickMenuItem(R.id.action_info);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> count(info.recyclerViewAbout) == 2 && info.recyclerViewAbout.findViewHolderForAdapterPosition(1) != null);
        assertEquals("About Us", ((TextView) row(info.recyclerViewAbout, 0).findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals(View.GONE, row(info.recyclerViewAbout, 1).findViewById(R.id.imageViewNews).getVisibility());
    }

    @Test
    public void videoScreenShowsTheItemAndLoadsItsVideo() throws Exception {
        startMain();
        row(main.recyclerViewHome, 1).performClick();
        NewsVideoDisplayActivity video = Robolectric.buildActivity(NewsVideoDisplayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Video: Floods close mountain roads in the north", video.textViewTitleDisplay.getText().toString());
        assertEquals("2026-12-15", video.textViewDateDisplay.getText().toString());
        WebView webView = video.findViewById(R.id.webViewVideo);
        assertEquals("https://www.youtube.com/embed/vid00000025", shadowOf(webView).getLastLoadedUrl());
    }
}
