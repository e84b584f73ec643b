/*
 * Supplies category icons to an AdapterView, one cell_category view per CategoryModel, with each
 * image drawn from the model's resValue. It extends ArrayAdapter but keeps its own list in mData
 * and overrides getCount, getItem and getView to read from it. Items must therefore come through
 * setData.
 */
package com.belnovo.omw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.belnovo.omw.R;
import com.belnovo.omw.model.CategoryModel;
import com.belnovo.omw.ui.activity.BaseActivity;

import java.util.ArrayList;

public class CategoryAdapter extends ArrayAdapter<CategoryModel> {

    //Define a ViewHolder class which would keep all the relevant data for the item
    private static class Holder {

        public ImageView   img_category;
    }

    //Store a reference to the LayoutInflater
    private LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    private BaseActivity           mContext;
    private ArrayList<CategoryModel>  mData;

    /**
     * Only replaces the reference; call notifyDataSetChanged so the view refreshes.
     */
    public void setData(ArrayList<CategoryModel> data) {

        this.mData = data;
    }

    public ArrayList<CategoryModel> getData() {
        return mData;
    }

    /**
     * super must run first, because the mInflater initializer calls getContext(), which the
     * ArrayAdapter constructor sets.
     */
    public CategoryAdapter(BaseActivity context) {

        super(context, R.layout.cell_category);
        mContext    = context;
    }

    //Getting the elements in the position and returning convertView object
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cell_category, parent, false);

            //Holder caches the item's views for reuse
            holder = new Holder();
            holder.img_category = (ImageView) convertView.findViewById(R.id.img_category);

            convertView.setTag(holder);
        } else {
            // A recycled view carries its Holder in its tag, so findViewById runs once per
            // inflated view.
            holder = (Holder) convertView.getTag();
        }

        CategoryModel categoryObj = mData.get(position);
        // resValue is used as a drawable resource id.
        holder.img_category.setImageResource(categoryObj.resValue);

        return convertView;
    }

    @Override
    public int getCount() {
        if(mData == null)
            return 0;

        return mData.size();
    }

    @Override
    public CategoryModel getItem(int position) {

        // Returns null before setData; an out-of-range position with a list throws.
        if(mData == null)
            return null;

        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row id is the position itself, so ids change when items move.
        return position;
    }
}
