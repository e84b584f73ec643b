package com.belnovo.omw.ui.activity;

import android.app.Activity;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.AppGlobals;
import com.belnovo.omw.R;
import com.belnovo.omw.model.ApplicantModel;
import com.belnovo.omw.model.CategoryModel;
import com.belnovo.omw.model.FileModel;
import com.belnovo.omw.model.UserModel;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

/**
 * Implements OnContentSelectedListener so the FileChooser it builds with this activity can hand
 * back a chosen image through onContentSelected, or a failure through onError.
 */
public class ProofRegistrationActivity extends BaseActivity implements OnContentSelectedListener {

    /**
     * Static handle used as the Context for dialogs and messages from callbacks. It is reassigned
     * in both onCreate and onResume, so it points at the latest instance shown, and cleared in
     * onDestroy.
     */
    public static ProofRegistrationActivity instance;

    /**
     * Slot codes stored in photoType and matched by the switch in onContentSelected; they run from
     * 0 to 9 with one code per image tile, and a value outside that range is ignored by the
     * switch's default branch.
     */
    public static final int PHOTO_LICENSE_FRONT = 0;
    public static final int PHOTO_LICENSE_BACK = 1;
    public static final int PHOTO_VEHICLE_FRONT = 2;
    public static final int PHOTO_VEHICLE_BACK = 3;
    public static final int PHOTO_INSURANCE_FRONT = 4;
    public static final int PHOTO_INSURANCE_BACK = 5;
    /**
     * The four general photo slots share one placeholder drawable in initUI, while the licence,
     * vehicle and insurance pairs each get their own.
     */
    public static final int PHOTO_PHOTO1 = 6;
    public static final int PHOTO_PHOTO2 = 7;
    public static final int PHOTO_PHOTO3 = 8;
    public static final int PHOTO_PHOTO4 = 9;

    /**
     * Status badge per slot, switched between the add icon (nothing stored or chosen) and the
     * checked icon (a stored URL exists or a new image was picked in this session).
     */
    @BindView(R.id.chk_license_front) ImageView chk_license_front;
    @BindView(R.id.chk_license_back) ImageView chk_license_back;
    @BindView(R.id.chk_vehicle_front) ImageView chk_vehicle_front;
    @BindView(R.id.chk_vehicle_back) ImageView chk_vehicle_back;
    @BindView(R.id.chk_insurance_front) ImageView chk_insurance_front;
    @BindView(R.id.chk_insurance_back) ImageView chk_insurance_back;
    @BindView(R.id.chk_photo1) ImageView chk_photo1;
    @BindView(R.id.chk_photo2) ImageView chk_photo2;
    @BindView(R.id.chk_photo3) ImageView chk_photo3;
    @BindView(R.id.chk_photo4) ImageView chk_photo4;

    /**
     * Preview per slot: filled from a stored URL by initUI, or directly with the chosen bitmap by
     * onContentSelected.
     */
    @BindView(R.id.img_license_front) RoundedImageView img_license_front;
    @BindView(R.id.img_license_back) RoundedImageView img_license_back;
    @BindView(R.id.img_vehicle_front) RoundedImageView img_vehicle_front;
    @BindView(R.id.img_vehicle_back) RoundedImageView img_vehicle_back;
    @BindView(R.id.img_insurance_front) RoundedImageView img_insurance_front;
    @BindView(R.id.img_insurance_back) RoundedImageView img_insurance_back;
    @BindView(R.id.img_photo1) RoundedImageView img_photo1;
    @BindView(R.id.img_photo2) RoundedImageView img_photo2;
    @BindView(R.id.img_photo3) RoundedImageView img_photo3;
    @BindView(R.id.img_photo4) RoundedImageView img_photo4;

    /**
     * Spinner per slot, visible only while MyImageLoader fetches a stored image; every listener
     * outcome (failed, complete, cancelled) hides it again.
     */
    @BindView(R.id.progress_file_license_front) ProgressBar progress_file_license_front;
    @BindView(R.id.progress_file_license_back) ProgressBar progress_file_license_back;
    @BindView(R.id.progress_file_vehicle_front) ProgressBar progress_file_vehicle_front;
    @BindView(R.id.progress_file_vehicle_back) ProgressBar progress_file_vehicle_back;
    @BindView(R.id.progress_file_insurance_front) ProgressBar progress_file_insurance_front;
    @BindView(R.id.progress_file_insurance_back) ProgressBar progress_file_insurance_back;
    @BindView(R.id.progress_file_photo1) ProgressBar progress_file_photo1;
    @BindView(R.id.progress_file_photo2) ProgressBar progress_file_photo2;
    @BindView(R.id.progress_file_photo3) ProgressBar progress_file_photo3;
    @BindView(R.id.progress_file_photo4) ProgressBar progress_file_photo4;

