/*
 * Connects SignUpNameActivity to its layout. It stores the two name fields in the activity and
 * links the back and next buttons to onBack and onNext. Both button views are kept so that unbind
 * can detach their listeners.
 */
package com.belnovo.omw.ui.activity.signup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnovo.omw.R;

public class SignUpNameActivity_ViewBinding implements Unbinder {
    private SignUpNameActivity target;

    private View btnBackView;
    private View btnNextView;

    @UiThread
    public SignUpNameActivity_ViewBinding(SignUpNameActivity target) {
        // Uses the window's root view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignUpNameActivity_ViewBinding(final SignUpNameActivity target, View source) {
        this.target = target;

        View view;
        // Throws at once if either name field is missing from the layout or has the wrong type.
        target.txt_first_name = Utils.findRequiredViewAsType(source, R.id.txt_first_name, "field 'txt_first_name'", EditText.class);
        target.txt_last_name = Utils.findRequiredViewAsType(source, R.id.txt_last_name, "field 'txt_last_name'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
        btnBackView = view;
        // The debouncing listener guards against repeated taps, so a double tap does not open two
        // screens.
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
        SignUpNameActivity target = this.target;
        // Calling unbind a second time throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txt_first_name = null;
        target.txt_last_name = null;

        // Detaching the listeners lets the buttons drop their reference to this binding and to the
        // activity.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
