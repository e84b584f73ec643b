/*
 * Shows the current user's profile: photo, name, location, online state, services, phone number,
 * average review mark and an advertise toggle. Each resume with a view reloads through a fixed
 * chain. getReviews fetches up to 50 reviews, getApplicant then fetches the user's applicant
 * record, and only after that does initUI fill the views. The progress dialog is shown at the
 * start of the chain and hidden at its end, and the chain runs only while MainActivity is on page
 * 2. Changing the state spinner saves the user. Switching advertising on opens proof registration
 * or starts an in-app purchase, while switching it off saves the applicant.
 */
package com.belnovo.omw.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.R;
import com.belnovo.omw.model.ApplicantModel;
import com.belnovo.omw.model.ReviewModel;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.ui.activity.EditProfileActivity;
import com.belnovo.omw.ui.activity.MainActivity;
import com.belnovo.omw.ui.activity.ProofRegistrationActivity;
import com.belnovo.omw.ui.activity.ReviewsActivity;
import com.belnovo.omw.ui.adapter.StateSpinnerAdapter;
import com.belnovo.omw.utility.DeviceUtil;
import com.belnovo.omw.utility.MyImageLoader;
import com.belnovo.omw.utility.toggleButton.ToggleButton;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends Fragment {

    private View mView = null;

    // Shared Fragment;
    public static ProfileFragment instance = null;

    @BindView(R.id.img_photo)
    RoundedImageView img_photo;

    @BindView(R.id.spinner_state)
    Spinner spinner_state;

    @BindView(R.id.txt_name)
    TextView txt_name;

    @BindView(R.id.txt_desc)
    TextView txt_location;

    @BindView(R.id.txt_services)
    TextView txt_services;

    @BindView(R.id.txt_phone_number)
    TextView txt_phone_number;

    @BindView(R.id.progress_file)
    ProgressBar progress_file;

    @BindView(R.id.toggle_advertise)
    ToggleButton toggle_advertise;

    @BindView(R.id.ratingBar)
    RatingBar ratingBar;

    private MainActivity mainActivity = null;
    /**
     * Reloaded from ParseUser.getCurrentUser on every resume before the chain starts; initUI and
     * the click handlers read it.
     */
    private UserModel curUser = null;

    private ArrayList<ReviewModel> allReviewDatas = new ArrayList<>();
    /**
     * Guards the toggle listener: while it is true, the next onToggle only clears it, so the state
     * initUI sets on a refresh is not taken as a user action. It is reset to true on each resume.
     */
    private boolean isFirst = true;

    /**
     * The spinner's two entries, 0 and 1. In the selection listener, position 0 maps to net state
     * true and position 1 to false.
     */
    private ArrayList<Integer> states = new ArrayList<>();
    private StateSpinnerAdapter stateSpinnerAdapter;

    public ProfileFragment() {
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, mView);
        mainActivity = (MainActivity) getActivity();

        return mView;
    }

    public void onAttach(Context activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
        instance = this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity = MainActivity.instance;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onResume() {
        super.onResume();

        instance = this;

        if (mView == null) {
            return;
        }

        // Read before getReviews, so getApplicant and initUI work on the latest user object.
        curUser = (UserModel) ParseUser.getCurrentUser();
        isFirst = true;
        getReviews();
    }

    private void initUI() {
        if (curUser.getAvatarUrl() != null) {
            progress_file.setVisibility(View.VISIBLE);
            MyImageLoader.showImage(img_photo, curUser.getAvatarUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progress_file.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    img_photo.setImageBitmap(loadedImage);
                    progress_file.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progress_file.setVisibility(View.GONE);
                }
            });
        } else {
            img_photo.setImageResource(R.drawable.default_image_bg);
            progress_file.setVisibility(View.GONE);
        }

        txt_name.setText(curUser.getName());

        txt_location.setText(curUser.getLocation());


        // Cleared before adding, so repeated initUI calls keep exactly two entries.
        states.clear();
        states.add(0);
        states.add(1);

        stateSpinnerAdapter = new StateSpinnerAdapter(mainActivity, states);
        spinner_state.setAdapter(stateSpinnerAdapter);
        spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    curUser.setNetSate(true);
                } else {
                    curUser.setNetSate(false);
                }
                // Each selection saves the user in the background, with no callback.
                curUser.saveInBackground();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        if (curUser.getNetSate()) {
            spinner_state.setSelection(0);
        } else {
            spinner_state.setSelection(1);
        }


        // An empty or null value leaves the text view as it was, so the layout's text or an
        // earlier value stays.
        if (!TextUtils.isEmpty(curUser.getServices())) {
            txt_services.setText(curUser.getServices());
        }

        if (!TextUtils.isEmpty(curUser.getPhoneNumber())) {
            txt_phone_number.setText(curUser.getPhoneNumber());
        }

        toggle_advertise.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Turning advertising on goes to proof registration when MainActivity reports a
                // purchase, and otherwise starts the purchase. Turning it off saves advertise
                // false on the applicant, and does nothing when there is no applicant.
                if (on && !isFirst) {
                    if (mainActivity.mPurchased) {
                        gotoProofRegisterationActivity();
                    } else {
                        mainActivity.inAppPurchase();
                    }
                } else if (!on && !isFirst && applicantModel != null) {
                    applicantModel.setAdvertise(false);
                    applicantModel.saveInBackground();
                }
                isFirst = false;
            }
        });

        // When the applicant advertises, isFirst stays true, so any onToggle caused by setToggleOn
        // is ignored. Otherwise isFirst is cleared here, so the user's first tap counts.
        if (applicantModel != null && applicantModel.getAdvertise()) {
            toggle_advertise.setToggleOn();
        } else {
            toggle_advertise.setToggleOff();
            isFirst = false;
        }
    }

    @OnClick(R.id.txt_edit)
    public void onEdit() {
        Intent editIntent = new Intent(mainActivity, EditProfileActivity.class);
        mainActivity.startActivity(editIntent);
        mainActivity.overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
    }

    @OnClick(R.id.txt_rate_me)
    public void onRate() {
        Intent reviewIntent = new Intent(mainActivity, ReviewsActivity.class);
        // The user object goes to ReviewsActivity through its static field, and its objectId also
        // goes in the intent under userObjectId.
        ReviewsActivity.user = curUser;
        reviewIntent.putExtra("userObjectId", ReviewsActivity.user.getObjectId());
        mainActivity.startActivity(reviewIntent);
        mainActivity.overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
    }

    /**
     * Shows the dialog and queries at most 50 reviews of the current user, newest first. Off page
     * 2 or offline it returns before showing the dialog, so there is nothing to hide. A failed
     * query gives null, which keeps the previous reviews, and getApplicant runs either way.
     */
    private void getReviews() {
        if (mainActivity.getCurrentPageIndex() != 2) {
            return;
        }
        if (!DeviceUtil.isNetworkAvailable(mainActivity)) {
            return;
        }
        mainActivity.showProgressDialog();
        final UserModel user = (UserModel) ParseUser.getCurrentUser();
        ParseQuery<ReviewModel> queryUser = new ParseQuery<ReviewModel>("Reviews");
        queryUser.include(ReviewModel.FIELD_TO_USER);
        queryUser.include(ReviewModel.FIELD_OWNER);
        queryUser.whereEqualTo(ReviewModel.FIELD_TO_USER, user);
        queryUser.orderByDescending("updatedAt");
        queryUser.setLimit(50);
        queryUser.findInBackground(new FindCallback<ReviewModel>() {
            public void done(List<ReviewModel> reviewModels, ParseException e) {
                if (reviewModels != null) {
                    allReviewDatas.clear();
                    allReviewDatas.addAll(reviewModels);
                }
                getApplicant();
            }
        });
    }

    /**
     * Filled from the user's pointer in getApplicant and replaced by the fetched record when that
     * query succeeds; initUI reads it for the toggle.
     */
    private ApplicantModel applicantModel = null;

    /**
     * Takes the applicant pointer from curUser. With no pointer it renders at once; otherwise it
     * fetches that record, with its owner included, and renders in the callback.
     */
    private void getApplicant() {
        applicantModel = curUser.getApplicants();
        if (applicantModel == null) {
            // Hidden even when another tab is current by now, so the dialog never stays up.
            mainActivity.hidProgressDialog();
            if (mainActivity.getCurrentPageIndex() == 2) {
                double mark = 0;
                for (int i = 0; i < allReviewDatas.size(); i++) {
                    mark += allReviewDatas.get(i).getMark();
                }
                // Average of the marks: marks 4, 5 and 3 give 12 / 3 = 4.0 stars.
                float rating = (float) mark / allReviewDatas.size();
                ratingBar.setRating(rating);
                initUI();
            }
            return;
        }
        ParseQuery<ApplicantModel> queryApplicant = new ParseQuery<ApplicantModel>("Applicant");
        queryApplicant.include(ApplicantModel.FIELD_OWNER);
        queryApplicant.whereEqualTo("objectId", applicantModel.getObjectId());
        queryApplicant.getFirstInBackground(new GetCallback<ApplicantModel>() {
            @Override
            public void done(ApplicantModel applicant, ParseException e) {
                // On an error or an empty result, the pointer taken from curUser is kept, so
                // initUI still has an applicantModel.
                if (e == null && applicant != null) {
                    applicantModel = applicant;
                }

                // The page is checked again because the user may have switched tabs while the
                // query ran; the dialog is hidden either way.
                mainActivity.hidProgressDialog();
                if (mainActivity.getCurrentPageIndex() == 2) {
                    double mark = 0;
                    for (int i = 0; i < allReviewDatas.size(); i++) {
                        mark += allReviewDatas.get(i).getMark();
                    }
                    float rating = (float) mark / allReviewDatas.size();
                    ratingBar.setRating(rating);
                    initUI();
                }
            }
        });
    }

    public void gotoProofRegisterationActivity() {
        Intent jobActivity = new Intent(mainActivity, ProofRegistrationActivity.class);
        mainActivity.startActivity(jobActivity);
        mainActivity.overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
    }
}
