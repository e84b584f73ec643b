/*
 * UserModel maps the server's "_User" record onto typed getters and setters keyed by the FIELD_
 * constants, and adds static helpers for account and user-list work. Register and FacebookRegister
 * upload any avatar in a BaseTask, then sign up or save the record, then call Login. Login links
 * the device installation to the user, then refreshes the stored geo point, and reports through
 * UserListener. Logout undoes that link before logging out. Every helper is asynchronous and hands
 * its outcome, as an error string, to an optional listener. The static isUpdatingLocation flag is
 * shared and tracks a pending UpdateLocation save.
 */
package com.belnovo.omw.model;

import android.graphics.Bitmap;

import com.belnovo.omw.listener.ExceptionListener;
import com.belnovo.omw.listener.UserListListener;
import com.belnovo.omw.listener.UserListener;
import com.belnovo.omw.utility.BaseTask;
import com.belnovo.omw.utility.LocationUtil;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.LogInCallback;
import com.parse.LogOutCallback;
import com.parse.ParseClassName;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;

import java.util.HashMap;
import java.util.List;

/**
 * Parse subclassing ties this class to the built-in "_User" class through this annotation, which
 * is why the cast in getApplicants and the UserModel-typed helpers rely on registered subclasses;
 * the public no-argument constructor below is also required by that mechanism.
 */
@ParseClassName("_User")
public class UserModel extends ParseUser {
    /**
     * These strings are the column keys on the server record, and every getter, setter and query
     * in this class goes through them, so changing a value changes which column is read or written
     * rather than renaming it.
     */
    public static final String FIELD_EMAIL = "email";
    public static final String FIELD_FIRST_NAME = "firstName";
    public static final String FIELD_LAST_NAME = "lastName";
    /**
     * The key is the singular "interest", so the server column differs from the constant's plural
     * name.
     */
    public static final String FIELD_INTERESTS = "interest";
    public static final String FIELD_LOCATION = "location";
    public static final String FIELD_SERVICES = "services";
    public static final String FIELD_POST_TYPE = "postType";
    public static final String FIELD_IS_BANNED = "isBanned";
    public static final String FIELD_USER_TYPE = "userType";
    public static final String FIELD_FULL_NAME = "fullName";
    public static final String FIELD_CUSTOM_USER_NAME = "customUserName";
    public static final String FIELD_PASSWORD = "password";
    public static final String FIELD_PREVIEW_PASSWORD = "previewPassword";
    public static final String FIELD_FACEBOOKID = "facebookid";
    public static final String FIELD_GOOOGLEID = "googleid";
    public static final String FIELD_AVATAR = "avatar";
    public static final String FIELD_POINTS = "points";
    public static final String FIELD_IS_PAID = "isPaid";
    public static final String FIELD_GEOPOINT = "geoPoint";
    public static final String FIELD_ADVERTISE = "advertise";
    public static final String FIELD_PHONENUMBER = "phoneNumber";
    public static final String FIELD_NETSTATE = "netState";
    public static final String FIELD_APPLICANTS = "applicants";
    //user type
    public static final int TYPE_USER = 100;
    /**
     * userType values: GetUserList and GetUserListNotBanned match TYPE_USER exactly, so records
     * with any other or no userType are left out, while the banned and unbanned lists exclude only
     * TYPE_ADMIN.
     */
    public static final int TYPE_ADMIN = 300;
    //post type
    public static final int TYPE_POST_PUBLIC = 0;
    /**
     * Values stored under postType through setPostType and read back by getPostType.
     */
    public static final int TYPE_POST_FRIEND = 1;

    public static final int THUMBNAIL_SIZE = 700;
    public static final int AVATAR_SIZE = 256;

    /**
     * These bitmaps are ordinary Java fields that are never passed to put, so saving does not
     * upload them and a fetched record starts with both null; the stored avatar is the ParseFile
     * under FIELD_AVATAR.
     */
    public Bitmap avatar = null;
    public Bitmap fingerPhoto = null;

    public UserModel() {

    }

    //************ Getters ************//
    public int getUserType() {
        // Parse's getInt yields 0 when the key is absent, so a user without a type reads as 0,
        // matching neither TYPE_USER nor TYPE_ADMIN.
        return getInt(FIELD_USER_TYPE);
    }

