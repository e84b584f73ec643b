/*
 * Binds SignUpEmailActivity's txt_email field and wires btn_back to onBack and btn_next to onNext,
 * then undoes all three in unbind. Construction must finish before the activity reads txt_email,
 * which its onCreate does right after ButterKnife.bind. unbind clears the field and both
 * listeners, and a second call throws because target is already null.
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

public class SignUpEmailActivity_ViewBinding implements Unbinder {
    private SignUpEmailActivity target;

    private View btnBackView;
    private View btnNextView;

    @UiThread
    public SignUpEmailActivity_ViewBinding(SignUpEmailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignUpEmailActivity_ViewBinding(final SignUpEmailActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no txt_email or that view is not an EditText.
        target.txt_email = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'txt_email'", EditText.class);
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
        // Kept locally so the field can still be cleared after this.target is nulled.
        SignUpEmailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txt_email = null;

        // Removing each listener drops its reference to the activity before the view reference
        // goes.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
