/*
 * Backs a RecyclerView of images from a JSON array. Each entry's "image" string is handed to
 * Picasso, which loads it into the row's ImageView. The row count always follows the array's
 * length.
 */
package com.lordabex.tncnews.TNewsAdapterPack;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordabex.tncnews.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Image strip of an article, one image per entry's "image".
 */
public class AdapterRecyclerGallery extends RecyclerView.Adapter<AdapterRecyclerGallery.MyHolder> {

    private JSONArray array;

    public AdapterRecyclerGallery(JSONArray array){
        this.array = array;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recycler_gallery,viewGroup,false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        try {
            // Picasso cancels an earlier pending load into the same ImageView, so a recycled row
            // does not receive the image of its previous position. An entry with no "image" key
            // throws JSONException, which is printed, and no load is started for that row.
            Picasso.get().load(array.getJSONObject(i).getString("image")).into(myHolder.imageViewGallery);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return array.length();
    }

    class MyHolder extends RecyclerView.ViewHolder{

        ImageView imageViewGallery;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            imageViewGallery = itemView.findViewById(R.id.imageViewGallery);
        }
    }
}
