/*
 * Attaches ReviewsActivity to its layout. It fills the name label, list and empty label fields,
 * stores the write button both on the activity and here, and forwards debounced clicks on the
 * write and back buttons to onWrite and onBack. unbind() drops every field and listener it set and
 * throws on a second call.
 */
package com.belnovo.omw.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnovo.omw.R;

/**
 * Binds ReviewsActivity's title, list and empty label, and wires its write and back buttons.
 */
public class ReviewsActivity_ViewBinding implements Unbinder {
  private ReviewsActivity target;

  /**
   * The same view as target.btn_write, kept so unbind() can detach its listener after the
   * activity's field is cleared.
   */
  private View viewBtnWrite;

  /**
   * Held only here, for removing the back button's listener in unbind().
   */
  private View viewBtnBack;

  @UiThread
  public ReviewsActivity_ViewBinding(ReviewsActivity target) {
    // Searches from the decor view, so the content view has to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReviewsActivity_ViewBinding(final ReviewsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the field name if the id is missing or has the wrong view
    // type.
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.txt_no_data = Utils.findRequiredViewAsType(source, R.id.txt_no_data, "field 'txt_no_data'", TextView.class);
    // The write button is both a field, so onCreate can hide it, and a click target, so one lookup
    // fills both.
    view = Utils.findRequiredView(source, R.id.btn_write, "field 'btn_write' and method 'onWrite'");
    target.btn_write = view;
    viewBtnWrite = view;
    // Debounced, so a fast double tap opens the review screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWrite();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    viewBtnBack = view;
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
    ReviewsActivity target = this.target;
    // A second unbind() fails here before reaching the listener fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_name = null;
    target.listView = null;
    target.txt_no_data = null;
    target.btn_write = null;

    // Listeners go before the references, so the buttons stop holding listeners that capture the
    // activity.
    viewBtnWrite.setOnClickListener(null);
    viewBtnWrite = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
