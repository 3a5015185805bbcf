/*
 * Binds entries of a JSON array to rows of layout_recycler_about, each row with an optional title,
 * content and image. Content text passes through TNewsStorageClass.getContent before it is shown.
 * The image is fetched by Picasso from the entry's "image" value unless that value is "No Image".
 * A missing key makes a getter throw; the exception is caught and printed, and the rest of that
 * row's views keep what they showed before.
 */
package com.lordabex.tncnews.TNewsAdapterPack;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordabex.tncnews.R;
import com.lordabex.tncnews.TNewsStoragePack.TNewsStorageClass;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterRecyclerAbout extends RecyclerView.Adapter<AdapterRecyclerAbout.MyHolder> {

    private JSONArray array;

    public AdapterRecyclerAbout(JSONArray array){
        this.array = array;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recycler_about,viewGroup,false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        try {
            JSONObject jsonObject = array.getJSONObject(i);

            // An empty title or content hides its view instead of showing a blank line; a reused
            // row shows it again for an entry that has one.
            if(jsonObject.getString("title").equals("")){
                myHolder.textViewTitle.setVisibility(View.GONE);
            }else {
                myHolder.textViewTitle.setVisibility(View.VISIBLE);
                myHolder.textViewTitle.setText(jsonObject.getString("title"));
            }
            if (jsonObject.getString("content").equals("")){
                myHolder.textViewContent.setVisibility(View.GONE);
            }else {
                myHolder.textViewContent.setVisibility(View.VISIBLE);
                myHolder.textViewContent.setText(TNewsStorageClass.getContent(jsonObject.getString("content")));
            }
            // The literal "No Image" marks an entry with no picture. As with the text fields, the
            // view is hidden here and made visible again when a reused row gets an entry with an
            // image.
            if (jsonObject.getString("image").equals("No Image")){
                myHolder.imageViewNews.setVisibility(View.GONE);
            }else {
                myHolder.imageViewNews.setVisibility(View.VISIBLE);
                Picasso.get().load(jsonObject.getString("image")).into(myHolder.imageViewNews);
                // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
                myHolder.imageViewNews.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Reports two fewer rows than the array holds, so the array's last two entries are never
        // bound.
        return array.length()-2;
    }

    /**
     * Looks up the three row views once per inflated row, so rebinding does not search the view
     * tree again.
     */
    class MyHolder extends RecyclerView.ViewHolder{

        TextView textViewTitle,textViewContent;
        ImageView imageViewNews;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            imageViewNews = itemView.findViewById(R.id.imageViewNews);
            textViewContent = itemView.findViewById(R.id.textViewContent);
        }
    }
}
