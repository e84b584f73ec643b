package com.belnovo.omw.model;

import com.belnovo.omw.listener.ObjectListener;
import com.belnovo.omw.utility.BaseTask;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

/**
 * Parse class for a user's report about another user, read by the admin.
 */
@ParseClassName("Report")
public class Report extends ParseObject {
    /**
     * These names are the columns of the Parse class "Report".
     */
    public static String FIELD_REPORTED_USER = "reportedUser";
    public static String FIELD_OWNER = "owner";
    public static String FIELD_MESSAGE = "message";

    public String getMessage() {
        return getString(FIELD_MESSAGE);
    }

    public UserModel getOwner() {
        // The cast holds because UserModel is a registered subclass. An unset field gives null.
        return (UserModel) getParseObject(FIELD_OWNER);
    }

    public UserModel getReportedUser() {
        return (UserModel) getParseObject(FIELD_REPORTED_USER);
    }

    public void setMessage(String message) {
        put(FIELD_MESSAGE, message);
    }

    public void setOwner(UserModel owner) {
        put(FIELD_OWNER, owner);
    }

    public void setReportedUser(UserModel reportedUser) {
        put(FIELD_REPORTED_USER, reportedUser);
    }

    /**
     * Saves the report; the listener gets it back with a null message on success.
     */
    public static void Register(final Report model, final ObjectListener listener) {
        // The task's background step does nothing. The save starts in onTaskResult and runs in
        // Parse's own background thread.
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
                model.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        // The listener is optional. On failure the model is still passed back,
                        // unsaved, together with the message.
                        if (listener != null) listener.done(model, ParseErrorHandler.handle(e));
                    }
                });
            }

            @Override
            public void onTaskProgress(int taskId, Object... values) {

            }
        });
    }
}
