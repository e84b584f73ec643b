/*
 * Connects an AdminUserProfileBanActivity to its layout. The constructor finds each required view
 * under a root view and stores it in the activity's fields. It also attaches debouncing click
 * listeners that forward the back and ban buttons to onBack and onBan. unbind reverses this by
 * clearing those fields and listeners, and it may run only once per binding.
 */
package com.belnovo.omw.ui.activity.admin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnovo.omw.R;
import com.belnovo.omw.utility.CustomeTextView;
import com.github.siyamed.shapeimageview.RoundedImageView;

/**
 * Binding class for admin user profile ban activity
 */
public class AdminUserProfileBanActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AdminUserProfileBanActivity target;

  /**
   * Kept only so that unbind can detach the click listener later.
   */
  private View btnBack;
  private View btnBan;

  @UiThread
  public AdminUserProfileBanActivity_ViewBinding(AdminUserProfileBanActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdminUserProfileBanActivity_ViewBinding(final AdminUserProfileBanActivity target,
      View source) {
    this.target = target;

    View view;
    target.lbl_title = Utils.findRequiredViewAsType(source, R.id.lbl_title, "field 'lbl_title'", CustomeTextView.class);
    target.img_profile =  Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'img_profile'", RoundedImageView.class);
    target.txt_name =  Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    // The txt_pass field is filled from the view whose id is txt_location.
    target.txt_pass =  Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'txt_pass'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    btnBack = view;
    // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession, so
    // onBack is not triggered several times by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ban, "method 'onBan'");
    btnBan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBan();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdminUserProfileBanActivity target = this.target;
    // A repeated unbind throws here instead of acting on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lbl_title = null;
    target.img_profile = null;
    target.txt_name = null;
    target.txt_pass = null;

    btnBack.setOnClickListener(null);
    btnBack = null;
    btnBan.setOnClickListener(null);
    btnBan = null;
  }
}
