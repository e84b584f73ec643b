/*
 * Shows each review as a list row with its text, a "By <owner> on <date>" line and its mark on a
 * rating bar. Rows come from a list that setData keeps by reference, not from ArrayAdapter's own
 * storage, and getCount and getView both read that list.
 */
package com.belnovo.omw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belnovo.omw.R;
import com.belnovo.omw.model.ReviewModel;
import com.belnovo.omw.ui.activity.BaseActivity;
import com.belnovo.omw.utility.DateTimeUtils;

import java.util.ArrayList;

public class ReviewAdapter extends ArrayAdapter<ReviewModel> {
	private ArrayList<ReviewModel> data;
	private LayoutInflater mInflater;
	private BaseActivity mActivity;

	/**
	 * The layout id goes to ArrayAdapter, but getView inflates its own rows, so items added
	 * through ArrayAdapter's add methods are not counted or shown.
	 */
	public ReviewAdapter(BaseActivity activity) {
		super(activity, R.layout.list_item_review);
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mActivity = activity;
	}

	/**
	 * No observers are notified here, so a list already on screen shows the new data only after
	 * notifyDataSetChanged or a redraw.
	 */
	public void setData(final ArrayList<ReviewModel> list) {
		data = list;
	}

	public ArrayList<ReviewModel> getData(){
		return data;
	}

	@Override
	public int getCount() {
		// Before setData, or after setData(null), the list shows no rows instead of failing.
		if (data == null) {
			return 0;
		}
		return data.size();
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored; the holder is stored as
		// the tag but never read back.
		View view = mInflater.inflate(R.layout.list_item_review, parent, false);
		Holder holder = new Holder();
		holder.txt_service = (TextView)view.findViewById(R.id.txt_service);
		holder.txt_desc = (TextView)view.findViewById(R.id.txt_desc);
		holder.ratingBar = (RatingBar)view.findViewById(R.id.ratingBar);
		holder.btn_rating = view.findViewById(R.id.btn_rating);

		ReviewModel reviewModel = data.get(position);
		holder.txt_service.setText(reviewModel.getContent());
		// For example, owner "Ann" and a creation date render as "By Ann on " followed by the text
		// DateTimeUtils.dateToString gives for that date.
		holder.txt_desc.setText("By " + reviewModel.getOwner().getName() + " on " + DateTimeUtils.dateToString(reviewModel.getCreatedAt()));
		holder.ratingBar.setRating((float)reviewModel.getMark());

		view.setTag(holder);
		return view;
	}

	private static class Holder {
		TextView txt_desc;
		RatingBar ratingBar;
		TextView txt_service;
		View btn_rating;
	}

}
