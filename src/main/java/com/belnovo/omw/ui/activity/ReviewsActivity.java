/*
 * Shows reviews of the static user in a list. Reviews are fetched through ReviewModel.GetReviews
 * every time the screen resumes, with a progress dialog while the query runs. Each load refills
 * the list that was given to the adapter in onCreate and then notifies the adapter. An empty label
 * shows when nothing is loaded. The write button is hidden on one's own reviews, and back closes
 * the screen with the exit animation.
 */
package com.belnovo.omw.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.R;
import com.belnovo.omw.model.ReviewModel;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.ui.adapter.ReviewAdapter;
import com.belnovo.omw.utility.DeviceUtil;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the reviews written for user, newest first, and opens YourReviewActivity to write one. The
 * caller sets the static user and passes its id as the "userObjectId" extra.
 */
public class ReviewsActivity extends BaseActivity {
    /**
     * Must be set before launch; onCreate shows its name and every fetch queries by it.
     */
    public static UserModel user;

    @BindView(R.id.txt_name) TextView txt_name;
    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.txt_no_data) TextView txt_no_data;
    @BindView(R.id.btn_write) View btn_write;

    private ReviewAdapter reviewAdapter;
    /**
     * Handed to the adapter once in onCreate; getReviews refills this same list.
     */
    private ArrayList<ReviewModel> reviewModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews);
        ButterKnife.bind(this);

        txt_name.setText(user.getName());
        // Nobody reviews themselves: on one's own reviews there is no write button.
        if (getIntent().getStringExtra("userObjectId").equals(ParseUser.getCurrentUser().getObjectId())) {
            btn_write.setVisibility(View.GONE);
        }

        reviewAdapter = new ReviewAdapter(this);
        reviewAdapter.setData(reviewModels);
        listView.setAdapter(reviewAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on return from YourReviewActivity, so a review just written shows.
        getReviews();
    }

    private void getReviews() {
        // Offline, nothing is fetched, and the current list and empty label stay as they were.
        if (!DeviceUtil.isNetworkAvailable(this)) {
            return;
        }
        showProgressDialog();
        ReviewModel.GetReviews(user, new FindCallback<ReviewModel>() {
            @Override
            public void done(List<ReviewModel> list, ParseException e) {
                // Hidden on success and failure alike, so the dialog never stays up after the
                // query answers.
                hidProgressDialog();
                // A null list leaves the reviews already on screen unchanged.
                if (list != null) {
                    reviewModels.clear();
                    reviewModels.addAll(list);
                    reviewAdapter.notifyDataSetChanged();
                }
                // Runs after every answer, so the label matches what is shown; a failed first load
                // leaves the list empty and shows the label.
                txt_no_data.setVisibility(reviewModels.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @OnClick(R.id.btn_write)
    public void onWrite() {
        // On return from this screen, onResume runs and reloads the list.
        startActivity(new Intent(this, YourReviewActivity.class));
        overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes through onBack, so both ways out share the exit animation.
        onBack();
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        finish();
        overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
    }
}
