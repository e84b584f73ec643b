package com.belnovo.omw;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnovo.omw.model.ActivityModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Small key/value settings kept in SharedPreferences, plus the stored activity (unread push)
 * entries.
 */
public class AppPreference {
    private static final String PREF_NAME = "omw_preference";
    private static final String KEY_ACTIVITY_ARRAY = "ACTIVITY_ARRAY";

    /**
     * Static and replaced by every new instance. Each instance opens the same application-wide
     * file, so the replacement changes nothing.
     */
    private static SharedPreferences mPreferences;

    public AppPreference(Context context) {
        // The application context is kept so that no Activity is held by the static field.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getStr(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public static void setStr(String key, String value) {
        // commit writes synchronously, so the value is on disk when this returns.
        mPreferences.edit().putString(key, value).commit();
    }

    public static boolean getBool(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public static void setBool(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    /**
     * Entries are kept as a JSON array of ActivityModel strings; unreadable ones are skipped.
     */
    public ArrayList<ActivityModel> getActivityArray() {
        ArrayList<ActivityModel> list = new ArrayList<>();
        try {
            // A missing key reads as an empty array, which gives an empty list.
            JSONArray array = new JSONArray(mPreferences.getString(KEY_ACTIVITY_ARRAY, "[]"));
            ActivityModel reader = new ActivityModel();
            for (int i = 0; i < array.length(); i++) {
                ActivityModel item = reader.getActivityItemFromString(array.getString(i));
                if (item != null)
                    list.add(item);
            }
        } catch (JSONException e) {
            // A parse failure returns only the entries read before the failure. A corrupt array
            // gives an empty list.
            e.printStackTrace();
        }
        return list;
    }

    public void setActivityArray(ArrayList<ActivityModel> list) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            // Each entry is stored as a string. getActivityArray reads it back with
            // getActivityItemFromString.
            array.put(list.get(i).JsonArrayToString());
        }
        // The whole array is rewritten. Callers read, change and store the full list.
        mPreferences.edit().putString(KEY_ACTIVITY_ARRAY, array.toString()).commit();
    }
}
