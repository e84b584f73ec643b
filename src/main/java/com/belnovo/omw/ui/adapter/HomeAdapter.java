/*
 * Fills the home list with applicants. Each row shows the owner's name, services text and avatar,
 * plus the applicant's creation date. The adapter extends ArrayAdapter but serves rows from its
 * own list set through setData, and getView reuses recycled rows through a Holder kept in the
 * view's tag. Avatars load asynchronously through MyImageLoader: a progress bar shows while
 * loading and is hidden however the load ends. Rows with no avatar URL get a default image
 * instead.
 */
package com.belnovo.omw.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnovo.omw.R;
import com.belnovo.omw.model.ApplicantModel;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.ui.activity.BaseActivity;
import com.belnovo.omw.utility.DateTimeUtils;
import com.belnovo.omw.utility.MyImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class HomeAdapter extends ArrayAdapter<ApplicantModel>  {

    private static class Holder {

        ImageView   img_photo;
        ProgressBar loadingBar;
        TextView    txt_name;
        TextView    txt_desc;
        TextView    txt_date;
    }

    private BaseActivity            mActivity;
    /**
     * Initialized after the ArrayAdapter constructor has run, so getContext() already returns the
     * activity.
     */
    private LayoutInflater          mInflater   = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    private ArrayList<ApplicantModel> data;

    public HomeAdapter(BaseActivity activity) {

        super(activity, R.layout.list_item_home);
        mActivity = activity;
    }

    public void setData(ArrayList<ApplicantModel> data) {

        // Replaces the reference only; notify the adapter for the list to redraw.
        this.data = data;
    }

    public ArrayList<ApplicantModel> getData() {
        return data;
    }

    //Return the size of the dataset so the list knows how many times to call getView()
    @Override
    public int getCount() {

        if(data == null)
            return 0;

        return data.size();
    }

    @Override
    public ApplicantModel getItem(int position) {

        // Unlike getCount, this has no null check. Call it only after setData has supplied a list,
        // with a position below getCount().
        return data.get(position);
    }

    //Getting the elements in the position and returning convertView object
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Declared final so the image-loading listener below can reach this row's progress bar.
        final Holder holder;
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.list_item_home, parent, false);

            //Holder caches the item's views for reuse
            holder = new Holder();

            holder.img_photo  = (ImageView) convertView.findViewById(R.id.img_photo);
            holder.loadingBar = (ProgressBar) convertView.findViewById(R.id.loadingBar);
            holder.txt_name   = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_desc   = (TextView) convertView.findViewById(R.id.txt_desc);
            holder.txt_date   = (TextView) convertView.findViewById(R.id.txt_date);

            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        ApplicantModel applicantObj = data.get(position);
        // Name, services and avatar come from the owner; only the date comes from the applicant
        // itself.
        UserModel owner = applicantObj.getOwner();

        holder.txt_name.setText(owner.getName()); // name

        holder.txt_desc.setText(owner.getServices()); // services

        String imgUrl = owner.getAvatarUrl();
        // Null and empty URLs are handled alike. Both branches set the image and the bar's
        // visibility because a recycled row may still show the previous applicant's image and bar.
        if(imgUrl == null || imgUrl.isEmpty()) {

            holder.img_photo.setImageResource(R.drawable.default_image_bg);
            holder.loadingBar.setVisibility(View.GONE);

        } else {

            // The bar is shown before the request and hidden in each of the three end callbacks:
            // failed, complete and cancelled.
            holder.loadingBar.setVisibility(View.VISIBLE);
            MyImageLoader.showImage(holder.img_photo, imgUrl, new SimpleImageLoadingListener(){

                // Nothing happens at start, because the bar was already made visible above.
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    holder.loadingBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    holder.loadingBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                    holder.loadingBar.setVisibility(View.GONE);
                }
            });
        }

        // The creation time is turned into text by DateTimeUtils.dateToString, which defines the
        // format.
        String date = DateTimeUtils.dateToString(applicantObj.getCreatedAt());
        holder.txt_date.setText(date); // date

        return convertView;
    }
}
