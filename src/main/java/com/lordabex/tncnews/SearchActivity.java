/*
 * Shows news matching a typed query in a two-column grid, fetched by a POST to the base URL held
 * in TNewsStorageClass. onCreate runs a first search for "news". Each submitted query or load-more
 * tap calls searchInformation, which sends the page size stored in TNewsStorageClass as the pgct
 * parameter and replaces the whole grid adapter with the returned data array. Submitting a query
 * resets that page size to 20 and methodMoreNews raises it by 20, so paging re-fetches a longer
 * list rather than appending to it. Two banner ads follow the activity's pause, resume and destroy
 * calls.
 */
package com.lordabex.tncnews;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lordabex.tncnews.TNewsAdapterPack.AdapterRecyclerHome;
import com.lordabex.tncnews.TNewsStoragePack.TNewsStorageClass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    SearchView searchView;
    RecyclerView recyclerViewSearch;
    TextView textNoNews;
    Button butnLoadMore;
    /**
     * Last submitted query, lowercased; load-more repeats it with a larger page size, and it
     * starts as "news" so the screen fills before any input.
     */
    String search="news";
    AdView adViewTop,adViewBottom;
    // All searches go on one queue, stopped in onDestroy.
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setSupportActionBar(findViewById(R.id.toolBar));

        // Resets the page size only on a fresh start, so after recreation a size already raised by
        // load-more is kept for the first search.
        if (savedInstanceState == null){
            TNewsStorageClass.setPageCountSearch(20);
        }

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.searchView);
        textNoNews = findViewById(R.id.textNoNews);
        recyclerViewSearch = findViewById(R.id.searchRecycler);
        butnLoadMore = findViewById(R.id.butnLoadMore);
        recyclerViewSearch.setLayoutManager(new GridLayoutManager(this,2));
        recyclerViewSearch.setNestedScrollingEnabled(false);
        requestQueue = Volley.newRequestQueue(this);
        // Runs before the query listener is set, so the first request always uses the default
        // query.
        searchInformation(search);

        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("Enter Search");
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Lowercasing means "Sports" and "sports" send the same search value.
                search = query.toLowerCase();
                // A new query starts back at 20 results, so a size raised by load-more for the
                // previous query is not reused.
                TNewsStorageClass.setPageCountSearch(20);
                searchInformation(search);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's own handling; only a submit
                // starts a request.
                return false;
            }
        });

        //Admob
        MobileAds.initialize(this,getString(R.string.app_id));
        adViewTop = findViewById(R.id.adViewTop);
        AdRequest adRequest = new AdRequest.Builder().build();
        adViewTop.loadAd(adRequest);

        adViewBottom = findViewById(R.id.adViewBottom);
        AdRequest adRequestBottom = new AdRequest.Builder().build();
        adViewBottom.loadAd(adRequestBottom);
    }

    /**
     * Hides the empty-result text and load-more button, blocks the screen with a progress dialog,
     * then posts the query. On status "success" the data array goes into a fresh
     * AdapterRecyclerHome; any other status shows the empty text and the server's message.
     */
    private void searchInformation(final String search) {

        textNoNews.setVisibility(View.GONE);
        butnLoadMore.setVisibility(View.GONE);

        final ProgressDialog dialog = ProgressDialog.show(SearchActivity.this, "", "Searching... Please wait!");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, TNewsStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject searchResponse=new JSONObject(response);
                    if (searchResponse.getString("status").equals("success")){
                        JSONArray jsonArrayData = searchResponse.getJSONArray("data");
                        // A full page suggests more results exist: with pgct 20, a reply of 20
                        // items shows the button, while 13 items leaves it hidden as set at the
                        // start of this call.
                        if (jsonArrayData.length() == TNewsStorageClass.getPageCountSearch()){
                            butnLoadMore.setVisibility(View.VISIBLE);
                        }
                        // The grid may still be hidden by an earlier search that did not succeed.
                        if (recyclerViewSearch.getVisibility() == View.GONE){
                            recyclerViewSearch.setVisibility(View.VISIBLE);
                        }
                        recyclerViewSearch.setAdapter(new AdapterRecyclerHome(SearchActivity.this,jsonArrayData));
                    } else {
                        textNoNews.setVisibility(View.VISIBLE);
                        recyclerViewSearch.setVisibility(View.GONE);
                        Toast.makeText(SearchActivity.this, searchResponse.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the catch so that a malformed body still closes the dialog.
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only the dialog closes; the empty text and button
                // stay hidden and the previous grid is left unchanged.
                dialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Sent as POST form fields: the method name, the query captured by this call, and
                // the current page size as a decimal string such as "40".
                Map<String,String> map = new HashMap<>();
                map.put("mname","search");
                map.put("search",search);
                map.put("pgct",""+TNewsStorageClass.getPageCountSearch());
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home){
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The View parameter gives it a click-handler signature. It raises the page size by 20 and
     * reruns the same query, so 20 becomes 40 and the grid is rebuilt with up to 40 items.
     */
    public void methodMoreNews(View view){
        TNewsStorageClass.setPageCountSearch(TNewsStorageClass.getPageCountSearch()+20);
        searchInformation(search);
    }

    @Override
    protected void onPause(){
        if (adViewTop != null) {
            adViewTop.pause();
        }
        if (adViewBottom != null) {
            adViewBottom.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume(){
        if (adViewTop != null) {
            adViewTop.resume();
        }
        if (adViewBottom != null) {
            adViewBottom.resume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy(){
        if (adViewTop != null) {
            adViewTop.destroy();
        }
        if (adViewBottom != null) {
            adViewBottom.destroy();
        }
        // Stops the queue shared by all searches once the activity is gone.
        requestQueue.stop();
        super.onDestroy();
    }
}
