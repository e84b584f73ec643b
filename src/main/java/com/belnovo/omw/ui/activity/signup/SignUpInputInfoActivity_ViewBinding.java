/*
 * Connects SignUpInputInfoActivity to its layout. It finds each required view under a root view,
 * stores the widgets in the activity's fields and wires every clickable view to the matching
 * handler. The clickable views are kept here so that unbind can detach their listeners and clear
 * the activity's fields afterwards.
 */
package com.belnovo.omw.ui.activity.signup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnovo.omw.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SignUpInputInfoActivity_ViewBinding implements Unbinder {
    private SignUpInputInfoActivity target;

    /**
     * Kept only so that unbind can remove the click listener from each view.
     */
    private View imgProfileView;
    private View txtLocationView;
    private View btnLocationView;
    private View btnBackView;
    private View btnNextView;

    @UiThread
    public SignUpInputInfoActivity_ViewBinding(SignUpInputInfoActivity target) {
        // Binds against the whole window, so the layout must already be set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignUpInputInfoActivity_ViewBinding(final SignUpInputInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at once if the id is missing from the layout, naming the field
        // and method in its message.
        view = Utils.findRequiredView(source, R.id.img_profile, "field 'img_profile' and method 'onSetProfileImage'");
        target.img_profile = Utils.castView(view, R.id.img_profile, "field 'img_profile'", CircleImageView.class);
        imgProfileView = view;
        // DebouncingOnClickListener guards against repeated taps, so a double tap does not start
        // two pickers or two registrations.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSetProfileImage();
            }
        });
        target.txt_first_name = Utils.findRequiredViewAsType(source, R.id.txt_first_name, "field 'txt_first_name'", EditText.class);
        target.txt_last_name = Utils.findRequiredViewAsType(source, R.id.txt_last_name, "field 'txt_last_name'", EditText.class);
        view = Utils.findRequiredView(source, R.id.txt_location, "field 'txt_location' and method 'onLocation'");
        target.txt_location = Utils.castView(view, R.id.txt_location, "field 'txt_location'", TextView.class);
        txtLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLocation();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_location, "field 'img_location' and method 'onMap'");
        target.img_location = Utils.castView(view, R.id.btn_location, "field 'img_location'", ImageView.class);
        btnLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMap();
            }
        });
        // The back and next buttons have no field in the activity, so only their listeners are
        // kept.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onNext'");
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNext();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SignUpInputInfoActivity target = this.target;
        // A second unbind throws instead of failing quietly, because target is nulled the first
        // time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_profile = null;
        target.txt_first_name = null;
        target.txt_last_name = null;
        target.txt_location = null;
        target.img_location = null;

        // Removing each listener drops the view's reference to this binding and, through it, to
        // the activity.
        imgProfileView.setOnClickListener(null);
        imgProfileView = null;
        txtLocationView.setOnClickListener(null);
        txtLocationView = null;
        btnLocationView.setOnClickListener(null);
        btnLocationView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
