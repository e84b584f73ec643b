/*
 * Runs start, sign-in, sign-up, password reset and the location picker through real activities
 * under Robolectric, with accounts seeded and read back through TestBackend. Each test either
 * builds the screen it needs or captures the Intent a click started and opens it with start. It
 * then waits for the next screen, a dialog message or a change on the backend. signIn types
 * credentials into a fresh LoginActivity and optionally waits for the destination. string resolves
 * message texts from resource names, which lets the case tables hold plain names.
 */
package com.belnovo.omw.auth;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import com.belnovo.omw.AppPreference;
import com.belnovo.omw.R;
import com.belnovo.omw.TestBackend;
import com.belnovo.omw.ui.activity.LoginActivity;
import com.belnovo.omw.ui.activity.MainActivity;
import com.belnovo.omw.ui.activity.ResetPasswordActivity;
import com.belnovo.omw.ui.activity.admin.AdminMainMenuActivity;
import com.belnovo.omw.ui.activity.signup.SignUpEmailActivity;
import com.belnovo.omw.ui.activity.signup.SignUpInputInfoActivity;
import com.belnovo.omw.ui.activity.signup.SignUpNameActivity;
import com.belnovo.omw.ui.activity.signup.SignUpPasswordActivity;
import com.belnovo.omw.ui.dialog.LocationDialog;
import com.belnovo.omw.utility.LocationUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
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

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static com.belnovo.omw.TestBackend.click;
import static com.belnovo.omw.TestBackend.dialogMessage;
import static com.belnovo.omw.TestBackend.idle;
import static com.belnovo.omw.TestBackend.start;
import static com.belnovo.omw.TestBackend.text;
import static com.belnovo.omw.TestBackend.type;
import static com.belnovo.omw.TestBackend.waitMessage;
import static com.belnovo.omw.TestBackend.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, sign in, sign up, password reset and the location picker, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    @Before
    public void signPackage() {
        TestBackend.signPackage();      // LoginActivity logs the signature hash, which Robolectric's package lacks
        // Location already allowed, so LoginActivity starts tracking instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void launcherShowsSignInAndAutoSignInReachesMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package's launch Intent opens LoginActivity. With no user signed in it shows the
        // sign-in button and starts nothing.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // idle gives the screen a looper turn, in which an automatic sign-in would have started an
        // activity.
        idle();
        assertTrue(login.findViewById(R.id.btn_sign_in).isShown());
        assertNull(shadowOf(login).getNextStartedActivity());

        String email = TestBackend.uniqueEmail("auth-auto");
        TestBackend.createUser(email, "Abc123", new JSONObject().put("userType", 100));
        // The sign-in keeps a Parse session, which the second launch below reuses.
        signIn(email, "Abc123", MainActivity.class);
        // The next launch signs in through the kept session; no password is on the device.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // The password field is empty, yet MainActivity opens and the current user is the same
        // account.
        assertEquals("", text(next, R.id.txt_pass));
        waitStarted(next, MainActivity.class);
        assertEquals(email, ParseUser.getCurrentUser().getUsername());
    }

    @Test
    public void signInOpensMainAndStoresNoPassword() throws Exception {
        String email = TestBackend.uniqueEmail("auth-in");
        // An account whose password an older version stored readable on the server and the device.
        final String id = TestBackend.createUser(email, "Abc123", new JSONObject().put("userType", 100).put("previewPassword", "Abc123"));
        // A stored password preference is seeded first; the assertions below show that sign-in
        // blanks it.
        AppPreference.setStr("SIGN_IN_PASSWORD", "Abc123");
        signIn(email, "Abc123", MainActivity.class);
        // Sign-in turns on auto sign-in and keeps the username, but no password.
        assertTrue(AppPreference.getBool("SIGN_IN_AUTO", false));
        assertEquals(email, AppPreference.getStr("SIGN_IN_USERNAME", ""));
        assertEquals("", AppPreference.getStr("SIGN_IN_PASSWORD", ""));
        // The server-side previewPassword is removed after sign-in completes, so the test polls
        // for it using TestBackend's default timeout.
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !TestBackend.query("_User", new JSONObject().put("objectId", id)).getJSONObject(0).has("previewPassword");
            }
        });
    }

    @Test
    public void signUpCreatesAccountWithPickedPlaceAndOpensMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_sign_up);
        // Each sign-up step is opened from the Intent that the previous step's next button
        // started.
        Activity step = start(waitStarted(login, SignUpEmailActivity.class));
        final String email = TestBackend.uniqueEmail("auth-up");
        type(step, R.id.txt_email, email);
        click(step, R.id.btn_next);
        step = start(waitStarted(step, SignUpPasswordActivity.class));
        type(step, R.id.txt_pass, "Abc123");
        click(step, R.id.btn_next);
        step = start(waitStarted(step, SignUpInputInfoActivity.class));
        type(step, R.id.txt_first_name, "Ann");
        type(step, R.id.txt_last_name, "Lee");

        click(step, R.id.btn_location);
        // startPicker grants location before building the picker from the captured Intent.
        LocationDialog picker = (LocationDialog) startPicker(waitStarted(step, LocationDialog.class));
        // atc_location starts the Places autocomplete screen. The test answers that started
        // activity with RESULT_OK and a place built with an address and coordinates, as if the
        // user had picked it.
        click(picker, R.id.atc_location);
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                Autocomplete.createResultIntent(Place.builder().setAddress("Main St, Springfield")
                        .setLatLng(new LatLng(40.5, -75.25)).build()));
        // Done closes the picker and hands the address back to the info step's txt_location.
        click(picker, R.id.btn_done);
        assertEquals("Main St, Springfield", ((TextView) step.findViewById(R.id.txt_location)).getText().toString());

        click(step, R.id.btn_next);
        assertEquals(step.getString(R.string.are_you_sure_you_want_to_proceed_without_a_profile_photo), dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();     // yes, without a photo
        // Finishing sign-up saves the account on the server before MainActivity opens, so the wait
        // allows 30 s.
        waitStarted(step, MainActivity.class, 30000);

        // The picker's address and point are stored on the new user, with userType 100 and no
        // previewPassword.
        JSONObject user = TestBackend.query("_User", new JSONObject().put("username", email)).getJSONObject(0);
        assertEquals("Ann", user.getString("firstName"));
        assertEquals("Main St, Springfield", user.getString("location"));
        assertEquals(40.5, user.getJSONObject("geoPoint").getDouble("latitude"), 1e-9);    // the picker's point
        assertEquals(100, user.getInt("userType"));
        assertFalse(user.has("previewPassword"));
        assertEquals(email, AppPreference.getStr("SIGN_IN_USERNAME", ""));
        assertEquals("", AppPreference.getStr("SIGN_IN_PASSWORD", ""));
    }

    @Test
    public void resetPasswordSendsMailOrSaysNotRegistered() throws Exception {
        final String email = TestBackend.uniqueEmail("auth-reset");
        TestBackend.createUser(email, "Abc123", new JSONObject().put("userType", 100));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // lbl_forgot opens the reset screen.
        click(login, R.id.lbl_forgot);
        Activity reset = start(waitStarted(login, ResetPasswordActivity.class));
        type(reset, R.id.txt_email, email);
        click(reset, R.id.btn_submit);
        // The backend appends each mail it sends to mail.jsonl, so the test waits up to 10 s for a
        // line naming this email.
        waitMessage(reset.getString(R.string.we_ve_sent_password_reset_link));
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return TestBackend.readLines("mail.jsonl").toString().contains(email);
            }
        }, 10000);

        // An unknown address on the same screen gives the not-registered message instead.
        type(reset, R.id.txt_email, TestBackend.uniqueEmail("auth-nobody"));
        click(reset, R.id.btn_submit);
        waitMessage(reset.getString(R.string.email_entered_is_not_registered));
    }

    @Test
    public void locationPickerMapTapHandsPointToCaller() throws Exception {
        ParseUser.logOut();                                 // signing up: no user and no location fix yet
        // Clearing the cached fix makes the map start from its default position.
        LocationUtil.getInstance().mCurrentLocation = null;
        AppPreference.setStr("SIGN_UP_USERNAME", TestBackend.uniqueEmail("auth-map"));
        SignUpInputInfoActivity caller = Robolectric.buildActivity(SignUpInputInfoActivity.class).setup().get();
        click(caller, R.id.btn_location);
        // Location permission is granted again right before the picker is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<LocationDialog> controller = Robolectric.buildActivity(LocationDialog.class,
                waitStarted(caller, LocationDialog.class)).setup();
        LocationDialog picker = controller.get();
        // The one-element array lets the anonymous callback hand the map back to the test.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) picker.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // idle delivers the getMapAsync callback, so map[0] is set.
        idle();
        assertEquals(34.1958116, map[0].getCameraPosition().target.latitude, 1e-9);    // the default start, not (0,0)
        // A tap on the map moves the camera to the tapped point.
        map[0].performMapClick(new LatLng(12.5, 45.25));
        assertEquals(12.5, map[0].getCameraPosition().target.latitude, 1e-9);
        click(picker, R.id.btn_done);
        assertTrue(picker.isFinishing());
        // mLatLng is private, so it is read by reflection. Longitude 45.25 is the tapped point
        // that Done handed back to the caller.
        Field f = SignUpInputInfoActivity.class.getDeclaredField("mLatLng");
        f.setAccessible(true);
        assertEquals(45.25, ((LatLng) f.get(caller)).longitude, 1e-9);
        LocationManager gps = (LocationManager) picker.getSystemService(Context.LOCATION_SERVICE);
        // Exactly one GPS listener is registered while the picker is open.
        assertEquals(1, shadowOf(gps).getRequestLocationUpdateListeners().size());
        controller.destroy();                               // closing the picker stops its GPS updates
        assertEquals(0, shadowOf(gps).getRequestLocationUpdateListeners().size());
    }

    // ---------- branches ----------

    @Test
    public void signInValidationMessages() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String[][] cases = {
                {"", "x", "please_enter_email"},
                {"a b@example.com", "x", "blank_space_is_not_allowed"},
                {"not-an-email", "x", "invalid_email_format"},
                {"a@example.com", " ", "please_enter_password"},
                {"admin@gmail.com", "admin123", "this_is_admin_account"}};
        for (String[] c : cases) {
            type(login, R.id.txt_email, c[0]);
            type(login, R.id.txt_pass, c[1]);
            click(login, R.id.btn_sign_in);
            assertEquals(string(c[2]), dialogMessage());
        }
        // None of the invalid inputs opened another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signInOutcomes() throws Exception {
        String user = TestBackend.uniqueEmail("auth-pw");
        TestBackend.createUser(user, "Abc123", new JSONObject().put("userType", 100));
        // Wrong password, unknown email and banned account each end in their own message, with no
        // screen opened.
        signIn(user, "Wrong999", null);
        waitMessage(string("password_entered_is_incorrect"));

        signIn(TestBackend.uniqueEmail("auth-none"), "Abc123", null);
        waitMessage(string("email_entered_is_not_registered"));

        String banned = TestBackend.uniqueEmail("auth-ban");
        TestBackend.createUser(banned, "Abc123", new JSONObject().put("userType", 100).put("isBanned", true));
        LoginActivity login = signIn(banned, "Abc123", null);
        waitMessage(string("banned_lable"));
        assertNull(shadowOf(login).getNextStartedActivity());

        String admin = TestBackend.uniqueEmail("auth-admin");
        TestBackend.createUser(admin, "Abc123", new JSONObject().put("userType", 300));
        // userType 300 signs in to the admin menu instead of MainActivity.
        signIn(admin, "Abc123", AdminMainMenuActivity.class);
    }

    @Test
    public void signUpValidationOrder() throws Exception {
        Activity email = Robolectric.buildActivity(SignUpEmailActivity.class).setup().get();
        // The cases are checked in this order: empty, space, format. Each expected message proves
        // that the earlier checks passed.
        String[][] cases = {{"", "please_enter_email"}, {"a b@example.com", "blank_space_is_not_allowed"},
                {"not-an-email", "invalid_email_format"}};
        for (String[] c : cases) {
            type(email, R.id.txt_email, c[0]);
            click(email, R.id.btn_next);
            waitMessage(string(c[1]));
        }
        assertNull(shadowOf(email).getNextStartedActivity());

        Activity pass = Robolectric.buildActivity(SignUpPasswordActivity.class).setup().get();
        click(pass, R.id.btn_next);
        assertEquals(string("please_enter_password"), dialogMessage());
        type(pass, R.id.txt_pass, "abc123");                                          // no uppercase letter
        click(pass, R.id.btn_next);
        // A password with no uppercase letter stays on the step, though no message text is checked
        // here.
        assertNull(shadowOf(pass).getNextStartedActivity());

        Activity name = Robolectric.buildActivity(SignUpNameActivity.class).setup().get();
        click(name, R.id.btn_next);
        assertEquals(string("please_enter_first_name"), dialogMessage());
        type(name, R.id.txt_first_name, "Ann");
        type(name, R.id.txt_last_name, "Lee");
        click(name, R.id.btn_next);

        // The preference is set before the info step is built from the name step's Intent.
        AppPreference.setStr("SIGN_UP_USERNAME", TestBackend.uniqueEmail("auth-info"));
        Activity named = start(waitStarted(name, SignUpInputInfoActivity.class));    // the names are passed on
        assertEquals("Ann", text(named, R.id.txt_first_name));
        assertEquals("Lee", text(named, R.id.txt_last_name));

        // Built fresh with no names passed, the screen asks for first name, last name and location
        // in that order.
        SignUpInputInfoActivity info = Robolectric.buildActivity(SignUpInputInfoActivity.class).setup().get();
        click(info, R.id.btn_next);
        assertEquals(string("please_enter_first_name"), dialogMessage());
        type(info, R.id.txt_first_name, "Ann");
        click(info, R.id.btn_next);
        assertEquals(string("please_enter_last_name"), dialogMessage());
        type(info, R.id.txt_last_name, "Lee");
        click(info, R.id.btn_next);
        assertEquals(string("please_enter_location"), dialogMessage());
    }

    // ---------- helpers ----------

    private static LoginActivity signIn(String email, String password, Class<?> next) throws Exception {
        // The screen is returned so callers can check that it started nothing; with next null
        // there is no wait.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txt_email, email);
        type(login, R.id.txt_pass, password);
        click(login, R.id.btn_sign_in);
        if (next != null) {
            waitStarted(login, next);
        }
        return login;
    }

    private static Activity startPicker(Intent intent) throws Exception {
        // Location is granted just before the picker is built from the Intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return start(intent);
    }

    private static String string(String name) {
        Application app = RuntimeEnvironment.getApplication();
        // The resource is looked up by name at runtime; an unknown name gives id 0, and getString
        // then throws Resources.NotFoundException.
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }
}
