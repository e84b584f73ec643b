/*
 * Binds an AdminReportedUsersActivity to its layout. It assigns the RecyclerView and the search
 * EditText found by id into the activity's fields. Back-button clicks are routed through a
 * debouncing listener to onBack, and the single-argument constructor roots lookups at the window's
 * decor view. unbind may run only once; it clears the two fields and the button listener.
 */
package com.belnovo.omw.ui.activity.admin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnovo.omw.R;

public class AdminReportedUsersActivity_ViewBinding implements Unbinder {
  private AdminReportedUsersActivity target;

  private View btnBack;

  @UiThread
  public AdminReportedUsersActivity_ViewBinding(AdminReportedUsersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdminReportedUsersActivity_ViewBinding(final AdminReportedUsersActivity target, View source) {
    this.target = target;

    View view;
    // Both views are required: a missing id, or a view of another type, makes binding throw an
    // exception naming the field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.txt_search = Utils.findRequiredViewAsType(source, R.id.txt_search, "field 'txt_search'", EditText.class);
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
    // Keeping a local copy lets the activity's fields be nulled after the target reference itself
    // is cleared.
    AdminReportedUsersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.txt_search = null;

    btnBack.setOnClickListener(null);
    btnBack = null;
  }
}
