package com.belnovo.omw;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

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

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helper: waits on the main looper, and reaches the local parse-server over REST with the
 * master key (for making test data and checking what the app saved).
 */
public class TestBackend {
    public static final String URL = "http://127.0.0.1:1337/parse";
    public static final String APP_ID = "omw-local";
    public static final String MASTER_KEY = "omw-master-key";

    /** Idles the main looper (where Parse callbacks arrive) until cond holds; fails after timeoutMs. */
    public static void waitFor(Callable<Boolean> cond, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(cond.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within " + timeoutMs + " ms");
            }
            Thread.sleep(20);
        }
    }

    /** Gives the app's package a signing certificate, as an installed app has (LoginActivity reads it). */
    public static void signPackage() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature(new byte[]{1, 2, 3})};
    }

    public static String uniqueEmail(String prefix) {
        return prefix + "-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Creates a _User (username = email = email) with extra fields; returns its objectId. */
    public static String createUser(String email, String password, JSONObject extraFields) throws Exception {
        JSONObject body = extraFields == null ? new JSONObject() : new JSONObject(extraFields.toString());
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
        String q = where == null ? "" : "?where=" + URLEncoder.encode(where.toString(), "UTF-8");
        return request("GET", "/classes/" + className + q, null).getJSONArray("results");
    }

    /** Lines of a file under stubs/parse-server/run/ (e.g. "mail.jsonl"); none if it doesn't exist yet. */
    public static List<String> readLines(String relativePath) throws Exception {
        File file = new File("stubs/parse-server/run", relativePath);
        return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
    }

    private static JSONObject request(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(URL + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Parse-Application-Id", APP_ID);
        c.setRequestProperty("X-Parse-Master-Key", MASTER_KEY);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            OutputStream out = c.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; in != null && (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        String text = buf.toString("UTF-8");
        if (code >= 400) {
            throw new IllegalStateException(method + " " + path + " -> " + code + ": " + text);
        }
        return new JSONObject(text);
    }
}
