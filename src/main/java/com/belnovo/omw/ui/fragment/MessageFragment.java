/*
 * Lists the current user's chat rooms in one swipeable list, newest first, covering both rooms
 * where they are the receiver and rooms where they are the sender, and lets them open or delete a
 * room. A refresh runs two Parse queries back to back: receiver rooms first, then sender rooms
 * inside that query's callback. The results are merged, sorted and passed to the adapter, and
 * either the list or the empty-data text is shown. Deleting hides a room for one side through a
 * per-side flag, and the object itself is deleted only once the other side's flag is already set.
 * Stored activity entries in AppPreference are marked checked when a room is opened, or dropped
 * when it is deleted, and after a delete MainActivity is asked to recheck unread messages.
 */
package com.belnovo.omw.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnovo.omw.AppPreference;
import com.belnovo.omw.R;
import com.belnovo.omw.model.ActivityModel;
import com.belnovo.omw.model.ChatRoomModel;
import com.belnovo.omw.model.ParseErrorHandler;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.ui.activity.ConversationActivity;
import com.belnovo.omw.ui.activity.MainActivity;
import com.belnovo.omw.utility.DeviceUtil;
import com.belnovo.omw.utility.MessageUtil;
import com.belnovo.omw.utility.swipelist.adapter.SwipeAdapter;
import com.belnovo.omw.utility.swipelist.widget.SwipeListView;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageFragment extends Fragment {

    private View mView = null;

    // Shared Fragment;
    public static MessageFragment instance = null;

    @BindView(R.id.listview)
    SwipeListView listview;

    @BindView(R.id.txt_no_data)
    TextView txt_no_data;

    private MainActivity mainActivity = null;

    /**
     * Created once in initUI and reused across refreshes. Its rows come from setData in
     * sortConversations, so getCount reflects mGrroupModels only after a sort has run.
     */
    private SwipeAdapter mAdatper;

    public MessageFragment() {
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Backs the adapter and item clicks. Both query chains gather their rows apart and swap them
     * in at the end, so a click's position always refers to the rows shown.
     */
    private ArrayList<ChatRoomModel> mGrroupModels = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, mView);

        // This is also assigned in onAttach and onViewCreated, and the last assignment, in
        // onViewCreated, reads MainActivity.instance rather than the host.
        mainActivity = (MainActivity) getActivity();

        instance = this;

        return mView;
    }

    public void onAttach(Context activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
        instance = this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity = MainActivity.instance;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        instance = this;

        // onRefresh works on the bound views, so it is skipped until onCreateView has inflated
        // mView.
        if (mView == null) {
            return;
        }

        onRefresh();
    }

    /**
     * The list and adapter are rebound even when offline, so old rows stay clickable. Rooms are
     * loaded only when a network is available, and the new rows replace the current ones in
     * getChatRoomsSender.
     */
    public void onRefresh() {
        initUI();
        if (!DeviceUtil.isNetworkAvailable(mainActivity)) {
            return;
        }
        getChatRoomsReceiver();
    }

    private void initUI() {

        // Binding again on each call refreshes the view fields against mView. The adapter is kept
        // so its data survives, while the item click listener is replaced on every call.
        ButterKnife.bind(this, mView);

        if (mAdatper == null) {
            mAdatper = new SwipeAdapter(mainActivity, listview.getRightViewWidth(), listview, MessageFragment.this);
        }

        listview.setAdapter(mAdatper);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mGrroupModels, the same list that sortConversations hands to
                // the adapter.
                ChatRoomModel chatRoomModel = mGrroupModels.get(position);
                // The intent carries no extras; the chosen room is recorded under this preference
                // key instead.
                AppPreference.setStr("SELECTED_GROUP", chatRoomModel.getObjectId());
                // Opening a room marks its stored activity entries checked but keeps them, since
                // isDelete is false.
                setMessageCount(chatRoomModel.getObjectId(), false);
                Intent intent = new Intent(mainActivity, ConversationActivity.class);
                mainActivity.startActivity(intent);
                mainActivity.overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
            }
        });

        listview.anyHiddenRight();
    }

    public void deleteChatRoom(final ChatRoomModel chatRoomModel) {
        if (!DeviceUtil.isNetworkAvailable(mainActivity)) {
            return;
        }
        // The room's stored activity entries and its row are dropped before the server call, so
        // the unread badge and the list update even if the delete later fails; a failure is
        // then reported.
        setMessageCount(chatRoomModel.getObjectId(), true);
        mGrroupModels.remove(chatRoomModel);
        mAdatper.notifyDataSetChanged();
        mainActivity.showProgressDialog();
        // The caller's side decides which flag applies: the receiver flag if the current user is
        // the room's receiver, otherwise the sender flag. The object is deleted outright only when
        // the other side's flag is already set, for example a receiver deleting a room whose
        // sender already hid it.
        if (((UserModel) ParseUser.getCurrentUser()).getObjectId().equals(chatRoomModel.getReceiver().getObjectId())) {
            if (chatRoomModel.getSenderDeleted()) {
                chatRoomModel.deleteInBackground(new DeleteCallback() {
                    @Override
                    public void done(ParseException e) {
                        // Visibility follows the adapter count, which the removal above already
                        // reduced, so deleting the last room shows the empty-data text.
                        mainActivity.hidProgressDialog();
                        if (e != null) {
                            MessageUtil.showError(mainActivity, ParseErrorHandler.handle(e));
                        }
                        if (mAdatper.getCount() == 0) {
                            txt_no_data.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.GONE);
                        } else {
                            txt_no_data.setVisibility(View.GONE);
                            listview.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                // Only the receiver flag is saved. The room stays on the server for the sender,
                // whose query filters on the sender flag instead.
                chatRoomModel.setFieldReceiverDeleted(true);
                chatRoomModel.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        mainActivity.hidProgressDialog();
                        if (e != null) {
                            MessageUtil.showError(mainActivity, ParseErrorHandler.handle(e));
                        }
                        if (mAdatper.getCount() == 0) {
                            txt_no_data.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.GONE);
                        } else {
                            txt_no_data.setVisibility(View.GONE);
                            listview.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } else {
            // This is the sender side, mirroring the receiver branch with the flags swapped.
            if (chatRoomModel.getReceiverDeleted()) {
                chatRoomModel.deleteInBackground(new DeleteCallback() {
                    @Override
                    public void done(ParseException e) {
                        mainActivity.hidProgressDialog();
                        if (e != null) {
                            MessageUtil.showError(mainActivity, ParseErrorHandler.handle(e));
                        }
                        if (mAdatper.getCount() == 0) {
                            txt_no_data.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.GONE);
                        } else {
                            txt_no_data.setVisibility(View.GONE);
                            listview.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                chatRoomModel.setFieldSenderDeleted(true);
                chatRoomModel.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        mainActivity.hidProgressDialog();
                        if (e != null) {
                            MessageUtil.showError(mainActivity, ParseErrorHandler.handle(e));
                        }
                        if (mAdatper.getCount() == 0) {
                            txt_no_data.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.GONE);
                        } else {
                            txt_no_data.setVisibility(View.GONE);
                            listview.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }

    /**
     * A silent refresh with no network check and no progress dialog; rooms the user deleted stay
     * out of the list, as in getChatRoomsReceiver.
     */
    public void onRefreshInBackground() {
        getChatRoomsReceiverInBackground();
    }

    private void getChatRoomsReceiver() {
        if (!DeviceUtil.isNetworkAvailable(mainActivity)) {
            return;
        }
        // The dialog is shown only when this tab is current; the sender callback hides it either
        // way.
        if (mainActivity.getCurrentPageIndex() == 1) {
            mainActivity.showProgressDialog();
        }

        final UserModel user = (UserModel) ParseUser.getCurrentUser();

        // include loads the pointed-to receiver, sender and message-sender users with each room,
        // so their fields, such as getReceiver().getObjectId() in deleteChatRoom, can be read
        // without further fetches.
        ParseQuery<ChatRoomModel> queryUser = new ParseQuery<ChatRoomModel>("ChatRoom");
        queryUser.include(ChatRoomModel.FIELD_RECEIVER);
        queryUser.include(ChatRoomModel.FIELD_SENDER);
        queryUser.include(ChatRoomModel.FIELD_MESSAGE_SENDER);

        queryUser.whereEqualTo(ChatRoomModel.FIELD_RECEIVER, user);
        // whereNotEqualTo with true also matches rooms where the flag was never set, so new rooms
        // whose flag was never saved still appear.
        queryUser.whereNotEqualTo(ChatRoomModel.FIELD_RECEIVER_DELETED, true);
        // This server order does not survive: the merged list is re-sorted with ComparatorByTime
        // in sortConversations.
        queryUser.orderByDescending("updatedAt");

        queryUser.findInBackground(new FindCallback<ChatRoomModel>() {
            public void done(List<ChatRoomModel> chatRoomModels, ParseException e) {
                // The list keeps its old rows while the requests are in flight, and after an
                // error, which is reported.
                if (e != null) {
                    mainActivity.hidProgressDialog();
                    MessageUtil.showError(mainActivity, ParseErrorHandler.handle(e));
                    return;
                }
                // Chained inside the callback so the sender rows join these receiver rows.
                getChatRoomsSender(new ArrayList<>(chatRoomModels));
            }
        });
    }

    /**
     * Second step of the foreground refresh: it appends the sender-side rooms to the receiver rows
     * it is given and only then replaces mGrroupModels. If this query fails, the list keeps its
     * previous rows and the receiver rows fetched just before are dropped.
     */
    private void getChatRoomsSender(final ArrayList<ChatRoomModel> rooms) {
        final UserModel user = (UserModel) ParseUser.getCurrentUser();

        ParseQuery<ChatRoomModel> queryUser = new ParseQuery<ChatRoomModel>("ChatRoom");
        queryUser.include(ChatRoomModel.FIELD_RECEIVER);
        queryUser.include(ChatRoomModel.FIELD_SENDER);
        queryUser.include(ChatRoomModel.FIELD_MESSAGE_SENDER);

        queryUser.whereEqualTo(ChatRoomModel.FIELD_SENDER, user);
        queryUser.whereNotEqualTo(ChatRoomModel.FIELD_SENDER_DELETED, true);
        queryUser.orderByDescending("updatedAt");

        queryUser.findInBackground(new FindCallback<ChatRoomModel>() {
            @Override
            public void done(List<ChatRoomModel> chatRoomModels, ParseException e) {
                if (e != null) {
                    mainActivity.hidProgressDialog();
                    MessageUtil.showError(mainActivity, ParseErrorHandler.handle(e));
                    return;
                }
                if (chatRoomModels != null) {
                    rooms.addAll(chatRoomModels);
                }
                // The two result lists are joined without removing duplicates, so a room matching
                // both the receiver and the sender query would appear twice.
                mGrroupModels.clear();
                mGrroupModels.addAll(rooms);
                sortConversations(mGrroupModels);
                // getCount is read after sortConversations has passed the new rows to the adapter;
                // checked earlier it would still see the old count.
                if (mAdatper.getCount() == 0) {
                    txt_no_data.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    txt_no_data.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                }
                // Hidden even when another tab is current by now, so the dialog never stays up.
                mainActivity.hidProgressDialog();
            }
        });
    }

    /**
     * Background variant of the receiver query: it checks no ParseException and shows no dialog. A
     * failed query gives null, which adds no rows, and the sender step still runs.
     */
    private void getChatRoomsReceiverInBackground() {
        final UserModel user = (UserModel) ParseUser.getCurrentUser();

        ParseQuery<ChatRoomModel> queryUser = new ParseQuery<ChatRoomModel>("ChatRoom");
        queryUser.include(ChatRoomModel.FIELD_RECEIVER);
        queryUser.include(ChatRoomModel.FIELD_SENDER);
        queryUser.include(ChatRoomModel.FIELD_MESSAGE_SENDER);

        queryUser.whereEqualTo(ChatRoomModel.FIELD_RECEIVER, user);
        queryUser.whereNotEqualTo(ChatRoomModel.FIELD_RECEIVER_DELETED, true);
        queryUser.orderByDescending("updatedAt");

        queryUser.findInBackground(new FindCallback<ChatRoomModel>() {
            public void done(List<ChatRoomModel> chatRoomModels, ParseException e) {
                ArrayList<ChatRoomModel> rooms = new ArrayList<>();
                if (chatRoomModels != null) {
                    rooms.addAll(chatRoomModels);
                }
                getChatRoomsSenderInBackground(rooms);
            }
        });
    }

    private void getChatRoomsSenderInBackground(final ArrayList<ChatRoomModel> rooms) {
        final UserModel user = (UserModel) ParseUser.getCurrentUser();

        ParseQuery<ChatRoomModel> queryUser = new ParseQuery<ChatRoomModel>("ChatRoom");
        queryUser.include(ChatRoomModel.FIELD_RECEIVER);
        queryUser.include(ChatRoomModel.FIELD_SENDER);
        queryUser.include(ChatRoomModel.FIELD_MESSAGE_SENDER);

        queryUser.whereEqualTo(ChatRoomModel.FIELD_SENDER, user);
        queryUser.whereNotEqualTo(ChatRoomModel.FIELD_SENDER_DELETED, true);
        queryUser.orderByDescending("updatedAt");

        queryUser.findInBackground(new FindCallback<ChatRoomModel>() {
            @Override
            public void done(List<ChatRoomModel> chatRoomModels, ParseException e) {
                if (chatRoomModels != null) {
                    rooms.addAll(chatRoomModels);
                }
                // Unlike getChatRoomsSender, this does not update the visibility of the list and
                // the empty-data text, so it stays as the last foreground refresh or delete left
                // it.
                mGrroupModels.clear();
                mGrroupModels.addAll(rooms);
                sortConversations(mGrroupModels);
            }
        });

    }

    /**
     * Orders rooms newest first by updatedAt in milliseconds. For rooms updated at 5000 and 9000,
     * compare(5000-room, 9000-room) returns 9000.compareTo(5000) > 0, so the 9000 room sorts
     * first.
     */
    public static class ComparatorByTime implements Comparator<ChatRoomModel> {
        public int compare(final ChatRoomModel o1, final ChatRoomModel o2) {
            Long o1time;
            Long o2time;
            if (o1.getLastMessage() != null) {
                o1time = o1.getUpdatedAt().getTime();
            } else {
                // A room with no last message is placed by this fixed value rather than by its own
                // update time; the value is parsed afresh on every comparison.
                o1time = Long.parseLong("1374135901000");
            }
            if (o2.getLastMessage() != null) {
                o2time = o2.getUpdatedAt().getTime();
            } else {
                o2time = Long.parseLong("1374135901000");
            }
            return o2time.compareTo(o1time);
        }
    }

    /**
     * Sorts mGrroupModels in place, hands that same list to the adapter and redraws.
     * Collections.sort is stable, so rooms with equal times keep their merged order, with receiver
     * rows before sender rows.
     */
    private void sortConversations(List<ChatRoomModel> chatRoomModels) {
        Collections.sort(mGrroupModels, new ComparatorByTime());
        mAdatper.setData(mGrroupModels);
        mAdatper.notifyDataSetChanged();
    }

    /**
     * Marks stored activity entries for objectId as checked. With isDelete true, this room's
     * entries are dropped and the others kept. The unread check runs only then.
     */
    private void setMessageCount(String objectId, boolean isDelete) {
        // Reads the whole stored list, rebuilds it and writes it back, so in either mode any entry
        // for another room is kept unchanged.
        AppPreference appPreference = new AppPreference(getActivity());
        ArrayList<ActivityModel> activityModels = appPreference.getActivityArray();

        ArrayList<ActivityModel> newActivityModels = new ArrayList<>();

        for (int i = 0; i < activityModels.size(); i++) {
            ActivityModel activityModel = activityModels.get(i);
            // Take entries for rooms A, B, A with objectId A. With isDelete false, all three are
            // written back and both A entries are checked. With isDelete true, only B is written
            // back.
            if (activityModel.objectId.equals(objectId)) {
                activityModel.checked = 1;
            }
            if (!isDelete || !activityModel.objectId.equals(objectId)) {
                newActivityModels.add(activityModel);
            }
        }
        appPreference.setActivityArray(newActivityModels);
        if (isDelete && MainActivity.instance != null) {
            MainActivity.instance.checkUnreadMessage();
        }
    }
}
