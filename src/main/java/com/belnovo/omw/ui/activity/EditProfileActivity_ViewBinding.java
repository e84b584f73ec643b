/*
 * Binds EditProfileActivity's annotated view fields and click handlers to views found under a root
 * view, and undoes the binding in unbind. Every lookup is required, so a missing id or a wrong
 * view type fails in the constructor instead of leaving a null field. Each view with a click
 * handler is also kept in a field of its own, so that unbind can remove the listener before
 * dropping the reference.
 */
package com.belnovo.omw.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnovo.omw.R;
import com.github.siyamed.shapeimageview.RoundedImageView;

public class EditProfileActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind; that null is how a second unbind is detected.
     */
    private EditProfileActivity target;

    private View txtLocationView;
    private View imgLocationView;
    private View backView;
    private View doneView;
    private View cameraView;

    @UiThread
    public EditProfileActivity_ViewBinding(EditProfileActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set; onCreate
        // calls setContentView before ButterKnife.bind for this reason.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
        this.target = target;

        View view;
        target.spinner_state = Utils.findRequiredViewAsType(source, R.id.spinner_state, "field 'spinner_state'", Spinner.class);
        target.img_photo = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'img_photo'", RoundedImageView.class);
        target.progress_file = Utils.findRequiredViewAsType(source, R.id.progress_file, "field 'progress_file'", ProgressBar.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
        target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", EditText.class);
        // txt_location is both a field and a click target, so the view is found once, cast to
        // TextView, and also kept for unbind.
        view = Utils.findRequiredView(source, R.id.txt_location, "field 'txt_location' and method 'onLocation'");
        target.txt_location = Utils.castView(view, R.id.txt_location, "field 'txt_location'", TextView.class);
        txtLocationView = view;
        // DebouncingOnClickListener forwards taps to doClick and filters out rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLocation();
            }
        });
        // The btn_location id is bound to the field named img_location and to the onMap handler.
        view = Utils.findRequiredView(source, R.id.btn_location, "field 'img_location' and method 'onMap'");
        target.img_location = Utils.castView(view, R.id.btn_location, "field 'img_location'", ImageView.class);
        imgLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMap();
            }
        });
        target.txt_phone_number = Utils.findRequiredViewAsType(source, R.id.txt_phone_number, "field 'txt_phone_number'", EditText.class);
        target.txt_service = Utils.findRequiredViewAsType(source, R.id.txt_service, "field 'txt_service'", EditText.class);
        // Back, Done and Camera get only a click handler and no activity field.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_done, "method 'onDone'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDone();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_camera, "method 'onCamera'");
        cameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCamera();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditProfileActivity target = this.target;
        // Calling unbind twice throws here instead of dereferencing the cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so a repeated call reaches the guard above.
        this.target = null;

        target.spinner_state = null;
        target.img_photo = null;
        target.progress_file = null;
        target.ratingBar = null;
        target.txt_name = null;
        target.txt_location = null;
        target.img_location = null;
        target.txt_phone_number = null;
        target.txt_service = null;

        // Removing the listeners stops these views from holding a reference to the activity
        // through the click handlers.
        txtLocationView.setOnClickListener(null);
        txtLocationView = null;
        imgLocationView.setOnClickListener(null);
        imgLocationView = null;
        backView.setOnClickListener(null);
        backView = null;
        doneView.setOnClickListener(null);
        doneView = null;
        cameraView.setOnClickListener(null);
        cameraView = null;
    }
}
