package com.lordabex.tncnews;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.lordabex.tncnews.TNewsStoragePack.TNewsStorageClass;
import com.squareup.picasso.PicassoProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import portal.PortalServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the portal stand-in, as the start does, from the app's first state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {

    static PortalServer portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = new PortalServer(System.getProperty("portal.data", PortalServer.DATA));
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    @Before
    public void firstState() {
        TNewsStorageClass.setBaseUrl(portal.url());
        TNewsStorageClass.setPageCountHome(20);
        TNewsStorageClass.setPageIdHome("0");
        TNewsStorageClass.setSPageIdHome("0");
        TNewsStorageClass.setPageTitleHome("");
        TNewsStorageClass.setMethodName("topnews");
        TNewsStorageClass.setPositionTitle(0);
        TNewsStorageClass.setButtonClick(0);
        TNewsStorageClass.setPageCountSearch(20);
        Robolectric.setupContentProvider(PicassoProvider.class);
        portal.requests.clear();
    }

    /** Runs the main looper, its clock moving, until the condition holds; ten seconds at most. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** Runs the main looper, its clock moving, for this many milliseconds. */
    static void runFor(long millis) throws Exception {
        long until = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    /** The running threads of all Volley request queues. */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof CacheDispatcher || thread instanceof NetworkDispatcher).count();
    }

    /** Destroys the screen and waits until its one queue's five threads (cache and four network) end. */
    static void destroyStopsItsQueue(ActivityController<?> screen) throws Exception {
        long running = volleyThreads();
        screen.destroy();
        waitFor(() -> volleyThreads() == running - 5);
    }

    /** The last form posted with this mname, or null. */
    static Map<String, String> lastPost(String mname) {
        Map<String, String> last = null;
        for (Map<String, String> form : new ArrayList<>(portal.requests))
            if (mname.equals(form.get("mname")))
                last = form;
        return last;
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap on a row of the list. */
    static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
