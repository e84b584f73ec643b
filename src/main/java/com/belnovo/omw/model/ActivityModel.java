/*
 * Holds one activity entry and converts it to and from a six-element JSON array string, in the
 * order type, object id, message, sender id, date and checked flag, so it can be stored as plain
 * text.
 */
package com.belnovo.omw.model;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class ActivityModel {
    public int type = NotificationModel.TYPE_COMMON;
    public String objectId = "";
    public String message = "";
    public String senderId = "";
    /**
     * Creation time in epoch milliseconds; the JSON round trip keeps it as a long.
     */
    public long date = new Date().getTime();
    public int checked = 0;

    public ActivityModel() {}

    public ActivityModel(int type, String objectId, String message, String senderId) {
        this.type = type;
        this.objectId = objectId;
        this.message = message;
        this.senderId = senderId;
        this.date = new Date().getTime();
        this.checked = 0;
    }

    /**
     * For example, type 1, id "a", message "hi", sender "u" gives [1,"a","hi","u",<millis>,0].
     */
    public String JsonArrayToString() {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(this.type);
        jsonArray.put(this.objectId);
        jsonArray.put(this.message);
        jsonArray.put(this.senderId);
        jsonArray.put(this.date);
        jsonArray.put(this.checked);
        return jsonArray.toString();
    }

    /**
     * Builds a new instance and ignores this one's fields; any JSON parse or type error is printed
     * and yields null.
     */
    public ActivityModel getActivityItemFromString(String arrayString) {
        try {
            JSONArray jsonArray = new JSONArray(arrayString);
            ActivityModel objNotificationItem = new ActivityModel();
            if(jsonArray.length() >= 5) {
                objNotificationItem.type = jsonArray.getInt(0);
                objNotificationItem.objectId = jsonArray.getString(1);
                objNotificationItem.message = jsonArray.getString(2);
                objNotificationItem.senderId = jsonArray.getString(3);
                objNotificationItem.date = jsonArray.getLong(4);
                objNotificationItem.checked = jsonArray.getInt(5);
                return objNotificationItem;
            } else return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
