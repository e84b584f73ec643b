/*
 * Shows the reviewed user's name and avatar. On submit it checks the mark, the text and the
 * network, then saves a ReviewModel from the current user to that user. The reviewed user comes
 * from the static ReviewsActivity.user, so that field must be set before this screen opens. A
 * successful save closes the screen the same way as the back button; a failed one keeps it open
 * and shows the returned error message.
 */
package com.belnovo.omw.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.R;
import com.belnovo.omw.listener.ObjectListener;
import com.belnovo.omw.model.ReviewModel;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.utility.CommonUtil;
import com.belnovo.omw.utility.DeviceUtil;
import com.belnovo.omw.utility.MessageUtil;
import com.belnovo.omw.utility.MyImageLoader;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.parse.ParseObject;
import com.parse.ParseUser;

/**
 * Writes a review (a mark of 1 to 5 and a text) from the current user for ReviewsActivity.user.
 */
public class YourReviewActivity extends BaseActivity {

    @BindView(R.id.img_photo) RoundedImageView img_photo;
    @BindView(R.id.progress_file) ProgressBar progress_file;
    @BindView(R.id.txt_name) TextView txt_name;
    @BindView(R.id.ratingBar) RatingBar ratingBar;
    @BindView(R.id.txt_message) EditText txt_message;

    private UserModel user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_review);
        ButterKnife.bind(this);

        // Read once at creation; a null here fails at the next line.
        user = ReviewsActivity.user;
        txt_name.setText(user.getName());
        // Without an avatar URL the default picture is shown and no spinner appears.
        if (user.getAvatarUrl() != null) {
            // The spinner is hidden again on failure, completion and cancel, so it does not stay
            // up whatever the outcome.
            progress_file.setVisibility(View.VISIBLE);
            MyImageLoader.showImage(img_photo, user.getAvatarUrl(), new SimpleImageLoadingListener() {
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
    }

    /**
     * Hardware back goes through onBack so both ways out use the same animation.
     */
    @Override
    public void onBackPressed() {
        onBack();
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        finish();
        overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
    }

    @OnClick(R.id.btn_submit)
    public void onSubmit() {
        CommonUtil.hideKeyboard(this, txt_message);

        String content = txt_message.getText().toString().trim();
        // A rating of 0 means no star was chosen.
        if (ratingBar.getRating() == 0) {
            MessageUtil.showError(this, R.string.main_please_give_a_mark);
            return;
        }
        // Text made only of whitespace was trimmed to empty above, so it fails here too.
        if (content.isEmpty()) {
            MessageUtil.showError(this, R.string.main_please_write_your_review);
            return;
        }
        // Offline, the submit stops here without saving.
        if (!DeviceUtil.isNetworkAvailable(this)) {
            return;
        }

        ReviewModel review = new ReviewModel();
        // Requires a signed-in user.
        review.setOwner((UserModel) ParseUser.getCurrentUser());
        review.setToUser(user);
        review.setMark(ratingBar.getRating());
        review.setContent(content);

        // Hidden in the callback on both outcomes.
        showProgressDialog();
        ReviewModel.Register(review, new ObjectListener() {
            @Override
            public void done(ParseObject result, String errMsg) {
                hidProgressDialog();
                // A null error message means the save succeeded.
                if (errMsg == null) {
                    // ReviewsActivity reloads its list on resume, so the new review shows there.
                    onBack();
                } else {
                    MessageUtil.showError(YourReviewActivity.this, errMsg);
                }
            }
        });
    }
}
