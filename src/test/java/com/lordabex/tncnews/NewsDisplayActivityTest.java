/*
 * Robolectric tests of the article screen, which each test reaches the way a user does. The home
 * feed is loaded, a row is clicked, and the Intent that the click started builds the article
 * activity. The tests cover the text, comments, related news and gallery, the case with no
 * comments, taps on related items, the comment form and sharing. They check both the views and the
 * forms posted to the portal.
 */
package com.lordabex.tncnews;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lordabex.tncnews.TNewsStoragePack.TNewsStorageClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsDisplayActivityTest extends PortalTest {

    ActivityController<NewsDisplayActivity> screen;
    NewsDisplayActivity activity;

    /** Opens the article of a row of the home feed, as a tap on it does. */
    private void open(int position) throws Exception {
        // The main screen must load first, because its row click stores the item that the article
        // screen reads.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> count(main.recyclerViewHome) == 20);
        row(main.recyclerViewHome, position).performClick();
        // The article is built from the Intent that the click recorded, so it receives whatever
        // that click put into it.
        activity = (screen = Robolectric.buildActivity(NewsDisplayActivity.class, shadowOf(main).getNextStartedActivity()).setup()).get();
    }

    private static Bitmap bitmap(ImageView imageView) {
        // Returns null while no drawable is set; otherwise the cast assumes a BitmapDrawable.
        return imageView.getDrawable() == null ? null : ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    @Test
    public void articleShowsItsTextCommentsRelatedNewsAndGallery() throws Exception {
        open(0);
        // Article 0 has 2 comments, 6 related items and 3 gallery images; the hidden progress bar
        // marks the load as finished.
        waitFor(() -> count(activity.commentRecycler) == 2 && count(activity.recyclerViewRecentDisplay) == 6
                && count(activity.detNewsImagesRecycler) == 3 && activity.progressBar.getVisibility() == View.GONE);
        assertEquals("Parliament opens its winter session", activity.textViewTitleDisplay.getText().toString());
        assertEquals("2026-12-16", activity.textViewDateDisplay.getText().toString());
        // Only the start is compared, since the content is HTML rendered through getContent.
        assertTrue(activity.textViewContentDisplay.getText().toString().startsWith("Parliament opens its winter session.\n\nFull report"));
        assertEquals("2 Comments", activity.numberOfComments.getText().toString());
        assertEquals(View.GONE, activity.recentComment.getVisibility());

        ImageView galleryImage = row(activity.detNewsImagesRecycler, 1).findViewById(R.id.imageViewGallery);
        waitFor(() -> bitmap(galleryImage) != null);
        tap(activity.detNewsImagesRecycler, 1);
        // The == compares identity, so the tapped gallery row must put that very bitmap into the
        // main image.
        waitFor(() -> bitmap(activity.imageViewDisplay) == bitmap(galleryImage));
        destroyStopsItsQueue(screen);
    }

    @Test
    public void withoutCommentsOrGalleryShowsThePortalsMessageAndHidesTheGallery() throws Exception {
        open(2);
        // Article 2 has no comments and no images, so the portal's message fills recentComment and
        // the gallery is hidden.
        waitFor(() -> activity.recentComment.getVisibility() == View.VISIBLE
                && activity.detNewsImagesRecycler.getVisibility() == View.GONE);
        assertEquals("No Comments Yet", activity.recentComment.getText().toString());
        assertEquals(View.GONE, activity.numberOfComments.getVisibility());
    }

    @Test
    public void relatedItemsOpenTheirScreenOnceTheInterstitialFails() throws Exception {
        tapRelated(0, NewsDisplayActivity.class, "22");
        tapRelated(1, NewsVideoDisplayActivity.class, "19");
    }

    private void tapRelated(int position, Class<?> screen, String id) throws Exception {
        open(0);
        waitFor(() -> activity.recyclerViewRecentDisplay.findViewHolderForAdapterPosition(1) != null);
        tap(activity.recyclerViewRecentDisplay, position);
        // The article finishes itself once it has moved on to the related item's screen.
        waitFor(() -> activity.isFinishing());
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Related item 0 is an article with id 22 and related item 1 a video with id 19; each tap
        // stores its item before starting its screen.
        assertEquals(id, TNewsStorageClass.getObject().getString("id"));
    }

    @Test
    public void commentFormPostsAFilledCommentAndRefusesAnEmptyField() throws Exception {
        open(3);
        activity.findViewById(R.id.butnComment).performClick();
        assertEquals(View.VISIBLE, activity.layout.getVisibility());
        activity.mName.setText("Mina");
        activity.mEmail.setText("mina@example.org");
        activity.findViewById(R.id.butnSubmit).performClick();
        // With the comment field still empty, the form is refused before anything is posted.
        assertEquals("Please Enter All the Fields", ShadowToast.getTextOfLatestToast());

        activity.mComment.setText("Well played.");
        activity.findViewById(R.id.butnSubmit).performClick();
        // Cleared fields mark a successful submit.
        waitFor(() -> activity.mName.getText().length() == 0);
        assertEquals("Comment Submitted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("23", lastPost("comments").get("id"));
        assertEquals("Mina", lastPost("comments").get("name"));
        assertEquals("mina@example.org", lastPost("comments").get("email"));
        assertEquals("Well played.", lastPost("comments").get("comment"));
        // Exactly one comments post was made, because the refused attempt sent nothing.
        assertEquals(1, portal.requests.stream().filter(form -> "comments".equals(form.get("mname"))).count());

        activity.findViewById(R.id.butnComment).performClick();
        // The comment button toggles the form, so a second press hides it.
        assertEquals(View.GONE, activity.layout.getVisibility());
    }

    @Test
    public void shareOffersTheArticlesAddressAndStaysOnTheArticle() throws Exception {
        open(0);
        activity.findViewById(R.id.butnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the base URL followed by news/ and the article id, 26 here.
        assertEquals("https://www.news-portal.example/news/26", share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        // After the chooser returns, the article stays open and starts nothing more.
        runFor(300);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
