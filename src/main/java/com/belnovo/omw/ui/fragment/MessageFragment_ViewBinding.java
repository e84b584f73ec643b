/*
 * Finds the fragment's two required views in the given root view and stores them in its fields.
 * unbind nulls those fields again and drops its own reference to the fragment, so each binding can
 * be cleared only once.
 */
package com.belnovo.omw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnovo.omw.R;
import com.belnovo.omw.utility.swipelist.widget.SwipeListView;

/**
 * Binds MessageFragment's listview and txt_no_data fields to their views, and clears them on
 * unbind.
 */
public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    // The quoted field name goes into the exception message when the id is missing or the view is
    // of another type.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", SwipeListView.class);
    target.txt_no_data = Utils.findRequiredViewAsType(source, R.id.txt_no_data, "field 'txt_no_data'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.txt_no_data = null;
  }
}
