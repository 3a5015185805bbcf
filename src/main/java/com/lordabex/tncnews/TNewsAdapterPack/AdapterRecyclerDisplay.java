/*
 * Shows a title and a Picasso-loaded image for each JSON entry. It uses the same row layout as the
 * home list but sets no click handling. The row's progress bar is hidden, and the image stretched,
 * only when loading succeeds; after a failure the progress bar stays visible. Like the About
 * adapter, it reports two fewer rows than the array length.
 */
package com.lordabex.tncnews.TNewsAdapterPack;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordabex.tncnews.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterRecyclerDisplay extends RecyclerView.Adapter<AdapterRecyclerDisplay.MyHolder> {

    private JSONArray array;

    public AdapterRecyclerDisplay(JSONArray array){
        this.array = array;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recycler_home,viewGroup,false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder myHolder, int i) {
        try {
            JSONObject jsonObject = array.getJSONObject(i);
            myHolder.textViewTitle.setText(jsonObject.getString("title"));
            // The empty onError leaves the spinner in place and the image view as it was.
            Picasso.get().load(jsonObject.getString("image")).into(myHolder.imageViewNews, new Callback() {
                @Override
                public void onSuccess() {
                    myHolder.progressBar.setVisibility(View.GONE);
                    myHolder.imageViewNews.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                @Override
                public void onError(Exception e) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The array's last two entries are never shown.
        return array.length()-2;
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
