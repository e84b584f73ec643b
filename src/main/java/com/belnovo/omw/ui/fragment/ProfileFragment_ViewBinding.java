/*
 * Connects a ProfileFragment to the views of its inflated layout. The constructor looks up nine
 * required views and stores them in the fragment's fields. It also attaches debounced click
 * listeners to the edit and rating buttons, which call the fragment's onEdit and onRate. unbind
 * reverses this: it clears those fields and detaches both listeners. It may run only once per
 * binding.
 */
package com.belnovo.omw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnovo.omw.R;
import com.belnovo.omw.utility.toggleButton.ToggleButton;
import com.github.siyamed.shapeimageview.RoundedImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private ProfileFragment target;

  /**
   * Kept only so unbind can remove the listener attached to this button.
   */
  private View btnRatingView;

  private View btnEditView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of another type, makes the lookup throw instead of returning null;
    // the quoted text names the field in that error.
    target.spinner_state = Utils.findRequiredViewAsType(source, R.id.spinner_state, "field 'spinner_state'", Spinner.class);
    target.img_photo = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'img_photo'", RoundedImageView.class);
    target.progress_file = Utils.findRequiredViewAsType(source, R.id.progress_file, "field 'progress_file'", ProgressBar.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    // txt_location is filled from the view with id txt_desc.
    target.txt_location = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txt_location'", TextView.class);
    target.txt_phone_number = Utils.findRequiredViewAsType(source, R.id.txt_phone_number, "field 'txt_phone_number'", TextView.class);
    target.txt_services = Utils.findRequiredViewAsType(source, R.id.txt_services, "field 'txt_services'", TextView.class);
    target.toggle_advertise = Utils.findRequiredViewAsType(source, R.id.toggle_advertise, "field 'toggle_advertise'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.btn_edit, "method 'onEdit'");
    btnEditView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a fast double tap calls onEdit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rating, "method 'onRate'");
    btnRatingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner_state = null;
    target.img_photo = null;
    target.progress_file = null;
    target.ratingBar = null;
    target.txt_name = null;
    target.txt_location = null;
    target.txt_phone_number = null;
    target.txt_services = null;
    target.toggle_advertise = null;

    // The anonymous listeners hold the final target parameter, so leaving them attached would keep
    // the fragment reachable from its buttons.
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    btnRatingView.setOnClickListener(null);
    btnRatingView = null;
  }
}
