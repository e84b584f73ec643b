/*
 * Maps a server-side Applicant record to typed accessors: text, flag and number columns, an owner
 * pointer, and ten image slots, each exposed as a ParseFile and as a URL that is null when the
 * slot is empty. Setters only stage values on the object, and Register is what sends them.
 * Register first saves every non-null image file in the background task, then saves the record
 * itself and reports the outcome to an ObjectListener as the model plus an error message that is
 * null on success.
 */
package com.belnovo.omw.model;

import com.belnovo.omw.listener.ObjectListener;
import com.belnovo.omw.utility.BaseTask;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.SaveCallback;

@ParseClassName("Applicant")
public class ApplicantModel extends ParseObject {
    /**
     * Server column names; every getter and setter goes through these keys, so changing one points
     * the model at a different column.
     */
    public static String FIELD_OWNER = "owner";
    public static String FIELD_LOCATION = "location";
    public static String FIELD_DESC = "description";
    public static String FIELD_ADVERTISE = "advertise";
    public static String FIELD_CATEGORY = "category";
    public static String FIELD_IMAGE_LICENSE_FRONT = "licenseFront";
    public static String FIELD_IMAGE_LICENSE_BACK = "licenseBack";
    public static String FIELD_IMAGE_VEHICLE_FRONT = "vehicleRegistrationFront";
    public static String FIELD_IMAGE_VEHICLE_BACK = "vehicleRegistrationBack";
    public static String FIELD_IMAGE_INSURANCE_FRONT = "insuranceFront";
    public static String FIELD_IMAGE_INSURANCE_BACK = "insuranceBack";
    /**
     * Four general photo slots sit alongside the document images; all ten are uploaded the same
     * way by Register.
     */
    public static String FIELD_IMAGE_PHOTO1 = "photo1";
    public static String FIELD_IMAGE_PHOTO2 = "photo2";
    public static String FIELD_IMAGE_PHOTO3 = "photo3";
    public static String FIELD_IMAGE_PHOTO4 = "photo4";

    public UserModel getOwner() {
        // The cast assumes the stored pointer is a UserModel; a pointer of another ParseObject
        // type would throw ClassCastException here.
        return (UserModel)getParseObject(FIELD_OWNER);
    }

    public String getLocation() {
        return getString(FIELD_LOCATION);
    }

    public String getDescription() {
        return getString(FIELD_DESC);
    }

    /**
     * Parse returns false when the column is missing, so an unset record and an explicit false
     * look the same.
     */
    public boolean getAdvertise() {
        return getBoolean(FIELD_ADVERTISE);
    }

    /**
     * A missing number column reads as 0, which cannot be told apart from a stored 0.
     */
    public int getCategory() {
        return getInt(FIELD_CATEGORY);
    }

    /**
     * Each image slot has this pair: a URL getter that returns null when no file is stored, and a
     * getter returning the ParseFile itself for Register to upload.
     */
    public String getLicenseFrontUrl()
    {
        ParseFile thumbnail = getParseFile(FIELD_IMAGE_LICENSE_FRONT);
        if (thumbnail != null) {
            return thumbnail.getUrl();
        }
        return null;
    }

    public ParseFile getLicenseFront()
    {
        return getParseFile(FIELD_IMAGE_LICENSE_FRONT);
    }

    public String getLicenseBackUrl()
    {
        ParseFile thumbnail = getParseFile(FIELD_IMAGE_LICENSE_BACK);
        if (thumbnail != null) {
            return thumbnail.getUrl();
        }
        return null;
    }

    public ParseFile getLicenseBack()
    {
        return getParseFile(FIELD_IMAGE_LICENSE_BACK);
    }

    public String getFieldImageVehicleFrontUrl()
    {
        ParseFile thumbnail = getParseFile(FIELD_IMAGE_VEHICLE_FRONT);
        if (thumbnail != null) {
            return thumbnail.getUrl();
        }
        return null;
    }

    public ParseFile getFieldImageVehicleFront()
    {
        return getParseFile(FIELD_IMAGE_VEHICLE_FRONT);
    }

