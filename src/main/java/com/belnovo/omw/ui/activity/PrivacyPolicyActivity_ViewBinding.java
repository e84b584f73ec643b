/*
 * Wires the back button of PrivacyPolicyActivity to its onBack handler through a debouncing click
 * listener, and removes that listener on unbind. The one-argument constructor searches the
 * activity's window decor view. unbind throws once target has already been cleared, so it can run
 * only once per binding.
 */
package com.belnovo.omw.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnovo.omw.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  private View btnBackView;

  @UiThread
  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyPolicyActivity_ViewBinding(final PrivacyPolicyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target serves as the bound marker, so a second unbind throws instead of touching the
    // released view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
