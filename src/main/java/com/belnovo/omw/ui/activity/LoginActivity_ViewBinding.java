/*
 * Wires LoginActivity's views. The constructor looks up the two text fields and three click
 * targets in the given root, failing if any is missing, and routes clicks to onSignIn, onSignUp
 * and onForgotPassword. unbind undoes this once, nulling the fields and listeners, and throws if
 * called again.
 */
package com.belnovo.omw.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnovo.omw.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View btnSignInView;
  private View btnSignUpView;
  private View lblForgotView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so it only works after setContentView has inflated
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.txt_email = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'txt_email'", EditText.class);
    target.txt_pass = Utils.findRequiredViewAsType(source, R.id.txt_pass, "field 'txt_pass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "method 'onSignIn'");
    btnSignInView = view;
    // The debouncing listener ignores further clicks until the first one is handled, so a double
    // tap starts a single sign-in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign_up, "method 'onSignUp'");
    btnSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSignUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.lbl_forgot, "method 'onForgotPassword'");
    lblForgotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onForgotPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // The target field doubles as the bound flag: it is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_email = null;
    target.txt_pass = null;

    btnSignInView.setOnClickListener(null);
    btnSignInView = null;
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
    lblForgotView.setOnClickListener(null);
    lblForgotView = null;
  }
}
