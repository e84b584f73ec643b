/*
 * Binds SignUpPasswordActivity to its layout. The constructor looks up the five views into the
 * activity's fields and attaches click handlers that call onBack and onNext, and unbind undoes all
 * of it. The binding keeps the target and the two button views so that unbind can detach the
 * listeners later; a binding can be unbound only once.
 */
package com.belnovo.omw.ui.activity.signup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnovo.omw.R;

public class SignUpPasswordActivity_ViewBinding implements Unbinder {
  private SignUpPasswordActivity target;

  private View btnBackView;

  private View btnNextView;

  @UiThread
  public SignUpPasswordActivity_ViewBinding(SignUpPasswordActivity target) {
    // The single-argument form searches the activity's whole window, through its decor view, for
    // the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpPasswordActivity_ViewBinding(final SignUpPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field or method in that error.
    target.txt_pass = Utils.findRequiredViewAsType(source, R.id.txt_pass, "field 'txt_pass'", EditText.class);
    target.img_least = Utils.findRequiredViewAsType(source, R.id.img_least, "field 'img_least'", ImageView.class);
    target.img_upper_letter = Utils.findRequiredViewAsType(source, R.id.img_upper_letter, "field 'img_upper_letter'", ImageView.class);
    target.img_lower_letter = Utils.findRequiredViewAsType(source, R.id.img_lower_letter, "field 'img_lower_letter'", ImageView.class);
    target.img_number = Utils.findRequiredViewAsType(source, R.id.img_number, "field 'img_number'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    btnBackView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on Back or
    // Next runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onNext'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpPasswordActivity target = this.target;
    // A second unbind finds target already null and throws, which limits each binding to one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_pass = null;
    target.img_least = null;
    target.img_upper_letter = null;
    target.img_lower_letter = null;
    target.img_number = null;

    // Listeners are removed and view references dropped, so the buttons no longer call into or
    // hold the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
