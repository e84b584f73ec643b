/*
 * Each row view is inflated once and reused: getView keeps its children in a Holder stored as the
 * view's tag, then fills them for the room at the given position. The swipe itself is done by the
 * SwipeListView. A click on the delete view first closes the open row there, then passes the room
 * to the fragment. Rows read the list given to setData directly.
 */
package com.belnovo.omw.utility.swipelist.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnovo.omw.R;
import com.belnovo.omw.model.ChatRoomModel;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.ui.fragment.MessageFragment;
import com.belnovo.omw.utility.DateTimeUtils;
import com.belnovo.omw.utility.MyImageLoader;
import com.belnovo.omw.utility.swipelist.widget.SwipeListView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.parse.ParseUser;

import java.util.ArrayList;

/**
 * Chat room rows for MessageFragment: the other user's photo and name, the room's last message and
 * time, and a Delete view (rightWidth wide) that a swipe reveals and that hands the room to
 * MessageFragment.deleteChatRoom. The data is the fragment's own list, set through setData.
 */
public class SwipeAdapter extends BaseAdapter {

    /**
     * Child views of one row, looked up once when the row is inflated so recycled rows skip
     * findViewById.
     */
    private static class Holder {

        View      lay_content;
        TextView  btn_delete;
        ImageView img_photo;
        TextView  txt_name;
        TextView  txt_message;
        TextView  txt_date;
    }

    private int              mRightWidth;
    private SwipeListView    mListView;
    private MessageFragment  mFragment;
    private LayoutInflater   mInflater;
    private ArrayList<ChatRoomModel> data;

    public SwipeAdapter(Context ctx, int rightWidth, SwipeListView listView, MessageFragment fragment) {
        mRightWidth = rightWidth;
        mListView = listView;
        mFragment = fragment;
        mInflater = LayoutInflater.from(ctx);
    }

    /**
     * Keeps the reference, not a copy, so rows read whatever the list holds when they are bound.
     */
    public void setData(ArrayList<ChatRoomModel> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // Before setData the list counts as empty, so the ListView asks for no rows.
        if (data == null)
            return 0;
        return data.size();
    }

    @Override
    public ChatRoomModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rooms are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Holder holder;
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.list_item_message, parent, false);

            holder = new Holder();
            holder.lay_content = convertView.findViewById(R.id.lay_content);
            holder.btn_delete  = (TextView) convertView.findViewById(R.id.btn_delete);
            holder.img_photo   = (ImageView) convertView.findViewById(R.id.img_photo);
            holder.txt_name    = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_message = (TextView) convertView.findViewById(R.id.txt_message);
            holder.txt_date    = (TextView) convertView.findViewById(R.id.txt_date);

            // The content fills the row and the delete view sits past its right edge.
            holder.lay_content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // SwipeListView opens a row by scrolling it by its own right-view width, so the delete
            // view is shown whole only when this width matches that one.
            holder.btn_delete.setLayoutParams(new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT));

            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        final ChatRoomModel chatRoomModel = data.get(position);
        // Both the participant choice and the unread check compare against the signed-in user's
        // objectId.
        String curUserId = ParseUser.getCurrentUser().getObjectId();

        // The other participant is the sender when the current user is the receiver.
        UserModel other = curUserId.equals(chatRoomModel.getReceiver().getObjectId()) ? chatRoomModel.getSender() : chatRoomModel.getReceiver();

        holder.txt_name.setText(other.getName());

        String imgUrl = other.getAvatarUrl();
        // Recycled rows still hold the previous room's image, so a room without an avatar must set
        // the default drawable explicitly.
        if (imgUrl == null || imgUrl.isEmpty()) {
            holder.img_photo.setImageResource(R.drawable.default_image_bg);
        } else {
            MyImageLoader.showImage(holder.img_photo, imgUrl, new SimpleImageLoadingListener());
        }

        holder.txt_message.setText(chatRoomModel.getLastMessage());
        // A last message from the other user that is not read yet shows in bold.
        UserModel messageSender = chatRoomModel.getMessageSendeer();
        boolean unread = !chatRoomModel.getIsRead() && messageSender != null && !curUserId.equals(messageSender.getObjectId());
        // NORMAL is set explicitly so a row recycled from a bold one does not stay bold; a room
        // with no last-message sender always shows normal.
        holder.txt_message.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);

        holder.txt_date.setText(DateTimeUtils.dateToString(chatRoomModel.getUpdatedAt()));

        // The listener is replaced on every bind, because a recycled row view must delete the room
        // it shows now, not the one it was first bound to.
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the open row first resets its scroll, so that row view is not left open
                // when it is reused for another room.
                mListView.anyHiddenRight();
                mFragment.deleteChatRoom(chatRoomModel);
            }
        });

        return convertView;
    }
}
