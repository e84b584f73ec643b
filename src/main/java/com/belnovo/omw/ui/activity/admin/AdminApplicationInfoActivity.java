/*
 * Shows an admin one applicant's uploaded licence, vehicle and insurance images and four photos,
 * plus category and location, and lets the admin accept or decline. The applicant is handed in
 * through the static applicantModel, which must be set before the screen resumes; onResume closes
 * the screen when it is null and otherwise fills the views through initUI. Accept and decline set
 * the model's advertise flag, save it in the background and report through the static instance,
 * because the save callback can arrive after the screen is gone. After a successful save,
 * confirming the alert closes the screen.
 */
package com.belnovo.omw.ui.activity.admin;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.AppGlobals;
import com.belnovo.omw.R;
import com.belnovo.omw.model.ApplicantModel;
import com.belnovo.omw.model.CategoryModel;
import com.belnovo.omw.model.ParseErrorHandler;
import com.belnovo.omw.ui.activity.BaseActivity;
import com.belnovo.omw.utility.MessageUtil;
import com.belnovo.omw.utility.MyImageLoader;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.parse.ParseException;
import com.parse.SaveCallback;

public class AdminApplicationInfoActivity extends BaseActivity {
    /**
     * Set in onCreate and used as the context for the alerts shown from the save callbacks;
     * cleared when this screen is destroyed.
     */
    public static AdminApplicationInfoActivity instance;

    /**
     * Static handoff of the applicant to show, read by onResume, initUI, onAccept and onDecline.
     * Nothing in this class assigns or clears it, so it keeps whatever the caller last set.
     */
    public static ApplicantModel applicantModel;

    /**
     * Ten image slots. Each is paired with a progress bar and a check icon that share its suffix,
     * and initUI treats every such triple the same way.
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
     * Spinners shown while the matching slot's image is loading; a slot with no URL has its
     * spinner hidden at once.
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
     * Check icons that show a bordered check when the slot has a URL and an add icon when it does
     * not.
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
     * Filled only when the applicant has a non-empty objectId. Otherwise they keep the text the
     * layout gives them.
     */
    @BindView(R.id.txt_category) TextView txt_category;
    @BindView(R.id.txt_riding) TextView txt_riding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before binding, because the binding finds each view by id
        // in that content.
        setContentView(R.layout.activity_admin_application_info);
        ButterKnife.bind(this);
        // Published only after binding, so the save callbacks never see an instance whose views
        // are unbound.
        instance = this;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, not just the first. A missing applicant closes the screen.
        // Otherwise initUI runs again and restarts all ten image loads each time the screen comes
        // back.
        if (applicantModel == null) {
            onBack();
            return;
        }

