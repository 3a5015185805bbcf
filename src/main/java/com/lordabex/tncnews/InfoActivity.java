/*
 * Shows the portal's about entries in a vertical list. onCreate sets up the toolbar, the list and
 * a Volley queue, then calls readAbout. readAbout posts a form with mname=about to the base URL
 * held in TNewsStorageClass. On a "success" status the JSON "data" array becomes the list's
 * adapter; on any other status the portal's "message" is toasted. The queue lives as long as the
 * screen and is stopped in onDestroy.
 */
package com.lordabex.tncnews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lordabex.tncnews.TNewsAdapterPack.AdapterRecyclerAbout;
import com.lordabex.tncnews.TNewsStoragePack.TNewsStorageClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * About screen: lists the portal's "about" entries.
 */
public class InfoActivity extends AppCompatActivity {

    RecyclerView recyclerViewAbout;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        setSupportActionBar(findViewById(R.id.toolBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerViewAbout = findViewById(R.id.recyclerViewAbout);
        recyclerViewAbout.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The queue must exist before readAbout runs, because readAbout adds its request to it.
        requestQueue = Volley.newRequestQueue(this);
        readAbout();
    }

    private void readAbout() {
        // Volley delivers the listener on the main thread, so the adapter can be set on the
        // RecyclerView directly from it.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, TNewsStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Any other status shows the portal's message and leaves the list without an
                    // adapter; a missing key throws JSONException, which is only printed.
                    if (object.getString("status").equals("success"))
                        recyclerViewAbout.setAdapter(new AdapterRecyclerAbout(object.getJSONArray("data")));
                    else
                        Toast.makeText(InfoActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            // Volley sends these fields form-encoded in the body of the POST.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("mname", "about");
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as the back key.
        if (item.getItemId() == android.R.id.home)
            super.onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so no further requests of this screen are sent
        // once it is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }
}
