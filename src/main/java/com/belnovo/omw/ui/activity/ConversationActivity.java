package com.belnovo.omw.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.AppPreference;
import com.belnovo.omw.R;
import com.belnovo.omw.listener.MessageListener;
import com.belnovo.omw.model.ChatHistoryModel;
import com.belnovo.omw.model.ChatRoomModel;
import com.belnovo.omw.model.FileModel;
import com.belnovo.omw.model.NotificationModel;
import com.belnovo.omw.model.ParseErrorHandler;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.push.PushNoti;
import com.belnovo.omw.ui.adapter.ChatAdapter;
import com.belnovo.omw.utility.CommonUtil;
import com.belnovo.omw.utility.DeviceUtil;
import com.belnovo.omw.utility.MessageUtil;
import com.belnovo.omw.utility.ResourceUtil;
import com.belnovo.omw.utility.filechooser.Content;
import com.belnovo.omw.utility.filechooser.FileChooser;
import com.belnovo.omw.utility.filechooser.OnContentSelectedListener;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat room's conversation: the room whose id is in the "SELECTED_GROUP" preference, its
 * messages oldest first, and sending text and picture messages. Each message sent becomes the
 * room's last message (unread, from the current user) and a push to the other user, whose data is
 * the room's object id.
 */
public class ConversationActivity extends BaseActivity implements OnContentSelectedListener {

