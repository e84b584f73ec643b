package com.belnovo.omw;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helper: waits on the main looper, drives screens (click, start, read texts and dialogs), and
 * reaches the local parse-server over REST with the master key (for making test data and checking what
 * the app saved).
 */
public class TestBackend {
    /**
     * Every request carries APP_ID and MASTER_KEY in headers, so they must match the local
     * server's settings.
     */
    public static final String URL = "http://127.0.0.1:1337/parse";
    public static final String APP_ID = "omw-local";
    public static final String MASTER_KEY = "omw-master-key";

    /** Idles the main looper (where Parse callbacks arrive) until cond holds; fails after timeoutMs. */
    public static void waitFor(Callable<Boolean> cond, long timeoutMs) throws Exception {
        // The condition is checked once more after the deadline before failing, so a wait can
        // overrun by one idle plus 20 ms.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (Boolean.TRUE.equals(cond.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("condition not met within " + timeoutMs + " ms");
            }
            // Gives background threads such as network calls time to post their results before the
            // next idle.
            Thread.sleep(20);
        }
    }

    /** waitFor with a 20 s timeout. */
    public static void waitFor(Callable<Boolean> cond) throws Exception {
        waitFor(cond, 20000);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles afterwards so work the click posts runs before the caller checks anything.
     */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Sets the text directly, without key events, and does not idle.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Builds and sets up the activity the intent names, with that intent. */
    public static Activity start(Intent intent) throws Exception {
        // The intent must name an explicit component. An unknown class name throws
        // ClassNotFoundException.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return activity;
    }

    /** Waits (15 s) until from starts an activity, checks it is target and returns its intent. */
    public static Intent waitStarted(Activity from, Class<?> target) throws Exception {
        return waitStarted(from, target, 15000);
    }

    public static Intent waitStarted(final Activity from, Class<?> target, long timeoutMs) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only peeks, so the start stays queued for getNextStartedActivity below.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        }, timeoutMs);
        // Consumes the queued start, so the next call waits for a later one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Only the first activity started since the last call is checked, so the order of starts
        // matters.
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The message of the latest dialog_layout dialog (MessageUtil) while it shows; null otherwise. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog without txt_message, that is one not built from dialog_layout, gives null.
        TextView text = dialog == null ? null : (TextView) dialog.findViewById(R.id.txt_message);
        // A dismissed dialog can still be the latest one, so isShowing() is checked as well.
        return text == null || !dialog.isShowing() ? null : text.getText().toString();
    }

    /** Waits (15 s) until the showing dialog's message is message. */
    public static void waitMessage(final String message) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return message.equals(dialogMessage());
            }
        }, 15000);
    }

    public static void waitMessage(int resId) throws Exception {
        waitMessage(RuntimeEnvironment.getApplication().getString(resId));
    }

    /** A Parse pointer to className's objectId, as REST bodies and where clauses take it. */
    public static JSONObject pointer(String className, String objectId) throws Exception {
        return new JSONObject().put("__type", "Pointer").put("className", className).put("objectId", objectId);
    }

    /** Gives the app's package a signing certificate, as an installed app has (LoginActivity reads it). */
    public static void signPackage() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The certificate bytes are fixed, so every run reports the same signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature(new byte[]{1, 2, 3})};
    }

    public static String uniqueEmail(String prefix) {
        return prefix + "-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Creates a _User (username = email = email) with extra fields; returns its objectId. */
    public static String createUser(String email, String password, JSONObject extraFields) throws Exception {
        // Copies extraFields through toString so the puts below do not change the caller's object.
        JSONObject body = extraFields == null ? new JSONObject() : new JSONObject(extraFields.toString());
        // These override any username, email or password in extraFields.
        body.put("username", email).put("email", email).put("password", password);
        return request("POST", "/users", body).getString("objectId");
    }

    public static String createObject(String className, JSONObject fields) throws Exception {
        return request("POST", "/classes/" + className, fields).getString("objectId");
    }

    public static void updateObject(String className, String objectId, JSONObject fields) throws Exception {
        request("PUT", "/classes/" + className + "/" + objectId, fields);
    }

    /** Objects of className matching where (a REST where clause; null for all). */
    public static JSONArray query(String className, JSONObject where) throws Exception {
        // The where clause must be URL-encoded as JSON; null asks for every object in the class.
        String q = where == null ? "" : "?where=" + URLEncoder.encode(where.toString(), "UTF-8");
        return request("GET", "/classes/" + className + q, null).getJSONArray("results");
    }

    /** Lines of a file under stubs/parse-server/run/ (e.g. "mail.jsonl"); none if it doesn't exist yet. */
    public static List<String> readLines(String relativePath) throws Exception {
        File file = new File("stubs/parse-server/run", relativePath);
        // A file that is missing yet gives an empty, mutable list rather than an error.
        return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
    }

    private static JSONObject request(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(URL + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Parse-Application-Id", APP_ID);
        // With the master key, these calls ignore class and object permissions.
        c.setRequestProperty("X-Parse-Master-Key", MASTER_KEY);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            OutputStream out = c.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        int code = c.getResponseCode();
        // An error body is read from the error stream so it can go into the exception; that stream
        // may be null.
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // read returns -1 at the end; a null stream gives an empty body.
        for (int n; in != null && (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        String text = buf.toString("UTF-8");
        if (code >= 400) {
            // Any status of 400 or above throws, with the server's body in the message.
            throw new IllegalStateException(method + " " + path + " -> " + code + ": " + text);
        }
        // Every success body must be a JSON object; GET on a class wraps its objects in "results".
        return new JSONObject(text);
    }
}
