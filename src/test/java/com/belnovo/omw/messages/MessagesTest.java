/*
 * Robolectric tests for chat and location. They put ChatRoom, ChatHistory and _Installation
 * records for fresh users on the test backend, sign in through the app's own UserModel.Login, and
 * then drive the Messages tab, ConversationActivity, the push service and LocationService. Each
 * test checks both the screens and the backend rows. openMessagesTab waits until the adapter
 * count, the laid-out child count and the list's visibility all agree, which swipeAndDelete needs
 * because it works on laid-out child views. App state shared with the tests lives in AppPreference
 * (SELECTED_GROUP, SIGN_IN_AUTO, the activity array) and in the static MainActivity.instance and
 * MessageFragment.instance.
 */
package com.belnovo.omw.messages;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovo.omw.AppPreference;
import com.belnovo.omw.R;
import com.belnovo.omw.TestBackend;
import com.belnovo.omw.listener.UserListener;
import com.belnovo.omw.model.ActivityModel;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.push.MyFirebaseMessagingService;
import com.belnovo.omw.service.LocationService;
import com.belnovo.omw.ui.activity.ConversationActivity;
import com.belnovo.omw.ui.activity.LoginActivity;
import com.belnovo.omw.ui.activity.MainActivity;
import com.belnovo.omw.ui.activity.signup.SignUpInputInfoActivity;
import com.belnovo.omw.ui.dialog.LocationDialog;
import com.belnovo.omw.ui.fragment.MessageFragment;
import com.belnovo.omw.utility.LocationUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.RemoteMessage;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import static com.belnovo.omw.TestBackend.click;
import static com.belnovo.omw.TestBackend.idle;
import static com.belnovo.omw.TestBackend.pointer;
import static com.belnovo.omw.TestBackend.text;
import static com.belnovo.omw.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Messages tab, the conversation, received pushes and location tracking.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Every user gets the last name "Test" and a point at (1, 1), so list rows read "First Test".
     */
    private static String user(String email, String firstName) throws Exception {
        return TestBackend.createUser(email, "Abc123", new JSONObject().put("firstName", firstName).put("lastName", "Test")
                .put("geoPoint", new JSONObject().put("__type", "GeoPoint").put("latitude", 1).put("longitude", 1)));
    }

    /**
     * The sender is also recorded as message_sender, and the room starts unread and available.
     * Tests sleep 50 ms between two calls so the second room sorts as newer.
     */
    private static String room(String senderId, String receiverId, String lastMsg) throws Exception {
        return TestBackend.createObject("ChatRoom", new JSONObject().put("sender", pointer("_User", senderId))
                .put("receiver", pointer("_User", receiverId)).put("message_sender", pointer("_User", senderId))
                .put("lastMsg", lastMsg).put("isRead", false).put("isAvailable", true));
    }

    private static void signIn(String email) throws Exception {
        // result[0] shows the callback has run; result[1] holds its error message, which must be
        // null for a successful sign-in.
        final String[] result = new String[2];
        UserModel.Login(email, "Abc123", new UserListener() {
            @Override
            public void done(ParseUser user, String errMsg) {
                result[0] = "done";
                result[1] = errMsg;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return result[0] != null;
            }
        });
        assertNull(result[1]);
    }

    /** Signs in, opens the Messages tab and waits for `rows` rooms to be listed. */
    private static ListView openMessagesTab(String email, final int rows) throws Exception {
        signIn(email);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.txt_tab_messages);
        final ListView listview = (ListView) main.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // All four conditions must hold at once. Waiting on the child count as well
                // ensures rows are laid out before getChildAt is used. With 0 rows the list itself
                // must be GONE.
                return listview.getAdapter() != null && listview.getAdapter().getCount() == rows && listview.getChildCount() == rows
                        && listview.getVisibility() == (rows == 0 ? View.GONE : View.VISIBLE);
            }
        });
        return listview;
    }

    /** Swipes the row to the left, as a finger would, and taps the Delete it reveals. */
    private static void swipeAndDelete(ListView listview, int position) {
        View row = listview.getChildAt(position);
        // The gesture starts 10 px from the row's right edge at its vertical middle.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = row.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        listview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of 30 px each and a release 150 px left of the start imitate a finger swipe.
        // The row is then expected to rest scrolled by 80 px, which exposes its delete button.
        for (int i = 1; i <= 5; i++) {
            listview.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        }
        listview.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 150, y, 0));
        assertEquals(80, row.getScrollX());
        row.findViewById(R.id.btn_delete).performClick();
        idle();
    }

    /** Rooms as sender and as receiver, newest first, with the other user; a tap opens the room. */
    @Test
    public void messagesTabListsRoomsAndOpensOne() throws Exception {
        String ann = TestBackend.uniqueEmail("ms-ann");
        String annId = user(ann, "Ann");
        String bobId = user(TestBackend.uniqueEmail("ms-bob"), "Bob");
        String cidId = user(TestBackend.uniqueEmail("ms-cid"), "Cid");
        // Ann is the sender of the older room and the receiver of the newer one, so the tab must
        // list rooms from both sides.
        room(annId, bobId, "older");
        Thread.sleep(50);
        String newer = room(cidId, annId, "newer");

        ListView listview = openMessagesTab(ann, 2);
        // The newer room comes first and names the other participant, Cid, not Ann.
        assertEquals("Cid Test", text(listview.getChildAt(0), R.id.txt_name));
        assertEquals("newer", text(listview.getChildAt(0), R.id.txt_message));
        assertEquals("Bob Test", text(listview.getChildAt(1), R.id.txt_name));

        // Tapping the first row must start ConversationActivity and store that room's id in
        // SELECTED_GROUP.
        listview.performItemClick(listview.getChildAt(0), 0, 0);
        idle();
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(newer, AppPreference.getStr("SELECTED_GROUP", ""));
    }

    /** The first side to delete only flags the room and drops its row and unread entries; the
     *  second deletes it on the server. */
    @Test
    public void deleteIsTwoStage() throws Exception {
        String ann = TestBackend.uniqueEmail("ms-ann");
        String bob = TestBackend.uniqueEmail("ms-bob");
        String annId = user(ann, "Ann");
        final String roomId = room(annId, user(bob, "Bob"), "hello");
        Thread.sleep(50);
        String other = room(annId, user(TestBackend.uniqueEmail("ms-cid"), "Cid"), "later");
        final JSONObject where = new JSONObject().put("objectId", roomId);
        ArrayList<ActivityModel> entries = new ArrayList<>();
        // Both rooms get an unread entry, so the badge starts at "2".
        entries.add(new ActivityModel(0, roomId, "hello", annId));
        entries.add(new ActivityModel(0, other, "later", annId));
        new AppPreference(RuntimeEnvironment.getApplication()).setActivityArray(entries);

        final ListView listview = openMessagesTab(ann, 2);
        assertEquals("2", text(MainActivity.instance, R.id.txt_unread));
        // Row 1 is Bob's older room. Deleting it removes the row and only that room's unread
        // entry, so the badge reads "1".
        swipeAndDelete(listview, 1);    // Bob's room, the older one
        assertEquals(1, listview.getAdapter().getCount());
        assertEquals("1", text(MainActivity.instance, R.id.txt_unread));    // Cid's room is still unread
        // Ann is the sender of this room, so her deletion sets senderDeleted on the server, and
        // the room stays with receiverDeleted false.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return TestBackend.query("ChatRoom", where).getJSONObject(0).optBoolean("senderDeleted");
            }
        });
        assertFalse(TestBackend.query("ChatRoom", where).getJSONObject(0).optBoolean("receiverDeleted"));
        // A silent refresh keeps the deleted room out.
        final boolean[] refreshed = new boolean[1];
        // The observer is registered before the refresh, so its onChanged call marks that the
        // silent reload has finished before the count is checked.
        listview.getAdapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                refreshed[0] = true;
            }
        });
        MessageFragment.instance.onRefreshInBackground();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return refreshed[0];
            }
        });
        // The flagged room stays out after the reload.
        assertEquals(1, listview.getAdapter().getCount());
        swipeAndDelete(listview, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return MainActivity.instance.findViewById(R.id.txt_no_data).getVisibility() == View.VISIBLE;
            }
        });
        // Ann's list no longer shows them; Bob's still does.
        openMessagesTab(ann, 0);

        // Bob has not deleted his side, so he still sees the room. His deletion, as the second
        // side, removes the room from the server entirely.
        swipeAndDelete(openMessagesTab(bob, 1), 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return TestBackend.query("ChatRoom", where).length() == 0;
            }
        });
    }

    /** The history in order; a sent message is saved, becomes the room's last message and a push to the receiver. */
    @Test
    public void sentMessageReachesHistoryAndPushesReceiver() throws Exception {
        String ann = TestBackend.uniqueEmail("ms-ann");
        final String annId = user(ann, "Ann");
        final String bobId = user(TestBackend.uniqueEmail("ms-bob"), "Bob");
        // The empty lastMsg lets the later poll tell when the sent message has become the room's
        // last message.
        final String roomId = room(annId, bobId, "");
        TestBackend.createObject("ChatHistory", new JSONObject().put("sender", pointer("_User", bobId)).put("receiver", pointer("_User", annId))
                .put("room", pointer("ChatRoom", roomId))
                .put("message", "hi Ann").put("type", 100));
        // The push host's part: Bob's device has a token and is his.
        final String token = "tok-" + UUID.randomUUID();
        // An installation with a device token owned by Bob is what the backend's push log records
        // against; the test later finds the push by that token.
        TestBackend.createObject("_Installation", new JSONObject().put("installationId", UUID.randomUUID().toString())
                .put("deviceType", "android").put("deviceToken", token).put("owner", pointer("_User", bobId)));

        signIn(ann);
        // ConversationActivity opens the room named by SELECTED_GROUP, so it must be set before
        // the activity is built.
        AppPreference.setStr("SELECTED_GROUP", roomId);
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        final ListView listview = (ListView) conversation.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return listview.getAdapter().getCount() == 1;
            }
        });
        // The header shows the other participant, Bob, while Ann is signed in.
        assertEquals("Bob Test", ((TextView) conversation.findViewById(R.id.txt_name)).getText().toString());

        ((EditText) conversation.findViewById(R.id.edt_message)).setText("hello Bob");
        click(conversation, R.id.btn_send);
        final JSONObject inRoom = new JSONObject().put("room", pointer("ChatRoom", roomId));
        // All three conditions are polled together: the new row on screen, two history objects on
        // the server, and the room's lastMsg updated.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return listview.getAdapter().getCount() == 2 && TestBackend.query("ChatHistory", inRoom).length() == 2
                        && "hello Bob".equals(TestBackend.query("ChatRoom", new JSONObject().put("objectId", roomId)).getJSONObject(0).optString("lastMsg"));
            }
        });
        JSONObject room = TestBackend.query("ChatRoom", new JSONObject().put("objectId", roomId)).getJSONObject(0);
        // Sending makes Ann the room's message_sender and marks the room unread.
        assertEquals(annId, room.getJSONObject("message_sender").getString("objectId"));
        assertFalse(room.getBoolean("isRead"));

        final JSONObject[] push = new JSONObject[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Reads the push log written by the test backend and keeps the last line that
                // mentions Bob's token.
                for (String line : TestBackend.readLines("push.jsonl")) {
                    if (line.contains(token)) {
                        push[0] = new JSONObject(line);
                    }
                }
                return push[0] != null;
            }
        });
        assertEquals(bobId, push[0].getString("owner"));
        // The push carries the room id as its data and an alert of "sender full name: message".
        assertEquals(roomId, push[0].getJSONObject("data").getString("data"));
        assertEquals("Ann Test: hello Bob", push[0].getJSONObject("data").getString("alert"));
    }

    /**
     * Builds a RemoteMessage whose "data" entry is a JSON string holding the type as text, the
     * alert and the payload. The tests below pass 0 for a chat push and 1 for a logout push.
     */
    private static RemoteMessage pushMessage(int type, String data, String alert) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("data", new JSONObject().put("type", String.valueOf(type)).put("alert", alert).put("data", data)
                .put("badge", "Increment").put("sound", "default").toString());
        return new RemoteMessage(bundle);
    }

    /** A received chat push shows a notification and stores an unread entry the tab badge counts. */
    @Test
    public void receivedPushBecomesNotificationAndUnreadEntry() throws Exception {
        String ann = TestBackend.uniqueEmail("ms-ann");
        user(ann, "Ann");
        signIn(ann);
        // Clearing the stored entries first makes the pushed message the only unread entry.
        new AppPreference(RuntimeEnvironment.getApplication()).setActivityArray(new ArrayList<ActivityModel>());
        // MainActivity is created before the push, so the test can check that its live badge
        // updates.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The service is created and its handler is called directly, without any real push
        // delivery.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(pushMessage(0, "room42", "Bob Test: hi"));
        idle();

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        assertEquals("Bob Test: hi", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
        // The push stores one entry keyed by its data value "room42", left unchecked, and the
        // badge shows "1".
        List<ActivityModel> entries = new AppPreference(main).getActivityArray();
        assertEquals(1, entries.size());
        assertEquals("room42", entries.get(0).objectId);
        assertEquals(0, entries.get(0).checked);
        TextView badge = (TextView) main.findViewById(R.id.txt_unread);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    /** A logout push (the user was banned) signs the user out and opens sign-in. */
    @Test
    public void logoutPushSignsOut() throws Exception {
        String ann = TestBackend.uniqueEmail("ms-ann");
        user(ann, "Ann");
        signIn(ann);
        // Set so the test can show that the logout push clears it.
        AppPreference.setBool("SIGN_IN_AUTO", true);

        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(pushMessage(1, "x", "banned"));
        // Sign-out finishes asynchronously, so the test polls for the started activity before it
        // checks the session.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        assertNull(ParseUser.getCurrentUser());
        assertFalse(AppPreference.getBool("SIGN_IN_AUTO", true));
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The launcher asks for the location permission and starts tracking once it is granted;
     *  a location reaches LocationUtil, the user's geo point and the location picker. */
    @Test
    public void launcherStartsTrackingAndLocationReachesUser() throws Exception {
        String ann = TestBackend.uniqueEmail("ms-ann");
        final String annId = user(ann, "Ann");
        signIn(ann);
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.signPackage();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Building LoginActivity must request fine location, and no service may start before the
        // permission is granted.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric does not deliver the permission result itself, so the callback is called by
        // hand with request code 1 after granting.
        login.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        // Running the started intent through create and startCommand makes the service report that
        // it is running.
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        assertTrue(LocationService.isRunning());

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.8566);
        location.setLongitude(2.3522);
        location.setTime(System.currentTimeMillis());
        // The simulated fix goes through the shadow LocationManager, and the test polls the
        // backend until Ann's geo point holds exactly these coordinates.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                JSONObject point = TestBackend.query("_User", new JSONObject().put("objectId", annId)).getJSONObject(0).optJSONObject("geoPoint");
                return point != null && point.getDouble("latitude") == 48.8566 && point.getDouble("longitude") == 2.3522;
            }
        });
        // LocationUtil's singleton must hold the same fix.
        assertEquals(48.8566, LocationUtil.getInstance().mCurrentLocation.getLatitude(), 0);

        AppPreference.setStr("SIGN_UP_USERNAME", ann);
        SignUpInputInfoActivity caller = Robolectric.buildActivity(SignUpInputInfoActivity.class).setup().get();
        click(caller, R.id.btn_location);
        // The location button starts LocationDialog, and that activity is built from the started
        // intent.
        Activity picker = TestBackend.start(TestBackend.waitStarted(caller, LocationDialog.class));
        idle();
        click(picker, R.id.btn_done);
        // mLatLng is private, so reflection reads the result returned to the sign-up screen. It
        // must carry the simulated longitude, not 0.
        Field f = SignUpInputInfoActivity.class.getDeclaredField("mLatLng");
        f.setAccessible(true);
        assertEquals(2.3522, ((LatLng) f.get(caller)).longitude, 1e-9);    // the fix, not (0,0)
    }
}
