package com.belnovo.omw.model;

import com.belnovo.omw.listener.ObjectListener;
import com.belnovo.omw.utility.BaseTask;
import com.parse.FindCallback;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

/**
 * Parse class for one user's rating and comment about another user.
 */
@ParseClassName("Reviews")
public class ReviewModel extends ParseObject {
    /**
     * These names are the columns of the Parse class "Reviews".
     */
    public static String FIELD_TO_USER = "toUser";
    public static String FIELD_OWNER = "owner";
    public static String FIELD_MARK = "mark";
    public static String FIELD_CONTENT = "content";

    public double getMark() {
        // An unset mark reads as 0.
        return getDouble(FIELD_MARK);
    }

    public String getContent() {
        return getString(FIELD_CONTENT);
    }

    public UserModel getOwner() {
        return (UserModel) getParseObject(FIELD_OWNER);
    }

    public void setMark(double mark) {
        put(FIELD_MARK, mark);
    }

    public void setContent(String content) {
        put(FIELD_CONTENT, content);
    }

    public void setOwner(UserModel owner) {
        put(FIELD_OWNER, owner);
    }

    public void setToUser(UserModel toUser) {
        put(FIELD_TO_USER, toUser);
    }

    /**
     * Saves the review; the listener gets it back with a null message on success.
     */
    public static void Register(final ReviewModel model, final ObjectListener listener) {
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
                        // The listener is optional. The message is null on success, and otherwise
                        // comes from ParseErrorHandler.
                        if (listener != null) listener.done(model, ParseErrorHandler.handle(e));
                    }
                });
            }

            @Override
            public void onTaskProgress(int taskId, Object... values) {

            }
        });
    }

    /**
     * Up to 50 reviews written about the user, newest first, with the writer included.
     */
    public static void GetReviews(ParseUser toUser, FindCallback<ReviewModel> callback) {
        // The class name must equal the @ParseClassName value, or no rows match.
        ParseQuery<ReviewModel> query = new ParseQuery<ReviewModel>("Reviews");
        // The writer is included so that getOwner has its data without a separate fetch.
        query.include(FIELD_OWNER);
        query.whereEqualTo(FIELD_TO_USER, toUser);
        // Sorted by updatedAt, so an edited review moves to the top.
        query.orderByDescending("updatedAt");
        // Older reviews beyond 50 are not returned.
        query.setLimit(50);
        query.findInBackground(callback);
    }
}