    /**
     * Shows the chosen category's name; isValid treats empty text here as no category chosen.
     */
    @BindView(R.id.txt_category) TextView txt_category;
    /**
     * Free-text riding location, trimmed before it is validated and before it is stored on the
     * applicant.
     */
    @BindView(R.id.txt_riding) EditText txt_riding;



    /**
     * Request code for the category picker; onActivityResult handles only this code itself and
     * hands every other result to the FileChooser.
     */
    private static final int PICK_CATEGORY = 1001;

    /**
     * Slot that the next chosen image fills. Each tile handler sets it before the dialog opens,
     * because the chooser result arrives later through a separate callback that has nothing else
     * to tell it which tile was tapped. It starts at 0, the licence-front code.
     */
    private int photoType = 0;
    /**
     * Stays null until a category is picked or restored from a saved applicant; registerApplicant
     * reads its index, so isValid must reject null first.
     */
    private CategoryModel categoryModel  = null;

    /**
     * Either a fresh ApplicantModel or the one fetched by getApplicant; initUI reads it and
     * registerApplicant fills and saves it.
     */
    private ApplicantModel applicantModel;

    /**
     * Local paths of images picked in this session, set only by onContentSelected. An empty path
     * means the slot gets no new file, so registerApplicant and the upload task both skip it and
     * the applicant keeps whatever file it already had there.
     */
    private String mLicenseFrontFilename = "";
    private String mLicenseBackFilename = "";
    private String mVehicleFrontFilename = "";
    private String mVehicleBackFilename = "";
    private String mInsuranceFrontFilename = "";
    private String mInsuranceBackFilename = "";
    private String mPhoto1Filename = "";
    private String mPhoto2Filename = "";
    private String mPhoto3Filename = "";
    private String mPhoto4Filename = "";

    /**
     * The Parse current user cast to the app's model; getApplicant reads its applicant link and
     * registerApplicant writes it back.
     */
    private UserModel curUser;