    public String getFieldImageVehicleBackUrl()
    {
        ParseFile thumbnail = getParseFile(FIELD_IMAGE_VEHICLE_BACK);
        if (thumbnail != null) {
            return thumbnail.getUrl();
        }
        return null;
    }

    public ParseFile getFieldImageVehicleBack()
    {
        return getParseFile(FIELD_IMAGE_VEHICLE_BACK);
    }

    public String getFieldImageInsuranceFrontUrl()
    {
        ParseFile thumbnail = getParseFile(FIELD_IMAGE_INSURANCE_FRONT);
        if (thumbnail != null) {
            return thumbnail.getUrl();
        }
        return null;
    }

    public ParseFile getFieldImageInsuranceFront()
    {
        return getParseFile(FIELD_IMAGE_INSURANCE_FRONT);
    }

    public String getFieldImageInsuranceBackUrl()
    {
        ParseFile thumbnail = getParseFile(FIELD_IMAGE_INSURANCE_BACK);
        if (thumbnail != null) {
            return thumbnail.getUrl();
        }
        return null;
    }

    public ParseFile getFieldImageInsuranceBack()
    {
        return getParseFile(FIELD_IMAGE_INSURANCE_BACK);
    }

    public String getFieldImagePhoto1Url()
    {
        ParseFile thumbnail = getParseFile(FIELD_IMAGE_PHOTO1);
        if (thumbnail != null) {
            return thumbnail.getUrl();
        }
        return null;
    }

    public ParseFile getFieldImagePhoto1()
    {
        return getParseFile(FIELD_IMAGE_PHOTO1);
    }

    public String getFieldImagePhoto2Url()
    {
        ParseFile thumbnail = getParseFile(FIELD_IMAGE_PHOTO2);
        if (thumbnail != null) {
            return thumbnail.getUrl();
        }
        return null;
    }

    public ParseFile getFieldImagePhoto2()
    {
        return getParseFile(FIELD_IMAGE_PHOTO2);
    }

    public String getFieldImagePhoto3Url()
    {
        ParseFile thumbnail = getParseFile(FIELD_IMAGE_PHOTO3);
        if (thumbnail != null) {
            return thumbnail.getUrl();
        }
        return null;
    }

    public ParseFile getFieldImagePhoto3()
    {
        return getParseFile(FIELD_IMAGE_PHOTO3);
    }

    public String getFieldImagePhoto4Url()
    {
        ParseFile thumbnail = getParseFile(FIELD_IMAGE_PHOTO4);
        if (thumbnail != null) {
            return thumbnail.getUrl();
        }
        return null;
    }

    public ParseFile getFieldImagePhoto4()
    {
        return getParseFile(FIELD_IMAGE_PHOTO4);
    }

    /**
     * Stores the owner as a pointer to the user record; getOwner reads it back with a cast.
     */
    public void setOwner(UserModel owner) {
        put(FIELD_OWNER, owner);
    }

    public void setLocation(String location) {
        put(FIELD_LOCATION, location);
    }

    public void setDescription(String desc) {
        put(FIELD_DESC, desc);
    }

    public void setAdvertise(boolean advertise) {
        put(FIELD_ADVERTISE, advertise);
    }

    public void setCategory(int category) {
        put(FIELD_CATEGORY, category);
    }

    /**
     * Setting a file only stages the column; a new file's bytes are uploaded later by Register,
     * which saves each non-null file before the record.
     */
    public void setFieldImageLicenseFront(ParseFile thumbnail) {
        put(FIELD_IMAGE_LICENSE_FRONT, thumbnail);
    }

    public void setFieldImageLicenseBack(ParseFile thumbnail) {
        put(FIELD_IMAGE_LICENSE_BACK, thumbnail);
    }

    public void setFieldImageVehicleFront(ParseFile thumbnail) {
        put(FIELD_IMAGE_VEHICLE_FRONT, thumbnail);
    }

