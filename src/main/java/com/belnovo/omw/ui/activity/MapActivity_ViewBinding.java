/*
 * Wires MapActivity's name label to its field and makes the back button call onBack through a
 * debounced click listener. The back button is held only by this binding, so that unbind() can
 * remove its listener. unbind() clears the field and throws if called a second time.
 */
package com.belnovo.omw.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnovo.omw.R;

/**
 * Binds MapActivity's title and its back button click.
 */
public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  /**
   * Not a field on the activity; kept only so unbind() can detach its click listener.
   */
  private View viewBtnBack;

  @UiThread
  public MapActivity_ViewBinding(MapActivity target) {
    // Looks up views from the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapActivity_ViewBinding(final MapActivity target, View source) {
    this.target = target;

    View view;
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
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
    MapActivity target = this.target;
    // A second unbind() throws here and does nothing else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_name = null;

    // The listener is removed before the reference is dropped, so the button stops referring to
    // the activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