    /**
     * Built in onResume and released in onDestroy; every photo pick and every non-category
     * activity result goes through it.
     */
    private FileChooser fileChooser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proof_registration);
        // Views are bound before getApplicant runs, because initUI, which getApplicant may call
        // right away, writes to all of them.
        ButterKnife.bind(this);
        // Set before getApplicant so the fetch callback's toast has a Context to use.
        instance = this;
        // Needed before getApplicant, which reads the applicant link from this user.
        curUser = (UserModel) ParseUser.getCurrentUser();
        getApplicant();
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        // A fresh chooser is made on every resume, so one exists before any tile dialog can start
        // a pick.
        fileChooser = new FileChooser(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the activity is destroyed before onResume ever ran.
        if(fileChooser != null){
            fileChooser.release();
        }
        // Cleared only if no newer instance has replaced the static handle, so a later screen
        // keeps its reference.
        if(instance == this){
            instance = null;
        }
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        this.finish();
        overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
    }

    @OnClick(R.id.btn_submit)
    public void onSubmit() {
        // The keyboard is hidden first so that validation errors are not covered by it.
        CommonUtil.hideKeyboard(this, txt_riding);
        // Stops on the first failed check; isValid has already shown the error.
        if (!isValid())
            return;

        registerApplicant();
    }

    @OnClick(R.id.lay_category)
    public void onSelectCategory() {
        CommonUtil.hideKeyboard(this, txt_riding);
        // The picker answers under PICK_CATEGORY, so onActivityResult can tell its result apart
        // from the chooser's.
        startActivityForResult(new Intent(this, SelectCategoryActivity.class), PICK_CATEGORY);
        overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
    }

    @OnClick(R.id.lay_license_front)
    public void onLicenseFront()
    {
        photoType = PHOTO_LICENSE_FRONT;
        showPhotoDialog();

    }

    @OnClick(R.id.lay_license_back)
    public void onLicenseBack()
    {
        photoType = PHOTO_LICENSE_BACK;
        showPhotoDialog();
    }

    @OnClick(R.id.lay_vehicle_front)
    public void onVehicleFront()
    {
        photoType = PHOTO_VEHICLE_FRONT;
        showPhotoDialog();

    }

    @OnClick(R.id.lay_vehicle_back)
    public void onVehicleBack()
    {
        photoType = PHOTO_VEHICLE_BACK;
        showPhotoDialog();
    }

    @OnClick(R.id.lay_insurance_front)
    public void onInsuranceFront()
    {
        photoType = PHOTO_INSURANCE_FRONT;
        showPhotoDialog();
    }

    @OnClick(R.id.lay_insurance_back)
    public void onInsuranceBack()
    {
        photoType = PHOTO_INSURANCE_BACK;
        showPhotoDialog();
    }

    @OnClick(R.id.lay_photo1)
    public void onPhoto1()
    {
        photoType = PHOTO_PHOTO1;
        showPhotoDialog();
    }

    @OnClick(R.id.lay_photo2)
    public void onPhoto2()
    {
        photoType = PHOTO_PHOTO2;
        showPhotoDialog();
    }

    @OnClick(R.id.lay_photo3)
    public void onPhoto3()
    {
        photoType = PHOTO_PHOTO3;
        showPhotoDialog();
    }

    @OnClick(R.id.lay_photo4)
    public void onPhoto4()
    {
        photoType = PHOTO_PHOTO4;
        showPhotoDialog();
    }


    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the on-screen back button, including its
        // animation.
        onBack();
    }

    /**
     * Offers two sources. Gallery (positive button) needs storage permission only; camera
     * (negative button) needs camera and storage. The camera checks are nested, so a missing
     * camera permission is reported before storage is checked: with camera granted and storage
     * denied, the storage error is shown. Each denial shows an error and starts no chooser.
     */
    private void showPhotoDialog(){
        new AlertDialog.Builder(instance)
                .setTitle(R.string.upload_photo)
                .setPositiveButton(R.string.select_gallery, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The permission helper is given the activity through the static handle,
                        // which onResume keeps set to this screen.
                        if (CommonUtil.verifyStoragePermissions(CommonUtil.TYPE_STORAGE_PERMISSION, instance)) {
                            chooseTakePhoto(false);
                        } else {
                            MessageUtil.showError(instance, R.string.msg_error_permission_storage);
                        }
                    }
                })
                .setNegativeButton(R.string.take_new_photo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (CommonUtil.verifyStoragePermissions(CommonUtil.TYPE_CAMERA_PERMISSION, instance)) {
                            if (CommonUtil.verifyStoragePermissions(CommonUtil.TYPE_STORAGE_PERMISSION, instance)) {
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

    /**
     * False picks from the gallery and true launches the camera; both results come back through
     * onActivityResult into the chooser, which then calls onContentSelected or onError.
     */
    private void chooseTakePhoto(boolean takePhoto) {
        if (!takePhoto) {
            fileChooser.getImage(this, true);
        } else {
            fileChooser.takePhoto(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful category pick is handled here; a cancelled pick with code
        // PICK_CATEGORY falls to the else branch and goes to the chooser like any other result.
        if (requestCode == PICK_CATEGORY && resultCode == Activity.RESULT_OK) {
            // The picker returns a position in AppGlobals.categoryModels under the extra "return",
            // defaulting to 0; for example a returned 2 selects the third entry and shows its
            // name.
            int pos = data.getIntExtra("return", 0);
            categoryModel = AppGlobals.categoryModels.get(pos);
            txt_category.setText(categoryModel.categoryName);
        } else {
            if (fileChooser != null) {
                // The chooser matches the request code and, for an image, calls back
                // onContentSelected or onError.
                fileChooser.onActivityResult(requestCode, resultCode, data);
            } else {
                // With no chooser, this result is dropped; a new chooser is built for later picks
                // and the user is told to try again.
                fileChooser = new FileChooser(this);
                MessageUtil.showError(this, R.string.your_app_permission_is_changed);
            }
        }



    }

    /**
     * Draws the current applicant into the ten slots, each the same way: if a stored URL exists,
     * the spinner is shown, the image loads asynchronously and the badge is set to checked at
     * once, without waiting for the load; if not, the slot gets its placeholder, the spinner is
     * hidden and the badge shows add. It then restores category and location for a saved
     * applicant. It must run after applicantModel is set and after views are bound.
     */
    private void initUI()
    {
        // The two licence slots read getLicenseFrontUrl and getLicenseBackUrl, while the others
        // read the getFieldImage…Url getters.
        if(applicantModel.getLicenseFrontUrl() != null){
            progress_file_license_front.setVisibility(View.VISIBLE);
            MyImageLoader.showImage(img_license_front, applicantModel.getLicenseFrontUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progress_file_license_front.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progress_file_license_front.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progress_file_license_front.setVisibility(View.GONE);
                }
            });
            // Set immediately, so the badge shows checked even if the load later fails.
            chk_license_front.setImageResource(R.drawable.ic_checked_black_boarder);
        }else {
            // Slots without a stored URL get a placeholder per group: licence, vehicle, insurance
            // and then car for the four photos.
            img_license_front.setImageResource(R.drawable.ic_license_empty);
            progress_file_license_front.setVisibility(View.GONE);
            chk_license_front.setImageResource(R.drawable.ic_add);
        }

        if(applicantModel.getLicenseBackUrl() != null){
            progress_file_license_back.setVisibility(View.VISIBLE);
            MyImageLoader.showImage(img_license_back, applicantModel.getLicenseBackUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progress_file_license_back.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progress_file_license_back.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progress_file_license_back.setVisibility(View.GONE);
                }
            });
            chk_license_back.setImageResource(R.drawable.ic_checked_black_boarder);
        }else {
            img_license_back.setImageResource(R.drawable.ic_license_empty);
            progress_file_license_back.setVisibility(View.GONE);
            chk_license_back.setImageResource(R.drawable.ic_add);
        }

        if(applicantModel.getFieldImageVehicleFrontUrl() != null){
            progress_file_vehicle_front.setVisibility(View.VISIBLE);
            MyImageLoader.showImage(img_vehicle_front, applicantModel.getFieldImageVehicleFrontUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progress_file_vehicle_front.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progress_file_vehicle_front.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progress_file_vehicle_front.setVisibility(View.GONE);
                }
            });
            chk_vehicle_front.setImageResource(R.drawable.ic_checked_black_boarder);
        }else {
            // Vehicle slots use their own placeholder, unlike the licence pair above.
            img_vehicle_front.setImageResource(R.drawable.ic_driver_reg_empty);
            progress_file_vehicle_front.setVisibility(View.GONE);
            chk_vehicle_front.setImageResource(R.drawable.ic_add);
        }

        if(applicantModel.getFieldImageVehicleBackUrl() != null){
            progress_file_vehicle_back.setVisibility(View.VISIBLE);
            MyImageLoader.showImage(img_vehicle_back, applicantModel.getFieldImageVehicleBackUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progress_file_vehicle_back.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progress_file_vehicle_back.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progress_file_vehicle_back.setVisibility(View.GONE);
                }
            });
            chk_vehicle_back.setImageResource(R.drawable.ic_checked_black_boarder);
        }else {
            img_vehicle_back.setImageResource(R.drawable.ic_driver_reg_empty);
            progress_file_vehicle_back.setVisibility(View.GONE);
            chk_vehicle_back.setImageResource(R.drawable.ic_add);
        }

        if(applicantModel.getFieldImageInsuranceFrontUrl() != null){
            progress_file_insurance_front.setVisibility(View.VISIBLE);
            MyImageLoader.showImage(img_insurance_front, applicantModel.getFieldImageInsuranceFrontUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progress_file_insurance_front.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progress_file_insurance_front.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progress_file_insurance_front.setVisibility(View.GONE);
                }
            });
            chk_insurance_front.setImageResource(R.drawable.ic_checked_black_boarder);
        }else {
            // Insurance slots use their own placeholder.
            img_insurance_front.setImageResource(R.drawable.ic_proof_insurance_empty);
            progress_file_insurance_front.setVisibility(View.GONE);
            chk_insurance_front.setImageResource(R.drawable.ic_add);
        }

        if(applicantModel.getFieldImageInsuranceBackUrl() != null){
            progress_file_insurance_back.setVisibility(View.VISIBLE);
            MyImageLoader.showImage(img_insurance_back, applicantModel.getFieldImageInsuranceBackUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progress_file_insurance_back.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progress_file_insurance_back.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progress_file_insurance_back.setVisibility(View.GONE);
                }
            });
            chk_insurance_back.setImageResource(R.drawable.ic_checked_black_boarder);
        }else {
            img_insurance_back.setImageResource(R.drawable.ic_proof_insurance_empty);
            progress_file_insurance_back.setVisibility(View.GONE);
            chk_insurance_back.setImageResource(R.drawable.ic_add);
        }

        if(applicantModel.getFieldImagePhoto1Url() != null){
            progress_file_photo1.setVisibility(View.VISIBLE);
            MyImageLoader.showImage(img_photo1, applicantModel.getFieldImagePhoto1Url(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progress_file_photo1.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progress_file_photo1.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progress_file_photo1.setVisibility(View.GONE);
                }
            });
            chk_photo1.setImageResource(R.drawable.ic_checked_black_boarder);
        }else {
            // All four photo slots share the car placeholder.
            img_photo1.setImageResource(R.drawable.ic_empty_car);
            progress_file_photo1.setVisibility(View.GONE);
            chk_photo1.setImageResource(R.drawable.ic_add);
        }

        if(applicantModel.getFieldImagePhoto2Url() != null){
            progress_file_photo2.setVisibility(View.VISIBLE);
            MyImageLoader.showImage(img_photo2, applicantModel.getFieldImagePhoto2Url(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progress_file_photo2.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progress_file_photo2.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progress_file_photo2.setVisibility(View.GONE);
                }
            });
            chk_photo2.setImageResource(R.drawable.ic_checked_black_boarder);
        }else {
            img_photo2.setImageResource(R.drawable.ic_empty_car);
            progress_file_photo2.setVisibility(View.GONE);
            chk_photo2.setImageResource(R.drawable.ic_add);
        }

        if(applicantModel.getFieldImagePhoto3Url() != null){
            progress_file_photo3.setVisibility(View.VISIBLE);
            MyImageLoader.showImage(img_photo3, applicantModel.getFieldImagePhoto3Url(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progress_file_photo3.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progress_file_photo3.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progress_file_photo3.setVisibility(View.GONE);
                }
            });
            chk_photo3.setImageResource(R.drawable.ic_checked_black_boarder);
        }else {
            img_photo3.setImageResource(R.drawable.ic_empty_car);
            progress_file_photo3.setVisibility(View.GONE);
            chk_photo3.setImageResource(R.drawable.ic_add);
        }
        if(applicantModel.getFieldImagePhoto4Url() != null){
            progress_file_photo4.setVisibility(View.VISIBLE);
            MyImageLoader.showImage(img_photo4, applicantModel.getFieldImagePhoto4Url(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progress_file_photo4.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progress_file_photo4.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progress_file_photo4.setVisibility(View.GONE);
                }
            });
            chk_photo4.setImageResource(R.drawable.ic_checked_black_boarder);
        }else {
            img_photo4.setImageResource(R.drawable.ic_empty_car);
            progress_file_photo4.setVisibility(View.GONE);
            chk_photo4.setImageResource(R.drawable.ic_add);
        }

        // An applicant that has never been saved has no objectId, so this step is skipped and the
        // category and location fields stay empty for a new form.
        if(!TextUtils.isEmpty(applicantModel.getObjectId())){
            // The stored category number is used as a list position; for example a stored 3
            // selects the fourth entry of AppGlobals.categoryModels.
            categoryModel = AppGlobals.categoryModels.get(applicantModel.getCategory());
            txt_category.setText(categoryModel.categoryName);
            txt_riding.setText(applicantModel.getLocation());
        }



    }
    /**
     * Decides what applicant the form edits. Without a network the screen closes at once. If the
     * user has no linked applicant, a new model is drawn straight away. Otherwise the Applicant
     * row with the linked objectId is fetched, with its owner included, behind a progress dialog;
     * only a successful, non-null result replaces the model and calls initUI.
     */
    private void getApplicant(){
        if (!DeviceUtil.isNetworkAvailable(this)) {
            // Leaves with the same animation as onBack, so the user never sees an unfilled form.
            this.finish();
            overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
            return;
        }else {
            applicantModel = curUser.getApplicants();
            if (applicantModel == null) {
                // A new, unsaved model: initUI draws all ten placeholders and skips the category
                // and location restore.
                applicantModel = new ApplicantModel();
                initUI();
            } else {
                // Blocks the form until the fetch returns; the callback hides the dialog whatever
                // the outcome.
                showProgressDialog();
                ParseQuery<ApplicantModel> query = new ParseQuery<>("Applicant");
                // Including the owner loads the pointed-to user in the same request rather than as
                // a bare pointer.
                query.include(ApplicantModel.FIELD_OWNER);
                query.whereEqualTo("objectId", applicantModel.getObjectId());
                query.getFirstInBackground(new GetCallback<ApplicantModel>() {
                    @Override
                    public void done(ApplicantModel object, ParseException e) {
                        // Hidden before the result is checked, so it is gone on success and on
                        // error.
                        hidProgressDialog();
                        if (e == null) {
                            if (object != null) {
                                applicantModel = object;
                                initUI();
                            }
                        } else {
                            // On error initUI never runs, so the slots keep their layout defaults
                            // and applicantModel stays the linked object from the user.
                            MessageUtil.showToast(ProofRegistrationActivity.instance, R.string.valid_Invalid_other);
                        }
                    }
                });
            }
        }
    }
    /**
     * Checks in a fixed order and reports only the first failure: an empty category text shows the
     * category error; otherwise a blank riding location, or a null categoryModel, shows the
     * riding-location error. For example, a chosen category with a location of only spaces fails
     * the second check, because the text is trimmed.
     */
    private boolean isValid(){

        if (TextUtils.isEmpty(txt_category.getText().toString().trim())) {
            MessageUtil.showError(this, R.string.please_select_category);
            return false;
        }

        if (TextUtils.isEmpty(txt_riding.getText().toString().trim()) || categoryModel == null) {
            MessageUtil.showError(this, R.string.please_enter_riding_location);
            return false;
        }


        return true;
    }

    /**
     * Fills the model from the form, attaches a new file for each slot that has a local path, then
     * uploads those files on a background task. The applicant is saved only if no upload threw a
     * ParseException, and the user is linked only after the applicant save succeeds. The progress
     * dialog stays up across all three steps.
     */
    private void registerApplicant()
    {
        // Advertise is reset to false on every submit, whatever the loaded applicant held.
        applicantModel.setAdvertise(false);
        applicantModel.setCategory(categoryModel.index);
        applicantModel.setLocation(txt_riding.getText().toString().trim());
        // Owner is set on every submit, so a new applicant is tied to the signed-in user.
        applicantModel.setOwner(curUser);

        // The slot checks here use the same filename fields as the upload task, so every file
        // attached here is uploaded there and slots left empty keep their existing files.
        if (!TextUtils.isEmpty(mLicenseFrontFilename))
        {
            // The server-side names match the local names used in onContentSelected, one fixed
            // name per slot.
            applicantModel.setFieldImageLicenseFront(FileModel.createParseFile("licenseFront.png", mLicenseFrontFilename));
        }

        if (!TextUtils.isEmpty(mLicenseBackFilename))
        {
            applicantModel.setFieldImageLicenseBack(FileModel.createParseFile("licenseBack.png", mLicenseBackFilename));
        }
        if (!TextUtils.isEmpty(mVehicleFrontFilename))
        {
            applicantModel.setFieldImageVehicleFront(FileModel.createParseFile("vehicleFront.png", mVehicleFrontFilename));
        }
        if (!TextUtils.isEmpty(mVehicleBackFilename))
        {
            applicantModel.setFieldImageVehicleBack(FileModel.createParseFile("vehicleBack.png", mVehicleBackFilename));
        }
        if (!TextUtils.isEmpty(mInsuranceFrontFilename))
        {
            applicantModel.setFieldImageInsuranceFront(FileModel.createParseFile("insuranceFront.png", mInsuranceFrontFilename));
        }
        if (!TextUtils.isEmpty(mInsuranceBackFilename))
        {
            applicantModel.setFieldImageInsuranceBack(FileModel.createParseFile("insuranceBack.png", mInsuranceBackFilename));
        }
        if (!TextUtils.isEmpty(mPhoto1Filename))
        {
            applicantModel.setFieldImagePhoto1(FileModel.createParseFile("photo1.png", mPhoto1Filename));
        }

        if (!TextUtils.isEmpty(mPhoto2Filename))
        {
            applicantModel.setFieldImagePhoto2(FileModel.createParseFile("photo2.png", mPhoto2Filename));
        }
        if (!TextUtils.isEmpty(mPhoto3Filename))
        {
            applicantModel.setFieldImagePhoto3(FileModel.createParseFile("photo3.png", mPhoto3Filename));
        }
        if (!TextUtils.isEmpty(mPhoto4Filename))
        {
            applicantModel.setFieldImagePhoto4(FileModel.createParseFile("photo4.png", mPhoto4Filename));
        }



        // Shown before the task starts; each exit in onTaskResult hides it, either directly or in
        // a save callback.
        showProgressDialog();
        BaseTask.run(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int taskId, Object param) {
            }

            @Override
            public Object onTaskRunning(int taskId, Object param) {

                // The saves share one try block. If one save throws, the saves after it are
                // skipped; an upload error goes to onTaskResult, which then saves nothing.
                try {
                    if (!TextUtils.isEmpty(mLicenseFrontFilename))
                    {
                        applicantModel.getLicenseFront().save();
                    }

                    if (!TextUtils.isEmpty(mLicenseBackFilename))
                    {
                        applicantModel.getLicenseBack().save();
                    }

                    if (!TextUtils.isEmpty(mVehicleFrontFilename))
                    {
                        applicantModel.getFieldImageVehicleFront().save();
                    }

                    if (!TextUtils.isEmpty(mVehicleBackFilename))
                    {
                        applicantModel.getFieldImageVehicleBack().save();
                    }

                    if (!TextUtils.isEmpty(mInsuranceFrontFilename))
                    {
                        applicantModel.getFieldImageInsuranceFront().save();
                    }

                    if (!TextUtils.isEmpty(mInsuranceBackFilename))
                    {
                        applicantModel.getFieldImageInsuranceBack().save();
                    }

                    if (!TextUtils.isEmpty(mPhoto1Filename))
                    {
                        applicantModel.getFieldImagePhoto1().save();
                    }

                    if (!TextUtils.isEmpty(mPhoto2Filename))
                    {
                        applicantModel.getFieldImagePhoto2().save();
                    }

                    if (!TextUtils.isEmpty(mPhoto3Filename))
                    {
                        applicantModel.getFieldImagePhoto3().save();
                    }

                    if (!TextUtils.isEmpty(mPhoto4Filename))
                    {
                        applicantModel.getFieldImagePhoto4().save();
                    }


                } catch (ParseException e) {
                    e.printStackTrace();
                    return e;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onTaskProgress(int taskId, Object... param) {
            }

            @Override
            public void onTaskCancelled(int taskId) {
            }

            @Override
            public void onTaskResult(int taskId, Object param) {
                if (param != null) {        // an upload failed: the user stays on the form to resubmit
                    hidProgressDialog();
                    MessageUtil.showError(ProofRegistrationActivity.instance, R.string.valid_Invalid_other);
                    return;
                }
                // Saves the applicant with its fields and file references; only after that
                // succeeds is the user updated to point at it.
                applicantModel.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e == null) {

                            // The link is set on the in-memory user first; the save below writes
                            // it to the server.
                            curUser.setApplicants(applicantModel);
                            // The success dialog shows only once the user points at the applicant.
                            curUser.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    // Hidden before success or failure is handled, so the progress
                                    // dialog never stays up.
                                    hidProgressDialog();
                                    if (e != null) {
                                        // Reached when the applicant saved but the user link did
                                        // not; the form stays open and no success dialog is shown.
                                        MessageUtil.showError(ProofRegistrationActivity.instance, R.string.valid_Invalid_other);
                                        return;
                                    }
                                    // A custom one-button dialog built on the shared dialog
                                    // layout. The title bar is removed and the window background
                                    // made transparent, so only the layout's own shape shows, and
                                    // the left button is hidden so only OK remains.
                                    final Dialog dialog = new Dialog(instance);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_layout);

                                    dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

                                    TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
                                    TextView txt_message = (TextView) dialog.findViewById(R.id.txt_message);

                                    TextView txt_left = (TextView) dialog.findViewById(R.id.btn_left);
                                    TextView txt_right = (TextView) dialog.findViewById(R.id.btn_right);


                                    txt_title.setText(R.string.well_done);
                                    txt_message.setText(R.string.thank_you_for_applying);

                                    txt_left.setVisibility(View.GONE);
                                    txt_right.setText(R.string.ok);

                                    txt_title.setTextColor(getResources().getColor(R.color.black));
                                    txt_message.setTextColor(getResources().getColor(R.color.gray));
                                    txt_right.setTextColor(getResources().getColor(R.color.black));

                                    txt_right.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // Closing the dialog also closes the form, with the
                                            // usual exit animation.
                                            onBack();

                                        }
                                    });

                                    dialog.show();

                                }
                            });
                        } else {
                            // The applicant save failed, so the user link is never touched.
                            hidProgressDialog();
                            MessageUtil.showError(ProofRegistrationActivity.instance, R.string.valid_Invalid_other);
                        }
                    }
                });
            }


        });
    }


    /**
     * Called by the chooser for a picked or captured item. Anything that is not an image only
     * shows an error. An image goes to the slot in photoType: the preview shows the bitmap, a
     * local path is built from that slot's fixed name, the bitmap is written there, and the badge
     * is set to checked. Picking again for the same slot reuses the same name and so the same
     * path, and registerApplicant uses the path on submit.
     */
    @Override
    public void onContentSelected(int type, Content data) {
        if (type == FileChooser.TYPE_IMAGE) {
            Bitmap bitmap = data.getBitmap();
            switch (photoType)
            {
                case PHOTO_LICENSE_FRONT:
                    img_license_front.setImageBitmap(bitmap);
                    // The path is recorded before the write, so the filename field is set even
                    // though the upload reads the file only on submit.
                    mLicenseFrontFilename = ResourceUtil.getImageFilePath("licenseFront.png");
                    ResourceUtil.saveBitmapToSdcard(bitmap, mLicenseFrontFilename);
                    chk_license_front.setImageResource(R.drawable.ic_checked_black_boarder);
                    break;

                case PHOTO_LICENSE_BACK:
                    img_license_back.setImageBitmap(bitmap);
                    mLicenseBackFilename = ResourceUtil.getImageFilePath("licenseBack.png");
                    ResourceUtil.saveBitmapToSdcard(bitmap, mLicenseBackFilename);
                    chk_license_back.setImageResource(R.drawable.ic_checked_black_boarder);
                    break;

                case PHOTO_VEHICLE_FRONT:
                    img_vehicle_front.setImageBitmap(bitmap);
                    mVehicleFrontFilename = ResourceUtil.getImageFilePath("vehicleFront.png");
                    ResourceUtil.saveBitmapToSdcard(bitmap, mVehicleFrontFilename);
                    chk_vehicle_front.setImageResource(R.drawable.ic_checked_black_boarder);
                    break;

                case PHOTO_VEHICLE_BACK:
                    img_vehicle_back.setImageBitmap(bitmap);
                    mVehicleBackFilename = ResourceUtil.getImageFilePath("vehicleBack.png");
                    ResourceUtil.saveBitmapToSdcard(bitmap, mVehicleBackFilename);
                    chk_vehicle_back.setImageResource(R.drawable.ic_checked_black_boarder);
                    break;

                case PHOTO_INSURANCE_FRONT:
                    img_insurance_front.setImageBitmap(bitmap);
                    mInsuranceFrontFilename = ResourceUtil.getImageFilePath("insuranceFront.png");
                    ResourceUtil.saveBitmapToSdcard(bitmap, mInsuranceFrontFilename);
                    chk_insurance_front.setImageResource(R.drawable.ic_checked_black_boarder);
                    break;

                case PHOTO_INSURANCE_BACK:
                    img_insurance_back.setImageBitmap(bitmap);
                    mInsuranceBackFilename = ResourceUtil.getImageFilePath("insuranceBack.png");
                    ResourceUtil.saveBitmapToSdcard(bitmap, mInsuranceBackFilename);
                    chk_insurance_back.setImageResource(R.drawable.ic_checked_black_boarder);
                    break;

                case PHOTO_PHOTO1:
                    img_photo1.setImageBitmap(bitmap);
                    mPhoto1Filename = ResourceUtil.getImageFilePath("photo1.png");
                    ResourceUtil.saveBitmapToSdcard(bitmap, mPhoto1Filename);
                    chk_photo1.setImageResource(R.drawable.ic_checked_black_boarder);
                    break;

                case PHOTO_PHOTO2:
                    img_photo2.setImageBitmap(bitmap);
                    mPhoto2Filename = ResourceUtil.getImageFilePath("photo2.png");
                    ResourceUtil.saveBitmapToSdcard(bitmap, mPhoto2Filename);
                    chk_photo2.setImageResource(R.drawable.ic_checked_black_boarder);
                    break;

                case PHOTO_PHOTO3:
                    img_photo3.setImageBitmap(bitmap);
                    mPhoto3Filename = ResourceUtil.getImageFilePath("photo3.png");
                    ResourceUtil.saveBitmapToSdcard(bitmap, mPhoto3Filename);
                    chk_photo3.setImageResource(R.drawable.ic_checked_black_boarder);
                    break;

                case PHOTO_PHOTO4:
                    img_photo4.setImageBitmap(bitmap);
                    mPhoto4Filename = ResourceUtil.getImageFilePath("photo4.png");
                    ResourceUtil.saveBitmapToSdcard(bitmap, mPhoto4Filename);
                    chk_photo4.setImageResource(R.drawable.ic_checked_black_boarder);
                    break;
                // Reached only if photoType holds a value other than the ten slot codes; the image
                // is then neither shown nor kept.
                default:
                    break;
            }

        } else {
            // Reached when the chooser returns a non-image type; no slot or filename field
            // changes.
            MessageUtil.showError(this, R.string.please_choose_image_file);
        }

    }

    /**
     * Chooser failures appear as short toasts. A path that could not be found gets the app's own
     * message; any other error shows the text carried by the error object.
     */
    @Override
    public void onError(com.belnovo.omw.utility.filechooser.Error error) {
        if (error.getType() == com.belnovo.omw.utility.filechooser.Error.TYPE_PATH_NOT_FOUND) {
            Toast.makeText(this, R.string.could_not_locate_path_of_the_file, Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
