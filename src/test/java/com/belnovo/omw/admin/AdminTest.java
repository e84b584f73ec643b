/*
 * Drives the admin screens under Robolectric, with records seeded and read back through
 * TestBackend. Each test seeds users, reports, installations or applicants and signs an admin in
 * through LoginActivity. It then clicks through the real activities and checks both what they show
 * and what the backend stores. Each seeded user's last name is this instance's tag, so searches
 * and row lookups match only this test's rows even if the backend holds others. The helpers
 * search, clickRow and findRow share that tag and the screens' txt_search and listView ids.
 * Results that arrive later are awaited with waitFor, waitStarted, waitMessage or waitFinishing,
 * not assumed after one looper turn.
 */
package com.belnovo.omw.admin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovo.omw.AppGlobals;
import com.belnovo.omw.AppPreference;
import com.belnovo.omw.R;
import com.belnovo.omw.TestBackend;
import com.belnovo.omw.model.ApplicantModel;
import com.belnovo.omw.ui.activity.HomeActivity;
import com.belnovo.omw.ui.activity.LoginActivity;
import com.belnovo.omw.ui.activity.admin.AdminApplicationInfoActivity;
import com.belnovo.omw.ui.activity.admin.AdminApplicationsActivity;
import com.belnovo.omw.ui.activity.admin.AdminEditProfileActivity;
import com.belnovo.omw.ui.activity.admin.AdminMainMenuActivity;
import com.belnovo.omw.ui.activity.admin.AdminReportedUserInfoActivity;
import com.belnovo.omw.ui.activity.admin.AdminReportedUsersActivity;
import com.belnovo.omw.ui.activity.admin.AdminSettingsActivity;
import com.belnovo.omw.ui.activity.admin.AdminUserProfileBanActivity;
import com.belnovo.omw.ui.activity.admin.AdminUserProfileUnbanActivity;
import com.belnovo.omw.ui.activity.admin.AdminUsersActivity;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import static com.belnovo.omw.TestBackend.click;
import static com.belnovo.omw.TestBackend.idle;
import static com.belnovo.omw.TestBackend.pointer;
import static com.belnovo.omw.TestBackend.start;
import static com.belnovo.omw.TestBackend.text;
import static com.belnovo.omw.TestBackend.type;
import static com.belnovo.omw.TestBackend.waitMessage;
import static com.belnovo.omw.TestBackend.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The admin menu, users, reported users, applications and settings, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {

    /**
     * The tag is "t" followed by the first 8 hex characters of a random UUID, for example
     * "t1a2b3c4d". JUnit builds a new instance for each test method, so each test gets its own tag
     * and its rows stay apart from other tests' rows.
     */
    private final String tag = "t" + UUID.randomUUID().toString().substring(0, 8);

    @Before
    public void setUp() {
        // Every test here signs in through LoginActivity, so the package signature is set up
        // before any of them runs.
        TestBackend.signPackage();
        // Location already allowed, so LoginActivity starts tracking instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void menuOpensEachScreenAndBackAsksToExit() throws Exception {
        // signIn returns the Intent that opened the admin menu, and start builds that activity so
        // the test holds the real menu screen.
        Activity menu = start(signIn(adminUser(), AdminMainMenuActivity.class));
        // The two arrays are parallel: buttons[i] must open screens[i]. A new menu entry has to go
        // into both, at the same position.
        int[] buttons = {R.id.btn_users_layout, R.id.btn_reported_users_layout, R.id.btn_applications_layout, R.id.btn_settings_layout};
        Class<?>[] screens = {AdminUsersActivity.class, AdminReportedUsersActivity.class, AdminApplicationsActivity.class, AdminSettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(menu, buttons[i]);
            // Each button's target is checked before the next click, so a wrong mapping fails at
            // the button that caused it.
            waitStarted(menu, screens[i]);
        }
        menu.onBackPressed();
        // The latest dialog is the exit confirmation that onBackPressed opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(menu.getString(R.string.are_you_sure_you_want_to_exit), ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString());
        // On this dialog btn_left is the confirming button; the menu must then be finishing.
        dialog.findViewById(R.id.btn_left).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void usersBanSendsLogoutPushBlocksSignInAndUnban() throws Exception {
        String email = TestBackend.uniqueEmail("admin-ann");
        // Ann's password as an older version stored it, readable.
        String annId = TestBackend.createUser(email, "Abc123", person("Ann").put("previewPassword", "Abc123"));
        // Bob is a second tagged user, so the unfiltered list holds 2 rows and drops to 1 once Ann
        // is banned.
        TestBackend.createUser(TestBackend.uniqueEmail("admin-bob"), "Abc123", person("Bob"));
        // The push host's part: an installation of Ann's with a device token.
        TestBackend.createObject("_Installation", new JSONObject().put("deviceType", "android")
                .put("installationId", UUID.randomUUID().toString()).put("deviceToken", "token-" + tag)
                .put("owner", pointer("_User", annId)));
        String admin = adminUser();
        // Only the sign-in matters here; it makes the admin the current user for the screens built
        // below.
        signIn(admin, AdminMainMenuActivity.class);

        // The list is built directly, not through the menu. The controller is kept so that pause
        // and resume can make the screen reload later.
        ActivityController<AdminUsersActivity> screen = Robolectric.buildActivity(AdminUsersActivity.class).setup();
        AdminUsersActivity users = screen.get();
        // Two rows, Ann and Bob, both unbanned and both carrying the tag.
        search(users, 2);
        clickRow(users, "Ann " + tag);
        // An unbanned user's row opens the ban profile; a banned user's row opens the unban
        // profile, as checked further down.
        Activity ban = start(waitStarted(users, AdminUserProfileBanActivity.class));
        assertEquals("Ann " + tag, text(ban, R.id.lbl_title));
        assertEquals(email, text(ban, R.id.txt_name));
        // Although the record has a previewPassword, the field shows the admin_password_hidden
        // string instead.
        assertEquals(ban.getString(R.string.admin_password_hidden), text(ban, R.id.txt_location));
        click(ban, R.id.btn_ban);
        waitFinishing(ban);
        // The ban is checked on the stored record, not on the screen.
        assertTrue(user(annId).getBoolean("isBanned"));
        final String ann = annId;
        // Banning sends a push to Ann's installation. The backend appends each push it sends to
        // push.jsonl, so the test waits up to 10 s for a line whose owner is Ann's id.
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return TestBackend.readLines("push.jsonl").toString().contains("\"owner\":\"" + ann + "\"");
            }
        }, 10000);

        screen.pause().resume();                            // back on the list: Ann left "all"
        // Only Bob is left under the default filter.
        search(users, 1);
        // btn_banned switches the list to banned users, where Ann is the only tagged row.
        click(users, R.id.btn_banned);
        search(users, 1);
        clickRow(users, "Ann " + tag);
        // Ann is now banned, so her row opens the unban profile.
        Activity unban = start(waitStarted(users, AdminUserProfileUnbanActivity.class));
        assertEquals(unban.getString(R.string.admin_password_hidden), text(unban, R.id.txt_location));

        signIn(email, null);                                // Ann is turned away while banned
        // The banned message is shown in a dialog and no main screen opens.
        waitMessage(R.string.banned_lable);

        // The unban screen reuses the btn_ban id for its action button.
        click(unban, R.id.btn_ban);
        waitFinishing(unban);
        assertFalse(user(annId).getBoolean("isBanned"));
    }

    @Test
    public void reportedUsersDetailBanAndDeleteReport() throws Exception {
        // Two reports in opposite directions: Dan reports Cat ("rude"), and Cat reports Dan
        // ("late"). The reported-users list therefore holds 2 tagged rows, one per reported user.
        String cat = TestBackend.createUser(TestBackend.uniqueEmail("admin-cat"), "Abc123", person("Cat"));
        String dan = TestBackend.createUser(TestBackend.uniqueEmail("admin-dan"), "Abc123", person("Dan"));
        TestBackend.createObject("Report", new JSONObject().put("owner", pointer("_User", dan))
                .put("reportedUser", pointer("_User", cat)).put("message", "rude " + tag));
        TestBackend.createObject("Report", new JSONObject().put("owner", pointer("_User", cat))
                .put("reportedUser", pointer("_User", dan)).put("message", "late " + tag));
        signIn(adminUser(), AdminMainMenuActivity.class);

        ActivityController<AdminReportedUsersActivity> screen = Robolectric.buildActivity(AdminReportedUsersActivity.class).setup();
        AdminReportedUsersActivity reports = screen.get();
        search(reports, 2);
        // Cat's row opens the report filed against her, so the writer shown is Dan.
        clickRow(reports, "Cat " + tag);
        Activity info = start(waitStarted(reports, AdminReportedUserInfoActivity.class));
        assertEquals("Cat " + tag, text(info, R.id.lbl_title));
        assertEquals("rude " + tag, text(info, R.id.txt_message));
        assertEquals("Dan " + tag, text(info, R.id.lbl_writer_name));
        // ban_user bans the reported user, Cat, and closes the detail screen.
        click(info, R.id.ban_user);
        waitFinishing(info);
        assertTrue(user(cat).getBoolean("isBanned"));

        screen.pause().resume();
        // After the ban, Cat is still listed: the reports list keeps 2 rows.
        search(reports, 2);
        clickRow(reports, "Cat " + tag);
        info = start(waitStarted(reports, AdminReportedUserInfoActivity.class));
        // delete removes the report shown, the one against Cat.
        click(info, R.id.delete);
        waitFinishing(info);
        // The regex matches the tag in both messages, so exactly 1 report, "late", is left.
        assertEquals(1, TestBackend.query("Report", new JSONObject().put("message", new JSONObject()
                .put("$regex", tag))).length());
        screen.pause().resume();
        // Only Dan's row remains after the reload.
        search(reports, 1);
    }

    @Test
    public void applicationAcceptSetsAdvertiseAndShowsInCategory() throws Exception {
        String eve = TestBackend.createUser(TestBackend.uniqueEmail("admin-eve"), "Abc123", person("Eve"));
        // Eve's application is in category 2, has a tagged location and is not yet advertised;
        // accepting it should flip advertise.
        final String applicant = TestBackend.createObject("Applicant", new JSONObject().put("owner", pointer("_User", eve))
                .put("category", 2).put("location", "Springfield " + tag).put("advertise", false));
        String fay = TestBackend.createUser(TestBackend.uniqueEmail("admin-fay"), "Abc123", person("Fay"));
        // Fay's application stays pending, so it must not appear in the category listing at the
        // end.
        String pending = TestBackend.createObject("Applicant", new JSONObject().put("owner", pointer("_User", fay))
                .put("category", 2).put("location", "Shelbyville").put("advertise", false));
        // Gus's application can be read but not changed, so saving it fails.
        String gus = TestBackend.createUser(TestBackend.uniqueEmail("admin-gus"), "Abc123", person("Gus"));
        // The ACL grants public read and no write, so the admin's save is refused by the server.
        TestBackend.createObject("Applicant", new JSONObject().put("owner", pointer("_User", gus)).put("category", 2)
                .put("advertise", false).put("ACL", new JSONObject().put("*", new JSONObject().put("read", true))));
        signIn(adminUser(), AdminMainMenuActivity.class);

        // clickRow does not wait, so the test first polls until all three rows are laid out.
        final AdminApplicationsActivity list = Robolectric.buildActivity(AdminApplicationsActivity.class).setup().get();
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return findRow(list, "Eve " + tag) != null && findRow(list, "Fay " + tag) != null && findRow(list, "Gus " + tag) != null;
            }
        }, 15000);
        clickRow(list, "Gus " + tag);
        Activity failing = start(waitStarted(list, AdminApplicationInfoActivity.class));
        // Accept and decline must fail the same way on Gus's application.
        int[] buttons = {R.id.btn_submit, R.id.btn_decline};
        for (int button : buttons) {
            click(failing, button);
            // The refused save is shown as the error_object_not_found message.
            waitMessage(R.string.error_object_not_found);       // not "accepted" or "declined"
            // applicantModel is a static field on the screen. After the failure it must be back to
            // advertise false with no unsaved changes, and the screen must stay open.
            assertFalse(AdminApplicationInfoActivity.applicantModel.getAdvertise());
            assertFalse(AdminApplicationInfoActivity.applicantModel.isDirty());
            assertFalse(failing.isFinishing());
            // The error dialog is closed before the next button is tried.
            ShadowDialog.getLatestDialog().dismiss();
        }

        clickRow(list, "Eve " + tag);
        Activity info = start(waitStarted(list, AdminApplicationInfoActivity.class));
        // Category value 2 on the record is shown using AppGlobals.categoryModels at index 2.
        assertEquals(AppGlobals.categoryModels.get(2).categoryName, text(info, R.id.txt_category));
        assertEquals("Springfield " + tag, text(info, R.id.txt_riding));
        click(info, R.id.btn_submit);
        waitMessage("This applicant is accepted.");
        // btn_right closes the "accepted" dialog, and idle runs the looper so the screen's finish
        // takes effect.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        idle();
        assertTrue(info.isFinishing());
        // The accept is checked on the server: advertise is now true.
        assertTrue(TestBackend.query("Applicant", new JSONObject().put("objectId", applicant)).getJSONObject(0).getBoolean("advertise"));

        // HomeActivity opened for category 2 lists advertised applicants in a ListView, not a
        // RecyclerView.
        final Activity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("EK_CATEGORY_ID", 2)).setup().get();
        final List<String> shown = new ArrayList<>();
        // shown collects the ids from every poll, with repeats. The later check for Fay therefore
        // covers every row seen while waiting.
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Adapter rows = ((ListView) home.findViewById(R.id.listView)).getAdapter();
                for (int i = 0; i < rows.getCount(); i++) {
                    if (rows.getItem(i) instanceof ApplicantModel) {
                        shown.add(((ApplicantModel) rows.getItem(i)).getObjectId());
                    }
                }
                return shown.contains(applicant);
            }
        }, 15000);
        assertFalse(shown.contains(pending));                  // not accepted: not listed
    }

    @Test
    public void settingsEditProfileAndSignOut() throws Exception {
        // adminUser's first name is "Ada", so the edit screen should load "Ada " plus the tag.
        signIn(adminUser(), AdminMainMenuActivity.class);
        AdminSettingsActivity settings = Robolectric.buildActivity(AdminSettingsActivity.class).setup().get();
        click(settings, R.id.btn_edit_profile);
        final Activity edit = start(waitStarted(settings, AdminEditProfileActivity.class));
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ("Ada " + tag).equals(text(edit, R.id.txt_name));
            }
        }, 15000);

        // Logout is clicked on the settings screen, which is still alive after the edit screen was
        // started.
        click(settings, R.id.btn_logout);
        Intent login = waitStarted(settings, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK leaves the login screen as the only activity in the new task.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Logout clears the Parse session and turns off auto sign-in. The true default proves that
        // false was actually written.
        assertEquals(null, ParseUser.getCurrentUser());
        assertFalse(AppPreference.getBool("SIGN_IN_AUTO", true));
    }

    // ---------- helpers ----------

    private JSONObject person(String first) throws Exception {
        // userType 100 is the type that reaches MainActivity in the sign-in tests. geoPoint uses
        // Parse's GeoPoint JSON form, and the tag as last name makes searches find this test's
        // users.
        return new JSONObject().put("userType", 100).put("isBanned", false).put("firstName", first).put("lastName", tag)
                .put("geoPoint", new JSONObject().put("__type", "GeoPoint").put("latitude", 40.5).put("longitude", -75.25));
    }

    private String adminUser() throws Exception {
        String email = TestBackend.uniqueEmail("admin");
        // JSONObject.put replaces person's userType 100 with 300, the type that signs in to the
        // admin menu.
        TestBackend.createUser(email, "Abc123", person("Ada").put("userType", 300));
        return email;
    }

    private static JSONObject user(String id) throws Exception {
        // Reads the first record with that objectId; an empty result makes getJSONObject(0) throw
        // a JSONException.
        return TestBackend.query("_User", new JSONObject().put("objectId", id)).getJSONObject(0);
    }

    /** Signs in through LoginActivity (password Abc123); returns the screen it opens, if next is given. */
    private static Intent signIn(String email, Class<?> next) throws Exception {
        // Each call builds a fresh LoginActivity, so earlier screens don't affect it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txt_email, email);
        type(login, R.id.txt_pass, "Abc123");
        click(login, R.id.btn_sign_in);
        // With next null the call returns at once, and the caller waits for the outcome itself,
        // for example a message.
        return next == null ? null : waitStarted(login, next);
    }

    /** Searches the screen's list for this test's tag and waits for the given number of rows. */
    private void search(final Activity screen, final int rows) throws Exception {
        // Both views are looked up once and reused on every poll of the callback.
        final EditText box = (EditText) screen.findViewById(R.id.txt_search);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.listView);
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The search is typed and submitted again on every poll, because the list may
                // still be loading. It passes only when the count equals rows exactly, so extra
                // rows also fail after 15 s.
                box.setText(tag);
                box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                return list.getAdapter().getItemCount() == rows;
            }
        }, 15000);
    }

    /** Clicks the row showing name, with the list as it is right now (no looper turn in between). */
    private void clickRow(Activity screen, String name) {
        // The filter is reapplied without waiting. The row must already be loaded, which a prior
        // search or waitFor ensures. Screens without a search box are clicked as they are.
        EditText box = (EditText) screen.findViewById(R.id.txt_search);
        if (box != null) {
            box.setText(tag);
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        // A missing row makes findRow return null, and this call throws a NullPointerException.
        findRow(screen, name).performClick();
        // idle runs the looper so the startActivity from the click is recorded.
        idle();
    }

    private static View findRow(Activity screen, String name) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.listView);
        // Robolectric does no layout by itself. Measuring at 1080 wide and 500000 tall makes the
        // RecyclerView bind every row as a child, and getChildAt only sees bound rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 500000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched on the exact text of their txt_name view.
            if (name.equals(text(list.getChildAt(i), R.id.txt_name))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Waits up to 15 s for the screen to close itself after its save.
     */
    private static void waitFinishing(final Activity activity) throws Exception {
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        }, 15000);
    }
}
