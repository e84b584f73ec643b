/*
 * Binds an AdminReportedUserInfoActivity to its layout. The three text views are looked up by id
 * and assigned straight into the activity's package-visible fields. The back, ban and delete
 * buttons get debouncing click listeners that call onBack, onBan and onDelete. The single-argument
 * constructor roots every lookup at the window's decor view. unbind, allowed once, nulls the
 * target's fields and detaches and drops each button listener.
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

public class AdminReportedUserInfoActivity_ViewBinding implements Unbinder {
  private AdminReportedUserInfoActivity target;

  private View btnBack;
  private View banUser;
  private View delete;

  @UiThread
  public AdminReportedUserInfoActivity_ViewBinding(AdminReportedUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdminReportedUserInfoActivity_ViewBinding(final AdminReportedUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also casts the found view, so lbl_title must be a CustomeTextView in
    // the layout or binding throws.
    target.lbl_title = Utils.findRequiredViewAsType(source, R.id.lbl_title, "field 'lbl_title'", CustomeTextView.class);
    target.txt_message = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'txt_message'", TextView.class);
    target.lbl_writer_name = Utils.findRequiredViewAsType(source, R.id.lbl_writer_name, "field 'lbl_writer_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    btnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ban_user, "method 'onBan'");
    banUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBan();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'onDelete'");
    delete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is kept so the target's fields can still be cleared after this.target is set to
    // null.
    AdminReportedUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lbl_title = null;
    target.txt_message = null;
    target.lbl_writer_name = null;

    // The button views are held only by this binding, so clearing their listeners is what releases
    // the activity from them.
    btnBack.setOnClickListener(null);
    btnBack = null;
    banUser.setOnClickListener(null);
    banUser = null;
    delete.setOnClickListener(null);
    delete = null;
  }
}