    public String getEmail() {
        return getString(FIELD_EMAIL);
    }

    public String getFirstName() {
        return getString(FIELD_FIRST_NAME);
    }

    public String getLastName() {
        return getString(FIELD_LAST_NAME);
    }

    public String getFullName() {
        return getString(FIELD_FULL_NAME);
    }

    public String getCustomUserName() {
        return getString(FIELD_CUSTOM_USER_NAME);
    }

    public String getName() {
        // String concatenation turns a missing part into the text "null", e.g. first name "Ana"
        // with no last name gives "Ana null".
        return getFirstName() + " " + getLastName();
    }

    public String getPassword() {
        return getString(FIELD_PASSWORD);
    }

    public String getPreviewPassword() {
        return getString(FIELD_PREVIEW_PASSWORD);
    }

    public String getFacebookId() {
        return getString(FIELD_FACEBOOKID);
    }

    public String getGoogleId() {
        return getString(FIELD_GOOOGLEID);
    }

    public String getAvatarUrl() {
        // The avatar is optional, so the URL is null rather than an exception when no file is set.
        ParseFile avatarFile = getParseFile(FIELD_AVATAR);
        if (avatarFile != null)
            return avatarFile.getUrl();
        return null;
    }

    public ParseFile getAvatar() {
        return getParseFile(FIELD_AVATAR);
    }

    public boolean getIsPaid() {
        // getBoolean gives false when the key is missing, so unset flags read the same as false
        // here.
        return getBoolean(FIELD_IS_PAID);
    }

    public boolean getIsBanned() {
        return getBoolean(FIELD_IS_BANNED);
    }

    public int getPoints() {
        return getInt(FIELD_POINTS);
    }

    public int getPostType() {
        return getInt(FIELD_POST_TYPE);
    }

    public String getInterests() {
        return getString(FIELD_INTERESTS);
    }

    public String getLocation() {
        return getString(FIELD_LOCATION);
    }

    public ParseGeoPoint getGeoPoint() {
        return getParseGeoPoint(FIELD_GEOPOINT);
    }

    public String getServices() {
        return getString(FIELD_SERVICES);
    }

    public boolean getAdvertise() {
        return getBoolean(FIELD_ADVERTISE);
    }

    public String getPhoneNumber() {
        return getString(FIELD_PHONENUMBER);
    }

    public ApplicantModel getApplicants() {
        // The cast relies on the stored pointer having been built as ApplicantModel; a null
        // pointer passes through as null.
        return (ApplicantModel) getParseObject(FIELD_APPLICANTS);
    }

    public boolean getNetSate() {
        return getBoolean(FIELD_NETSTATE);
    }

    //************ Setters ************//
    public void setUserType(int userType) {
        // Setters only stage local changes; nothing reaches the server until a save, sign-up or
        // saveInBackground such as the one in Login.
        put(FIELD_USER_TYPE, userType);
    }

    public void setEmail(String email) {
        put(FIELD_EMAIL, email);
    }

    public void setFirstName(String firstName) {
        put(FIELD_FIRST_NAME, firstName);
    }

    public void setLastName(String lastName) {
        put(FIELD_LAST_NAME, lastName);
    }

    public void setFullName(String fullName) {
        put(FIELD_FULL_NAME, fullName);
    }

    public void setCustomUserName(String customUserName) {
        put(FIELD_CUSTOM_USER_NAME, customUserName);
    }

    public void setPassword(String password) {
        put(FIELD_PASSWORD, password);
    }

    public void setPreviewPassword(String previewPassword) {
        put(FIELD_PREVIEW_PASSWORD, previewPassword);
    }

    public void setFacebookid(String facebookid) {
        put(FIELD_FACEBOOKID, facebookid);
    }

    public void setGoogleId(String googleId) {
        put(FIELD_GOOOGLEID, googleId);
    }

    public void setAvatar(ParseFile avatar) {
        put(FIELD_AVATAR, avatar);
    }

    public void setIsPaid(boolean isPaid) {
        put(FIELD_IS_PAID, isPaid);
    }

