/*
 * Maps a ChatRoom record, a conversation between a sender and a receiver, to typed accessors for
 * its last message, who sent it, read and availability flags, and a deleted flag for each side.
 * Register saves the record in the background and reports to an ObjectListener with the model and
 * an error message that is null on success.
 */
package com.belnovo.omw.model;

import com.belnovo.omw.listener.ObjectListener;
import com.belnovo.omw.utility.BaseTask;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

@ParseClassName("ChatRoom")
public class ChatRoomModel extends ParseObject {
    /**
     * Column keys shared by all accessors; the room's sender and the last message's sender are
     * separate columns.
     */
    public static String FIELD_SENDER= "sender";
    public static String FIELD_RECEIVER = "receiver";
    public static String FIELD_LAST_MESSAGE = "lastMsg";
    public static String FIELD_IS_READ = "isRead";
    public static String FIELD_MESSAGE_SENDER = "message_sender";
    public static String FIELD_IS_AVAILABLE = "isAvailable";
    public static String FIELD_RECEIVER_DELETED = "receiverDeleted";
    public static String FIELD_SENDER_DELETED = "senderDeleted";


    /**
     * Boolean columns read as false when missing, so a fresh room is unread, unavailable and not
     * deleted by either side until set.
     */
    public boolean getIsRead() {
        return getBoolean(FIELD_IS_READ);
    }

    public String getLastMessage() {
        return getString(FIELD_LAST_MESSAGE);
    }

    public UserModel getMessageSendeer() {
        // The cast assumes the stored pointer is a UserModel; another object type would throw
        // ClassCastException.
        return (UserModel)getParseObject(FIELD_MESSAGE_SENDER);
    }

    public UserModel getReceiver() {
        return (UserModel)getParseObject(FIELD_RECEIVER);
    }

    public UserModel getSender() {
        return (UserModel)getParseObject(FIELD_SENDER);
    }

    public boolean getIsAvailable() {
        return getBoolean(FIELD_IS_AVAILABLE);
    }

    public boolean getReceiverDeleted() {
        return getBoolean(FIELD_RECEIVER_DELETED);
    }

    public boolean getSenderDeleted() {
        return getBoolean(FIELD_SENDER_DELETED);
    }

    public void setIsRead(boolean isRead) {
        put(FIELD_IS_READ, isRead);
    }

    public void setLastMessage(String lastMsg) {
        put(FIELD_LAST_MESSAGE, lastMsg);
    }

    public void setMessageSender(UserModel sender) {
        put(FIELD_MESSAGE_SENDER, sender);
    }

    public void setReceiver(UserModel receiver) {
        put(FIELD_RECEIVER, receiver);
    }

    public void setSender(UserModel sender) {
        put(FIELD_SENDER, sender);
    }

    public void setIsAvailable(boolean isAvailable) {
        put(FIELD_IS_AVAILABLE, isAvailable);
    }

    /**
     * Each side's deleted flag is a separate column, so setting one leaves the other unchanged.
     */
    public void setFieldReceiverDeleted(boolean isDeleted) {
        put(FIELD_RECEIVER_DELETED, isDeleted);
    }

    public void setFieldSenderDeleted(boolean isDeleted) {
        put(FIELD_SENDER_DELETED, isDeleted);
    }

    public static void Register(final ChatRoomModel model, final ObjectListener listener) {
        // onTaskRunning has no work, so the task only serves to start the save from onTaskResult.
        BaseTask.run(new BaseTask.TaskListener() {
            @Override
            public Object onTaskRunning(int taskId, Object data) {
                return null;
            }

            @Override
            public void onTaskPrepare(int taskId, Object data) {

            }

            @Override
            public void onTaskCancelled(int taskId) {
            }

            @Override
            public void onTaskResult(int taskId, Object data) {
                // The callback maps a null exception to a null message and any failure to text
                // from ParseErrorHandler; a null listener drops the result.
                model.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e == null) {
                            if (listener != null) listener.done(model, null);
                        } else {
                            if (listener != null) listener.done(model, ParseErrorHandler.handle(e));
                        }
                    }
                });
            }

            @Override
            public void onTaskProgress(int taskId, Object... values) {

            }
        });
    }
}
