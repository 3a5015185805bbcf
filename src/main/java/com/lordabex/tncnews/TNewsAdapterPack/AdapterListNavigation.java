/*
 * Feeds a ListView with one row per page name from the given list. Each row is inflated from
 * layout_list_navigation and shows the name in its text view. The list is held by reference, so
 * later changes to it show once the adapter is notified of them.
 */
package com.lordabex.tncnews.TNewsAdapterPack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordabex.tncnews.R;

import java.util.ArrayList;

/**
 * Drawer list, one row per page name.
 */
public class AdapterListNavigation extends BaseAdapter {

    private ArrayList<String> pages;
    private Context context;

    public AdapterListNavigation(ArrayList<String> pages, Context context){
        this.pages = pages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object getItem(int i) {
        return pages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as its id, so ids stay tied to positions and do not follow an
        // entry when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_list_navigation, viewGroup, false);
        }
        TextView textViewNavigation = view.findViewById(R.id.textViewNavigation);
        textViewNavigation.setText(pages.get(i));
        return view;
    }
}
