package com.belnovo.omw.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnovo.omw.R;
import com.github.siyamed.shapeimageview.RoundedImageView;

/**
 * Generated binding that finds the views and wires eight buttons through
 * DebouncingOnClickListener, which drops quick repeat taps.
 */
public class OtherUserProfileActivity_ViewBinding implements Unbinder {
  private OtherUserProfileActivity target;

  /**
   * Each button view is kept so unbind can remove its listener later.
   */
  private View view2131230772;

  private View view2131230786;

  private View view2131230785;

  private View view2131230794;

  private View view2131230790;

  private View view2131230797;

  private View view2131230792;

  private View view2131230788;

  @UiThread
  public OtherUserProfileActivity_ViewBinding(OtherUserProfileActivity target) {
    // When no view is given, the window's decor view is used as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherUserProfileActivity_ViewBinding(final OtherUserProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has another type, so a
    // layout change fails at bind time.
    target.img_connections_state = Utils.findRequiredViewAsType(source, R.id.img_connections_state, "field 'img_connections_state'", ImageView.class);
    target.txt_state = Utils.findRequiredViewAsType(source, R.id.txt_state, "field 'txt_state'", TextView.class);
    target.img_photo = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'img_photo'", RoundedImageView.class);
    target.progress_file = Utils.findRequiredViewAsType(source, R.id.progress_file, "field 'progress_file'", ProgressBar.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_location = Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'txt_location'", TextView.class);
    target.txt_services = Utils.findRequiredViewAsType(source, R.id.txt_services, "field 'txt_services'", TextView.class);
    // The description string is used only in the error message when the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    view2131230772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_map, "method 'onMap'");
    view2131230786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mail, "method 'onMail'");
    view2131230785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMail();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rate, "method 'onRate'");
    view2131230794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_phone, "method 'onCall'");
    view2131230790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_report, "method 'onReport'");
    view2131230797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prev, "method 'onPrevUser'");
    view2131230792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onNextUser'");
    view2131230788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextUser();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherUserProfileActivity target = this.target;
    // A second unbind throws, so the target is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second call hits the check above.
    this.target = null;

    target.img_connections_state = null;
    target.txt_state = null;
    target.img_photo = null;
    target.progress_file = null;
    target.txt_name = null;
    target.txt_location = null;
    target.txt_services = null;

    // Removing listeners stops clicks from reaching the activity after unbind.
    view2131230772.setOnClickListener(null);
    view2131230772 = null;
    view2131230786.setOnClickListener(null);
    view2131230786 = null;
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
    view2131230794.setOnClickListener(null);
    view2131230794 = null;
    view2131230790.setOnClickListener(null);
    view2131230790 = null;
    view2131230797.setOnClickListener(null);
    view2131230797 = null;
    view2131230792.setOnClickListener(null);
    view2131230792 = null;
    view2131230788.setOnClickListener(null);
    view2131230788 = null;
  }
}
