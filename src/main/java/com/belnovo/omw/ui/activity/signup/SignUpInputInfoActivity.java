/*
 * Collects the last sign-up details (first and last name, a location picked through the Places
 * autocomplete screen, and an optional profile photo), then registers the user and opens the main
 * screen. initialize builds the user model from the stored sign-up email and password. A model
 * that a Facebook or Google sign-in left in AppGlobals replaces it and prefills the name and
 * photo. onNext runs isValid and then register, whose callback leads to gotoNextActivity. Location
 * and photo results come back through onActivityResult, SetLocation and onContentSelected. They
 * share the fields mLatLng, mOrgBmp, mAvatarFilename and isPhotoAdded, which register reads.
 */
package com.belnovo.omw.ui.activity.signup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.AppGlobals;
import com.belnovo.omw.AppPreference;
import com.belnovo.omw.R;
import com.belnovo.omw.listener.TextChangeListener;
import com.belnovo.omw.listener.UserListener;
import com.belnovo.omw.model.FileModel;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.ui.activity.BaseActivity;
import com.belnovo.omw.ui.activity.LoginActivity;
import com.belnovo.omw.ui.activity.MainActivity;
import com.belnovo.omw.ui.dialog.LocationDialog;
import com.belnovo.omw.utility.CommonUtil;
import com.belnovo.omw.utility.DeviceUtil;
import com.belnovo.omw.utility.MessageUtil;
import com.belnovo.omw.utility.ResourceUtil;
import com.belnovo.omw.utility.filechooser.Content;
import com.belnovo.omw.utility.filechooser.FileChooser;
import com.belnovo.omw.utility.filechooser.OnContentSelectedListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.parse.ParseGeoPoint;
import com.parse.ParseUser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;
import java.util.List;

/**
 * Implements OnContentSelectedListener so the FileChooser can hand back a picked or captured image
 * through onContentSelected, or a failure through onError.
 */
public class SignUpInputInfoActivity extends BaseActivity implements OnContentSelectedListener {

    /**
     * Static handle on the live screen, used as the Context for dialogs, the keyboard and
     * permission checks; it is set in onCreate and onResume and cleared in onDestroy.
     */
    public static SignUpInputInfoActivity instance;

    @BindView(R.id.img_profile)         CircleImageView img_profile;
    @BindView(R.id.txt_first_name)      EditText txt_first_name;
    @BindView(R.id.txt_last_name)       EditText txt_last_name;
    @BindView(R.id.txt_location)        TextView txt_location;
    @BindView(R.id.btn_location)        ImageView img_location;

    private FileChooser fileChooser;
    /**
     * Set only by onContentSelected; register attaches an avatar file only when it is true, and
     * isValid asks for confirmation when it is false.
     */
    private boolean     isPhotoAdded = false;

