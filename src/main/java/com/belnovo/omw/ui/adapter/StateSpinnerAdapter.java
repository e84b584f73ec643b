/*
 * Fills a connection-state spinner whose rows are labelled by position alone: position 0 shows
 * "Online" with its icon, and every other position shows "Offline". The closed spinner and the
 * open dropdown build identical rows through two copies of the same code. The Integer items are
 * used only for the count and for a text tag on each row.
 */
package com.belnovo.omw.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovo.omw.R;

import java.util.ArrayList;

public class StateSpinnerAdapter extends ArrayAdapter<Integer> {
    private ArrayList<Integer> items;
    private LayoutInflater mInflater;
    /**
     * The list is kept by reference and must not be null, because getCount and getItem read it
     * directly.
     */
    public StateSpinnerAdapter(Activity activity, ArrayList<Integer> arrayList) {
        super(activity, R.layout.item_dropdown_state);
        items = arrayList;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Integer getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is simply its position, so ids change when the list changes.
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Dropdown rows and the closed spinner's row (getView below) are built the same way, so
        // the selected state looks like its dropdown entry.
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getSelectedItemView(position, convertView, parent);
    }

    public View getSelectedItemView(int position, View convertView, ViewGroup parent){
        final View view = mInflater.inflate(R.layout.item_dropdown_state, parent, false);
        ImageView imageView = (ImageView)view.findViewById(R.id.img_connections_state);
        TextView    textView = (TextView)view.findViewById(R.id.txt_state);
        // The label ignores the item's value. With items [5, 7], position 0 shows "Online" and
        // position 1 shows "Offline".
        if(position == 0){
            textView.setText("Online");
            imageView.setImageResource(R.drawable.ic_online);
        }else {
            textView.setText("Offline");
            imageView.setImageResource(R.drawable.ic_offline);
        }

        // The tags use string resource ids as keys and hold text. With items [5, 7], position 1
        // gets the position tag "1" and the title tag "7".
        view.setTag(R.string.meta_position, Integer.toString(position));
        view.setTag(R.string.meta_title, items.get(position).toString());

        return view;
    }

    public View getCustomView(int position, final View convertView, ViewGroup parent) {
        final View view = mInflater.inflate(R.layout.item_dropdown_state, parent, false);
        ImageView imageView = (ImageView)view.findViewById(R.id.img_connections_state);
        TextView    textView = (TextView)view.findViewById(R.id.txt_state);
        if(position == 0){
            textView.setText("Online");
            imageView.setImageResource(R.drawable.ic_online);
        }else {
            textView.setText("Offline");
            imageView.setImageResource(R.drawable.ic_offline);
        }

        view.setTag(R.string.meta_position, Integer.toString(position));
        view.setTag(R.string.meta_title, items.get(position).toString());

        return view;
    }
}
