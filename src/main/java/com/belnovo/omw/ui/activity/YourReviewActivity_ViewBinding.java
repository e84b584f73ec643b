/*
 * Binds YourReviewActivity's views and buttons to the activity. The constructor looks up a photo,
 * a progress bar, a name label, a rating bar and a message field by id in the given root and
 * stores them into the activity's fields. It also attaches click listeners that forward the back
 * and submit buttons to onBack and onSubmit. unbind undoes all of this and drops the activity
 * reference, so each binding can be released only once.
 */
package com.belnovo.omw.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnovo.omw.R;
import com.github.siyamed.shapeimageview.RoundedImageView;

public class YourReviewActivity_ViewBinding implements Unbinder {
    private YourReviewActivity target;

    private View viewBtnBack;
    private View viewBtnSubmit;

    @UiThread
    public YourReviewActivity_ViewBinding(YourReviewActivity target) {
        // The one-argument form searches the whole window decor view, so the activity's content
        // view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YourReviewActivity_ViewBinding(final YourReviewActivity target, View source) {
        this.target = target;

        // Each lookup throws at bind time if the id is not in source, so a layout missing any of
        // these views fails here rather than later.
        target.img_photo = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'img_photo'", RoundedImageView.class);
        target.progress_file = Utils.findRequiredViewAsType(source, R.id.progress_file, "field 'progress_file'", ProgressBar.class);
        target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
        target.txt_message = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'txt_message'", EditText.class);

        // The button views are kept in fields only so unbind can detach their listeners again.
        viewBtnBack = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
        // The debouncing listener drops a repeat click in the same frame, so a double tap does not
        // run onBack twice.
        viewBtnBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBack();
            }
        });

        viewBtnSubmit = Utils.findRequiredView(source, R.id.btn_submit, "method 'onSubmit'");
        viewBtnSubmit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSubmit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the fields be cleared through it after the field itself is nulled.
        YourReviewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target first makes any second unbind call hit the exception above.
        this.target = null;

        target.img_photo = null;
        target.progress_file = null;
        target.txt_name = null;
        target.ratingBar = null;
        target.txt_message = null;

        // Removing the listeners breaks the link from each button to a listener that holds the
        // activity.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
    }
}