    private UserModel   mUserModel;
    /**
     * Bitmap shown in img_profile, either the social account's avatar or the last picked image; it
     * is recycled before being replaced.
     */
    private Bitmap      mOrgBmp = null;
    /**
     * Path the picked image was saved to; register skips the avatar upload while it is still
     * empty.
     */
    private String      mAvatarFilename = "";
    /**
     * Tells onActivityResult that a result came from the autocomplete screen, so it never reaches
     * the FileChooser.
     */
    private final int AUTOCOMPLETE_REQUEST_CODE = 10000;
    /**
     * Sent as the geo point when the user has not picked a place; SetLocation overwrites it.
     */
    private LatLng      mLatLng = new LatLng(37.398160, -122.180831);          //  default location

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_input_info);
        ButterKnife.bind(this);

        instance = this;

        initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();

        instance = this;
        // A fresh FileChooser is built on every resume, and onDestroy releases whichever one is
        // current.
        fileChooser = new FileChooser(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (fileChooser != null) {
            fileChooser.release();
        }
        // Clears the static handle only if it still points here, so a newer instance that has
        // already set it keeps it.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before leaving the screen; this goes through the static handle, not
        // through this.
        CommonUtil.hideKeyboard(instance, txt_first_name);	        //  hide keyboard
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void initialize() {

        // Once isValid has turned a name red, any edit turns it white again.
        txt_first_name.addTextChangedListener(new TextChangeListener() {
            @Override
            public void onTextChange(CharSequence s) {
                txt_first_name.setTextColor(getResources().getColor(R.color.white));
            }
        });

        txt_last_name.addTextChangedListener(new TextChangeListener() {
            @Override
            public void onTextChange(CharSequence s) {
                txt_last_name.setTextColor(getResources().getColor(R.color.white));
            }
        });

        // The stored sign-up username doubles as the email, so both fields get the same value.
        mUserModel = new UserModel();
        mUserModel.setEmail(AppPreference.getStr("SIGN_UP_USERNAME", ""));
        mUserModel.setUsername(AppPreference.getStr("SIGN_UP_USERNAME", ""));
        mUserModel.setPassword(AppPreference.getStr("SIGN_UP_PASSWORD", ""));

        // A model from a social sign-in replaces the one just built, so its email decides the
        // check below.
        if (AppGlobals.mUserModel != null) {        //  signup with google or facebook
            mUserModel = AppGlobals.mUserModel;
        }
        // With no email there is nothing to register against, so the user goes back to the login
        // screen and setup stops here.
        if (mUserModel.getEmail().isEmpty()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        // names given on the name step, if it came before this one
        txt_first_name.setText(getIntent().getStringExtra(UserModel.FIELD_FIRST_NAME));
        txt_last_name.setText(getIntent().getStringExtra(UserModel.FIELD_LAST_NAME));

        // For Facebook and Google accounts, the account's avatar and any non-null name override
        // the names passed in the intent, since these run after the extras are applied.
        String strFacebookId = mUserModel.getFacebookId();
        if (strFacebookId != null && !strFacebookId.isEmpty()) {
            if (mUserModel.avatar != null && mUserModel.avatar != null) {       //  if there is profile photo
                if (mOrgBmp != null) {
                    mOrgBmp.recycle();
                }
                mOrgBmp = mUserModel.avatar;
                img_profile.setImageBitmap(mOrgBmp);
            }

            if (mUserModel.getFirstName() != null) {
                txt_first_name.setText(mUserModel.getFirstName());
            }

            if (mUserModel.getLastName() != null) {
                txt_last_name.setText(mUserModel.getLastName());
            }
        }

        String strGoogleId = mUserModel.getGoogleId();
        if (strGoogleId != null && !strGoogleId.isEmpty()) {
            if (mUserModel.avatar != null && mUserModel.avatar != null) {       //  if there is profile photo
                if (mOrgBmp != null) {
                    mOrgBmp.recycle();
                }
                mOrgBmp = mUserModel.avatar;
                img_profile.setImageBitmap(mOrgBmp);
            }

            if (mUserModel.getFirstName() != null) {
                txt_first_name.setText(mUserModel.getFirstName());
            }

            if (mUserModel.getLastName() != null) {
                txt_last_name.setText(mUserModel.getLastName());
            }
        }

    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        // Social sign-ups go back to the login screen and email sign-ups go back to the password
        // step; the finish() call keeps this screen off the back stack.
        CommonUtil.hideKeyboard(instance, txt_first_name);	                    //  hide keyboard

        String strFacebookId = mUserModel.getFacebookId();
        String strGoogleId = mUserModel.getGoogleId();
        if (strFacebookId != null && !strFacebookId.isEmpty()) {
            Intent intent = new Intent(SignUpInputInfoActivity.this, LoginActivity.class);
            startActivity(intent);
        } else if (strGoogleId != null && !strGoogleId.isEmpty()) {
            Intent intent = new Intent(SignUpInputInfoActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(SignUpInputInfoActivity.this, SignUpPasswordActivity.class);
            startActivity(intent);
        }
        finish();

        overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
    }

    @OnClick(R.id.btn_next)
    public void onNext() {

        // Without a network the click does nothing: the keyboard is not hidden and no checks run.
        if (!DeviceUtil.isNetworkAvailable(this)) {                                //  no internet connection
            return;
        }

        CommonUtil.hideKeyboard(instance, txt_first_name);	                    //  hide keyboard

        // isValid may return false after showing the no-photo dialog, whose Yes button then calls
        // register itself.
        if (isValid()) {
            register();
        }
    }

    @OnClick(R.id.img_profile)
    public void onSetProfileImage() {
        showPhotoDialog();
    }

    @OnClick(R.id.txt_location)
    public void onLocation() {
        // Asks the autocomplete screen for the place's lat/lng and address; onActivityResult
        // passes these to SetLocation.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).build(this);
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
    }

    @OnClick(R.id.btn_location)
    public void onMap() {
        // Opens the map screen without waiting for a result, so nothing here reads a value back
        // from it.
        Intent map_intent = new Intent(instance, LocationDialog.class);
        startActivity(map_intent);
    }

    //  validate information
    private boolean isValid() {
        if (TextUtils.isEmpty(txt_first_name.getText().toString().trim())) {
            txt_first_name.setTextColor(getResources().getColor(R.color.red));          //  red color
            MessageUtil.showError(instance, R.string.please_enter_first_name);
            return false;
        }
        if (txt_first_name.getText().toString().trim().length() > 20) {
            txt_first_name.setTextColor(getResources().getColor(R.color.red));          //  red color
            MessageUtil.showError(instance, R.string.entered_first_name_is_very_long);
            return false;
        }

        if (TextUtils.isEmpty(txt_last_name.getText().toString().trim())) {
            txt_last_name.setTextColor(getResources().getColor(R.color.red));           //  red color
            MessageUtil.showError(instance, R.string.please_enter_last_name);
            return false;
        }
        if (txt_last_name.getText().toString().trim().length() > 20) {
            txt_last_name.setTextColor(getResources().getColor(R.color.red));          //  red color
            MessageUtil.showError(instance, R.string.entered_last_name_is_very_long);
            return false;
        }
        if (TextUtils.isEmpty(txt_location.getText().toString().trim())) {
            txt_location.setTextColor(getResources().getColor(R.color.red));           //  red color
            MessageUtil.showError(instance, R.string.please_enter_location);
            return false;
        }
        // With no picked photo, a Facebook or Google account that already has an avatar passes.
        // Otherwise the user is asked whether to go on without a photo.
        if (!isPhotoAdded) {
            String strFacebookId = mUserModel.getFacebookId();
            if (strFacebookId != null && !strFacebookId.isEmpty()) {
                if (mUserModel.avatar != null) {
                    return true;
                }
            }

            String strGoogleId = mUserModel.getGoogleId();
            if (strGoogleId != null && !strGoogleId.isEmpty()) {
                if (mUserModel.avatar != null) {
                    return true;
                }
            }

            // Uses the shared dialog_layout with its title bar removed and a transparent
            // background, so only the custom layout shows.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_layout);
            dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

            TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
            TextView txt_message = (TextView) dialog.findViewById(R.id.txt_message);
            TextView btn_left = (TextView) dialog.findViewById(R.id.btn_left);
            TextView btn_right = (TextView) dialog.findViewById(R.id.btn_right);

            txt_title.setText(R.string.profile_photo);
            txt_message.setText(R.string.are_you_sure_you_want_to_proceed_without_a_profile_photo);
            btn_left.setText(R.string.yes);
            btn_right.setText(R.string.UPLOAD_PHOTO);
            // Yes skips the photo and registers straight away, again only when the network is
            // available.
            btn_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (!DeviceUtil.isNetworkAvailable(instance)) {             //  no internet connection
                        return;
                    }
                    register();
                }
            });

            btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showPhotoDialog();
                }
            });

            dialog.show();
            // Returns false even while the dialog is open, so onNext does not register; only the
            // dialog's Yes button does.
            return false;
        }
        return true;
    }


    //  show photo dialog
    private void showPhotoDialog() {
        new AlertDialog.Builder(instance)
                .setTitle(R.string.upload_photo)
                .setPositiveButton(R.string.select_gallery, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A gallery pick needs storage permission only.
                        if (CommonUtil.verifyStoragePermissions(CommonUtil.TYPE_STORAGE_PERMISSION, SignUpInputInfoActivity.instance)) {            //  check permission for storage
                            chooseTakePhoto(false);
                        } else {
                            MessageUtil.showError(instance, R.string.msg_error_permission_storage);
                        }
                    }
                })
                .setNegativeButton(R.string.take_new_photo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Taking a photo needs camera permission first and then storage
                        // permission; each missing one shows its own error.
                        if (CommonUtil.verifyStoragePermissions(CommonUtil.TYPE_CAMERA_PERMISSION, SignUpInputInfoActivity.instance)) {      //  check permission for camera
                            if (CommonUtil.verifyStoragePermissions(CommonUtil.TYPE_STORAGE_PERMISSION, SignUpInputInfoActivity.instance)) {            //  check permission for storage
                                chooseTakePhoto(true);
                            } else {
                                MessageUtil.showError(instance, R.string.msg_error_permission_storage);
                            }
                        } else {
                            MessageUtil.showError(instance, R.string.msg_error_permission_camera);
                        }
                    }
                })
                .show();
    }

    //  take photo or choose from gallery
    private void chooseTakePhoto(boolean bFromCamera) {
        if (!bFromCamera) {                 //  choose from gallery
            // The result arrives later through onActivityResult, which hands it to the
            // FileChooser, and then through onContentSelected.
            fileChooser.getImage(this, true) ;
        } else {                            //  take new photo
            fileChooser.takePhoto(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Autocomplete results are handled here and never passed to the FileChooser; a cancelled
        // pick leaves the location unchanged.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {         //  if autocomplete activity
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                SetLocation(place.getLatLng(), place.getAddress());
            }
            return;
        }

        // If no chooser exists when a result arrives, one is rebuilt and the result is dropped
        // with a message.
        if (fileChooser == null) {
            fileChooser = new FileChooser(this);
            MessageUtil.showError(this, R.string.your_app_permission_is_changed);
            return;
        }
        fileChooser.onActivityResult(requestCode, resultCode, data);        //  photo chooser result
    }

    /**
     * Public so other code can set the location; it stores the coordinates for register and shows
     * the address that isValid checks.
     */
    public void SetLocation(LatLng latLng, String address) {
        mLatLng = latLng;

        txt_location.setText(address);
    }

    //  do sign up
    private void register() {
        mUserModel.setFirstName(txt_first_name.getText().toString().trim());
        mUserModel.setLastName(txt_last_name.getText().toString().trim());
        // The avatar file is attached only for a picked photo with a saved path; otherwise the
        // model keeps any avatar a social sign-in gave it.
        if (isPhotoAdded) {
            if (mOrgBmp != null) {
                if (!mAvatarFilename.isEmpty()) {
                    mUserModel.setAvatar(FileModel.createParseAvatarFile("avatar.png", mAvatarFilename));
                }
            }
        }
        mUserModel.setIsPaid(true);
        mUserModel.setIsBanned(false);
        // The user type comes from preferences and falls back to TYPE_USER when none is stored.
        mUserModel.setUserType(AppPreference.getInt("USER_TYPE", UserModel.TYPE_USER));            //  user type
        mUserModel.setLocation(txt_location.getText().toString().trim());
        // A place without coordinates sets mLatLng to null, and then no geo point is sent.
        if (mLatLng != null) {
            ParseGeoPoint geoPoint = new ParseGeoPoint(mLatLng.latitude, mLatLng.longitude);
            mUserModel.setGeoPoint(geoPoint);
        }

        // The progress dialog stays up until the register callback runs; a null error means
        // success, and any other value is shown as the error message.
        dlg_progress.show();
        UserModel.Register(mUserModel, new UserListener() {
            @Override
            public void done(ParseUser object, String strError) {
                dlg_progress.hide();
                if (strError == null) {
                    gotoNextActivity();
                } else {
                    MessageUtil.showError(instance, strError);       //  if register is failed
                    return;
                }
            }
        });
    }

    //  navigate to main activity
    private void gotoNextActivity() {
        // The stored sign-up username and password are cleared so a later sign-up starts empty.
        AppPreference.setStr("SIGN_UP_USERNAME", "");
        AppPreference.setStr("SIGN_UP_PASSWORD", "");

        // Auto sign-in is switched on with the account email as the username.
        AppPreference.setBool("SIGN_IN_AUTO", true);
        AppPreference.setStr("SIGN_IN_USERNAME", mUserModel.getEmail());
        AppPreference.setStr("SIGN_IN_PASSWORD", "");         // no password is kept on the device

        Intent intent = new Intent(SignUpInputInfoActivity.this, MainActivity.class);
        startActivity(intent);
        finish();

        overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);

        // Both models are cleared after finish(), so nothing on this screen may read mUserModel
        // after this point.
        mUserModel = null;
        AppGlobals.mUserModel = null;
    }

    //  from file chooser
    @Override
    public void onContentSelected(int type, Content content) {
        if (type == FileChooser.TYPE_IMAGE) {      //  taking or choosing photo success
            // The old bitmap is recycled first so that only one picked image stays in memory.
            if (mOrgBmp != null) {
                mOrgBmp.recycle();
            }
            mOrgBmp = content.getBitmap();
            img_profile.setImageBitmap(mOrgBmp);

            // The image is written to a new avatar path, which register later turns into the
            // upload file.
            mAvatarFilename = ResourceUtil.getAvatarFilePath();
            ResourceUtil.saveBitmapToSdcard(mOrgBmp, mAvatarFilename);

            isPhotoAdded = true;
        } else {
            // Any other content type counts as a wrong file and is rejected.
            MessageUtil.showError(this, R.string.please_choose_image_file);
        }
    }

    @Override
    public void onError(com.belnovo.omw.utility.filechooser.Error error) {   //  taking or choosing photo error
        // A missing path gets a fixed message; every other error shows its own message text.
        if (error.getType() == com.belnovo.omw.utility.filechooser.Error.TYPE_PATH_NOT_FOUND) {
            Toast.makeText(this, R.string.could_not_locate_path_of_the_file, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
