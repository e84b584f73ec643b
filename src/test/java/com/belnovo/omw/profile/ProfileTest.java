/*
 * Robolectric tests drive the main, edit-profile, proof-registration and category screens, then
 * read back what the app wrote by querying TestBackend. Before each test, signIn creates a new
 * user with fixed fields and logs it in, so each test works on its own user through userId.
 * Screens are built with Robolectric and driven by click, which also runs pending looper work.
 * Asynchronous outcomes are awaited with waitFor on callables that re-query the backend or inspect
 * views. Results from the place picker, gallery and category chooser are handed back through
 * shadowOf(...).receiveResult, and dialog text is read from the latest dialog.
 */
package com.belnovo.omw.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnovo.omw.R;
import com.belnovo.omw.TestBackend;
import com.belnovo.omw.ui.activity.EditProfileActivity;
import com.belnovo.omw.ui.activity.MainActivity;
import com.belnovo.omw.ui.activity.ProofRegistrationActivity;
import com.belnovo.omw.ui.activity.SelectCategoryActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import static com.belnovo.omw.TestBackend.idle;
import static com.belnovo.omw.TestBackend.pointer;
import static com.belnovo.omw.TestBackend.text;
import static com.belnovo.omw.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Own profile, edit profile, proof registration and the advertising purchase, through the real
 * screens against the local backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * signIn passes this same value to both createUser and logIn, so changing it in one place
     * keeps the two in step.
     */
    private static final String PASSWORD = "Abc123";
    /**
     * Set anew before every test. user(), createReview and linkApplicant all build their queries
     * and pointers from it.
     */
    private String userId;

    /**
     * Each test gets a freshly created user. The seeded fields are the values the profile screen
     * is expected to show. netState starts true so the spinner change can be seen as false.
     * geoPoint latitude 51.5 is what editProfileValidationOrder checks survives a save without a
     * picked place.
     */
    @Before
    public void signIn() throws Exception {
        String email = TestBackend.uniqueEmail("profile");
        userId = TestBackend.createUser(email, PASSWORD, new JSONObject()
                .put("firstName", "Pat").put("lastName", "Lee").put("location", "Springfield")
                .put("services", "Towing").put("phoneNumber", "5550100").put("netState", true)
                .put("userType", 100)
                .put("geoPoint", new JSONObject().put("__type", "GeoPoint").put("latitude", 51.5).put("longitude", -0.12)));
        // Logging in after creation makes this user the current ParseUser that every screen loads.
        ParseUser.logIn(email, PASSWORD);
    }

    /** The profile tab shows the user's data and average rating, and saves offline. */
    @Test
    public void ownProfileShowsDataAndSavesState() throws Exception {
        // Two reviews aimed at the user, of 4 and 5, must show as the average (4 + 5) / 2 = 4.5 on
        // the rating bar.
        createReview(4);
        createReview(5);
        MainActivity main = openProfileTab();
        assertEquals("Pat Lee", text(main, R.id.txt_name));
        assertEquals("Springfield", text(main, R.id.txt_desc));
        assertEquals("Towing", text(main, R.id.txt_services));
        assertEquals("5550100", text(main, R.id.txt_phone_number));
        assertEquals(4.5f, ((RatingBar) main.findViewById(R.id.ratingBar)).getRating(), 0.01f);

        ((Spinner) main.findViewById(R.id.spinner_state)).setSelection(1);
        // optBoolean defaults to true, so a netState that is missing or not yet saved keeps the
        // wait going until false is stored.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !user().optBoolean("netState", true);
            }
        });

        // Leaving the tab while its reviews load does not leave the progress dialog up.
        click(main.findViewById(R.id.txt_tab_home));
        // Switching tabs right after the profile tab starts loading cuts its review load short.
        // That is the case the wait below covers.
        click(main.findViewById(R.id.txt_tab_profile));
        click(main.findViewById(R.id.txt_tab_home));
        // The anonymous Callable can only capture a final local, so main is copied here.
        final MainActivity shown = main;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !shown.dlg_progress.isShowing();
            }
        });
    }

    /** Unpaid, turning advertising on tells the user billing is unavailable; no registration. */
    @Test
    public void purchaseRefusedWhenUnpaid() throws Exception {
        MainActivity main = openProfileTab();
        // Clears earlier starts, so the check at the end sees only activities the toggle tap
        // started.
        shadowOf(main).clearNextStartedActivities();
        assertFalse(main.mPurchased);
        click(main.findViewById(R.id.toggle_advertise));
        // Any dialog message will do here. The exact text is compared after the dialog appears.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialogMessage() != null;
            }
        });
        assertEquals(main.getString(R.string.billing_unavailable), dialogMessage());
        assertFalse(main.mPurchased);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Passes if nothing was started, or if what was started is not proof registration.
        assertTrue(next == null || !ProofRegistrationActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    /** A changed name and a picked photo are saved; the screen closes with RESULT_OK. */
    @Test
    public void editProfileSavesNameAndPhoto() throws Exception {
        final EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        final EditText name = (EditText) edit.findViewById(R.id.txt_name);
        // The name field fills once the current user has loaded. Editing before that could be
        // overwritten by the load.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return name.getText().length() > 0;
            }
        });
        // Two words go in, yet the asserts below expect all of it in firstName and an empty
        // lastName.
        name.setText("Sam Fox");
        click(edit.findViewById(R.id.txt_location));
        // Clicking location starts the place picker for a result. The Place handed back acts as
        // the user's choice of address and coordinates.
        Intent places = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(places, Activity.RESULT_OK, Autocomplete.createResultIntent(
                Place.builder().setAddress("Capital City").setLatLng(new LatLng(40.5, -75.25)).build()));
        // The camera button opens the photo dialog that pickImage answers with the gallery choice.
        click(edit.findViewById(R.id.btn_camera));
        pickImage(edit, Color.RED);
        click(edit.findViewById(R.id.btn_done));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        JSONObject user = user();
        assertEquals("Sam Fox", user.getString("firstName"));
        assertEquals("", user.getString("lastName"));
        assertEquals("Capital City", user.getString("location"));
        // 40.5 is the latitude of the place picked above, so the geo point came from the picker.
        assertEquals(40.5, user.getJSONObject("geoPoint").getDouble("latitude"), 1e-6);
        // A non-empty download proves the picked photo was uploaded and linked as the avatar.
        assertTrue(download(user.getJSONObject("avatar").getString("url")) > 0);
    }

    /** Category and one slot image are submitted; the applicant is saved and linked to the user. */
    @Test
    public void proofRegistrationSavesApplicantLinkedToUser() throws Exception {
        final ProofRegistrationActivity proof = Robolectric.buildActivity(ProofRegistrationActivity.class).setup().get();
        click(proof.findViewById(R.id.txt_category));
        Intent select = shadowOf(proof).getNextStartedActivityForResult().intent;
        // The chooser is built from the intent proof registration started, so it gets the same
        // extras.
        SelectCategoryActivity selectActivity = Robolectric.buildActivity(SelectCategoryActivity.class, select).setup().get();
        ListView list = (ListView) selectActivity.findViewById(R.id.list_category);
        // The chooser offers five categories. Clicking position 4 must come back as category 4,
        // shown as "Towing".
        assertEquals(5, list.getCount());
        list.performItemClick(list.getChildAt(4), 4, 4);
        ShadowActivity shadowSelect = shadowOf(selectActivity);
        assertEquals(Activity.RESULT_OK, shadowSelect.getResultCode());
        // Passes the chooser's own result code and intent back, as the system would when it
        // finishes.
        shadowOf(proof).receiveResult(select, shadowSelect.getResultCode(), shadowSelect.getResultIntent());
        assertEquals("Towing", text(proof, R.id.txt_category));

        click(proof.findViewById(R.id.img_license_front));
        pickImage(proof, Color.BLUE);
        ((EditText) proof.findViewById(R.id.txt_riding)).setText("Shelbyville");
        click(proof.findViewById(R.id.btn_submit));
        // The user gets its applicants pointer only after the applicant is saved and linked.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return user().has("applicants");
            }
        });
        // The pointer's objectId is used to load the applicant record the app created.
        JSONObject applicant = applicant(user().getJSONObject("applicants").getString("objectId"));
        assertEquals(4, applicant.getInt("category"));
        assertEquals("Shelbyville", applicant.getString("location"));
        // With billing unpaid, the new applicant must not be advertised.
        assertFalse(applicant.getBoolean("advertise"));
        assertEquals(userId, applicant.getJSONObject("owner").getString("objectId"));
        assertTrue(download(applicant.getJSONObject("licenseFront").getString("url")) > 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return proof.getString(R.string.thank_you_for_applying).equals(dialogMessage());
            }
        });

        // The user can no longer be changed: the applicant saves, linking it fails, and that is said.
        TestBackend.updateObject("_User", userId, new JSONObject().put("ACL", new JSONObject().put("*", new JSONObject().put("read", true))));
        // The applicant is already linked, so this submit exercises the failing link under a
        // read-only ACL.
        click(proof.findViewById(R.id.btn_submit));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return proof.getString(R.string.valid_Invalid_other).equals(dialogMessage());
            }
        });
    }

    /** Advertising shown on is switched off by the user's first tap, and that is saved. */
    @Test
    public void advertiseOffSavedOnFirstShow() throws Exception {
        // The applicant starts with advertise on, so the toggle shows on and the first tap turns
        // it off.
        final String applicantId = linkApplicant(true);
        MainActivity main = openProfileTab();
        click(main.findViewById(R.id.toggle_advertise));
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !applicant(applicantId).getBoolean("advertise");
            }
        });
    }

    /** Edit profile checks name, name length, digits, location, phone, services in that order, then saves. */
    @Test
    public void editProfileValidationOrder() throws Exception {
        // Each pass of the loop below breaks exactly one rule and expects that rule's message.
        // Fields not yet under test must already be valid for this to work.
        final EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        final EditText name = (EditText) edit.findViewById(R.id.txt_name);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return name.getText().length() > 0;
            }
        });
        TextView location = (TextView) edit.findViewById(R.id.txt_location);
        EditText phone = (EditText) edit.findViewById(R.id.txt_phone_number);
        EditText services = (EditText) edit.findViewById(R.id.txt_service);
        // Emptying these makes each later check fail until its own pass fills the field in.
        location.setText("");
        phone.setText("");
        services.setText("");
        // names[i] pairs with messages[i]. Passes 0 to 2 break a name rule. Pass 3 has a valid
        // name and an empty location. Pass 4 fills location, so the phone check fails. Pass 5
        // fills phone, so the services check fails.
        String[] names = {" ", "Abcdefghij Abcdefghij Abcdefghij Abcdefghij", "Bob 2", "Bob", "Bob", "Bob"};
        int[] messages = {R.string.please_enter_your_name, R.string.name_is_very_long, R.string.name_cant_include_numbers,
                R.string.please_enter_location, R.string.please_enter_your_mobile_number, R.string.please_enter_your_services};
        for (int i = 0; i < names.length; i++) {
            name.setText(names[i]);
            if (i == 4) location.setText("Here");
            if (i == 5) phone.setText("5550101");
            click(edit.findViewById(R.id.btn_done));
            // dialogMessage reads the newest dialog even if it was dismissed, so each pass sees
            // the message its own tap raised.
            assertEquals(edit.getString(messages[i]), dialogMessage());
        }
        // None of the failing taps closed the screen or saved, so firstName is still the seeded
        // "Pat".
        assertFalse(edit.isFinishing());
        assertEquals("Pat", user().getString("firstName"));

        services.setText("Plumbing");    // valid now; no place was picked, so the geo point stays
        click(edit.findViewById(R.id.btn_done));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        assertEquals("Bob", user().getString("firstName"));
        // 51.5 is the latitude seeded in signIn.
        assertEquals(51.5, user().getJSONObject("geoPoint").getDouble("latitude"), 1e-9);
    }

    /** An existing applicant is loaded back; new slot images are uploaded before it is saved again. */
    @Test
    public void existingApplicantReloadedAndNewFilesUploaded() throws Exception {
        final String applicantId = linkApplicant(true);
        final ProofRegistrationActivity proof = Robolectric.buildActivity(ProofRegistrationActivity.class).setup().get();
        // The existing applicant loads asynchronously. A non-empty category shows the load has
        // finished.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(proof, R.id.txt_category).length() > 0;
            }
        });
        // Category 3 and "Old Town" come from linkApplicant, shown here as "Moving" and in the
        // riding field.
        assertEquals("Moving", text(proof, R.id.txt_category));
        assertEquals("Old Town", text(proof, R.id.txt_riding));
        // Two different slots get different colours, so each picked file has its own name.
        click(proof.findViewById(R.id.img_license_back));
        pickImage(proof, Color.GREEN);
        click(proof.findViewById(R.id.img_photo4));
        pickImage(proof, Color.YELLOW);
        click(proof.findViewById(R.id.btn_submit));
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // photo4 is a slot that was empty before, so its presence shows the new uploads
                // were saved onto the applicant.
                return applicant(applicantId).has("photo4");
            }
        });
        JSONObject applicant = applicant(applicantId);
        assertEquals(3, applicant.getInt("category"));
        // Saving again turns advertise off, even though linkApplicant created it with advertise
        // on.
        assertFalse(applicant.getBoolean("advertise"));
        assertTrue(download(applicant.getJSONObject("licenseBack").getString("url")) > 0);
        assertTrue(download(applicant.getJSONObject("photo4").getString("url")) > 0);
        // The user still points at the same applicant, so the resubmit updated it instead of
        // creating another.
        assertEquals(applicantId, user().getJSONObject("applicants").getString("objectId"));
    }

    // ---- helpers ----

    /** An applicant (Moving, "Old Town") linked to the signed-in user; returns its id. */
    private String linkApplicant(boolean advertise) throws Exception {
        // Creates the applicant owned by the current user, then points the user's applicants field
        // back at it.
        String id = TestBackend.createObject("Applicant", new JSONObject().put("category", 3)
                .put("location", "Old Town").put("advertise", advertise).put("owner", pointer("_User", userId)));
        TestBackend.updateObject("_User", userId, new JSONObject().put("applicants", pointer("Applicant", id)));
        // Refetches the current user so its cached copy holds the new applicants pointer before
        // any screen reads it.
        ParseUser.getCurrentUser().fetch();
        return id;
    }

    private static JSONObject applicant(String id) throws Exception {
        // Takes the first match. If the id is not found, getJSONObject(0) throws and the test
        // fails.
        return TestBackend.query("Applicant", new JSONObject().put("objectId", id)).getJSONObject(0);
    }

    private static MainActivity openProfileTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the profile tab, then waits until the name has been filled from the loaded user.
        click(main.findViewById(R.id.txt_tab_profile));
        final TextView name = (TextView) main.findViewById(R.id.txt_name);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return name.getText().length() > 0;
            }
        });
        return main;
    }

    private void createReview(int mark) throws Exception {
        // Each review targets the signed-in user through toUser, so it counts toward that user's
        // average rating.
        TestBackend.createObject("Reviews", new JSONObject().put("mark", mark).put("content", "ok")
                .put("toUser", pointer("_User", userId)));
    }

    private JSONObject user() throws Exception {
        // Reads the user record straight from the backend, so asserts see what was saved and not
        // the app's cached copy.
        JSONArray users = TestBackend.query("_User", new JSONObject().put("objectId", userId));
        return users.getJSONObject(0);
    }

    /** The message of the latest dialog_layout dialog (MessageUtil), showing or not; null when there is none. */
    private static String dialogMessage() {
        // Returns null when there is no dialog, or when the latest one has no txt_message view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.txt_message);
        return message == null ? null : message.getText().toString();
    }

    private static void click(android.view.View view) {
        // performClick returns false when the view has no click listener, so a dead button fails
        // the test here. idle() then runs the work the click posted.
        assertTrue(view.performClick());
        idle();
    }

    /** Chooses "gallery" in the photo dialog and returns a picked PNG of one colour. */
    private static void pickImage(Activity activity, int color) throws Exception {
        // Assumes the latest dialog is the photo chooser that the preceding click opened. Its
        // positive button is the gallery option.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // The gallery choice must start a GET_CONTENT request. The file Uri is returned to that
        // same intent.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 40 by 30 bitmap of one colour, compressed as PNG, gives every upload a real, non-empty
        // file.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The colour is part of the file name, so two picks in one test do not overwrite each
        // other's file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked-" + color + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    private static int download(String url) throws Exception {
        // Reads the URL to the end and returns the byte count. Callers only check that it is above
        // zero.
        InputStream in = new URL(url).openStream();
        int total = 0;
        byte[] buf = new byte[4096];
        // read returns -1 at end of stream, which ends the loop. With a non-empty buffer it never
        // returns 0 before then.
        for (int n; (n = in.read(buf)) > 0; ) {
            total += n;
        }
        in.close();
        return total;
    }
}
