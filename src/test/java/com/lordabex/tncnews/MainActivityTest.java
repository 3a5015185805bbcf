/*
 * Robolectric tests of the main screen, run against the portal server of the PortalTest base. They
 * cover the home feed, the drawer's pages, the sub-page strip, load-more, back handling, the
 * offline and unreachable cases, and row taps. start waits until the first feed and the drawer
 * have loaded. choose drives the drawer as a user would and returns the form posted for the chosen
 * page. Answers arrive asynchronously, so each assertion follows a waitFor on a visible result.
 */
package com.lordabex.tncnews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordabex.tncnews.TNewsStoragePack.TNewsStorageClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portal.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends PortalTest {

    ActivityController<MainActivity> screen;
    MainActivity activity;

    private void start() throws Exception {
        activity = (screen = Robolectric.buildActivity(MainActivity.class).setup()).get();
        // Twenty rows, an adapter on the drawer and a hidden sub-page strip together mark the home
        // load as finished.
        waitFor(() -> count(activity.recyclerViewHome) == 20 && activity.listViewNavigation.getAdapter() != null
                && activity.recyclerViewSubCategory.getVisibility() == View.GONE);
    }

    static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.textViewTitle)).getText().toString();
    }

    /** Chooses a drawer entry and waits for its news. */
    private Map<String, String> choose(int position, String mname) throws Exception {
        // Clearing the record first means the lastPost lookups below can only match posts caused
        // by this choice.
        portal.requests.clear();
        activity.drawerLayout.openDrawer(Gravity.START, false);
        ListView drawer = activity.listViewNavigation;
        // The row view comes straight from the adapter, so the click does not depend on the drawer
        // having laid out its rows.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        // A choice posts both the page's own request and a "spagelistn" one; waiting for both
        // keeps later assertions from racing either answer.
        waitFor(() -> lastPost(mname) != null && lastPost("spagelistn") != null);
        waitForDrawerClosed();
        return lastPost(mname);
    }

    /** Moves the drawer's slide on, as the frames that the host draws would. */
    private void waitForDrawerClosed() throws Exception {
        waitFor(() -> {
            // computeScroll moves the drawer's slide on one step, so calling it on each check lets
            // the close finish without any frames being drawn.
            activity.drawerLayout.computeScroll();
            return !activity.drawerLayout.isDrawerOpen(Gravity.START);
        });
    }

    @Test
    public void homeFeedShowsLatestNewsPagesAndNoStripForHome() throws Exception {
        start();
        assertEquals("Latest News", activity.textViewTitleCategory.getText().toString());
        assertEquals("Parliament opens its winter session", title(activity.recyclerViewHome, 0));
        // The drawer holds six entries in a fixed order (Home at 0, Business at 4, Videos at 5),
        // and the positions passed to choose depend on it.
        assertEquals(6, activity.listViewNavigation.getAdapter().getCount());
        assertEquals("Home", activity.listViewNavigation.getAdapter().getItem(0));
        assertEquals("Business", activity.listViewNavigation.getAdapter().getItem(4));
        assertEquals("Videos", activity.listViewNavigation.getAdapter().getItem(5));
        assertEquals(View.VISIBLE, activity.butnLoadMore.getVisibility());
        assertEquals("20", lastPost("topnews").get("pgct"));
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-port-xhdpi")
    public void widePortraitScreenShowsTheFeedToo() throws Exception {
        start();
        assertEquals("Parliament opens its winter session", title(activity.recyclerViewHome, 0));
    }

    @Test
    public void withoutNetworkShowsTheErrorAndSendsNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing is awaited here, so a fixed run time gives any request the chance to be sent
        // before the empty record is checked.
        runFor(500);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(portal.requests.isEmpty());
    }

    @Test
    public void anUnreachablePortalIsTold() throws Exception {
        // The server is started only to obtain a URL and is then stopped, so posts to that address
        // fail to connect.
        PortalServer stopped = new PortalServer(PortalServer.DATA);
        TNewsStorageClass.setBaseUrl(stopped.url());
        stopped.stop();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A failed connection is reported with the same toast as having no network.
        waitFor(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void drawerChoosesPagesHomeAndVideos() throws Exception {
        start();
        Map<String, String> post = choose(1, "pagesdata");
        assertEquals("National", activity.textViewTitleCategory.getText().toString());
        assertEquals("1", post.get("pageid"));
        assertEquals("0", post.get("subpageid"));
        // Page 1 answers with 9 news rows and 2 sub-pages, and the strip turns visible for it.
        waitFor(() -> count(activity.recyclerViewHome) == 9 && count(activity.recyclerViewSubCategory) == 2);
        assertEquals(View.VISIBLE, activity.recyclerViewSubCategory.getVisibility());

        choose(5, "videos");
        assertEquals("Videos", activity.textViewTitleCategory.getText().toString());
        waitFor(() -> count(activity.recyclerViewHome) == 3);
        // The videos answer holds only 3 items, fewer than the 20 asked for, so the end-of-data
        // text takes the place of the load-more button.
        assertEquals(View.VISIBLE, activity.textViewMoreData.getVisibility());
        assertEquals(View.GONE, activity.butnLoadMore.getVisibility());

        assertEquals("0", choose(0, "topnews").get("pageid"));
        assertEquals("Latest News", activity.textViewTitleCategory.getText().toString());
        waitFor(() -> count(activity.recyclerViewHome) == 20 && activity.recyclerViewSubCategory.getVisibility() == View.GONE);
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() throws Exception {
        start();
        activity.drawerLayout.openDrawer(Gravity.START, false);
        // The first back only closes the open drawer; the second, with the drawer already closed,
        // finishes the activity.
        activity.onBackPressed();
        waitForDrawerClosed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void subPageStripLoadsTheTappedSubPageOfTheCurrentPage() throws Exception {
        start();
        choose(1, "pagesdata");
        waitFor(() -> activity.recyclerViewSubCategory.findViewHolderForAdapterPosition(1) != null);
        portal.requests.clear();
        tap(activity.recyclerViewSubCategory, 1);
        waitFor(() -> lastPost("pagesdata") != null && count(activity.recyclerViewHome) == 4);
        // Strip position 1 carries sub-page id 2, and position 0 of page 3 below carries id 3, so
        // the posted id comes from the row's data, not its index.
        assertEquals("2", lastPost("pagesdata").get("subpageid"));
        waitFor(() -> activity.recyclerViewSubCategory.findViewHolderForAdapterPosition(1) != null);
        assertEquals(Color.WHITE, ((ColorDrawable) row(activity.recyclerViewSubCategory, 1).getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row(activity.recyclerViewSubCategory, 0).getBackground()).getColor());

        // After another page is chosen, its own sub-pages are the ones tapped.
        choose(3, "pagesdata");
        // Waiting for "Cricket" in the first row ensures the strip shows page 3's sub-pages before
        // one is tapped.
        waitFor(() -> activity.recyclerViewSubCategory.findViewHolderForAdapterPosition(0) != null
                && "Cricket".equals(((TextView) row(activity.recyclerViewSubCategory, 0)).getText().toString()));
        portal.requests.clear();
        tap(activity.recyclerViewSubCategory, 0);
        waitFor(() -> lastPost("pagesdata") != null);
        assertEquals("3", lastPost("pagesdata").get("pageid"));
        assertEquals("3", lastPost("pagesdata").get("subpageid"));
    }

    @Test
    public void loadMoreAsksForTwentyMoreUntilAShortBatch() throws Exception {
        start();
        activity.butnLoadMore.performClick();
        // The second batch brings only 6 more rows, 26 in all, fewer than a full 20, so the button
        // hides and the end text shows.
        waitFor(() -> count(activity.recyclerViewHome) == 26);
        // The page count grows by 20 per press: 20 + 20 = 40.
        assertEquals("40", lastPost("topnews").get("pgct"));
        assertEquals(View.VISIBLE, activity.textViewMoreData.getVisibility());
        assertEquals(View.GONE, activity.butnLoadMore.getVisibility());
        destroyStopsItsQueue(screen);
    }

    @Test
    public void tappingARowOpensTheArticleOrTheVideoScreen() throws Exception {
        start();
        row(activity.recyclerViewHome, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDisplayActivity.class.getName(), intent.getComponent().getClassName());
        // The row tap stores its item in TNewsStorageClass before starting the screen, so the
        // stored id identifies the row: 26 for the article and 25 for the video.
        assertEquals("26", TNewsStorageClass.getObject().getString("id"));
        row(activity.recyclerViewHome, 1).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsVideoDisplayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("25", TNewsStorageClass.getObject().getString("id"));
    }
}
