/*
 * Connects an AdminSettingsActivity's back, edit-profile and logout buttons to onBack, onEdit and
 * onLogout through debouncing click listeners. Each button is looked up under the given root view,
 * or under the window's decor view when the one-argument constructor is used. The button
 * references are kept so that unbind, which may run just once, can detach each listener and drop
 * the activity reference.
 */
package com.belnovo.omw.ui.activity.admin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnovo.omw.R;

public class AdminSettingsActivity_ViewBinding implements Unbinder {
  private AdminSettingsActivity target;

  private View btnBack;
  private View btnEditProfile;
  private View btnLogout;

  @UiThread
  public AdminSettingsActivity_ViewBinding(AdminSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdminSettingsActivity_ViewBinding(final AdminSettingsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id, naming the handler in the message.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    btnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit_profile, "method 'onEdit'");
    btnEditProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onLogout'");
    btnLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target reference doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnBack.setOnClickListener(null);
    btnBack = null;
    btnEditProfile.setOnClickListener(null);
    btnEditProfile = null;
    btnLogout.setOnClickListener(null);
    btnLogout = null;
  }
}
