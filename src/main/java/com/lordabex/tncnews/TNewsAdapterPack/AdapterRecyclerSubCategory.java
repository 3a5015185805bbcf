/*
 * Lists the "subpage" names from a JSON array and marks one of them as selected. The row whose
 * index equals TNewsStorageClass.getPositionTitle() gets a white background and all other rows a
 * transparent one. Changing the stored position and then rebinding moves the highlight. The
 * adapter sets no click handling itself.
 */
package com.lordabex.tncnews.TNewsAdapterPack;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordabex.tncnews.R;
import com.lordabex.tncnews.TNewsStoragePack.TNewsStorageClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterRecyclerSubCategory extends RecyclerView.Adapter<AdapterRecyclerSubCategory.MyHolder>{

    private JSONArray array;
    /**
     * Used only to resolve the background colours.
     */
    private Context context;

    public AdapterRecyclerSubCategory(JSONArray array,Context context){
        this.array = array;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_sub_category_recycler,viewGroup,false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        try {
            JSONObject jsonObject = array.getJSONObject(i);

            myHolder.textViewSubCategory.setText(jsonObject.getString("subpage"));


            // Both branches set a colour, so a recycled row that was highlighted is cleared when
            // it shows another index.
            if(i == TNewsStorageClass.getPositionTitle()){
                myHolder.textViewSubCategory.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            }else{
                myHolder.textViewSubCategory.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return array.length();
    }


    class MyHolder extends RecyclerView.ViewHolder{
        TextView textViewSubCategory;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            textViewSubCategory = itemView.findViewById(R.id.textViewSubCategory);
        }
    }
}
