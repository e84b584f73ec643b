/*
 * Maps a ChatHistory record, one chat message, to typed accessors for sender, receiver, text,
 * picture, video, read flag, message type and owning room. Register saves the attached picture
 * file in the background task, then saves the message itself and reports to a MessageListener with
 * the model and an error message that is null on success.
 */
package com.belnovo.omw.model;

import com.belnovo.omw.listener.MessageListener;
import com.belnovo.omw.utility.BaseTask;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.SaveCallback;

@ParseClassName("ChatHistory")
public class ChatHistoryModel extends ParseObject {
    /**
     * Values written to the type column through setType; getType returns 0 for a record with no
     * type, which matches none of them.
     */
    public static final int CHATHISTORY_TYPE_TEXT = 100;
    public static final int CHATHISTORY_TYPE_IMAGE = 200;
    public static final int CHATHISTORY_TYPE_VIDEO = 300;

    /**
     * Column keys used by every accessor below, so a change here points the model at a different
     * server column.
     */
    public  static final String FIELD_SENDDER = "sender";
    public static final String FIELD_RECEIVER = "receiver";
    public static final String FIELD_TEXT = "message";
    public static final String FIELD_PICTURE = "image";
    public static final String FIELD_VIDEO = "video";
    public static final String FIELD_IS_READ = "isRead";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_CHATROOM = "room";


    public boolean getIsRead() {
        return getBoolean(FIELD_IS_READ);
    }

    public String getMessage() {
        return getString(FIELD_TEXT);
    }

    public UserModel getSender() {
        // Sender and receiver are read as Parse users and cast, which assumes the stored user
        // objects are UserModel instances.
        return (UserModel)getParseUser(FIELD_SENDDER);
    }

    public UserModel getReceiver() {
        return (UserModel)getParseUser(FIELD_RECEIVER);
    }

    public int getType() {
        return getInt(FIELD_TYPE);
    }

    /**
     * Returns null when no picture file is stored, so callers can tell whether a picture is
     * attached.
     */
    public String getPictureUrl() {
        ParseFile thumbnail = getParseFile(FIELD_PICTURE);
        if (thumbnail != null) {
            return thumbnail.getUrl();
        } else {
            return null;
        }
    }

    public ParseFile getPicture() {
        return getParseFile(FIELD_PICTURE);
    }

    public String getVideoUrl() {
        ParseFile thumbnail = getParseFile(FIELD_VIDEO);
        if (thumbnail != null) {
            return thumbnail.getUrl();
        } else {
            return null;
        }
    }

    public ParseFile getVideo() {
        return getParseFile(FIELD_VIDEO);
    }

    /**
     * The cast assumes the room pointer holds a ChatRoomModel.
     */
    public ChatRoomModel getChatRoom() {
        return (ChatRoomModel)getParseObject(FIELD_CHATROOM);
    }

    public void setIsRead(boolean isRead) {
        put(FIELD_IS_READ, isRead);
    }

    public void setMessage(String message) {
        put(FIELD_TEXT, message);
    }

    public void setSender(UserModel sender) {
        put(FIELD_SENDDER, sender);
    }

    public void setReceiver(UserModel receiver) {
        put(FIELD_RECEIVER, receiver);
    }

    public void setType(int type) {
        put(FIELD_TYPE, type);
    }

    public void setPicture(ParseFile picture) {
        put(FIELD_PICTURE, picture);
    }

    public void setVideo(ParseFile video) {
        put(FIELD_VIDEO, video);
    }

    public void setChatRoom(ChatRoomModel chatRoom) {
        put(FIELD_CHATROOM, chatRoom);
    }

    public static void Register(final ChatHistoryModel model, final MessageListener listener) {
        // Picture upload runs in onTaskRunning and the message save in onTaskResult, so the save
        // starts after the upload call returns.
        BaseTask.run(new BaseTask.TaskListener() {
            @Override
            public Object onTaskRunning(int taskId, Object data) {
                // Upload the attached picture before the message itself is saved
                try {
                    if (model.getPicture() != null) {
                        model.getPicture().save();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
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
                // Asynchronous save; its callback reports a null message on success, otherwise the
                // text from ParseErrorHandler, and skips reporting when no listener was given.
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
