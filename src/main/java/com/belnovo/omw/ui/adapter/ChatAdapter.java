/*
 * Builds chat rows for a list view from the list given to setData. Messages sent by the current
 * user get the right-side layout and all others the left-side one. Because there are two view
 * types, the list recycles a row only into a row of the same type, so a layout is inflated only
 * for a new row and recycled rows reuse the Holder stored in their tag. Each row shows either a
 * picture, loaded asynchronously over a placeholder, or the message text, plus the creation date.
 */
package com.belnovo.omw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovo.omw.R;
import com.belnovo.omw.model.ChatHistoryModel;
import com.belnovo.omw.ui.activity.BaseActivity;
import com.belnovo.omw.utility.DateTimeUtils;
import com.belnovo.omw.utility.MyImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.parse.ParseUser;

import java.util.ArrayList;

/**
 * A chat room's messages in order: the current user's on the right, the other user's on the left;
 * a text message shows its text, a picture message its picture. The data is held in the data
 * field, as in HomeAdapter.
 */
public class ChatAdapter extends ArrayAdapter<ChatHistoryModel> {

    /**
     * Values returned by getItemViewType; they must stay between 0 and getViewTypeCount() - 1.
     */
    private static final int TYPE_OTHER = 0;
    private static final int TYPE_MINE = 1;

    private static class Holder {

        TextView  txt_message;
        ImageView img_picture;
        TextView  txt_date;
    }

    /**
     * Field initializers run after the super constructor, so getContext already returns the
     * activity here.
     */
    private LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    private ArrayList<ChatHistoryModel> data;

    public ChatAdapter(BaseActivity activity) {

        // Rows are built in getView, which does not use this layout id.
        super(activity, R.layout.list_item_chat_left);
    }

    public void setData(ArrayList<ChatHistoryModel> data) {

        this.data = data;
    }

    @Override
    public int getCount() {

        // No data set yet means an empty list.
        if (data == null)
            return 0;

        return data.size();
    }

    @Override
    public ChatHistoryModel getItem(int position) {

        return data.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Needs a signed-in user, and every message must have a sender.
        String senderId = data.get(position).getSender().getObjectId();
        return senderId.equals(ParseUser.getCurrentUser().getObjectId()) ? TYPE_MINE : TYPE_OTHER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Holder holder;
        if (convertView == null) {

            int layout = getItemViewType(position) == TYPE_MINE ? R.layout.list_item_chat_right : R.layout.list_item_chat_left;
            convertView = mInflater.inflate(layout, parent, false);

            holder = new Holder();
            holder.txt_message = (TextView) convertView.findViewById(R.id.txt_message);
            holder.img_picture = (ImageView) convertView.findViewById(R.id.img_picture);
            holder.txt_date    = (TextView) convertView.findViewById(R.id.txt_date);

            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        ChatHistoryModel chatHistory = data.get(position);

        // A picture message without a URL falls back to the text branch.
        if (chatHistory.getType() == ChatHistoryModel.CHATHISTORY_TYPE_IMAGE && chatHistory.getPictureUrl() != null) {

            holder.txt_message.setVisibility(View.GONE);
            holder.img_picture.setVisibility(View.VISIBLE);
            // The placeholder replaces whatever picture a recycled row showed until the new one
            // loads.
            holder.img_picture.setImageResource(R.drawable.default_image_bg);
            MyImageLoader.showImage(holder.img_picture, chatHistory.getPictureUrl(), new SimpleImageLoadingListener());

        } else {

            holder.img_picture.setVisibility(View.GONE);
            holder.txt_message.setVisibility(View.VISIBLE);
            holder.txt_message.setText(chatHistory.getMessage());
        }

        // Every row shows its date, whichever branch ran.
        holder.txt_date.setText(DateTimeUtils.dateToString(chatHistory.getCreatedAt()));

        return convertView;
    }
}
