/*
 * Fills each row of layout_recycler_comment from one JSON object in the array. A row shows the
 * commenter's name followed by " Says", a "Comment posted on" line carrying the date string as
 * received, and the comment text. The row count equals the array length. A missing key is caught
 * and printed, which stops that row's binding partway through.
 */
package com.lordabex.tncnews.TNewsAdapterPack;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordabex.tncnews.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterRecyclerComment extends RecyclerView.Adapter<AdapterRecyclerComment.MyHolder>{

    private JSONArray array;

    public AdapterRecyclerComment(JSONArray array){
        this.array = array;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recycler_comment,viewGroup,false);
        return new MyHolder(itemView);
    }

    /**
     * The lint warning is suppressed because the labels are built by joining English literals to
     * the JSON values.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        try {
            JSONObject jsonObject = array.getJSONObject(i);
            myHolder.mName.setText(jsonObject.getString("name")+" Says");
            myHolder.mTime.setText("Comment posted on "+jsonObject.getString("date"));
            myHolder.mComment.setText(jsonObject.getString("comment"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return array.length();
    }

    /**
     * Holds the three text views so they are found once per inflated row.
     */
    class MyHolder extends RecyclerView.ViewHolder{

        TextView mName,mTime,mComment;

        MyHolder(View itemView){
            super(itemView);
            mName = itemView.findViewById(R.id.mName);
            mTime = itemView.findViewById(R.id.mTime);
            mComment = itemView.findViewById(R.id.mComment);
        }
    }
}