    /**
     * Static and used as the context in callbacks. Reset in onResume so it points at the
     * conversation on screen.
     */
    public static ConversationActivity instance;

    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.edt_message)
    EditText edt_message;

    private ChatRoomModel mChatRoom;
    private UserModel mOtherUser;
    private ArrayList<ChatHistoryModel> mChatHistories = new ArrayList<>();
    private ChatAdapter mAdapter;
    private FileChooser fileChooser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        ButterKnife.bind(this);
        instance = this;

        mAdapter = new ChatAdapter(this);
        mAdapter.setData(mChatHistories);
        listview.setAdapter(mAdapter);

        getChatRoom();
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        // Created on every resume. onActivityResult depends on it being present.
        fileChooser = new FileChooser(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // May still be null if the screen never resumed.
        if (fileChooser != null)
            fileChooser.release();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        CommonUtil.hideKeyboard(this, edt_message);

        finish();
        // Called after finish so that the exit animation applies to this screen.
        overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
    }

    @OnClick(R.id.btn_send)
    public void onSend() {
        String text = edt_message.getText().toString().trim();
        // Nothing to send, or the room has not loaded yet.
        if (TextUtils.isEmpty(text) || mChatRoom == null)
            return;

        // Without a network nothing is sent, and the typed text is kept.
        if (!DeviceUtil.isNetworkAvailable(this))
            return;

        ChatHistoryModel chatHistory = newChatHistory();
        chatHistory.setType(ChatHistoryModel.CHATHISTORY_TYPE_TEXT);
        chatHistory.setMessage(text);
        sendMessage(chatHistory, text);
    }

    @OnClick(R.id.btn_picture)
    public void onPicture() {
        if (mChatRoom == null)
            return;
        showPhotoDialog();
    }

    /**
     * Loads the room with both users; the other user is the sender when the current user is the
     * receiver.
     */
    private void getChatRoom() {
        if (!DeviceUtil.isNetworkAvailable(this))
            return;

        showProgressDialog();
        // The class name must match ChatRoomModel's Parse class.
        ParseQuery<ChatRoomModel> query = new ParseQuery<>("ChatRoom");
        // Both users and the last message's sender are included. The name shown, and the read
        // check below, need their fields.
        query.include(ChatRoomModel.FIELD_RECEIVER);
        query.include(ChatRoomModel.FIELD_SENDER);
        query.include(ChatRoomModel.FIELD_MESSAGE_SENDER);
        // With no stored id the lookup fails, and the error path below reports it.
        query.getInBackground(AppPreference.getStr("SELECTED_GROUP", ""), new GetCallback<ChatRoomModel>() {
            @Override
            public void done(ChatRoomModel chatRoomModel, ParseException e) {
                if (e != null) {
                    hidProgressDialog();
                    MessageUtil.showError(instance, ParseErrorHandler.handle(e));
                    return;
                }
                mChatRoom = chatRoomModel;
                UserModel curUser = (UserModel) ParseUser.getCurrentUser();
                // Assumes the current user is one of the room's two users. Otherwise the receiver
                // is taken as the other user.
                if (curUser.getObjectId().equals(mChatRoom.getReceiver().getObjectId()))
                    mOtherUser = mChatRoom.getSender();
                else
                    mOtherUser = mChatRoom.getReceiver();
                txt_name.setText(mOtherUser.getName());

                // Opening the room reads the other user's last message.
                UserModel messageSender = mChatRoom.getMessageSendeer();
                // Only a message from the other user is marked read. The current user's own last
                // message stays unread for the receiver.
                if (!mChatRoom.getIsRead() && messageSender != null && !curUser.getObjectId().equals(messageSender.getObjectId())) {
                    mChatRoom.setIsRead(true);
                    mChatRoom.saveInBackground();
                }

                // Loaded only after the room is known, because the query filters by it.
                getChatHistory();
            }
        });
    }

    private void getChatHistory() {
        ParseQuery<ChatHistoryModel> query = new ParseQuery<>("ChatHistory");
        query.whereEqualTo(ChatHistoryModel.FIELD_CHATROOM, mChatRoom);
        query.orderByAscending("createdAt");
        // A room with more than 1000 messages shows only the oldest 1000.
        query.setLimit(1000);
        query.findInBackground(new FindCallback<ChatHistoryModel>() {
            @Override
            public void done(List<ChatHistoryModel> list, ParseException e) {
                // The dialog is hidden on failure too. A null list keeps what is already shown.
                hidProgressDialog();
                if (list != null) {
                    mChatHistories.clear();
                    mChatHistories.addAll(list);
                }
                mAdapter.notifyDataSetChanged();
                // Scrolls to the last message. An empty list gives -1.
                listview.setSelection(mAdapter.getCount() - 1);
            }
        });
    }

    private ChatHistoryModel newChatHistory() {
        ChatHistoryModel chatHistory = new ChatHistoryModel();
        chatHistory.setSender((UserModel) ParseUser.getCurrentUser());
        chatHistory.setReceiver(mOtherUser);
        chatHistory.setChatRoom(mChatRoom);
        // New messages start unread. The receiver's client marks them read.
        chatHistory.setIsRead(false);
        return chatHistory;
    }

    /**
     * Saves the message (after its picture, if any), then updates the room and pushes lastMessage
     * to the other user.
     */
    private void sendMessage(ChatHistoryModel chatHistory, final String lastMessage) {
        showProgressDialog();
        ChatHistoryModel.Register(chatHistory, new MessageListener() {
            @Override
            public void done(ChatHistoryModel chatHistory, String errMsg) {
                hidProgressDialog();
                if (errMsg != null) {
                    MessageUtil.showError(instance, errMsg);
                    return;
                }
                // The text box is cleared only for text, and only after a successful save. A
                // failed text stays in the box and can be sent again.
                if (chatHistory.getType() == ChatHistoryModel.CHATHISTORY_TYPE_TEXT)
                    edt_message.setText("");

                mChatHistories.add(chatHistory);
                mAdapter.notifyDataSetChanged();
                listview.setSelection(mAdapter.getCount() - 1);

                UserModel curUser = (UserModel) ParseUser.getCurrentUser();
                // The room shows the latest message as unread, from the current user, until the
                // other user opens it.
                mChatRoom.setLastMessage(lastMessage);
                mChatRoom.setMessageSender(curUser);
                mChatRoom.setIsRead(false);
                mChatRoom.saveInBackground();

                // The push data is the room id. NotificationModel stores it as an entry the
                // Messages badge counts.
                PushNoti.sendPush(NotificationModel.TYPE_COMMON, mChatRoom.getObjectId(), mOtherUser, curUser.getName() + ": " + lastMessage, "default", null);
            }
        });
    }

    private void showPhotoDialog() {
        // The positive button picks from the gallery and the negative button takes a new photo.
        // Taking a photo needs both camera and storage permission.
        new AlertDialog.Builder(instance).setTitle(R.string.upload_photo).setPositiveButton(R.string.select_gallery, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (CommonUtil.verifyStoragePermissions(CommonUtil.TYPE_STORAGE_PERMISSION, instance) == true)
                    fileChooser.getImage(instance, true);
                else
                    MessageUtil.showError(instance, R.string.msg_error_permission_storage);
            }
        }).setNegativeButton(R.string.take_new_photo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The camera permission is checked before storage. A missing camera permission
                // stops the action with its own message.
                if (CommonUtil.verifyStoragePermissions(CommonUtil.TYPE_CAMERA_PERMISSION, instance) == false) {
                    MessageUtil.showError(instance, R.string.msg_error_permission_camera);
                    return;
                }

                if (CommonUtil.verifyStoragePermissions(CommonUtil.TYPE_STORAGE_PERMISSION, instance) == true)
                    fileChooser.takePhoto(instance);
                else
                    MessageUtil.showError(instance, R.string.msg_error_permission_storage);
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result can arrive before onResume, for example when the screen was recreated. The
        // chooser is then missing, so the result is dropped and the user is told.
        if (fileChooser == null) {
            fileChooser = new FileChooser(this);
            MessageUtil.showError(this, R.string.your_app_permission_is_changed);
            return;
        }

        fileChooser.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A chosen image is written to a file, which becomes the picture message's Parse file.
     */
    @Override
    public void onContentSelected(int type, Content content) {
        // only a chosen image can be sent
        if (type != FileChooser.TYPE_IMAGE) {
            MessageUtil.showError(this, R.string.please_choose_image_file);
            return;
        }
        if (!DeviceUtil.isNetworkAvailable(this))
            return;

        Bitmap bitmap = content.getBitmap();
        // The time in the file name keeps earlier picture files from being overwritten.
        String path = ResourceUtil.getImageFilePath("chat_" + System.currentTimeMillis() + ".png");
        ResourceUtil.saveBitmapToSdcard(bitmap, path);
        // Null when the saved file cannot be read.
        ParseFile picture = FileModel.createParseFile("picture.png", path);

        ChatHistoryModel chatHistory = newChatHistory();
        chatHistory.setType(ChatHistoryModel.CHATHISTORY_TYPE_IMAGE);
        // The message text is empty. The room's last message and the push use the picture text
        // instead.
        chatHistory.setMessage("");
        chatHistory.setPicture(picture);
        sendMessage(chatHistory, getString(R.string.conversation_picture_message));
    }

    @Override
    public void onError(com.belnovo.omw.utility.filechooser.Error error) {
        // A path-not-found error gets a fixed message; any other shows the chooser's own message.
        if (error.getType() == com.belnovo.omw.utility.filechooser.Error.TYPE_PATH_NOT_FOUND)
            Toast.makeText(this, R.string.could_not_locate_path_of_the_file, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
