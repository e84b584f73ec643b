package com.belnovo.omw;

import android.app.Application;

import com.belnovo.omw.model.ApplicantModel;
import com.belnovo.omw.model.CategoryModel;
import com.belnovo.omw.model.ChatHistoryModel;
import com.belnovo.omw.model.ChatRoomModel;
import com.belnovo.omw.model.NotificationModel;
import com.belnovo.omw.model.Report;
import com.belnovo.omw.model.ReviewModel;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.push.PushNoti;
import com.belnovo.omw.utility.MyImageLoader;
import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application: sets up Parse, the image loader, the preferences and the category list, and
 * holds the few values every screen shares.
 */
public class AppGlobals extends Application {

    /**
     * Set in onCreate. Static helpers here and in ParseErrorHandler use it as their Context, so it
     * is null until the Application has been created.
     */
    public static AppGlobals instance;

    /**
     * User being signed up with a social account; null for a plain e-mail sign-up.
     */
    public static UserModel mUserModel = null;

    /**
     * Position in the list equals the category index stored on an applicant; index 5 means all.
     */
    public static ArrayList<CategoryModel> categoryModels = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Subclasses are registered before Parse.initialize. This lets queries and pointers come
        // back as these model types, which the casts elsewhere rely on.
        ParseObject.registerSubclass(UserModel.class);
        ParseObject.registerSubclass(ApplicantModel.class);
        ParseObject.registerSubclass(ChatRoomModel.class);
        ParseObject.registerSubclass(ChatHistoryModel.class);
        ParseObject.registerSubclass(ReviewModel.class);
        ParseObject.registerSubclass(Report.class);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());

        MyImageLoader.init(this);
        // The constructor fills AppPreference's static preferences. Its static getters and setters
        // work only after this line.
        new AppPreference(this);
        initCategories();
    }

    private void initCategories() {
        // Cleared first so that a second call does not append six more entries.
        categoryModels.clear();
        // The order of the adds must match the index in the third argument, since the list
        // position is the category index.
        categoryModels.add(new CategoryModel(R.drawable.ic_category_home, getString(R.string.category_home), 0));
        categoryModels.add(new CategoryModel(R.drawable.ic_category_delivery, getString(R.string.category_delivery), 1));
        categoryModels.add(new CategoryModel(R.drawable.ic_category_ride, getString(R.string.category_ride), 2));
        categoryModels.add(new CategoryModel(R.drawable.ic_category_moving, getString(R.string.category_moving), 3));
        categoryModels.add(new CategoryModel(R.drawable.ic_category_towing, getString(R.string.category_towing), 4));
        categoryModels.add(new CategoryModel(R.drawable.ic_category_all, getString(R.string.category_all), 5));
    }

    /**
     * Great-circle distance in kilometres between two points, each given longitude first.
     */
    public static Double Distance(double lon1, double lat1, double lon2, double lat2) {
        // Haversine formula. Example: one degree of latitude with no change in longitude gives
        // 6371 × π/180 ≈ 111.19 km.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // Mean Earth radius in kilometres.
        return 6371.0 * c;
    }

    /**
     * Returns the position of the room whose sender and receiver are the two users, in either
     * order, or -1 when there is none.
     */
    public static int isExistingInChatRoomArray(List<ChatRoomModel> list, String userId, String curUserId) {
        if (list == null || userId == null || curUserId == null)
            return -1;
        for (int i = 0; i < list.size(); i++) {
            ChatRoomModel room = list.get(i);
            // Rooms missing either user are skipped and never match.
            if (room.getSender() == null || room.getReceiver() == null)
                continue;
            String senderId = room.getSender().getObjectId();
            String receiverId = room.getReceiver().getObjectId();
            if ((userId.equals(senderId) && curUserId.equals(receiverId))
                    || (userId.equals(receiverId) && curUserId.equals(senderId))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Pushes the logout message to the user's devices (after a ban).
     */
    public static void sendNotificationToLogout(ParseUser user) {
        // Sent to the banned user's own devices. The push data is that user's object id.
        PushNoti.sendPush(NotificationModel.TYPE_LOGOUT, user.getObjectId(), user,
                instance.getString(R.string.your_account_is_banned_logout), "default", null);
    }
}
