/*
 * Robolectric tests that seed a test backend through TestBackend with users and Applicant records,
 * sign a fresh user in, then drive the main tabs, category lists, provider profile, reviews and
 * settings screens with clicks and synthetic touches. The helpers split into three roles. Some
 * build backend data (user, provider, signIn). Some poll until asynchronous loads finish
 * (waitStarted, waitRows via waitFor). Some read screen state (rows, names, dialogText). Every
 * test calls signIn first, so the app has a current ParseUser. A clicked activity is not launched
 * for real: its intent is pulled with nextStarted and then built with Robolectric, so the order of
 * clicks decides which intent each nextStarted call returns.
 */
package com.belnovo.omw.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belnovo.omw.AppPreference;
import com.belnovo.omw.R;
import com.belnovo.omw.TestBackend;
import com.belnovo.omw.model.ActivityModel;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.ui.activity.HomeActivity;
import com.belnovo.omw.ui.activity.LoginActivity;
import com.belnovo.omw.ui.activity.MainActivity;
import com.belnovo.omw.ui.activity.MapActivity;
import com.belnovo.omw.ui.activity.OtherUserProfileActivity;
import com.belnovo.omw.ui.activity.ReviewsActivity;
import com.belnovo.omw.ui.activity.TermsConditionsActivity;
import com.belnovo.omw.ui.activity.YourReviewActivity;
import com.belnovo.omw.ui.dialog.RateAppDialog;
import com.belnovo.omw.ui.fragment.MessageFragment;
import com.belnovo.omw.ui.fragment.ProfileFragment;
import com.belnovo.omw.ui.fragment.SettingsFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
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
 * Main tabs, browsing a category, a provider's profile, reviews, settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Last name given to every user this test instance creates: "Zq" plus six characters of a
     * random UUID. Searches for it match only this run's providers, even when category 2 still
     * holds users from earlier runs, and it also tags the report text checked against the backend.
     */
    private final String token = "Zq" + UUID.randomUUID().toString().substring(0, 6);

    /** A user named "first token" with services and a geo point at (lat, 0), none for NaN; returns its id. */
    private String user(String email, String first, String services, double lat) throws Exception {
        // All users share the password "Abc123", which signIn relies on. With NaN the geoPoint
        // value is null, and org.json's put removes the key for a null value, so such a user is
        // stored with no point at all.
        return TestBackend.createUser(email, "Abc123", new JSONObject().put("firstName", first).put("lastName", token)
                .put("services", services).put("phoneNumber", "5550100").put("userType", UserModel.TYPE_USER)
                .put("geoPoint", Double.isNaN(lat) ? null : new JSONObject().put("__type", "GeoPoint").put("latitude", lat).put("longitude", 0)));
    }

    /**
     * Creates the user under a unique email, then an Applicant object pointing at it that carries
     * the category number and advertise flag. The tests expect only advertised Applicants of a
     * category to be listed. Returns the user's object id.
     */
    private String provider(String first, String services, double lat, int category, boolean advertise) throws Exception {
        String id = user(TestBackend.uniqueEmail("mn-p"), first, services, lat);
        TestBackend.createObject("Applicant", new JSONObject().put("owner", pointer("_User", id)).put("category", category).put("advertise", advertise));
        return id;
    }

    /**
     * The signed-in user is "Me" with empty services at latitude 0. ParseUser.logIn runs
     * synchronously, so the session exists before any activity is built. The returned id serves as
     * owner and sender in the backend queries.
     */
    private String signIn() throws Exception {
        String email = TestBackend.uniqueEmail("mn-me");
        user(email, "Me", "", 0);
        return ParseUser.logIn(email, "Abc123").getObjectId();
    }

    /**
     * Uses peek, which leaves the pending intent in place so a following nextStarted call can
     * still take it.
     */
    private static void waitStarted() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
    }

    /**
     * Consumes the pending started-activity intent, so two calls in a row return different
     * intents, or null when nothing is pending.
     */
    private static Intent nextStarted() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Reads a view from whichever dialog was shown last and returns "" when that dialog lacks the
     * view. This lets polling compare strings without a NullPointerException while the expected
     * dialog is not up yet.
     */
    private static String dialogText(int id) {
        TextView view = (TextView) ShadowDialog.getLatestDialog().findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Opens HomeActivity with the intent given and waits until its list shows `rows` providers or more. */
    private static HomeActivity openList(Intent intent, int rows) throws Exception {
        // setup() runs create, start and resume, which begins the list load that waitRows then
        // polls for.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        waitRows(home, rows);
        return home;
    }

    private static void waitRows(final HomeActivity home, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(home) >= rows;
            }
        });
    }

    private static int rows(HomeActivity home) {
        ListView list = (ListView) home.findViewById(R.id.listView);
        // Position 0 of the adapter is not a provider, so the count is reduced by one: a count of
        // 3 means 2 providers. A hidden list counts as 0 rows, which also covers the no-data
        // state.
        return list.getVisibility() == View.VISIBLE ? list.getAdapter().getCount() - 1 : 0;
    }

    /** Names of the providers listed, in order. */
    private static String names(HomeActivity home) {
        ListView list = (ListView) home.findViewById(R.id.listView);
        StringBuilder out = new StringBuilder();
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // txt_name holds "first token", so the first word is the first name that the
            // assertions compare.
            out.append(text(row, R.id.txt_name).split(" ")[0]).append(' ');
        }
        return out.toString().trim();
    }

    private static void search(HomeActivity home, String text) {
        EditText search = (EditText) home.findViewById(R.id.txt_search);
        search.setText(text);
        // Fires the same editor action the keyboard's search key sends; idle() then drains the
        // main looper so the filtered list is in place before the caller reads it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** Picks a sort from the filter popup: 2 name, 3 services, 4 location. */
    private static void sort(HomeActivity home, int row) {
        // Opens the filter popup, fetches its drop-down list from the most recent popup window,
        // and clicks the row view built for the given position.
        click(home, R.id.img_filter);
        ListView menu = (ListView) shadowOf((Application) RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.dropDownList);
        menu.getAdapter().getView(row, null, menu).performClick();
        idle();
    }

    /** The badge counts unchecked entries; each tab shows its fragment and page index. */
    @Test
    public void mainTabsShowUnreadCountAndSwitchPages() throws Exception {
        signIn();
        ArrayList<ActivityModel> entries = new ArrayList<>();
        // Entries made with this constructor start unchecked (checked is 0), so both count toward
        // the badge.
        entries.add(new ActivityModel(0, "r1", "hi", "x"));
        entries.add(new ActivityModel(0, "r2", "hey", "y"));
        ActivityModel seen = new ActivityModel(0, "r3", "old", "z");
        // Marking the third entry checked leaves two unchecked entries, so the badge is expected
        // to read "2".
        seen.checked = 1;
        entries.add(seen);
        // Stored before MainActivity is built, because the badge is read when the activity sets
        // up.
        new AppPreference(RuntimeEnvironment.getApplication()).setActivityArray(entries);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        System.out.println("Main: unread badge " + text(main, R.id.txt_unread));
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_unread).getVisibility());
        assertEquals("2", text(main, R.id.txt_unread));
        // The home page's category grid is expected to offer six tiles.
        assertEquals(6, ((GridView) main.findViewById(R.id.grid_category)).getAdapter().getCount());

        int[] tabs = {R.id.txt_tab_messages, R.id.txt_tab_profile, R.id.txt_tab_settings};
        Class<?>[] fragments = {MessageFragment.class, ProfileFragment.class, SettingsFragment.class};
        // Tab i maps to page i + 1, since the home page is index 0; each click must also replace
        // the fragment in the container.
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            assertEquals(i + 1, main.getCurrentPageIndex());
            assertTrue(fragments[i].isInstance(main.getSupportFragmentManager().findFragmentById(R.id.container)));
        }
        click(main, R.id.txt_tab_home);
        assertEquals(0, main.getCurrentPageIndex());
    }

    /** A category tile lists its advertised providers; search by name narrows the list. */
    @Test
    public void categoryListsAdvertisedProvidersAndSearches() throws Exception {
        signIn();
        // Joanne and Anna are advertised in category 2. Annie is in category 2 but not advertised,
        // and Hannah is in category 3, so only the first two belong to this run's category-2 list.
        provider("Joanne", "Delivery", 1, 2, true);
        provider("Anna", "Towing", 2, 2, true);
        provider("Annie", "Moving", 3, 2, false);
        provider("Hannah", "Ride", 4, 3, true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        GridView grid = (GridView) main.findViewById(R.id.grid_category);
        // Tile position 2 stands for category 2, and the click starts HomeActivity, whose intent
        // openList builds.
        grid.performItemClick(null, 2, 2);
        HomeActivity home = openList(nextStarted(), 2);

        // The lower-cased token matches this run's last name, so exactly 2 rows are expected. That
        // means the match ignores case and excludes the unadvertised Annie.
        search(home, token.toLowerCase());
        System.out.println("Category 2, search '" + token.toLowerCase() + "': " + names(home));
        assertEquals(2, rows(home));
        // "NNE" plus the upper-cased token should leave only Joanne: "joanne" contains "nne",
        // while "anna" does not. Both words have to match.
        search(home, "NNE " + token.toUpperCase());
        assertEquals("Joanne", names(home));
        search(home, "nobody" + token);
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_no_data).getVisibility());
        // An empty search restores the full list. The check is ">= 2" because category 2 may still
        // hold providers from other runs.
        search(home, "");
        assertTrue(rows(home) >= 2);
    }

    /** Pull-to-refresh loads a provider added after the first load; the filter popup's three sorts. */
    @Test
    public void dragRefreshesAndPopupSorts() throws Exception {
        signIn();
        // A random category between 1000 and 1000999 keeps other runs' providers out, so exact
        // counts and orders can be asserted.
        int category = 1000 + (int) (Math.random() * 1000000);
        provider("Ann", "Delivery", 10, category, true);
        provider("Bob", "Towing", 1, category, true);
        HomeActivity home = openList(new Intent().putExtra("EK_CATEGORY_ID", category), 2);

        // Cid is created after the first load, so he can only appear through a refresh. He has
        // null services and no geo point.
        provider("Cid", null, Double.NaN, category, true);    // signed up and registered: no services or place yet
        ListView list = (ListView) home.findViewById(R.id.listView);
        long t = SystemClock.uptimeMillis();
        // A downward drag from y 10 to y 300 within 100 ms plays the pull-to-refresh gesture, and
        // waitRows then expects Cid as the third row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        waitRows(home, 3);

        sort(home, 2);
        assertEquals("Ann Bob Cid", names(home));
        sort(home, 3);
        // Cid, with no services, sorts first, then "Delivery" (Ann) before "Towing" (Bob).
        assertEquals("Cid Ann Bob", names(home));
        // After the services sort, row 2 is Ann, whose description is "Delivery". Passing her view
        // as the recycled view for row 1 (Cid) checks that txt_desc is reset to "" instead of
        // keeping Ann's text.
        View recycled = list.getAdapter().getView(2, null, list);
        assertEquals("", text(list.getAdapter().getView(1, recycled, list), R.id.txt_desc));
        sort(home, 4);
        System.out.println("Sorted by location: " + names(home));
        // The expected order puts latitude 1 (Bob) before latitude 10 (Ann), with the user that
        // has no point last.
        assertEquals("Bob Ann Cid", names(home));    // no place: last
    }

    /** Paging, call, report (a blank one is refused), map, and a message opening one room. */
    @Test
    public void providerProfileReportsMapsCallsAndMessages() throws Exception {
        // The id is needed later to find the report by its owner and the chat room by its sender.
        String me = signIn();
        int category = 1000 + (int) (Math.random() * 1000000);
        provider("Ann", "Towing", 10, category, true);
        // Bob has no services, so his profile must not show the services of the provider viewed
        // before him.
        String bob = provider("Bob", null, 1, category, true);
        HomeActivity home = openList(new Intent().putExtra("EK_CATEGORY_ID", category), 2);
        // Sorting by name makes position 1 Ann, so the opened profile starts on her.
        sort(home, 2);
        ListView list = (ListView) home.findViewById(R.id.listView);
        list.performItemClick(null, 1, 1);
        OtherUserProfileActivity profile = Robolectric.buildActivity(OtherUserProfileActivity.class, nextStarted()).setup().get();
        assertEquals("Ann " + token, text(profile, R.id.txt_name));
        // Two presses of next are expected to land on Bob's page.
        click(profile, R.id.btn_next);
        click(profile, R.id.btn_next);
        System.out.println("Profile: " + text(profile, R.id.txt_name) + " | " + text(profile, R.id.txt_services) + " | " + text(profile, R.id.txt_state));
        assertEquals("Bob " + token, text(profile, R.id.txt_name));
        assertEquals("", text(profile, R.id.txt_services));    // not Ann's

        // The permission is granted up front, so the phone click is expected to start a tel:
        // intent with the number given to every user.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(profile, R.id.btn_phone);
        assertEquals("tel:5550100", nextStarted().getData().toString());

        click(profile, R.id.btn_report);
        // Pressing done with an empty report should raise a dialog with the
        // please_input_report_contents text, which dialogText reads from the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        assertEquals(str(R.string.please_input_report_contents), dialogText(R.id.txt_message));
        // The report dialog is opened again, because the refused attempt left the prompt showing
        // in place of it.
        click(profile, R.id.btn_report);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message)).setText("rude " + token);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        // Saving is asynchronous, so the test polls until the latest dialog shows the
        // confirmation.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialogText(R.id.txt_message).equals(str(R.string.your_message_is_reported));
            }
        });
        // The stored Report links Bob as reported user and Me as owner and keeps the typed
        // message.
        assertEquals("rude " + token, TestBackend.query("Report", new JSONObject().put("reportedUser", pointer("_User", bob))
                .put("owner", pointer("_User", me))).getJSONObject(0).getString("message"));

        click(profile, R.id.btn_map);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, nextStarted()).setup().get();
        final GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) {
                shown[0] = googleMap;
            }
        });
        idle();
        // The map is expected to centre on Bob's latitude 1.
        assertEquals(1.0, shown[0].getCameraPosition().target.latitude, 1e-6);   // Bob's point

        String[] rooms = new String[2];
        // Pressing mail twice must both times start ConversationActivity and store the same room
        // id in SELECTED_GROUP.
        for (int i = 0; i < 2; i++) {
            click(profile, R.id.btn_mail);
            waitStarted();
            assertTrue(nextStarted().getComponent().getClassName().endsWith("ConversationActivity"));
            rooms[i] = AppPreference.getStr("SELECTED_GROUP", "");
        }
        assertEquals(rooms[0], rooms[1]);
        // Exactly one ChatRoom from Me to Bob must exist, so the second press reuses the room
        // instead of creating another.
        assertEquals(1, TestBackend.query("ChatRoom", new JSONObject().put("sender", pointer("_User", me)).put("receiver", pointer("_User", bob))).length());
    }

    /** A review needs a mark; one written shows in the list on return. */
    @Test
    public void reviewWrittenShowsInList() throws Exception {
        String me = signIn();
        final String bob = provider("Bob", "Delivery", 1, 7, true);
        // ReviewsActivity takes the reviewed user from this static field, fetched synchronously
        // here and cast to the app's UserModel.
        ReviewsActivity.user = (UserModel) ParseUser.getQuery().get(bob);
        Intent intent = new Intent().putExtra("userObjectId", bob);
        // The controller is kept so the activity can later be paused and resumed to reload its
        // list.
        ActivityController<ReviewsActivity> controller = Robolectric.buildActivity(ReviewsActivity.class, intent).setup();
        final ReviewsActivity reviews = controller.get();
        // A visible no-data view marks that the first load finished with no reviews yet.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return reviews.findViewById(R.id.txt_no_data).getVisibility() == View.VISIBLE;
            }
        });

        click(reviews, R.id.btn_write);
        final YourReviewActivity write = Robolectric.buildActivity(YourReviewActivity.class, nextStarted()).setup().get();
        ((EditText) write.findViewById(R.id.txt_message)).setText("Quick and friendly");
        // Submitting without a rating is refused with the main_please_give_a_mark message.
        click(write, R.id.btn_submit);
        assertEquals(str(R.string.main_please_give_a_mark), dialogText(R.id.txt_message));
        ((RatingBar) write.findViewById(R.id.ratingBar)).setRating(4);
        click(write, R.id.btn_submit);
        // With 4 stars set, submission saves and finishes the writer, which the test polls for.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return write.isFinishing();
            }
        });

        // Pausing and resuming the reviews screen is expected to reload it, so the new review
        // appears as the single row.
        controller.pause().resume();
        final ListView list = (ListView) reviews.findViewById(R.id.listView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_service);
        assertEquals("Quick and friendly", row.getText().toString());
        // The saved review names Me as owner and keeps the mark of 4.
        JSONObject saved = TestBackend.query("Reviews", new JSONObject().put("toUser", pointer("_User", bob))).getJSONObject(0);
        assertEquals(me, saved.getJSONObject("owner").getString("objectId"));
        assertEquals(4, saved.getInt("mark"));
    }

    /** Terms, rate, feedback, and sign-out back to LoginActivity with auto sign-in cleared. */
    @Test
    public void settingsPagesAndSignOut() throws Exception {
        signIn();
        // Set so the test can show that signing out clears it.
        AppPreference.setBool("SIGN_IN_AUTO", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.txt_tab_settings);

        click(main, R.id.btn_terms_conditions);
        Activity terms = Robolectric.buildActivity(TermsConditionsActivity.class, nextStarted()).setup().get();
        assertTrue(text(terms, R.id.txt_content).startsWith("Terms and conditions"));

        click(main, R.id.btn_rate_app);
        // RateAppDialog is an activity, so it is built from the intent started by the settings
        // button.
        Activity rate = Robolectric.buildActivity(RateAppDialog.class, nextStarted()).setup().get();
        click(rate, R.id.btn_rate);
        // The rate button opens the app's market page and finishes the dialog activity.
        assertEquals("market://details?id=com.belnovo.omw", nextStarted().getData().toString());
        assertTrue(rate.isFinishing());

        click(main, R.id.btn_send_feedback);
        // The feedback button starts a chooser, so the mail intent sits inside EXTRA_INTENT and
        // its first recipient is checked.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        click(main, R.id.btn_signout);
        // Sign-out completes asynchronously, so the test waits for the next activity, which must
        // be LoginActivity, with no current user and auto sign-in turned off.
        waitStarted();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(AppPreference.getBool("SIGN_IN_AUTO", true));
        assertNull(ParseUser.getCurrentUser());
    }
}
