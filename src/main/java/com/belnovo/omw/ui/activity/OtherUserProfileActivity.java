/*
 * Shows the owner of one applicant from a static list and lets the viewer step through that list,
 * open a map or reviews, place a call, file a report or open a chat with that person. The static
 * applicantModels and index must be set before the screen resumes. onResume then reads the owner
 * at index into userModel, and initUI paints the avatar, name, location, services and online
 * state. Opening a chat runs two ChatRoom queries in turn, first receiver then sender, and
 * collects both into mGrroupModels. It then reuses a room that joins the two users or registers a
 * new one, and opens ConversationActivity.
 */
package com.belnovo.omw.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.AppGlobals;
import com.belnovo.omw.AppPreference;
import com.belnovo.omw.R;
import com.belnovo.omw.listener.ObjectListener;
import com.belnovo.omw.model.ApplicantModel;
import com.belnovo.omw.model.ChatRoomModel;
import com.belnovo.omw.model.ParseErrorHandler;
import com.belnovo.omw.model.Report;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.utility.CommonUtil;
import com.belnovo.omw.utility.DeviceUtil;
import com.belnovo.omw.utility.MessageUtil;
import com.belnovo.omw.utility.MyImageLoader;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class OtherUserProfileActivity extends BaseActivity
{
    /**
     * Must be set before this screen resumes; a null list makes onResume close the screen at once,
     * and the prev and next buttons move only within its bounds.
     */
    public static ArrayList<ApplicantModel> applicantModels;
    /**
     * Position in applicantModels of the shown user; onPrevUser and onNextUser keep it between 0
     * and size minus 1, and being static, the value they leave stays for the next resume.
     */
    public static int index;
    /**
     * Kept so the anonymous dialog and callback code can reach this activity; it is reassigned on
     * every onCreate and cleared when this screen is destroyed.
     */
    public static OtherUserProfileActivity instance = null;

    /**
     * Filled by ButterKnife.bind in onCreate; initUI writes the shown user into these views.
     */
    @BindView(R.id.img_connections_state) ImageView img_connections_state;
    @BindView(R.id.txt_state) TextView txt_state;
    @BindView(R.id.img_photo) RoundedImageView img_photo;
    @BindView(R.id.progress_file) ProgressBar progress_file;
    @BindView(R.id.txt_name) TextView txt_name;
    @BindView(R.id.txt_location) TextView txt_location;
    @BindView(R.id.txt_services) TextView txt_services;

    /**
     * Owner of the applicant at index; every button handler compares it with the signed-in user
     * before acting on it.
     */
    private UserModel userModel;
    /**
     * Rooms where the signed-in user is receiver or sender, refilled by each mail tap;
     * gotoChatScreen searches it for a room with the shown user.
     */
    private ArrayList<ChatRoomModel> mGrroupModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_other_user_profile);
        ButterKnife.bind(this);
        // Set after bind, so the dialog and callback code that reads instance finds this activity
        // with its views already bound.
        instance = this;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // This runs on every return to the screen, so the profile is reread from the list each
        // time; with no list there is nothing to show.
        if(OtherUserProfileActivity.applicantModels == null)
        {
            onBack();
            return;
        }

        userModel = OtherUserProfileActivity.applicantModels.get(index).getOwner();
        initUI();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clears the static only while it still points here, so a newer instance created before
        // this one is destroyed keeps its reference.
        if (instance == this)
        {
            instance = null;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Routes the system back key through onBack so it gets the same exit animation as the back
        // button.
        onBack();
    }

    @OnClick(R.id.btn_back)
    public void onBack()
    {
        finish();
        // Called right after finish so these exit animations replace the default transition.
        overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
    }

    @OnClick(R.id.btn_map)
    public void onMap()
    {
        // On one's own profile the map button does nothing; the same check guards mail, rate, call
        // and report.
        if(userModel.getObjectId().equals(ParseUser.getCurrentUser().getObjectId())) return;

        // The map screen gets its user through this static field, so it is assigned before the
        // activity starts.
        MapActivity.userModel = userModel;
        startActivity(new Intent(this, MapActivity.class));
        overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
    }

    @OnClick(R.id.btn_mail)
    public void onMail()
    {
        if(userModel.getObjectId().equals(ParseUser.getCurrentUser().getObjectId())) return;

        // Starts the two-query chain that ends in gotoChatScreen.
        getChatRoomsReceiver(userModel);
    }

    @OnClick(R.id.btn_rate)
    public void onRate()
    {
        if(userModel.getObjectId().equals(ParseUser.getCurrentUser().getObjectId())) return;

        Intent intent = new Intent(this, ReviewsActivity.class);
        // The user is passed two ways: through the static ReviewsActivity.user and as its object
        // id in the userObjectId extra.
        ReviewsActivity.user = userModel;
        intent.putExtra("userObjectId", ReviewsActivity.user.getObjectId());
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
    }

    @SuppressLint("MissingPermission")
    @OnClick(R.id.btn_phone)
    public void onCall()
    {
        if(userModel.getObjectId().equals(ParseUser.getCurrentUser().getObjectId())) return;

        // A null or empty phone number shows an alert and stops before any permission check.
        if(TextUtils.isEmpty(userModel.getPhoneNumber()))
        {
            MessageUtil.showAlertDialog(this, 6021, R.string.this_user_dont_have_a_mobile_number);
            return;
        }

        // ACTION_CALL dials directly and is started only when the permission check passes;
        // otherwise just an error message appears.
        if (CommonUtil.verifyCallPermissions(this)) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + userModel.getPhoneNumber()));
            startActivity(intent);
        }
        else {
            MessageUtil.showError(instance, R.string.msg_error_permission_call);
        }
    }

    @OnClick(R.id.btn_report)
    public void onReport()
    {
        if(userModel.getObjectId().equals(ParseUser.getCurrentUser().getObjectId())) return;

        // Without a network the button does nothing and no dialog opens.
        if (!DeviceUtil.isNetworkAvailable(this))
            return;

        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_report);
        // Clears the default window background so only the dialog layout's own drawing shows.
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

        TextView btnDone = (TextView) dialog.findViewById(R.id.btn_done);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        final EditText message = (EditText) dialog.findViewById(R.id.txt_message);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.hideKeyboard(instance, txt_name);

                String reportText = message.getText().toString().trim();

                // Input of only spaces trims to empty, so it counts as no text, and the field is
                // cleared.
                if (reportText == null || reportText.isEmpty()) {
                    MessageUtil.showError(instance, R.string.please_input_report_contents);
                    message.setText("");
                } else {
                    // Trimmed text of up to 200 characters is accepted; 201 is refused and the
                    // dialog stays open with the text, so the user can shorten it.
                    if (reportText.length() > 200) {
                        MessageUtil.showError(instance, R.string.message_is_very_long);
                        return;
                    }
                    // The dialog closes only after the text passes both the empty and the length
                    // check.
                    dialog.dismiss();

                    // The progress dialog stays up until Register calls back.
                    dlg_progress.show();
                    Report report = new Report();
                    report.setMessage(reportText);
                    // The signed-in user is the report's owner and the shown user is the one
                    // reported.
                    report.setOwner((UserModel)ParseUser.getCurrentUser());
                    report.setReportedUser(userModel);
                    // The "reported" alert shows only when the report was saved.
                    Report.Register(report, new ObjectListener() {
                        @Override
                        public void done(final ParseObject object, String reason) {
                            hidProgressDialog();
                            if (reason != null) {
                                MessageUtil.showError(instance, reason);
                                return;
                            }
                            MessageUtil.showAlertDialog(instance, 6022, R.string.your_message_is_reported);
                        }
                    });
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @OnClick(R.id.btn_prev)
    public void onPrevUser()
    {
        // At index 0 the button does nothing; otherwise it steps back one and repaints.
        if(index > 0)
        {
            index --;
            userModel = OtherUserProfileActivity.applicantModels.get(index).getOwner();
            initUI();
        }
    }

    @OnClick(R.id.btn_next)
    public void onNextUser()
    {
        // With 5 entries the last valid index is 4, so at 4 nothing happens; from 2 it moves to 3
        // and repaints.
        if(index < OtherUserProfileActivity.applicantModels.size() -1)
        {
            index ++;
            userModel = OtherUserProfileActivity.applicantModels.get(index).getOwner();
            initUI();
        }
    }

    private void initUI()
    {
        // With a null avatar URL the default image shows and the spinner hides; otherwise the
        // spinner stays until the loader reports completion, failure or cancellation.
        if(userModel.getAvatarUrl() != null)
        {
            progress_file.setVisibility(View.VISIBLE);
            MyImageLoader.showImage(img_photo, userModel.getAvatarUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason reason) {
                    progress_file.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    img_photo.setImageBitmap(loadedImage);
                    progress_file.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progress_file.setVisibility(View.GONE);
                }
            });
        }
        else
        {
            img_photo.setImageResource(R.drawable.default_image_bg);
            progress_file.setVisibility(View.GONE);
        }
        txt_name.setText(userModel.getName());
        txt_location.setText(userModel.getLocation());

        txt_services.setText(userModel.getServices());

        // getNetSate picks both the online or offline icon and the matching label.
        if (userModel.getNetSate())
        {
            img_connections_state.setImageResource(R.drawable.ic_online);
            txt_state.setText(R.string.online);
        }
        else
        {
            img_connections_state.setImageResource(R.drawable.ic_offline);
            txt_state.setText(R.string.offline);
        }
    }

    /**
     * First step of the chat chain: rooms where the signed-in user is receiver, with the related
     * users included so they arrive as full objects.
     */
    private void getChatRoomsReceiver(final UserModel userModel) {
        if (!DeviceUtil.isNetworkAvailable(this))
            return;

        // The progress dialog stays up across both queries and is hidden only when the chain ends
        // or fails.
        showProgressDialog();
        UserModel currentUser = (UserModel) ParseUser.getCurrentUser();

        ParseQuery<ChatRoomModel> relationQuery = new ParseQuery<>("ChatRoom");
        relationQuery.include(ChatRoomModel.FIELD_RECEIVER);
        relationQuery.include(ChatRoomModel.FIELD_SENDER);
        relationQuery.include(ChatRoomModel.FIELD_MESSAGE_SENDER);
        relationQuery.whereEqualTo(ChatRoomModel.FIELD_RECEIVER, currentUser);
        relationQuery.orderByDescending("updatedAt");
        relationQuery.findInBackground(new FindCallback<ChatRoomModel>() {
            @Override
            public void done(List<ChatRoomModel> list, ParseException e) {
                // Cleared at the start of each chain so rooms from an earlier tap are not counted
                // twice.
                mGrroupModels.clear();
                // A failed query stops the chain, so no second room is made for a pair that has one.
                if (e != null) {
                    hidProgressDialog();
                    MessageUtil.showError(instance, ParseErrorHandler.handle(e));
                    return;
                }
                if (list != null) {
                    mGrroupModels.addAll(list);
                }
                // The sender query starts only after the receiver results are stored.
                getChatRoomsSender(userModel);
            }
        });
    }

    private void getChatRoomsSender(final UserModel userModel) {
        UserModel currentUser = (UserModel) ParseUser.getCurrentUser();

        ParseQuery<ChatRoomModel> relationQuery = new ParseQuery<>("ChatRoom");
        relationQuery.include(ChatRoomModel.FIELD_RECEIVER);
        relationQuery.include(ChatRoomModel.FIELD_SENDER);
        relationQuery.include(ChatRoomModel.FIELD_MESSAGE_SENDER);
        relationQuery.whereEqualTo(ChatRoomModel.FIELD_SENDER, currentUser);
        relationQuery.orderByDescending("updatedAt");
        relationQuery.findInBackground(new FindCallback<ChatRoomModel>() {
            @Override
            public void done(List<ChatRoomModel> list, ParseException e) {
                // Results are added before the error check; on an error the chain stops with a
                // message and no chat opens.
                if (list != null) {
                    mGrroupModels.addAll(list);
                }

                hidProgressDialog();
                if (e != null) {
                    MessageUtil.showError(instance, ParseErrorHandler.handle(e));
                    return;
                }
                gotoChatScreen(userModel);
            }
        });
    }

    private void gotoChatScreen(UserModel userModel)
    {
        // This local index hides the static field; -1 means no collected room joins these two
        // users.
        int index = AppGlobals.isExistingInChatRoomArray(mGrroupModels, userModel.getObjectId(), ParseUser.getCurrentUser().getObjectId());

        if (index != -1) {
            //Already exist.
            AppPreference.setStr("SELECTED_GROUP", mGrroupModels.get(index).getObjectId());
            startActivity(new Intent(this, ConversationActivity.class));
            overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
        }
        else {
            // Repeats the self check, so no room is made between a user and themself.
            if (!ParseUser.getCurrentUser().getObjectId().equals(userModel.getObjectId())) {
                // A new room starts unread and available with an empty last message, the signed-in
                // user as both sender and message sender and the shown user as receiver.
                final ChatRoomModel chatRoomModel = new ChatRoomModel();
                chatRoomModel.setIsRead(false);
                chatRoomModel.setIsAvailable(true);
                chatRoomModel.setLastMessage("");
                chatRoomModel.setMessageSender((UserModel)ParseUser.getCurrentUser());
                chatRoomModel.setSender((UserModel) ParseUser.getCurrentUser());
                chatRoomModel.setReceiver(userModel);

                showProgressDialog();
                ChatRoomModel.Register(chatRoomModel, new ObjectListener() {
                    @Override
                    public void done(final ParseObject object, String reason) {
                        hidProgressDialog();
                        if (reason != null) {
                            MessageUtil.showError(instance, reason);
                            return;
                        }
                        // The saved room's id becomes the selected group, just as for a room that
                        // was found.
                        AppPreference.setStr("SELECTED_GROUP", object.getObjectId());
                        Intent intent = new Intent(instance, ConversationActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
                    }
                });
            }
        }
    }
}