    public void setIsBanned(boolean isBanned) {
        put(FIELD_IS_BANNED, isBanned);
    }

    public void setPoints(int points) {
        put(FIELD_POINTS, points);
    }

    public void setPostType(int postType) {
        put(FIELD_POST_TYPE, postType);
    }

    public void setInterests(String interests) {
        put(FIELD_INTERESTS, interests);
    }

    public void setLocation(String location) {
        put(FIELD_LOCATION, location);
    }

    public void setGeoPoint(ParseGeoPoint point) {
        put(FIELD_GEOPOINT, point);
    }

    public void setServices(String services) {
        put(FIELD_SERVICES, services);
    }

    public void setAdvertise(boolean advertise) {
        put(FIELD_ADVERTISE, advertise);
    }

    public void setPhoneNumber(String phoneNumber) {
        put(FIELD_PHONENUMBER, phoneNumber);
    }

    public void setApplicants(ApplicantModel applicants) {
        put(FIELD_APPLICANTS, applicants);
    }

    public void setNetSate(boolean netState) {
        put(FIELD_NETSTATE, netState);
    }


    /**
     * The listener receives the raw exception message, not a ParseErrorHandler string as in the
     * other helpers, and null on success.
     */
    public static void RequestPasswordReset(String email, final ExceptionListener listener) {
        requestPasswordResetInBackground(email, new RequestPasswordResetCallback() {
            @Override
            public void done(ParseException e) {
                if (listener != null) {
                    listener.done(e == null ? null : e.getMessage());
                }
            }
        });
    }

