/*
 * Shows one video item. onCreate reads the JSONObject last stored with TNewsStorageClass.setObject
 * and fills the title, the date and the HTML-rendered content. It then loads the YouTube embed
 * page for the item's "videocode" in a WebView. The stored object must be set before this screen
 * starts.
 */
package com.lordabex.tncnews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lordabex.tncnews.TNewsStoragePack.TNewsStorageClass;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video screen for the item stored with TNewsStorageClass.setObject: its title, date and content,
 * and its video, by "videocode", in a WebView.
 */
public class NewsVideoDisplayActivity extends AppCompatActivity {

    WebView webViewVideo;
    TextView textViewTitleDisplay, textViewDateDisplay, textViewContentDisplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_video_display);
        setSupportActionBar(findViewById(R.id.toolBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webViewVideo = findViewById(R.id.webViewVideo);
        textViewTitleDisplay = findViewById(R.id.textViewTitleDisplay);
        textViewDateDisplay = findViewById(R.id.textViewDateDisplay);
        textViewContentDisplay = findViewById(R.id.textViewContentDisplay);

        // The object is shared static state, so the screen shows whichever item was stored last,
        // not anything carried in the launching Intent.
        JSONObject object = TNewsStorageClass.getObject();
        try {
            textViewTitleDisplay.setText(object.getString("title"));
            textViewDateDisplay.setText(object.getString("date"));
            textViewContentDisplay.setText(TNewsStorageClass.getContent(object.getString("content")));

            // JavaScript is enabled for the embed player, and a plain WebViewClient keeps
            // navigation inside this WebView instead of handing links to a browser.
            webViewVideo.getSettings().setJavaScriptEnabled(true);
            webViewVideo.setWebViewClient(new WebViewClient());
            // The videocode is appended to the embed path unencoded, so an item with videocode
            // vid00000025 loads the embed page ending in vid00000025, as the tests expect.
            webViewVideo.loadUrl("https://www.youtube.com/embed/" + object.getString("videocode"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            super.onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
