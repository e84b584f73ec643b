/*
 * Lets the signed-in Parse user edit their profile (name, location, phone number, services and
 * avatar photo) and set a two-entry state spinner bound to the user's net state flag. It also
 * shows the average mark of reviews left for that user. onCreate starts a review query, and initUI
 * fills the views from the current user only when that query returns, so if getReviews stops at
 * its network check the fields stay empty. onDone validates the fields, copies them into the user
 * object, uploads any new avatar inside a BaseTask and then saves the user, closing with
 * RESULT_OK. Photos arrive from a FileChooser through onContentSelected, and places arrive from
 * the Places autocomplete screen through onActivityResult and SetLocation.
 */
package com.belnovo.omw.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.R;
import com.belnovo.omw.model.FileModel;
import com.belnovo.omw.model.ReviewModel;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.ui.adapter.StateSpinnerAdapter;
import com.belnovo.omw.ui.dialog.LocationDialog;
import com.belnovo.omw.utility.BaseTask;
import com.belnovo.omw.utility.CommonUtil;
import com.belnovo.omw.utility.DeviceUtil;
import com.belnovo.omw.utility.MessageUtil;
import com.belnovo.omw.utility.MyImageLoader;
import com.belnovo.omw.utility.ResourceUtil;
import com.belnovo.omw.utility.filechooser.Content;
import com.belnovo.omw.utility.filechooser.FileChooser;
import com.belnovo.omw.utility.filechooser.OnContentSelectedListener;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditProfileActivity extends BaseActivity implements OnContentSelectedListener{

    /**
     * Set in onResume and used as the Context for dialogs, error messages and onMap's Intent, so
     * those calls rely on onResume having run at least once; it holds the most recently resumed
     * instance.
     */
    public static EditProfileActivity instance;

    private UserModel curUser;
    /**
     * Replaced as a whole by each successful query rather than appended to, so the rating only
     * ever reflects the latest result.
     */
    private ArrayList<ReviewModel> allReviewDatas = new ArrayList<>();
    /**
     * Set true in onContentSelected once a picked image has been written to disk; save() uploads
     * an avatar only while this is true.
     */
    private boolean isPhotoAdded = false;

    /**
     * The most recently picked bitmap; the previous one is recycled before being replaced.
     */
    private Bitmap mOrgBmp = null;
    /**
     * Path of the on-disk copy of the picked image; it stays empty until an image is picked, and
     * save() skips the avatar while it is empty.
     */
    private String mAvatarFilename = "";
    private FileChooser fileChooser;


    /**
     * Two spinner entries: position 0 maps to a net state of true and position 1 maps to false.
     */
    private ArrayList<Integer> states = new ArrayList<>();
    private StateSpinnerAdapter stateSpinnerAdapter;

    /**
     * Lets onActivityResult separate autocomplete results from those it forwards to the
     * FileChooser.
     */
    private final int AUTOCOMPLETE_REQUEST_CODE = 10000;
    /**
     * Picked coordinates. save() writes them as the geo point only when a place was picked through
     * autocomplete or SetLocation was called.
     */
    private LatLng mLatLng = null;


    @BindView(R.id.spinner_state)
    Spinner spinner_state;
    @BindView(R.id.img_photo)
    RoundedImageView img_photo;
    @BindView(R.id.progress_file)
    ProgressBar progress_file;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.txt_name)
    EditText txt_name;
    @BindView(R.id.txt_location)
    TextView txt_location;
    @BindView(R.id.btn_location)
    ImageView img_location;
    @BindView(R.id.txt_phone_number)
    EditText txt_phone_number;
    @BindView(R.id.txt_service)
    EditText txt_service;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
        // Cast to UserModel; every field edit and save in this activity writes to this one object.
        curUser = (UserModel) ParseUser.getCurrentUser();

        // Only starts the query; initUI runs from its callback.
        getReviews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        // Rebuilt on every resume, so each return to the screen gets a chooser bound to this
        // activity.
        fileChooser = new FileChooser(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if( fileChooser != null)
            fileChooser.release();
    }


    @Override
    public void onBackPressed() {
        onBack();
    }


    @OnClick(R.id.btn_back)
    public void onBack(){
        CommonUtil.hideKeyboard(this, txt_name);

        finish();
        // Sets the exit animation for the finish just requested.
        overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
    }


    @OnClick(R.id.txt_location)
    public void onLocation(){

        // The Place returned by autocomplete only carries the fields listed here; LAT_LNG and
        // ADDRESS are the two that onActivityResult passes to SetLocation.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).build(this);
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
    }


    @OnClick(R.id.btn_location)
    public void onMap(){

        Intent intent = new Intent(instance, LocationDialog.class);
        startActivity(intent);
    }



    @OnClick(R.id.btn_done)
    public void onDone(){

        CommonUtil.hideKeyboard(this, txt_name);

        // Without a network nothing is validated or saved, and no message is shown here.
        if( !DeviceUtil.isNetworkAvailable(this) )
            return;

        if( isValid()){
            save();
        }
    }

    @OnClick(R.id.btn_camera)
    public void onCamera(){
        showPhotoDialog();
    }


    private void getReviews() {
        if( !DeviceUtil.isNetworkAvailable(this) )
            return;

        // The dialog is hidden in the callback whether or not the query failed.
        showProgressDialog();

        UserModel currentUser = (UserModel) ParseUser.getCurrentUser();
        ParseQuery<ReviewModel> query = new ParseQuery<>("Reviews");
        query.include(ReviewModel.FIELD_TO_USER);
        query.include(ReviewModel.FIELD_OWNER);
        query.whereEqualTo(ReviewModel.FIELD_TO_USER, currentUser);
        // Newest first and capped at 50, so the average covers at most the 50 most recently
        // updated reviews.
        query.orderByDescending("updatedAt");
        query.setLimit(50);
        query.findInBackground(new FindCallback<ReviewModel>() {
            @Override
            public void done(List<ReviewModel> list, ParseException e) {

                // On error the list is null and the previous contents are kept; on the first load
                // that means an empty list.
                if( null != list )
                {
                    allReviewDatas.clear();
                    allReviewDatas.addAll(list);
                }

                hidProgressDialog();

                // Average mark: for marks 4, 5 and 3 the sum is 12 and the rating is 12 / 3 = 4.0.
                double sum = 0.0;
                for (int i = 0; i< allReviewDatas.size(); i++){
                    sum += allReviewDatas.get(i).getMark();
                }

                float avg = (float) sum/ allReviewDatas.size();
                ratingBar.setRating(avg);

                // The fields are filled only after the review query has answered.
                initUI();
            }
        });
    }

    private void initUI() {

        if( curUser.getAvatarUrl() != null ) {

            progress_file.setVisibility(View.VISIBLE);
            // The progress bar is hidden on failure, on cancellation and on completion, so it
            // never stays visible once loading ends.
            MyImageLoader.showImage(img_photo, curUser.getAvatarUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    progress_file.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

                    img_photo.setImageBitmap(bitmap);
                    progress_file.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progress_file.setVisibility(View.GONE);
                }
            });
        }
        else{
            img_photo.setImageResource(R.drawable.default_image_bg);
            progress_file.setVisibility(View.GONE);
        }

        txt_name.setText(curUser.getName());
        txt_location.setText(curUser.getLocation());

        // Cleared before the entries are added, so calling initUI again does not duplicate them.
        states.clear();
        states.add(0);
        states.add(1);
        stateSpinnerAdapter = new StateSpinnerAdapter(this, states);
        spinner_state.setAdapter(stateSpinnerAdapter);
        // Each selection writes the flag and saves the user in the background right away,
        // independent of the Done button.
        spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if( position == 0 )
                    curUser.setNetSate(true);
                else
                    curUser.setNetSate(false);

                curUser.saveInBackground();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Starts the spinner at the stored flag: true selects position 0 and false selects
        // position 1.
        if(curUser.getNetSate())
            spinner_state.setSelection(0);
        else
            spinner_state.setSelection(1);

        // A field is overwritten only when its stored value is non-empty; otherwise the layout's
        // text stays.
        if( !TextUtils.isEmpty(curUser.getServices()) )
            txt_service.setText(curUser.getServices());

        if( !TextUtils.isEmpty(curUser.getPhoneNumber()) )
            txt_phone_number.setText(curUser.getPhoneNumber());
    }

    private void save() {

        // The whole name goes into the first name, and the last name is cleared.
        curUser.setFirstName(txt_name.getText().toString().trim());
        curUser.setLastName("");

        curUser.setServices(txt_service.getText().toString().trim());
        curUser.setPhoneNumber(txt_phone_number.getText().toString().trim());

        // An avatar is attached only when all three conditions hold; it is built from the on-disk
        // copy under the fixed name "avatar.png".
        if( isPhotoAdded && mOrgBmp != null && !mAvatarFilename.isEmpty() ) {

            curUser.setAvatar(FileModel.createParseAvatarFile("avatar.png", mAvatarFilename));
        }

        // The location text is always written, but the geo point changes only when coordinates
        // were picked.
        curUser.setLocation(txt_location.getText().toString().trim());
        if( mLatLng != null){
            double longitude = mLatLng.longitude;
            double latitude = mLatLng.latitude;
            // ParseGeoPoint takes latitude first, then longitude.
            ParseGeoPoint point = new ParseGeoPoint(latitude, longitude);
            curUser.setGeoPoint(point);
        }

        dlg_progress.show();
        // The blocking avatar upload runs in onTaskRunning, and its return value is handed to
        // onTaskResult, which decides whether the user is saved.
        BaseTask.run(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int taskID, Object o) {

            }

            @Override
            public Object onTaskRunning(int taskID, Object o) {

                try {

                    if( isPhotoAdded ) {

                        // If the upload fails, the error goes to onTaskResult, which then saves
                        // nothing.
                        curUser.getAvatar().save();
                    }
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                    return e;
                }
                catch (Exception e)
                {
                    // Exceptions other than ParseException are only logged; null is returned, so
                    // the user save still goes ahead.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onTaskProgress(int taskID, Object... values) {

            }

            @Override
            public void onTaskResult(int taskID, Object o) {
                // The result is non-null only when the upload threw a ParseException.
                if( o != null ){
                    dlg_progress.hide();
                    MessageUtil.showError(instance, R.string.valid_Invalid_other);
                    return;
                }
                // The user is saved after the upload, so the avatar file is already stored when
                // the user record refers to it.
                curUser.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        dlg_progress.hide();
                        if( e == null ){
                            gotoNextActivity();
                        }
                        else{
                            MessageUtil.showError(instance, R.string.valid_Invalid_other);
                        }
                    }
                });
            }

            @Override
            public void onTaskCancelled(int taskID) {

            }
        });
    }

    private void gotoNextActivity() {
        // RESULT_OK with an empty Intent tells the caller the profile was saved; leaving through
        // onBack finishes without setting a result.
        setResult(RESULT_OK, new Intent());
        finish();
        overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
    }

    /**
     * Checks run in order and stop at the first failure, showing one message. All checks use
     * trimmed text, and the name must be non-empty, at most 40 characters and without digits: "
     * Ann  " trims to "Ann", which is 3 characters and passes.
     */
    private boolean isValid() {
        if(TextUtils.isEmpty(txt_name.getText().toString().trim())) {
            MessageUtil.showError(instance, R.string.please_enter_your_name);
            return false;
        }

        if(txt_name.getText().toString().trim().length() > 40){
            MessageUtil.showError(instance, R.string.name_is_very_long);
            return false;
        }

        if(CommonUtil.isIncludeNumber(txt_name.getText().toString().trim())){
            MessageUtil.showError(instance, R.string.name_cant_include_numbers);
            return false;
        }

        if(TextUtils.isEmpty(txt_location.getText().toString().trim())){
            MessageUtil.showError(instance, R.string.please_enter_location);
            return false;
        }

        if(TextUtils.isEmpty(txt_phone_number.getText().toString().trim())) {

            MessageUtil.showError(instance, R.string.please_enter_your_mobile_number);
            return false;
        }

        if(TextUtils.isEmpty(txt_service.getText().toString().trim())){
            MessageUtil.showError(instance, R.string.please_enter_your_services);
            return false;
        }

        return true;
    }


    private void showPhotoDialog() {
        // The positive button picks from the gallery and the negative button takes a new photo.
        new AlertDialog.Builder(instance).setTitle(R.string.upload_photo).setPositiveButton(R.string.select_gallery, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if( CommonUtil.verifyStoragePermissions(CommonUtil.TYPE_STORAGE_PERMISSION, instance) == true )
                    chooseTakePhoto(false);
                else
                    MessageUtil.showError(instance, R.string.msg_error_permission_storage);
            }
        }).setNegativeButton(R.string.take_new_photo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Taking a photo needs both camera and storage permission; camera is checked
                // first, and storage is checked only after camera passes.
                if( CommonUtil.verifyStoragePermissions(CommonUtil.TYPE_CAMERA_PERMISSION, instance) == false ) {
                    MessageUtil.showError(instance,R.string.msg_error_permission_camera);
                    return;
                }

                if( CommonUtil.verifyStoragePermissions(CommonUtil.TYPE_STORAGE_PERMISSION,instance) == true )
                    chooseTakePhoto(true);
                else
                    MessageUtil.showError(instance,R.string.msg_error_permission_storage);
            }
        }).show();
    }

    private void chooseTakePhoto(boolean isCameraImage) {

        if( !isCameraImage )
            fileChooser.getImage(this, true);
        else
            fileChooser.takePhoto(this);
    }



    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Autocomplete results are handled here and return before the chooser; a result other than
        // RESULT_OK leaves the location unchanged.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                SetLocation(place.getLatLng(), place.getAddress());
            }

            return;
        }

        // When no chooser exists, this result is dropped, a new chooser is created for the next
        // pick, and a message is shown.
        if( fileChooser == null ) {
            fileChooser = new FileChooser(this);
            MessageUtil.showError(this, R.string.your_app_permission_is_changed);
            return;
        }

        fileChooser.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Replaces both the displayed text and the coordinates; the text is what save() stores as the
     * location.
     */
    public void SetLocation(LatLng latlng, String info){

        mLatLng = latlng;
        txt_location.setText(info);
    }





    @Override
    public void onContentSelected(int type, Content content) {

        if( type == FileChooser.TYPE_IMAGE ) {

            // Frees the previous bitmap's memory before the new one takes its place.
            if( mOrgBmp != null )
                mOrgBmp.recycle();

            mOrgBmp = content.getBitmap();
            img_photo.setImageBitmap(mOrgBmp);

            // Writes the bitmap to a fresh path so that save() can build the avatar file from
            // disk.
            mAvatarFilename = ResourceUtil.getAvatarFilePath();
            ResourceUtil.saveBitmapToSdcard(mOrgBmp, mAvatarFilename);

            isPhotoAdded = true;
        }
        else {
            // Any content that is not an image is rejected with a message, and the current photo
            // is kept.
            MessageUtil.showError(this,R.string.please_choose_image_file);
        }
    }

    @Override
    public void onError(com.belnovo.omw.utility.filechooser.Error error) {
        // A path-not-found error gets a fixed message; any other shows the chooser's own message.
        if (error.getType() == com.belnovo.omw.utility.filechooser.Error.TYPE_PATH_NOT_FOUND)
            Toast.makeText(this, R.string.could_not_locate_path_of_the_file, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