    public void setFieldImageVehicleBack(ParseFile thumbnail) {
        put(FIELD_IMAGE_VEHICLE_BACK, thumbnail);
    }

    public void setFieldImageInsuranceFront(ParseFile thumbnail) {
        put(FIELD_IMAGE_INSURANCE_FRONT, thumbnail);
    }

    public void setFieldImageInsuranceBack(ParseFile thumbnail) {
        put(FIELD_IMAGE_INSURANCE_BACK, thumbnail);
    }

    public void setFieldImagePhoto1(ParseFile thumbnail) {
        put(FIELD_IMAGE_PHOTO1, thumbnail);
    }

    public void setFieldImagePhoto2(ParseFile thumbnail) {
        put(FIELD_IMAGE_PHOTO2, thumbnail);
    }

    public void setFieldImagePhoto3(ParseFile thumbnail) {
        put(FIELD_IMAGE_PHOTO3, thumbnail);
    }

    public void setFieldImagePhoto4(ParseFile thumbnail) {
        put(FIELD_IMAGE_PHOTO4, thumbnail);
    }

    /**
     * Saves each attached image file synchronously off the main thread, then saves the applicant
     * in the background. The listener always gets the model back, with a null message on success;
     * when an upload fails, the applicant is not saved.
     */
    public static void Register(final ApplicantModel model, final ObjectListener listener) {
        // Splitting the work keeps the order: file saves happen in onTaskRunning, and the record
        // is saved in onTaskResult only after they have all returned.
        BaseTask.run(new BaseTask.TaskListener() {
            @Override
            public Object onTaskRunning(int taskId, Object data) {
                // Upload every attached image before the applicant itself is saved
                try {
                    // Null slots are skipped; files save one at a time in the order written, and
                    // the first ParseException stops the rest of the uploads.
                    if (model.getLicenseFront() != null) {
                        model.getLicenseFront().save();
                    }
                    if (model.getLicenseBack() != null) {
                        model.getLicenseBack().save();
                    }
                    if (model.getFieldImageVehicleFront() != null) {
                        model.getFieldImageVehicleFront().save();
                    }

                    if (model.getFieldImageVehicleBack() != null) {
                        model.getFieldImageVehicleBack().save();
                    }

                    if (model.getFieldImageInsuranceFront() != null) {
                        model.getFieldImageInsuranceFront().save();
                    }

                    if (model.getFieldImageInsuranceBack() != null) {
                        model.getFieldImageInsuranceBack().save();
                    }

                    if (model.getFieldImagePhoto1() != null) {
                        model.getFieldImagePhoto1().save();
                    }

                    if (model.getFieldImagePhoto2() != null) {
                        model.getFieldImagePhoto2().save();
                    }

                    if (model.getFieldImagePhoto3() != null) {
                        model.getFieldImagePhoto3().save();
                    }

                    if (model.getFieldImagePhoto4() != null) {
                        model.getFieldImagePhoto4().save();
                    }
                } catch (ParseException ex) {
                    // An upload failure goes to onTaskResult, which reports it instead of saving.
                    ex.printStackTrace();
                    return ex;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Returning null tells onTaskResult that the uploads finished, so the record save
                // proceeds.
                return null;
            }

            // Preparation, cancellation and progress need no handling here; only the running and
            // result hooks do work.
            @Override
            public void onTaskPrepare(int taskId, Object data) {

            }

            @Override
            public void onTaskCancelled(int taskId) {
            }

            @Override
            public void onTaskResult(int taskId, Object data) {
                // Non-null data can only be the ParseException returned by onTaskRunning, so the
                // cast holds; the listener gets the unsaved model and the handled error text.
                if (data != null) {
                    // A null listener is allowed, in which case the outcome is simply dropped.
                    if (listener != null) listener.done(model, ParseErrorHandler.handle((ParseException) data));
                    return;
                }
                // The record save runs asynchronously; its callback maps a null exception to a
                // null message and any failure to text from ParseErrorHandler.
                model.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e == null) {
                            // Success hands back the same model instance with a null message.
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
