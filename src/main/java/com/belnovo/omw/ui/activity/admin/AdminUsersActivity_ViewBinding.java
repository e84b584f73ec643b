/*
 * Attaches an AdminUsersActivity to its layout. It looks up the list, the tab buttons, the tab
 * underline views and the search box under a root view and stores them in the activity's fields.
 * The two tab buttons are stored as fields and also get listeners calling onAll and onBanned. The
 * back button gets only a listener calling onBack. unbind clears every field and listener once;
 * calling it again throws.
 */
package com.belnovo.omw.ui.activity.admin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnovo.omw.R;

/**
 * Binding class of Admin Users Activity
 */
public class AdminUsersActivity_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind, which lets a repeated unbind be detected.
   */
  private AdminUsersActivity target;

  /**
   * These three views are held only so that unbind can remove their listeners.
   */
  private View btnBack;
  private View btnAll;
  private View btnBanned;

  @UiThread
  public AdminUsersActivity_ViewBinding(AdminUsersActivity target) {
    // Binds against the decor view, so the content view must already have been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdminUsersActivity_ViewBinding(final AdminUsersActivity target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    // One lookup serves both the field and the click handler, which is why the error text names
    // both.
    view = Utils.findRequiredView(source, R.id.btn_all, "field 'btn_all' and method 'onAll'");
    // castView fails with an error naming btn_all if the found view is not a TextView.
    target.btn_all = Utils.castView(view, R.id.btn_all, "field 'btn_all'", TextView.class);
    btnAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_banned, "field 'btn_banned' and method 'onBanned'");
    target.btn_banned = Utils.castView(view, R.id.btn_banned, "field 'btn_banned'", TextView.class);
    btnBanned = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBanned();
      }
    });
    // view_all and view_banned are kept as plain Views, because the activity only changes their
    // visibility.
    target.view_all =  Utils.findRequiredView(source, R.id.view_all, "field 'view_all'");
    target.view_banned =  Utils.findRequiredView(source, R.id.view_banned, "field 'view_banned'");
    target.txt_search =  Utils.findRequiredViewAsType(source, R.id.txt_search, "field 'txt_search'", EditText.class);
    // The back button is looked up only for its click handler and is not stored in any activity
    // field.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    btnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdminUsersActivity target = this.target;
    // Throws on a second unbind, because the activity's fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.btn_all = null;
    target.btn_banned = null;
    target.view_all = null;
    target.view_banned = null;
    target.txt_search = null;

    // Detaches the listeners so that the released views no longer hold references back to the
    // activity.
    btnAll.setOnClickListener(null);
    btnAll = null;
    btnBanned.setOnClickListener(null);
    btnBanned = null;
    btnBack.setOnClickListener(null);
    btnBack = null;
  }
}
