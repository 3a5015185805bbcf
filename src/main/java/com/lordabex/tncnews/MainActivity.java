/*
 * Shows a news feed taken from one POST endpoint: a drawer lists the server's pages, a horizontal
 * strip lists the sub-pages of the chosen page, and a vertical list shows the news items. The
 * current choice (method name, page id, sub-page id, item count, title and strip position) is kept
 * in TNewsStorageClass. Drawer taps, strip taps and the load-more button write that state first
 * and then call displayNewsHome and checkSubCategory. Those methods read the state back in
 * getParams, which Volley calls when it sends the request. The network is checked once at
 * creation, and every reply replaces what is on screen rather than adding to it.
 */
package com.lordabex.tncnews;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lordabex.tncnews.TNewsAdapterPack.AdapterListNavigation;
import com.lordabex.tncnews.TNewsAdapterPack.AdapterRecyclerHome;
import com.lordabex.tncnews.TNewsAdapterPack.AdapterRecyclerSubCategory;
import com.lordabex.tncnews.TNewsAdapterPack.RecyclerItemClickListeners;
import com.lordabex.tncnews.TNewsStoragePack.TNewsStorageClass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single screen holding the drawer, the sub-page strip, the news list and a banner ad.
 */
public class MainActivity extends AppCompatActivity
{
    Toolbar toolbar;
    RecyclerView recyclerViewHome, recyclerViewSubCategory;
    TextView textViewTitleCategory, textViewMoreData;
    ListView listViewNavigation;
    Button butnLoadMore;
    DrawerLayout drawerLayout;
    AdView adViewTop;
    /**
     * The touch listener now attached to the strip, kept so the next sub-page reply can remove it;
     * it stays null until the first successful sub-page reply.
     */
    RecyclerItemClickListeners subCategoryClickListener;
    // All requests of this screen go on one queue, stopped in onDestroy.
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);

        recyclerViewSubCategory = findViewById(R.id.recyclerViewSubCategory);
        // The sub-page strip scrolls sideways, one row of tabs.
        recyclerViewSubCategory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewSubCategory.setHasFixedSize(true);

        textViewTitleCategory = findViewById(R.id.textViewTitleCategory);
        textViewMoreData = findViewById(R.id.textViewMoreData);
        butnLoadMore = findViewById(R.id.butnLoadMore);
        butnLoadMore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Load more asks again for the whole list with a larger count instead of only the
                // next items: 20 becomes 40, the server is asked for 40 items, and the adapter is
                // replaced with all 40.
                TNewsStorageClass.setPageCountHome(TNewsStorageClass.getPageCountHome() + 20);
                displayNewsHome();
                // The button shows again only if the new reply is exactly full, as checked in
                // displayNewsHome.
                butnLoadMore.setVisibility(View.GONE);
            }
        });

        drawerLayout = findViewById(R.id.drawerLayout);
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,
                drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // Syncing after the listener is added makes the toolbar icon match whether the drawer is
        // open.
        toggle.syncState();

        listViewNavigation = findViewById(R.id.listViewNavigation);

        recyclerViewHome = findViewById(R.id.recyclerViewHome);
        recyclerViewHome.setNestedScrollingEnabled(false);

        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        // Screens wider than 1500 pixels in landscape get two staggered columns; all others, wide
        // portrait screens included, get a single vertical list.
        if(widthScreen > 1500 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            recyclerViewHome.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        else
            recyclerViewHome.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        recyclerViewHome.setHasFixedSize(true);
        requestQueue = Volley.newRequestQueue(this);

        // Without a network at creation nothing is requested and the drawer stays empty; the check
        // is not repeated later, while the ad below is still requested.
        if(TNewsStorageClass.isNetworkAvailable(this))
        {
            readJSONPageTitles();
            displayNewsHome();
            checkSubCategory();
        }
        else
            TNewsStorageClass.displayError(MainActivity.this);

        MobileAds.initialize(this, getString(R.string.app_id));

        adViewTop = findViewById(R.id.adViewTop);
        AdRequest adRequest = new AdRequest.Builder().build();
        adViewTop.loadAd(adRequest);
    }

    private void readJSONPageTitles()
    {
        // Fetches the page list (method "pagelistn") and fills the drawer; on failure it shows the
        // shared error display.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, TNewsStorageClass.getBaseUrl(),
            new Response.Listener<String>()
            {
                @Override
                public void onResponse(final String response)
                {
                    try
                    {
                        JSONObject jsonObjectResult = new JSONObject(response);
                        // A missing "status" or "message" key throws JSONException, which is only
                        // logged, so the drawer stays unset.
                        if(jsonObjectResult.getString("status").equals("success"))
                        {
                            JSONArray jsonArrayResult = jsonObjectResult.getJSONArray("data");
                            // pages and pageId are parallel lists indexed by drawer row; "Home" is
                            // row 0 and "Videos" the last row, both with id "0".
                            final ArrayList<String> pages = new ArrayList<>();
                            final ArrayList<String> pageId = new ArrayList<>();
                            pages.add("Home");
                            pageId.add("0");
                            // The loop stops two short of the array's end, so the last two server
                            // entries never appear: seven entries give drawer rows Home, entries 0
                            // to 4, and Videos, seven rows in all. With fewer than three entries
                            // no server page is added.
                            for(int iCount = 0; iCount < jsonArrayResult.length() - 2; iCount++)
                            {
                                pages.add(jsonArrayResult.getJSONObject(iCount).getString("page"));
                                pageId.add(jsonArrayResult.getJSONObject(iCount).getString("pageid"));
                            }
                            pages.add("Videos");
                            pageId.add("0");
                            listViewNavigation.setAdapter(new AdapterListNavigation(pages, MainActivity.this));
                            // An empty stored title stands for no choice yet, so "Latest News" is
                            // shown; otherwise the stored title is restored.
                            if(TNewsStorageClass.getPageTitleHome().equals(""))
                                textViewTitleCategory.setText("Latest News");
                            else
                                textViewTitleCategory.setText(TNewsStorageClass.getPageTitleHome());

                            listViewNavigation.setOnItemClickListener(new AdapterView.OnItemClickListener()
                            {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                {
                                    // A new page always starts with no sub-page ("0") and the
                                    // first 20 items.
                                    TNewsStorageClass.setPageIdHome(pageId.get(position));
                                    TNewsStorageClass.setSPageIdHome("0");
                                    TNewsStorageClass.setPageCountHome(20);
                                    TNewsStorageClass.setPageTitleHome(pages.get(position));
                                    textViewTitleCategory.setText(pages.get(position));
                                    // Row 0 uses "topnews", the last row uses "videos" and every
                                    // row between uses "pagesdata". With seven rows, pageId.size()
                                    // - 1 is 6, so row 6 is Videos.
                                    if(position == 0)
                                    {
                                        TNewsStorageClass.setMethodName("topnews");
                                        TNewsStorageClass.setPageTitleHome("Latest News");
                                        textViewTitleCategory.setText(TNewsStorageClass.getPageTitleHome());
                                    }
                                    else if(position == pageId.size() - 1)
                                        TNewsStorageClass.setMethodName("videos");
                                    else
                                        TNewsStorageClass.setMethodName("pagesdata");

                                    // The storage must be written before these calls, because both
                                    // requests read it for their parameters. The strip position is
                                    // not reset here, so the new strip scrolls to the position
                                    // stored before.
                                    displayNewsHome();
                                    checkSubCategory();
                                    if(drawerLayout.isDrawerOpen(Gravity.START))
                                        drawerLayout.closeDrawer(Gravity.START);
                                }
                            });
                        }
                        else
                            Toast.makeText(MainActivity.this, jsonObjectResult.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            },
            new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // A network or server failure on the page list shows the shared error display
                    // instead of a toast.
                    TNewsStorageClass.displayError(MainActivity.this);
                }
            })
            {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                // "mname" selects the server operation; this request sends nothing else.
                params.put("mname", "pagelistn");

                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    private void displayNewsHome()
    {
        // Both footers are hidden while loading, so neither is shown for a list being replaced.
        textViewMoreData.setVisibility(View.GONE);
        butnLoadMore.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, TNewsStorageClass.getBaseUrl(),
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(final String response)
                    {
                        try
                        {
                            JSONObject jsonObjectResult = new JSONObject(response);
                            if(jsonObjectResult.getString("status").equals("success"))
                            {
                                JSONArray jsonArrayResult = jsonObjectResult.getJSONArray("data");
                                // Each reply gets a new adapter holding the whole array, so the
                                // list shows only the latest reply.
                                recyclerViewHome.setAdapter(new AdapterRecyclerHome(MainActivity.this, jsonArrayResult));
                                // A reply exactly as long as the asked count may have more behind
                                // it, so load more is offered: asking for 40 and getting 40 shows
                                // the button, getting 33 shows the no-more text. A reply longer
                                // than the count also shows the text.
                                if(TNewsStorageClass.getPageCountHome() == jsonArrayResult.length())
                                    butnLoadMore.setVisibility(View.VISIBLE);
                                else
                                    textViewMoreData.setVisibility(View.VISIBLE);
                            }
                            else
                                Toast.makeText(MainActivity.this, jsonObjectResult.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) { }
                })
                {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                params.put("mname", TNewsStorageClass.getMethodName());
                // The count goes as a decimal string, for example "40".
                params.put("pgct", "" + TNewsStorageClass.getPageCountHome());
                // Page id and sub-page id are read at send time, so they reflect the last drawer
                // or strip tap made before the request went out.
                params.put("pageid", TNewsStorageClass.getPageIdHome());
                params.put("subpageid", TNewsStorageClass.getSPageIdHome());

                return params;
            }
        };
        // The news asked for before is cancelled, so a late reply can't replace the news chosen now.
        requestQueue.cancelAll("news");
        requestQueue.add(stringRequest).setTag("news");
    }

    private void checkSubCategory()
    {
        // Fetches the sub-pages of the stored page (method "spagelistn"); success shows the strip,
        // any other status hides it, and a failed request changes nothing.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, TNewsStorageClass.getBaseUrl(),
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(final String response)
                    {
                        try
                        {
                            JSONObject jsonObjectResult = new JSONObject(response);
                            if(jsonObjectResult.getString("status").equals("success"))
                            {
                                final JSONArray jsonArrayResult = jsonObjectResult.getJSONArray("data");
                                recyclerViewSubCategory.setVisibility(View.VISIBLE);
                                recyclerViewSubCategory.setAdapter(new AdapterRecyclerSubCategory(jsonArrayResult, MainActivity.this));
                                // The strip scrolls to the position stored by the last sub-page
                                // tap.
                                recyclerViewSubCategory.getLayoutManager().scrollToPosition(TNewsStorageClass.getPositionTitle());

                                // The listener of the previous sub-pages goes, or a tap would
                                // also load a sub-page of the page chosen before.
                                recyclerViewSubCategory.removeOnItemTouchListener(subCategoryClickListener);
                                recyclerViewSubCategory.addOnItemTouchListener(subCategoryClickListener = new RecyclerItemClickListeners(MainActivity.this, recyclerViewSubCategory, new RecyclerItemClickListeners.OnItemClickListener()
                                {
                                    @Override
                                    public void onItemClick(View view, int position)
                                    {
                                        try
                                        {
                                            // position indexes the array captured with this reply,
                                            // the same one the adapter shows, so the tap maps to
                                            // the row drawn.
                                            JSONObject jsonObjectSub = jsonArrayResult.getJSONObject(position);
                                            TNewsStorageClass.setPageIdHome(jsonObjectSub.getString("pageid"));
                                            TNewsStorageClass.setSPageIdHome(jsonObjectSub.getString("subpageid"));
                                            // A sub-page choice also starts from 20 items, and its
                                            // position is stored so later strips scroll back to
                                            // it.
                                            TNewsStorageClass.setPageCountHome(20);
                                            TNewsStorageClass.setPositionTitle(position);
                                            // The adapter is rebuilt from the same array after the
                                            // position is stored, and the strip is then scrolled
                                            // back to the tapped item. Only the news is reloaded;
                                            // the strip itself is not requested again.
                                            recyclerViewSubCategory.setAdapter(new AdapterRecyclerSubCategory(jsonArrayResult, MainActivity.this));
                                            displayNewsHome();
                                            recyclerViewSubCategory.getLayoutManager().scrollToPosition(position);
                                        }
                                        catch (JSONException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onLongItemClick(View view, int position) { }
                                }));
                            }
                            else
                                recyclerViewSubCategory.setVisibility(View.GONE);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) { }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                params.put("mname", "spagelistn");
                // Only the page id is sent; the sub-page id is not part of this request.
                params.put("pageid", TNewsStorageClass.getPageIdHome());

                return params;
            }
        };
        // Likewise for the sub-pages of a page chosen before.
        requestQueue.cancelAll("subpages");
        requestQueue.add(stringRequest).setTag("subpages");
    }

    //Create Search and Info in action bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning true lets the inflated menu be shown.
        getMenuInflater().inflate(R.menu.setting_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Info and search each open their own activity; any other item goes straight to the
        // default handling.
        if(id == R.id.action_info)
            startActivity(new Intent(this, InfoActivity.class));
        else if(id == R.id.action_search)
            startActivity(new Intent(this, SearchActivity.class));

        // The superclass result is returned for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // closed.
        if(drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawer(Gravity.START);
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        // Stopping the queue before the superclass call means no queued request is sent once the
        // screen is being destroyed.
        requestQueue.stop();
        super.onDestroy();
    }
}
