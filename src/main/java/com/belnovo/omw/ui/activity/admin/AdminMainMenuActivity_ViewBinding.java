/*
 * Wires the four admin menu buttons of an AdminMainMenuActivity to its handlers, and later removes
 * that wiring. The one-argument constructor uses the window's decor view as the root and passes it
 * to the two-argument constructor. That constructor looks up each button by id, keeps a reference
 * to it and attaches a ButterKnife debouncing click listener that calls the matching target
 * method. unbind may run only once, after binding; it drops the target and detaches every listener
 * so the views no longer reach the activity.
 */
package com.belnovo.omw.ui.activity.admin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnovo.omw.R;

public class AdminMainMenuActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private AdminMainMenuActivity target;

  private View btnUsersLayout;
  private View btnSettingsLayout;
  private View btnReportedUsersLayout;
  private View btnApplicationsLayout;

  @UiThread
  public AdminMainMenuActivity_ViewBinding(AdminMainMenuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdminMainMenuActivity_ViewBinding(final AdminMainMenuActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the handler when the layout lacks this id, so
    // every id bound here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.btn_users_layout, "method 'onUsers'");
    btnUsersLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUsers();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_settings_layout, "method 'onSettings'");
    btnSettingsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reported_users_layout, "method 'onReportedUsers'");
    btnReportedUsersLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportedUsers();
      }
    });
    // The applications button is routed to onJobs, not to a handler named after applications.
    view = Utils.findRequiredView(source, R.id.btn_applications_layout, "method 'onJobs'");
    btnApplicationsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJobs();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each anonymous listener captures the activity, so listeners are detached before the view
    // references are dropped.
    btnUsersLayout.setOnClickListener(null);
    btnUsersLayout = null;
    btnSettingsLayout.setOnClickListener(null);
    btnSettingsLayout = null;
    btnReportedUsersLayout.setOnClickListener(null);
    btnReportedUsersLayout = null;
    btnApplicationsLayout.setOnClickListener(null);
    btnApplicationsLayout = null;
  }
}
