/*
 * Holds one contact request entry and converts it to and from a five-element JSON array string
 * ordered type, object id, message, sender id and date, for storage as plain text.
 */
package com.belnovo.omw.model;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class ContactRequestLocalModel {
    public int type = NotificationModel.TYPE_COMMON;
    public String objectId = "";
    public String message = "";
    public String senderId = "";
    /**
     * Creation time in epoch milliseconds, reset by the four-argument constructor.
     */
    public long date = new Date().getTime();

    public ContactRequestLocalModel() {}

    public ContactRequestLocalModel(int type, String objectId, String message, String senderId) {
        this.type = type;
        this.objectId = objectId;
        this.message = message;
        this.senderId = senderId;
        this.date = new Date().getTime();
    }

    public String JsonArrayToString() {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(this.type);
        jsonArray.put(this.objectId);
        jsonArray.put(this.message);
        jsonArray.put(this.senderId);
        jsonArray.put(this.date);
        return jsonArray.toString();
    }

    /**
     * Returns a fresh instance, not this one; arrays shorter than five elements or malformed JSON
     * give null.
     */
    public ContactRequestLocalModel getActivityItemFromString(String arrayString) {
        try {
            JSONArray jsonArray = new JSONArray(arrayString);
            ContactRequestLocalModel objNotificationItem = new ContactRequestLocalModel();
            if(jsonArray.length() >= 5) {
                // Reads positions in the same order JsonArrayToString writes them, e.g.
                // [2,"x","m","s",1000] sets type 2 and date 1000.
                objNotificationItem.type = jsonArray.getInt(0);
                objNotificationItem.objectId = jsonArray.getString(1);
                objNotificationItem.message = jsonArray.getString(2);
                objNotificationItem.senderId = jsonArray.getString(3);
                objNotificationItem.date = jsonArray.getLong(4);
                return objNotificationItem;
            } else return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
