/*
 * Links AboutActivity's btn_back view to its onBack method, and removes that link again in unbind.
 */
package com.belnovo.omw.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnovo.omw.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View btnBackView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // With only an activity, its window's decor view is the root searched for the button.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no btn_back; the last argument names the bound
    // method in that error.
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
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
