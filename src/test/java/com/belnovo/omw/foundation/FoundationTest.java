/*
 * Checks the app's building blocks under Robolectric without any screens. It covers the
 * Application's category setup and the model Register and Login calls against the TestBackend
 * server. It also covers ParseErrorHandler messages, the CommonUtil text rules, AppPreference's
 * activity list, BaseTask threading, AppGlobals.Distance and the chat-room lookup. Calls that
 * report through callbacks store their outcome in a small array, which the test polls with
 * waitFor.
 */
package com.belnovo.omw.foundation;

import android.os.Looper;

import com.belnovo.omw.AppGlobals;
import com.belnovo.omw.AppPreference;
import com.belnovo.omw.R;
import com.belnovo.omw.TestBackend;
import com.belnovo.omw.listener.ObjectListener;
import com.belnovo.omw.listener.UserListener;
import com.belnovo.omw.model.ActivityModel;
import com.belnovo.omw.model.ChatRoomModel;
import com.belnovo.omw.model.ParseErrorHandler;
import com.belnovo.omw.model.Report;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.utility.BaseTask;
import com.belnovo.omw.utility.CommonUtil;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    /** The Application sets up Parse, the subclasses and the categories; a model's Register reaches the server. */
    @Test
    public void applicationStartsAndRegisterSavesToServer() throws Exception {
        // The Application builds 6 categories, indexed 0 to 5, and the last one is "All".
        assertEquals(6, AppGlobals.categoryModels.size());
        for (int i = 0; i < 6; i++) {
            assertEquals(i, AppGlobals.categoryModels.get(i).index);
        }
        assertEquals("All", AppGlobals.categoryModels.get(5).categoryName);

        String ownerId = TestBackend.createUser(TestBackend.uniqueEmail("fo-owner"), "Abc123", null);
        String reportedId = TestBackend.createUser(TestBackend.uniqueEmail("fo-reported"), "Abc123", null);
        Report report = new Report();
        report.setMessage("foundation report");
        // Owner and reported user are pointers created by id, without fetching.
        report.setOwner(ParseObject.createWithoutData(UserModel.class, ownerId));
        report.setReportedUser(ParseObject.createWithoutData(UserModel.class, reportedId));
        // result[0] marks that the callback ran, and result[1] holds its error message, which is
        // null on success.
        final String[] result = new String[]{null, null};
        Report.Register(report, new ObjectListener() {
            @Override
            public void done(ParseObject object, String errMsg) {
                result[0] = "done";
                result[1] = errMsg;
            }
        });
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return result[0] != null;
            }
        }, 15000);
        assertNull(result[1]);
        // The reported user was created in this run, so querying by that pointer finds only this
        // report.
        JSONObject where = new JSONObject().put("reportedUser", TestBackend.pointer("_User", reportedId));
        assertEquals("foundation report", TestBackend.query("Report", where).getJSONObject(0).getString("message"));
    }

    @Test
    public void emailAndPasswordRules() {
        // An address needs both an "@" and a domain part. Each password rule checks for at least
        // one character of its kind.
        assertTrue(CommonUtil.isValidEmail("someone@example.com"));
        assertFalse(CommonUtil.isValidEmail("someone@"));
        assertFalse(CommonUtil.isValidEmail("someone.example.com"));
        assertFalse(CommonUtil.isValidEmail(""));

        assertTrue(CommonUtil.isIncludeNumber("abc1"));
        assertFalse(CommonUtil.isIncludeNumber("abcD"));
        assertTrue(CommonUtil.isIncludeUppercaseLetter("abC1"));
        assertFalse(CommonUtil.isIncludeUppercaseLetter("abc1"));
        assertTrue(CommonUtil.isIncludeLowercaseLetter("ABc1"));
        assertFalse(CommonUtil.isIncludeLowercaseLetter("ABC1"));
    }

    /** The messages sign-in and sign-up show come from the server's real errors. */
    @Test
    public void parseErrorsReadableForSignInAndSignUp() throws Exception {
        // A null exception maps to a null message.
        assertNull(ParseErrorHandler.handle(null));
        // Error codes are mapped to string resources, whatever message text the server sent.
        assertEquals(AppGlobals.instance.getString(R.string.error_connection_failed),
                ParseErrorHandler.handle(new ParseException(ParseException.CONNECTION_FAILED, "i/o failure")));
        assertEquals(AppGlobals.instance.getString(R.string.error_object_not_found),
                ParseErrorHandler.handle(new ParseException(ParseException.OBJECT_NOT_FOUND, "no results found for query")));

        final String email = TestBackend.uniqueEmail("fo-err");
        TestBackend.createUser(email, "Abc123", null);

        final String[] login = new String[]{null, null};
        // A wrong password comes back as the invalid-credentials message.
        UserModel.Login(email, "Wrong999", new UserListener() {
            @Override
            public void done(ParseUser user, String err) {
                login[0] = "done";
                login[1] = err;
            }
        });
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login[0] != null;
            }
        }, 15000);
        assertEquals(AppGlobals.instance.getString(R.string.error_invalid_credentials), login[1]);

        UserModel user = new UserModel();
        user.setUsername(email);
        user.setEmail(email);
        user.setPassword("Abc123");
        final String[] signUp = new String[]{null, null};
        // Registering again with the email created above comes back as the email-taken message.
        UserModel.Register(user, new UserListener() {
            @Override
            public void done(ParseUser u, String err) {
                signUp[0] = "done";
                signUp[1] = err;
            }
        });
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return signUp[0] != null;
            }
        }, 15000);
        assertEquals(AppGlobals.instance.getString(R.string.error_email_taken), signUp[1]);
    }

    @Test
    public void activityArrayRoundTrip() {
        // Writing and reading through separate AppPreference instances shows that the list
        // survives in storage, not in the object.
        AppPreference preference = new AppPreference(AppGlobals.instance);
        ArrayList<ActivityModel> list = new ArrayList<>();
        list.add(new ActivityModel(0, "room1", "hello", "sender1"));
        ActivityModel checked = new ActivityModel(0, "room2", "bye", "sender2");
        // The second entry is marked checked, so the round trip is shown to keep checked and date
        // as well as the text fields.
        checked.checked = 1;
        list.add(checked);
        preference.setActivityArray(list);

        List<ActivityModel> read = new AppPreference(AppGlobals.instance).getActivityArray();
        assertEquals(2, read.size());
        assertEquals("room1", read.get(0).objectId);
        assertEquals("hello", read.get(0).message);
        assertEquals(0, read.get(0).checked);
        assertEquals("room2", read.get(1).objectId);
        assertEquals(1, read.get(1).checked);
        assertEquals(checked.date, read.get(1).date);
    }

    /** Register methods rely on it: the upload in onTaskRunning ends before onTaskResult runs on the main thread. */
    @Test
    public void baseTaskRunsWorkBeforeResultOnMainThread() throws Exception {
        final List<String> events = new ArrayList<>();
        // The test records the thread each callback runs on and the order in which they run.
        BaseTask.run(new BaseTask.TaskListener() {
            public void onTaskPrepare(int taskId, Object data) {
                events.add("prepare");
            }

            public Object onTaskRunning(int taskId, Object data) {
                try {
                    // The 200 ms sleep makes a result that arrived before the work finished show
                    // up as a wrong order.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                // The worker thread and the main thread both append to the list, so it is locked.
                synchronized (events) {
                    events.add(Looper.myLooper() == Looper.getMainLooper() ? "running-main" : "running-worker");
                }
                return "value";
            }

            public void onTaskProgress(int taskId, Object... values) {
            }

            public void onTaskResult(int taskId, Object result) {
                synchronized (events) {
                    events.add((Looper.myLooper() == Looper.getMainLooper() ? "result-main:" : "result-worker:") + result);
                }
            }

            public void onTaskCancelled(int taskId) {
                events.add("cancelled");
            }
        });
        // Three events are expected: prepare, running and result. A cancel would add a fourth and
        // break the exact order checked below.
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (events) {
                    return events.size() == 3;
                }
            }
        }, 5000);
        assertEquals("[prepare, running-worker, result-main:value]", events.toString());
    }

    @Test
    public void distanceTakesLongitudeFirst() {
        // Paris (lon 2.3522, lat 48.8566) to London (lon -0.1276, lat 51.5072): about 344 km.
        double d = AppGlobals.Distance(2.3522, 48.8566, -0.1276, 51.5072);
        // The Paris–London result must fall within 2 km of 344.
        assertEquals(344.0, d, 2.0);
        assertEquals(0.0, AppGlobals.Distance(10, 20, 10, 20), 1e-9);
        // Both points lie on the equator. One degree of longitude (about 111 km) is shorter than
        // two degrees of latitude (about 222 km), which confirms longitude comes first.
        assertTrue(AppGlobals.Distance(0, 0, 1, 0) < AppGlobals.Distance(0, 0, 0, 2));
    }

    @Test
    public void chatRoomFoundForThePairEitherWay() {
        List<ChatRoomModel> rooms = new ArrayList<>();
        rooms.add(room("a", "b"));
        rooms.add(room("c", "me"));
        rooms.add(room("me", "d"));
        // The lookup returns the index of the room for the pair in either order. "c"/"me" matches
        // room 1 as stored, "d"/"me" matches room 2 reversed, and "a"/"me" or an empty list gives
        // -1.
        assertEquals(1, AppGlobals.isExistingInChatRoomArray(rooms, "c", "me"));
        assertEquals(2, AppGlobals.isExistingInChatRoomArray(rooms, "d", "me"));
        assertEquals(-1, AppGlobals.isExistingInChatRoomArray(rooms, "a", "me"));
        assertEquals(-1, AppGlobals.isExistingInChatRoomArray(new ArrayList<ChatRoomModel>(), "a", "me"));
    }

    /**
     * Sender and receiver are pointers built from ids only; the lookup needs nothing more from
     * them.
     */
    private static ChatRoomModel room(String senderId, String receiverId) {
        ChatRoomModel room = new ChatRoomModel();
        room.setSender(ParseObject.createWithoutData(UserModel.class, senderId));
        room.setReceiver(ParseObject.createWithoutData(UserModel.class, receiverId));
        return room;
    }
}
