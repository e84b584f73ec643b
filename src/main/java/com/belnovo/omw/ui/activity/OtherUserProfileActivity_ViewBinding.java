/*
 * Connects OtherUserProfileActivity to its layout. The constructor looks up seven views by id and
 * stores them in the activity's fields, then attaches click listeners to eight buttons, each
 * calling its matching handler. The one-argument constructor searches the activity window's decor
 * view. unbind reverses all of this by nulling the fields and removing the listeners, and it
 * throws if it is called a second time.
 */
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

public class OtherUserProfileActivity_ViewBinding implements Unbinder {
  private OtherUserProfileActivity target;

  /**
   * Each button view is kept so unbind can detach its listener later.
   */
  private View btnBackView;

  private View btnMapView;

  private View btnMailView;

  private View btnRateView;

  private View btnPhoneView;

  private View btnReportView;

  private View btnPrevView;

  private View btnNextView;

  /**
   * Binds against the window's decor view, so setContentView must already have run.
   */
  @UiThread
  public OtherUserProfileActivity_ViewBinding(OtherUserProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherUserProfileActivity_ViewBinding(final OtherUserProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or has another type, and the quoted text
    // names the field in that error.
    target.img_connections_state = Utils.findRequiredViewAsType(source, R.id.img_connections_state, "field 'img_connections_state'", ImageView.class);
    target.txt_state = Utils.findRequiredViewAsType(source, R.id.txt_state, "field 'txt_state'", TextView.class);
    target.img_photo = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'img_photo'", RoundedImageView.class);
    target.progress_file = Utils.findRequiredViewAsType(source, R.id.progress_file, "field 'progress_file'", ProgressBar.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_location = Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'txt_location'", TextView.class);
    target.txt_services = Utils.findRequiredViewAsType(source, R.id.txt_services, "field 'txt_services'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    btnBackView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_map, "method 'onMap'");
    btnMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mail, "method 'onMail'");
    btnMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMail();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rate, "method 'onRate'");
    btnRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_phone, "method 'onCall'");
    btnPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_report, "method 'onReport'");
    btnReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prev, "method 'onPrevUser'");
    btnPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onNextUser'");
    btnNextView = view;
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
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be released after unbinding.
    target.img_connections_state = null;
    target.txt_state = null;
    target.img_photo = null;
    target.progress_file = null;
    target.txt_name = null;
    target.txt_location = null;
    target.txt_services = null;

    // Removing the listeners stops later clicks from reaching the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnMapView.setOnClickListener(null);
    btnMapView = null;
    btnMailView.setOnClickListener(null);
    btnMailView = null;
    btnRateView.setOnClickListener(null);
    btnRateView = null;
    btnPhoneView.setOnClickListener(null);
    btnPhoneView = null;
    btnReportView.setOnClickListener(null);
    btnReportView = null;
    btnPrevView.setOnClickListener(null);
    btnPrevView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
