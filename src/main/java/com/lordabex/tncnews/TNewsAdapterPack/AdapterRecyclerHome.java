/*
 * Displays each JSON entry as a title-and-image tile and opens a detail screen when the tile is
 * tapped. A tap first stores the tapped entry through TNewsStorageClass.setObject, then starts an
 * activity, so the new screen can read the entry from there. Entries with a non-empty "videocode"
 * open NewsVideoDisplayActivity; all others open NewsDisplayActivity. Unlike the Display and About
 * adapters, every array entry gets a row.
 */
package com.lordabex.tncnews.TNewsAdapterPack;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordabex.tncnews.NewsDisplayActivity;
import com.lordabex.tncnews.NewsVideoDisplayActivity;
import com.lordabex.tncnews.R;
import com.lordabex.tncnews.TNewsStoragePack.TNewsStorageClass;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterRecyclerHome extends RecyclerView.Adapter<AdapterRecyclerHome.MyHolder>{

    /**
     * Used to start the detail activities; SearchActivity passes itself here.
     */
    private Context context;
    private  JSONArray array;

    public AdapterRecyclerHome(Context context, JSONArray array){
        this.context = context;
        this.array = array;
    }

    @NonNull
    @Override
    public AdapterRecyclerHome.MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recycler_home,viewGroup,false);
        return new AdapterRecyclerHome.MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterRecyclerHome.MyHolder myHolder, final int i) {
        try {
            JSONObject jsonObject = array.getJSONObject(i);
            myHolder.textViewTitle.setText(jsonObject.getString("title"));
            Picasso.get().load(jsonObject.getString("image")).into(myHolder.imageViewNews, new Callback() {
                @Override
                public void onSuccess() {
                    // Hidden only on success, so a failed load leaves the spinner showing.
                    myHolder.progressBar.setVisibility(View.GONE);
                    myHolder.imageViewNews.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                @Override
                public void onError(Exception e) {

                }
            });
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The position is read at tap time instead of using i, so the listener
                        // follows the holder if rows shift after binding.
                        TNewsStorageClass.setObject(array.getJSONObject(myHolder.getAdapterPosition()));
                        // An empty videocode marks a text article, which goes to the plain display
                        // screen.
                        if(!array.getJSONObject(myHolder.getAdapterPosition()).getString("videocode").equals("")){
                            context.startActivity(new Intent(context,NewsVideoDisplayActivity.class));
                        }else {
                            context.startActivity(new Intent(context,NewsDisplayActivity.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Every entry is shown, so SearchActivity's full-page check (data length equal to the page
        // size) matches the number of tiles.
        return array.length();
    }

    class MyHolder extends RecyclerView.ViewHolder{

        TextView textViewTitle;
        ImageView imageViewNews;
        ProgressBar progressBar;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            imageViewNews = itemView.findViewById(R.id.imageViewNews);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

}
