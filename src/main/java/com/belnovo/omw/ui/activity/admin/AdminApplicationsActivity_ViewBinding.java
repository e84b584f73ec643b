/*
 * Binds AdminApplicationsActivity's listView field and its back button, which calls onBack, and
 * undoes both in unbind. The list field is filled during construction, so it is ready as soon as
 * binding returns. unbind nulls the field and removes the button's listener, and a second unbind
 * throws because target is already null.
 */
package com.belnovo.omw.ui.activity.admin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnovo.omw.R;

public class AdminApplicationsActivity_ViewBinding implements Unbinder {
  private AdminApplicationsActivity target;

  private View btnBack;

  @UiThread
  public AdminApplicationsActivity_ViewBinding(AdminApplicationsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdminApplicationsActivity_ViewBinding(final AdminApplicationsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks listView or that view is not a RecyclerView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    btnBack = view;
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
    // Kept locally so the field can still be cleared after this.target is nulled.
    AdminApplicationsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    btnBack.setOnClickListener(null);
    btnBack = null;
  }
}