        // initUI reads applicantModel directly, so it may run only after the null check above.
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when the static still points to this activity. If a newer copy of the
        // screen has already replaced it in its own onCreate, that copy keeps the reference and
        // its pending callbacks still find it.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onBackPressed() {
        // System back and the on-screen back button both go through onBack, so both exits use the
        // same animation.
        onBack();
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        // The transition is set right after finish, so it applies to this screen's exit.
        finish();
        overridePendingTransition(R.anim.exit_to_left , R.anim.exit_to_right);
    }

    @OnClick(R.id.btn_submit)
    public void onAccept() {
        // The flag changes on the model before the save is sent, so applicantModel already holds
        // true while the save is in flight. The callback reverts it if the save fails.
        applicantModel.setAdvertise(true);

        // The dialog stays up until the callback, which dismisses it as its first step on both
        // success and failure.
        showProgressDialog();
        // Parse runs the save off the main thread and delivers done on the main thread, so the
        // callback may touch views and dialogs directly.
        applicantModel.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                hidProgressDialog();
                if (e != null) {
                    // Nothing was stored: the flag goes back to its saved value and the screen stays.
                    applicantModel.revert(ApplicantModel.FIELD_ADVERTISE);
                    if (instance != null)   // unless it was closed meanwhile
                        MessageUtil.showError(instance, ParseErrorHandler.handle(e));
                    return;
                }
                if (instance == null) {     // the screen was closed meanwhile
                    return;
                }

                // The alert's button calls onBack on the activity that started the save, which
                // closes it with the usual exit animation.
                MessageUtil.showAlertDialog(instance, 6022, "This applicant is accepted.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBack();
                    }
                });
            }
        });
    }

    @OnClick(R.id.btn_decline)
    public void onDecline() {
        // Same flow as onAccept with the flag set to false. A failed save reverts the flag and
        // shows the error, and a success shows the declined alert and closes on confirm.
        applicantModel.setAdvertise(false);

        showProgressDialog();
        applicantModel.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                hidProgressDialog();
                if (e != null) {
                    // Reverting restores the flag's last saved value, so a failed decline leaves
                    // the model as it was loaded.
                    applicantModel.revert(ApplicantModel.FIELD_ADVERTISE);
                    if (instance != null)
                        MessageUtil.showError(instance, ParseErrorHandler.handle(e));
                    return;
                }
                // The model is saved either way; only the confirmation is skipped once the screen
                // has closed.
                if (instance == null) {
                    return;
                }

                // Confirming closes this screen through onBack, as in the accept flow.
                MessageUtil.showAlertDialog(instance, 6022, "This applicant is declined.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBack();
                    }
                });
            }
        });
    }

    /**
     * Fills every slot in a fixed order from the model's ten URL getters, then the two text views.
     * A slot with a non-null URL shows its spinner, starts an async load and gets the check icon.
     * A slot with a null URL gets a placeholder, a hidden spinner and the add icon. For example,
     * with only the front licence URL set, that slot spins until its load ends and shows a check,
     * while the back licence slot shows ic_license_empty with the add icon. Only null counts as
     * missing, so an empty string still starts a load.
     */
    private void initUI() {
        // The getter is called again for the load below, so both calls must return the same URL.
        if (applicantModel.getLicenseFrontUrl() != null) {
            progress_file_license_front.setVisibility(View.VISIBLE);
            MyImageLoader.showImage(img_license_front, applicantModel.getLicenseFrontUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Failure, completion and cancellation all hide the spinner, so it never stays
                    // up once a load ends.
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

            // The check is set when the load starts, not when it succeeds, so a slot whose image
            // fails to load still shows a check.
            chk_license_front.setImageResource(R.drawable.ic_checked_black_boarder);
        }
        else {
            // Placeholders differ by kind. Licence slots use ic_license_empty, vehicle slots
            // ic_driver_reg_empty, insurance slots ic_proof_insurance_empty and the four photos
            // ic_empty_car.
            img_license_front.setImageResource(R.drawable.ic_license_empty);
            progress_file_license_front.setVisibility(View.GONE);
            chk_license_front.setImageResource(R.drawable.ic_add);
        }

        // Back licence slot, handled the same way as the front one above.
        if (applicantModel.getLicenseBackUrl() != null) {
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
        }
        else {
            img_license_back.setImageResource(R.drawable.ic_license_empty);
            progress_file_license_back.setVisibility(View.GONE);
            chk_license_back.setImageResource(R.drawable.ic_add);
        }

        // Vehicle front slot. It follows the same pattern and uses the vehicle placeholder when
        // its URL is null.
        if (applicantModel.getFieldImageVehicleFrontUrl() != null) {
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
        }
        else {
            img_vehicle_front.setImageResource(R.drawable.ic_driver_reg_empty);
            progress_file_vehicle_front.setVisibility(View.GONE);
            chk_vehicle_front.setImageResource(R.drawable.ic_add);
        }

        // Vehicle back slot, mirroring the front.
        if (applicantModel.getFieldImageVehicleBackUrl() != null) {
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
        }
        else {
            img_vehicle_back.setImageResource(R.drawable.ic_driver_reg_empty);
            progress_file_vehicle_back.setVisibility(View.GONE);
            chk_vehicle_back.setImageResource(R.drawable.ic_add);
        }

        // Insurance front slot. It follows the same pattern and uses the insurance placeholder
        // when its URL is null.
        if (applicantModel.getFieldImageInsuranceFrontUrl() != null) {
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
        }
        else {
            img_insurance_front.setImageResource(R.drawable.ic_proof_insurance_empty);
            progress_file_insurance_front.setVisibility(View.GONE);
            chk_insurance_front.setImageResource(R.drawable.ic_add);
        }

        // Insurance back slot, mirroring the front.
        if (applicantModel.getFieldImageInsuranceBackUrl() != null) {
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
        }
        else {
            img_insurance_back.setImageResource(R.drawable.ic_proof_insurance_empty);
            progress_file_insurance_back.setVisibility(View.GONE);
            chk_insurance_back.setImageResource(R.drawable.ic_add);
        }

        // The four photo slots follow the same pattern and share the ic_empty_car placeholder.
        if (applicantModel.getFieldImagePhoto1Url() != null) {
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
        }
        else {
            img_photo1.setImageResource(R.drawable.ic_empty_car);
            progress_file_photo1.setVisibility(View.GONE);
            chk_photo1.setImageResource(R.drawable.ic_add);
        }

        // Second photo slot, same handling as the first.
        if (applicantModel.getFieldImagePhoto2Url() != null) {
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
        }
        else {
            img_photo2.setImageResource(R.drawable.ic_empty_car);
            progress_file_photo2.setVisibility(View.GONE);
            chk_photo2.setImageResource(R.drawable.ic_add);
        }

        // Third photo slot, same handling as the first.
        if (applicantModel.getFieldImagePhoto3Url() != null) {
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
        }
        else {
            img_photo3.setImageResource(R.drawable.ic_empty_car);
            progress_file_photo3.setVisibility(View.GONE);
            chk_photo3.setImageResource(R.drawable.ic_add);
        }

        // Fourth photo slot, same handling as the first.
        if (applicantModel.getFieldImagePhoto4Url() != null) {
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
        }
        else {
            img_photo4.setImageResource(R.drawable.ic_empty_car);
            progress_file_photo4.setVisibility(View.GONE);
            chk_photo4.setImageResource(R.drawable.ic_add);
        }

        // Parse gives an object its objectId when it is saved. A model without one leaves both
        // text views untouched.
        if (!TextUtils.isEmpty(applicantModel.getObjectId())) {
            // The category is resolved through the shared AppGlobals.categoryModels, using the
            // applicant's category value as the index.
            CategoryModel categoryModel = AppGlobals.categoryModels.get(applicantModel.getCategory());
            // categoryName is read straight from the looked-up entry, so an entry must exist for
            // the applicant's category value before this line runs.
            txt_category.setText(categoryModel.categoryName);
            // The applicant's location is shown in the riding field.
            txt_riding.setText(applicantModel.getLocation());
        }
    }
}