    /**
     * Sign-up runs in three steps: a blocking avatar upload in the task, then signUpInBackground,
     * then Login with the captured password. The listener fires once, from whichever step ends the
     * chain.
     */
    public static void Register(final UserModel userObj, final UserListener listener) {
        // Kept here for the sign-in after sign-up; the password is stored in no readable field.
        final String password = userObj.getPassword();
        BaseTask.run(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int taskId, Object taskData) {

            }

            @Override
            public Object onTaskRunning(int taskId, Object taskData) {
                try {
                    // save() blocks, which is why it sits in onTaskRunning and not on the result
                    // callback.
                    if (userObj.getAvatar() != null)
                        userObj.getAvatar().save();
                } catch (ParseException e) {   // the photo was not uploaded
                    e.printStackTrace();
                    // Only a ParseException is returned as the result; any other exception is
                    // printed and null is returned, so sign-up goes ahead.
                    return e;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onTaskProgress(int taskId, Object... values) {

            }

            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                if (result != null) {   // no account is made without the photo that was picked
                    if (listener != null) {
                        // The cast holds because onTaskRunning returns either a ParseException or
                        // null.
                        listener.done(userObj, ParseErrorHandler.handle((ParseException) result));
                    }
                    return;
                }
                userObj.signUpInBackground(new SignUpCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e == null) {
                            // The listener gets the user returned by Login, not userObj; if
                            // sign-up succeeds but login fails, the account exists and the
                            // listener still sees Login's error.
                            UserModel.Login(userObj.getUsername(), password, new UserListener() {
                                @Override
                                public void done(ParseUser user, String errorMsg) {
                                    if (listener != null) {
                                        listener.done(user, errorMsg);
                                    }
                                }
                            });
                        } else {
                            if (listener != null) {
                                listener.done(userObj, ParseErrorHandler.handle(e));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Differs from Register in two ways: every avatar failure is printed and ignored, and the
     * record is saved rather than signed up before logging in.
     */
    public static void FacebookRegister(final UserModel userObj, UserModel registerObj, final UserListener listener) {
        final String password = userObj.getPassword();
        BaseTask.run(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int taskId, Object taskData) {

            }

            @Override
            public Object onTaskRunning(int taskId, Object taskData) {
                try {
                    if (userObj.getAvatar() != null)
                        userObj.getAvatar().save();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onTaskProgress(int taskId, Object... values) {

            }

            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                // The save runs whatever the avatar upload did, since onTaskRunning always returns
                // null.
                userObj.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e == null) {
                            // The email is passed as Login's first argument, which
                            // logInInBackground treats as the username, so this sign-in succeeds
                            // only when the user's username equals the email.
                            UserModel.Login(userObj.getEmail(), password, new UserListener() {
                                @Override
                                public void done(ParseUser user, String errorMsg) {
                                    if (listener != null) {
                                        listener.done(user, errorMsg);
                                    }
                                }
                            });
                        } else {
                            if (listener != null) {
                                listener.done(userObj, ParseErrorHandler.handle(e));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The first argument is passed to logInInBackground as the username, whatever its parameter
     * name says.
     */
    public static void Login(final String email, final String password, final UserListener listener) {
        logInInBackground(email, password, new LogInCallback() {
            @Override
            public void done(final ParseUser userObj, ParseException e) {
                if (e == null) {
                    // Links this device's installation to the user through the "owner" pointer;
                    // Logout removes the same key.
                    ParseInstallation installation = ParseInstallation.getCurrentInstallation();
                    installation.put("owner", userObj);
                    installation.put("GCMSenderId", "YOUR_GCM_SENDER_ID");
                    installation.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            // After a successful login the current user is this user, so
                            // GetLastGeoPoint falls back to the point saved on this record.
                            ParseGeoPoint geoPoint = UserModel.GetLastGeoPoint();
                            if (geoPoint != null)   // no saved point and no location fix yet
                                userObj.put(UserModel.FIELD_GEOPOINT, geoPoint);
                            if (userObj.has(UserModel.FIELD_PREVIEW_PASSWORD))   // a password stored by an older version
                                userObj.remove(UserModel.FIELD_PREVIEW_PASSWORD);
                            // The user save is not awaited and its failure is not reported; the
                            // listener below runs at once.
                            userObj.saveInBackground();

                            if (listener != null) {
                                listener.done(userObj, ParseErrorHandler.handle(e));
                            }
                        }
                    });
                } else {
                    if (listener != null) {
                        // A failed login reports a null user, unlike Register's failures, which
                        // pass back userObj.
                        listener.done(null, ParseErrorHandler.handle(e));
                    }
                }
            }
        });
    }

    public static void Logout(final ExceptionListener listener) {
        // The owner link is cleared and saved before logging out; the installation save result is
        // ignored, so logout proceeds even if that save fails.
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.remove("owner");
        installation.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                logOutInBackground(new LogOutCallback() {
                    @Override
                    public void done(ParseException e) {
                        // This e is the logout result; the listener gets null on success.
                        if (e == null) {
                            if (listener != null) {
                                listener.done(null);
                            }
                        } else {
                            if (listener != null) {
                                listener.done(ParseErrorHandler.handle(e));
                            }
                        }
                    }
                });
            }
        });
    }

    public static void GetUserFromEmail(String email, final UserListener listener) {
        ParseQuery<ParseUser> query = ParseUser.getQuery();
        query.whereEqualTo(UserModel.FIELD_EMAIL, email);
        // When no user has this email, Parse calls back with a null user and an object-not-found
        // exception, which reaches the listener through ParseErrorHandler.
        query.getFirstInBackground(new GetCallback<ParseUser>() {
            @Override
            public void done(ParseUser userObj, ParseException e) {
                if (listener != null) {
                    listener.done(userObj, ParseErrorHandler.handle(e));
                }
            }
        });
    }

    public static void GetUserList(final UserListListener listener) {
        ParseQuery<ParseUser> query = ParseUser.getQuery();
        // The server returns at most 2000 matches, so any users beyond that are not in the list.
        query.setLimit(2000);
        query.whereEqualTo(UserModel.FIELD_USER_TYPE, UserModel.TYPE_USER);
        query.findInBackground(new FindCallback<ParseUser>() {
            @Override
            public void done(List<ParseUser> list, ParseException e) {
                if (listener != null) {
                    listener.done(list, ParseErrorHandler.handle(e));
                }
            }
        });
    }

    public static void GetUserListNotBanned(final UserListListener listener) {
        ParseQuery<ParseUser> query = ParseUser.getQuery();
        query.setLimit(2000);
        query.whereEqualTo(UserModel.FIELD_USER_TYPE, UserModel.TYPE_USER);
        // A not-equal test also matches records with no isBanned value, so never-flagged users are
        // kept here.
        query.whereNotEqualTo(UserModel.FIELD_IS_BANNED, true);
        query.findInBackground(new FindCallback<ParseUser>() {
            @Override
            public void done(List<ParseUser> list, ParseException e) {
                if (listener != null) {
                    listener.done(list, ParseErrorHandler.handle(e));
                }
            }
        });
    }

    public static void GetBannedUserList(final UserListListener listener) {
        ParseQuery<ParseUser> query = ParseUser.getQuery();
        query.setLimit(2000);
        // Matches users flagged banned whose type is anything but TYPE_ADMIN, including records
        // with no userType at all.
        query.whereEqualTo(UserModel.FIELD_IS_BANNED, true);
        query.whereNotEqualTo(UserModel.FIELD_USER_TYPE, UserModel.TYPE_ADMIN);
        query.findInBackground(new FindCallback<ParseUser>() {
            @Override
            public void done(List<ParseUser> list, ParseException e) {
                if (listener != null) {
                    listener.done(list, ParseErrorHandler.handle(e));
                }
            }
        });
    }

    public static void GetUnBannedUserList(final UserListListener listener) {
        ParseQuery<ParseUser> query = ParseUser.getQuery();
        query.setLimit(2000);
        // An equality test on false leaves out users that have no isBanned value, unlike
        // GetUserListNotBanned, which keeps them.
        query.whereEqualTo(UserModel.FIELD_IS_BANNED, false);
        query.whereNotEqualTo(UserModel.FIELD_USER_TYPE, UserModel.TYPE_ADMIN);
        query.findInBackground(new FindCallback<ParseUser>() {
            @Override
            public void done(List<ParseUser> list, ParseException e) {
                if (listener != null) {
                    listener.done(list, ParseErrorHandler.handle(e));
                }
            }
        });
    }

    /**
     * The ban change happens in the cloud function "resetBanned"; userObj itself is not updated,
     * so its local isBanned stays as it was until the record is fetched again.
     */
    public static void resetBanned(ParseUser userObj, Boolean isBanned, final ExceptionListener listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The username is sent under the "email" key; a null username throws here before any
        // request is made.
        params.put(UserModel.FIELD_EMAIL, userObj.getUsername().toString());
        params.put(UserModel.FIELD_IS_BANNED, isBanned);
        ParseCloud.callFunctionInBackground("resetBanned", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object objects, ParseException e) {
                if (listener != null) {
                    listener.done(ParseErrorHandler.handle(e));
                }
            }
        });
    }

    /**
     * The device's current location, else the signed-in user's saved point; null when there is
     * neither.
     */
    public static ParseGeoPoint GetLastGeoPoint() {
        // The saved point is read first, and a live device fix below overrides it. Example: a
        // saved point plus a current location gives the current location.
        ParseGeoPoint geoPoint = null;
        if (ParseUser.getCurrentUser() != null) {
            geoPoint = ParseUser.getCurrentUser().getParseGeoPoint(UserModel.FIELD_GEOPOINT);
        }

        try {
            if (LocationUtil.getInstance().mCurrentLocation != null) {
                geoPoint = new ParseGeoPoint(LocationUtil.getInstance().mCurrentLocation.getLatitude(),
                        LocationUtil.getInstance().mCurrentLocation.getLongitude());
            }
        } catch (Exception e) {
            // Any exception while reading the location replaces even a saved point with a
            // default-constructed ParseGeoPoint, so this path never returns null.
            geoPoint = new ParseGeoPoint();
        }
        return geoPoint;
    }

    /**
     * True from the start of UpdateLocation until its save callback, whether that save succeeded
     * or failed. With overlapping calls, the first callback to finish clears it while another save
     * may still be pending.
     */
    static boolean isUpdatingLocation;

    public static void UpdateLocation(ParseGeoPoint geoPoint) {
        ParseUser userObj = ParseUser.getCurrentUser();
        // Without a signed-in user nothing is saved and the flag is left unchanged.
        if (userObj == null)
            return;

        isUpdatingLocation = true;
        userObj.put(UserModel.FIELD_GEOPOINT, geoPoint);
        // The point is put on the current user before saving, so the local record shows the new
        // point even if the save then fails.
        userObj.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                isUpdatingLocation = false;
            }
        });
    }
}
