/*
 * Shows one news item whose JSON the previous screen left in TNewsStorageClass, then fills the
 * rest of the page from three POST requests on a single Volley queue to the shared base URL:
 * related news, comments and an image gallery, told apart by the "mname" form field. Tapping a
 * related item writes that item's JSON back into the same shared slot. After an interstitial ad
 * closes or fails to load, the screen then either reopens itself or opens the video screen, and
 * this instance finishes. The comment form is shown and hidden through a shared open/closed flag
 * kept in TNewsStorageClass, and submissions go through Retrofit instead of Volley. The three
 * banner ads follow the activity's pause, resume and destroy calls.
 */
package com.lordabex.tncnews;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lordabex.tncnews.TNewsAdapterPack.AdapterRecyclerComment;
import com.lordabex.tncnews.TNewsAdapterPack.AdapterRecyclerDisplay;
import com.lordabex.tncnews.TNewsAdapterPack.AdapterRecyclerGallery;
import com.lordabex.tncnews.TNewsAdapterPack.RecyclerItemClickListeners;
import com.lordabex.tncnews.TNewsStoragePack.RetrofitPackage.TNCNewsInterface;
import com.lordabex.tncnews.TNewsStoragePack.RetrofitPackage.submitCommentPogo;
import com.lordabex.tncnews.TNewsStoragePack.TNewsStorageClass;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewsDisplayActivity extends AppCompatActivity {
    ImageView imageViewDisplay;
    TextView textViewTitleDisplay, textViewDateDisplay, textViewContentDisplay, recentComment, numberOfComments;
    RecyclerView recyclerViewRecentDisplay,commentRecycler, detNewsImagesRecycler;
    ProgressBar progressBar;
    LinearLayout layout;
    EditText mName,mEmail,mComment;
    /**
     * Copied from the shown item in onCreate. The first three plus topicId key the related-news
     * and gallery requests, and topicId also ties a submitted comment to this item. They stay null
     * if the JSON read fails before they are set.
     */
    String pageId, subpageId, subsubpageId, topicId;
    AdView adViewTop;
    /**
     * Created once in onCreate without loading. Each loadAds call starts a fresh load on this same
     * instance.
     */
    private InterstitialAd mInterstitialAd;
    AdView adViewBottom, adViewMiddle;
    // All requests of this screen go on one queue, stopped in onDestroy.
    RequestQueue requestQueue;

    /**
     * Reads the shown item only from TNewsStorageClass.getObject(), so a caller must store the
     * item there before starting this screen. The order inside the try matters: the first missing
     * key throws, and every later step is skipped. For example, an item without "pageid" still
     * shows its title, date, content and comments, but it never requests related news or the
     * gallery.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_display);

        Toolbar mToolbar = findViewById(R.id.toolBar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        layout = findViewById(R.id.layoutComment);
        // The form starts hidden, so its shared open/closed state starts closed as well.
        TNewsStorageClass.setButtonClick(0);
        mName = findViewById(R.id.nameComment);
        mEmail = findViewById(R.id.emailComment);
        mComment = findViewById(R.id.textComment);
        recentComment = findViewById(R.id.commentAvailable);
        numberOfComments = findViewById(R.id.numberOfComment);
        commentRecycler = findViewById(R.id.commentRecycler);
        // Comment rows do not take part in nested scrolling, so the list does not run its own
        // scroll apart from the rest of the page.
        commentRecycler.setNestedScrollingEnabled(false);
        commentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        imageViewDisplay = findViewById(R.id.imageViewDisplay);

        textViewTitleDisplay = findViewById(R.id.textViewTitleDisplay);
        textViewDateDisplay = findViewById(R.id.textViewDateDisplay);
        textViewContentDisplay = findViewById(R.id.textViewContentDisplay);
        recyclerViewRecentDisplay = findViewById(R.id.recyclerViewRecentNews);
        // Wide landscape screens get three columns, everything else two
        if ((this.getResources().getDisplayMetrics().widthPixels > 1500) && (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE))
            recyclerViewRecentDisplay.setLayoutManager(new GridLayoutManager(this, 3));
        else
            recyclerViewRecentDisplay.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerViewRecentDisplay.setHasFixedSize(true);
        recyclerViewRecentDisplay.setNestedScrollingEnabled(false);
        progressBar = findViewById(R.id.progressBar);

        JSONObject object = TNewsStorageClass.getObject();

        detNewsImagesRecycler = findViewById(R.id.detNewsImagesRecycler);
        detNewsImagesRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false));
        detNewsImagesRecycler.setHasFixedSize(true);
        // Created before the try block because showComment, readDataRecentNews and
        // detailedNewsDisplayJson all add their requests to this queue.
        requestQueue = Volley.newRequestQueue(this);

        try {
            // Picasso loads the image asynchronously, and onCreate goes on without waiting. The
            // progress bar is hidden in both callbacks, so it never stays up after a load finishes
            // either way.
            Picasso.get().load(object.getString("image")).into(imageViewDisplay, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                    // The scale type changes only after a successful load; on error only the
                    // progress bar goes and the original image stays as it is.
                    imageViewDisplay.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                @Override
                public void onError(Exception e) {
                    progressBar.setVisibility(View.GONE);
                }
            });

            textViewTitleDisplay.setText(object.getString("title"));
            textViewDateDisplay.setText(object.getString("date"));
            textViewContentDisplay.setText(TNewsStorageClass.getContent(object.getString("content")));

            // Uses the same "id" value that is stored as topicId a few lines below, so the
            // comments shown and the comments submitted belong to one item.
            showComment(object.getString("id"));

            pageId = object.getString("pageid");
            subpageId = object.getString("subpageid");
            subsubpageId = object.getString("subsubpageid");
            topicId = object.getString("id");

            readDataRecentNews(pageId,subpageId,subsubpageId,topicId);
            detailedNewsDisplayJson(pageId,subpageId,subsubpageId,topicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after the item requests are queued and before any banner or interstitial load, so
        // the SDK has the app id first.
        MobileAds.initialize(this, getString(R.string.app_id));

        adViewTop = findViewById(R.id.adViewTop);
        AdRequest adRequestTop = new AdRequest.Builder().build();
        adViewTop.loadAd(adRequestTop);

        adViewBottom = findViewById(R.id.adViewBottom);
        AdRequest adRequestBottom = new AdRequest.Builder().build();
        adViewBottom.loadAd(adRequestBottom);

        adViewMiddle = findViewById(R.id.adViewMiddle);
        AdRequest adRequestMiddle = new AdRequest.Builder().build();
        adViewMiddle.loadAd(adRequestMiddle);

        mInterstitialAd = new InterstitialAd(this);
        // Only the unit id is set here. No interstitial request is made until loadAds runs after a
        // tap or a return from sharing.
        mInterstitialAd.setAdUnitId(getString(R.string.ad_inters_id_1));
    }

    /**
     * Asks the server for news related to the given ids. On "success", the "data" array feeds a
     * grid of AdapterRecyclerDisplay items. Any other status shows the server's "message" as a
     * toast. An unparsable reply is only logged, and a Volley error changes nothing on screen.
     */
    private void readDataRecentNews(final String pageid, final String subpageid, final String subsubpageid, final String id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, TNewsStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("status").equals("success")) {
                        final JSONArray array = object.getJSONArray("data");
                        recyclerViewRecentDisplay.setAdapter(new AdapterRecyclerDisplay(array));
                        // The click handler captures the same array that was given to the adapter,
                        // so a tapped position indexes the item the user sees.
                        recyclerViewRecentDisplay.addOnItemTouchListener(new RecyclerItemClickListeners(NewsDisplayActivity.this, recyclerViewRecentDisplay, new RecyclerItemClickListeners.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                try {
                                    // The tapped item is stored before the network check, so it
                                    // replaces the shared object even when the device is offline
                                    // and no screen opens.
                                    TNewsStorageClass.setObject(array.getJSONObject(position));
                                    if(TNewsStorageClass.isNetworkAvailable(NewsDisplayActivity.this))
                                    {
                                        // Items with a video code open the video screen
                                        if(!array.getJSONObject(position).getString("videocode").equals("")) {
                                            // An empty "videocode" takes the else branch,
                                            // loadAds(2). The new NewsDisplayActivity then reads
                                            // the item just stored, and this instance finishes.
                                            loadAds(1);
                                        }
                                        else
                                            loadAds(2);
                                    }
                                    else
                                        TNewsStorageClass.displayError(NewsDisplayActivity.this);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onLongItemClick(View view, int position) {

                            }
                        }));
                    } else
                        Toast.makeText(NewsDisplayActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            // Volley sends this map as the form-encoded POST body. "relnews" selects the
            // related-news action on the shared base URL.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mapString = new HashMap<>();
                mapString.put("mname", "relnews");
                mapString.put("pageid", pageid);
                mapString.put("subpageid", subpageid);
                mapString.put("subsubpageid", subsubpageid);
                mapString.put("id", id);
                return mapString;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Shares the "url" of whatever item is in the shared slot when the button is tapped. If the
     * key is missing, the caught exception leaves url as "" and an empty text is shared. The
     * chooser is started for a result only so that onActivityResult can spot the return by its
     * request code.
     */
    public void methodShare(View view) {
        JSONObject obj = TNewsStorageClass.getObject();
        String url = "";
        try {
            url = obj.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        startActivityForResult(Intent.createChooser(shareIntent, "Share this News with Friends"),12);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the share chooser: show an interstitial and stay on this screen
        if(requestCode == 12){
            loadAds(0);
        }
    }

    // loc 1 opens the video screen, 2 reopens this screen, anything else stays here
    public void loadAds(final int loc) {
        // A new load starts on each call, and the listener set below replaces any earlier one, so
        // only the most recent loc decides where the screen goes next.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Navigation waits for the ad: for loc 1 or 2 it happens only in onAdFailedToLoad
                // or onAdClosed, never right after the tap. For loc 0, neither callback moves the
                // screen.
                if(mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if(loc==1) {
                    startActivity(new Intent(NewsDisplayActivity.this, NewsVideoDisplayActivity.class));
                    // Finishing after the new screen starts keeps the back stack from growing with
                    // each related item the user follows.
                    finish();
                }
                else if(loc==2){
                    startActivity(new Intent(NewsDisplayActivity.this, NewsDisplayActivity.class));
                    finish();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if(loc==1) {
                    startActivity(new Intent(NewsDisplayActivity.this, NewsVideoDisplayActivity.class));
                    finish();
                }
                else if(loc==2)
                {
                    startActivity(new Intent(NewsDisplayActivity.this, NewsDisplayActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * The toolbar's up arrow acts like the back button. The call still falls through to the
     * superclass, and that call's result is returned for every item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            super.onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * All three fields must be non-empty, but text made only of spaces still passes this check.
     * Every path after the dialog appears dismisses it: a null body, any status in the body, or a
     * network failure.
     */
    public void submitComment(View v) {
        String mNameSC = mName.getText().toString();
        String mEmailSC = mEmail.getText().toString();
        String mCommentSC = mComment.getText().toString();
        if(!mNameSC.equals("") && !mEmailSC.equals("") && !mCommentSC.equals(""))
        {
            final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Please wait while we Submit Your Comment",false);
            // Comment submission uses Retrofit on the same base URL as the Volley calls,
            // TNewsStorageClass.getBaseUrl().
            Retrofit retrofit = new Retrofit.Builder().baseUrl(TNewsStorageClass.getBaseUrl()).addConverterFactory(GsonConverterFactory.create()).build();
            TNCNewsInterface tncNewsInterface = retrofit.create(TNCNewsInterface.class);
            // A new Retrofit client is built for each submission. The call sends the literal
            // "comments" together with topicId and the three field values.
            Call<submitCommentPogo> commentPogoCall = tncNewsInterface.submitComment("comments",topicId,mNameSC, mEmailSC, mCommentSC);

            commentPogoCall.enqueue(new retrofit2.Callback<submitCommentPogo>() {
                @Override
                public void onResponse(@NonNull Call<submitCommentPogo> call, @NonNull retrofit2.Response<submitCommentPogo> response) {
                    submitCommentPogo mSubmitCommentPogo = response.body();
                    // Retrofit gives a null body when the reply cannot be turned into
                    // submitCommentPogo. In that case the dialog closes with no message shown.
                    if(mSubmitCommentPogo == null)
                    {
                        progressDialog.dismiss();
                        return;
                    }
                    // The fields are cleared only on "success", so the user can edit and resend
                    // after a refusal. The server's message is shown as a toast in both cases, and
                    // the form stays open.
                    if(mSubmitCommentPogo.getStatus().equals("success"))
                    {
                        mName.setText("");
                        mEmail.setText("");
                        mComment.setText("");
                    }
                    Toast.makeText(NewsDisplayActivity.this, mSubmitCommentPogo.getMessage(),Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(@NonNull Call<submitCommentPogo> call, @NonNull Throwable t) {
                    progressDialog.dismiss();
                    TNewsStorageClass.displayError(NewsDisplayActivity.this);
                }
            });
        }
        else
            Toast.makeText(this, "Please Enter All the Fields",Toast.LENGTH_SHORT).show();
    }

    /**
     * On "success", the server's "message" becomes the visible comment-count text, the "no
     * comments" label is hidden and "data" fills the comment list. Any other status shows that
     * message in recentComment instead.
     */
    public void showComment(final String id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, TNewsStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if(object.getString("status").equals("success"))
                    {
                        numberOfComments.setVisibility(View.VISIBLE);
                        numberOfComments.setText(object.getString("message"));
                        recentComment.setVisibility(View.GONE);
                        JSONArray array = object.getJSONArray("data");
                        commentRecycler.setAdapter(new AdapterRecyclerComment(array));
                    }
                    else {
                        recentComment.setVisibility(View.VISIBLE);
                        recentComment.setText(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // "showcomments" selects the comment-list action, and only the item id is sent.
                map.put("mname", "showcomments");
                map.put("id",id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Toggles the form using the shared flag that onCreate reset to 0. Closing also clears all
     * three fields, so a half-typed comment is thrown away. A flag value other than 0 or 1 makes a
     * tap do nothing.
     */
    public void enterComment(View view) {
        if(TNewsStorageClass.getButtonClick()==0)
        {
            layout.setVisibility(View.VISIBLE);
            TNewsStorageClass.setButtonClick(1);
            mName.requestFocus();
        }
        else if(TNewsStorageClass.getButtonClick()==1)
        {
            layout.setVisibility(View.GONE);
            TNewsStorageClass.setButtonClick(0);
            mName.requestFocus();
            mName.setText("");
            mEmail.setText("");
            mComment.setText("");
        }
    }

    /**
     * The parameters subpageId, subsubpageId and topicId hide the fields of the same names, but
     * onCreate passes in those same field values. On "success", a horizontal gallery is shown. Any
     * other status hides the strip.
     */
    private void detailedNewsDisplayJson(final String pageid, final String subpageId, final String subsubpageId, final String topicId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, TNewsStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if(object.getString("status").equals("success"))
                    {
                        detNewsImagesRecycler.setVisibility(View.VISIBLE);
                        final JSONArray array = object.getJSONArray("data");
                        detNewsImagesRecycler.setAdapter(new AdapterRecyclerGallery(array));
                        detNewsImagesRecycler.addOnItemTouchListener(new RecyclerItemClickListeners(NewsDisplayActivity.this, detNewsImagesRecycler, new RecyclerItemClickListeners.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                try {
                                    // Loads the tapped gallery image into the main image view,
                                    // replacing the header picture. The scale type is set right
                                    // away here, not in a load callback as in onCreate.
                                    Picasso.get().load(array.getJSONObject(position).getString("image")).into(imageViewDisplay);
                                    imageViewDisplay.setScaleType(ImageView.ScaleType.FIT_XY);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onLongItemClick(View view, int position) {

                            }
                        }));
                    }
                    else
                        detNewsImagesRecycler.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // "contentgallery" selects the gallery action and takes the same four ids as the
                // related-news request.
                map.put("mname","contentgallery");
                map.put("pageid",pageid);
                map.put("subpageid",subpageId);
                map.put("subsubpageid",subsubpageId);
                map.put("id",topicId);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Each banner is null-checked because the fields are only assigned in onCreate. The banners
     * are paused before the superclass call and resumed in onResume before that call as well.
     */
    @Override
    protected void onPause() {
        if (adViewTop != null) {
            adViewTop.pause();
        }
        if (adViewBottom != null) {
            adViewBottom.pause();
        }
        if (adViewMiddle != null) {
            adViewMiddle.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (adViewTop != null) {
            adViewTop.resume();
        }
        if (adViewBottom != null) {
            adViewBottom.resume();
        }
        if (adViewMiddle != null) {
            adViewMiddle.resume();
        }
        super.onResume();
    }

    /**
     * Banners are destroyed first, then the queue is stopped, so no queued request is dispatched
     * for a screen that is gone.
     */
    @Override
    protected void onDestroy() {
        if (adViewTop != null) {
            adViewTop.destroy();
        }
        if (adViewBottom != null) {
            adViewBottom.destroy();
        }
        if (adViewMiddle != null) {
            adViewMiddle.destroy();
        }
        requestQueue.stop();
        super.onDestroy();
    }
}
