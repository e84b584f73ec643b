/*
 * Connects SelectCategoryActivity's category list to its field and sends debounced back button
 * clicks to onBack. The back button is held only by this binding, so that unbind() can detach its
 * listener. Item taps on the list are set by the activity, not here. A second unbind() throws.
 */
package com.belnovo.omw.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnovo.omw.R;

/**
 * Binds SelectCategoryActivity's list and back button by id, and clears them again in unbind().
 */
public class SelectCategoryActivity_ViewBinding implements Unbinder {
  private SelectCategoryActivity target;

  /**
   * Not a field on the activity; held so unbind() can remove the click listener.
   */
  private View btnBackView;

  @UiThread
  public SelectCategoryActivity_ViewBinding(SelectCategoryActivity target) {
    // Uses the decor view as the root for the id lookups, so setContentView must have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCategoryActivity_ViewBinding(final SelectCategoryActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the field name if the list id is missing or is not a ListView.
    target.list_category = Utils.findRequiredViewAsType(source, R.id.list_category, "field 'list_category'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    btnBackView = view;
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
    SelectCategoryActivity target = this.target;
    // A second unbind() throws here and leaves everything untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_category = null;

    // Detached before the reference is dropped, so the button stops holding a listener that
    // captures the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
