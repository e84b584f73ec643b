/*
 * Binds HomeFragment's grid_category field to the GridView with that id in the given view, and
 * nulls the field again on unbind. findRequiredViewAsType throws if the view is missing or is not
 * a GridView.
 */
package com.belnovo.omw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnovo.omw.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.grid_category = Utils.findRequiredViewAsType(source, R.id.grid_category, "field 'grid_category'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grid_category = null;
  }
}
