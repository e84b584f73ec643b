/*
 * Binds AdminApplicationInfoActivity's views to its fields and its three buttons to its methods,
 * and clears both in unbind. The constructor looks up each view by id under the given root and
 * stores it directly into the activity's fields. Those fields therefore can't be private, and they
 * are usable as soon as binding returns. The fields come in matched sets: ten document or photo
 * images, a progress bar for each, a check mark for each, and two text views. unbind sets every
 * one of those fields back to null and removes the click listeners, so it must run only once, and
 * afterwards the activity's view fields hold null.
 */
package com.belnovo.omw.ui.activity.admin;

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

public class AdminApplicationInfoActivity_ViewBinding implements Unbinder {
  private AdminApplicationInfoActivity target;

  private View btnBack;
  private View btnSubmit;
  private View btnDecline;

  @UiThread
  public AdminApplicationInfoActivity_ViewBinding(AdminApplicationInfoActivity target) {
    // Using the window's decor view as root makes every id in the activity's content reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdminApplicationInfoActivity_ViewBinding(final AdminApplicationInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or the view is not of the given class; the
    // quoted text names the field in that error. The images cover licence, vehicle and insurance,
    // each front and back, then four photos.
    target.img_license_front = Utils.findRequiredViewAsType(source, R.id.img_license_front, "field 'img_license_front'", RoundedImageView.class);
    target.img_license_back = Utils.findRequiredViewAsType(source, R.id.img_license_back, "field 'img_license_back'", RoundedImageView.class);
    target.img_vehicle_front = Utils.findRequiredViewAsType(source, R.id.img_vehicle_front, "field 'img_vehicle_front'", RoundedImageView.class);
    target.img_vehicle_back = Utils.findRequiredViewAsType(source, R.id.img_vehicle_back, "field 'img_vehicle_back'", RoundedImageView.class);
    target.img_insurance_front = Utils.findRequiredViewAsType(source, R.id.img_insurance_front, "field 'img_insurance_front'", RoundedImageView.class);
    target.img_insurance_back = Utils.findRequiredViewAsType(source, R.id.img_insurance_back, "field 'img_insurance_back'", RoundedImageView.class);
    target.img_photo1 = Utils.findRequiredViewAsType(source, R.id.img_photo1, "field 'img_photo1'", RoundedImageView.class);
    target.img_photo2 = Utils.findRequiredViewAsType(source, R.id.img_photo2, "field 'img_photo2'", RoundedImageView.class);
    target.img_photo3 = Utils.findRequiredViewAsType(source, R.id.img_photo3, "field 'img_photo3'", RoundedImageView.class);
    target.img_photo4 = Utils.findRequiredViewAsType(source, R.id.img_photo4, "field 'img_photo4'", RoundedImageView.class);
    // One progress bar per image above, in the same order.
    target.progress_file_license_front = Utils.findRequiredViewAsType(source, R.id.progress_file_license_front, "field 'progress_file_license_front'", ProgressBar.class);
    target.progress_file_license_back = Utils.findRequiredViewAsType(source, R.id.progress_file_license_back, "field 'progress_file_license_back'", ProgressBar.class);
    target.progress_file_vehicle_front = Utils.findRequiredViewAsType(source, R.id.progress_file_vehicle_front, "field 'progress_file_vehicle_front'", ProgressBar.class);
    target.progress_file_vehicle_back = Utils.findRequiredViewAsType(source, R.id.progress_file_vehicle_back, "field 'progress_file_vehicle_back'", ProgressBar.class);
    target.progress_file_insurance_front = Utils.findRequiredViewAsType(source, R.id.progress_file_insurance_front, "field 'progress_file_insurance_front'", ProgressBar.class);
    target.progress_file_insurance_back = Utils.findRequiredViewAsType(source, R.id.progress_file_insurance_back, "field 'progress_file_insurance_back'", ProgressBar.class);
    target.progress_file_photo1 = Utils.findRequiredViewAsType(source, R.id.progress_file_photo1, "field 'progress_file_photo1'", ProgressBar.class);
    target.progress_file_photo2 = Utils.findRequiredViewAsType(source, R.id.progress_file_photo2, "field 'progress_file_photo2'", ProgressBar.class);
    target.progress_file_photo3 = Utils.findRequiredViewAsType(source, R.id.progress_file_photo3, "field 'progress_file_photo3'", ProgressBar.class);
    target.progress_file_photo4 = Utils.findRequiredViewAsType(source, R.id.progress_file_photo4, "field 'progress_file_photo4'", ProgressBar.class);
    // One check mark view per image, again in the same order.
    target.chk_license_front = Utils.findRequiredViewAsType(source, R.id.chk_license_front, "field 'chk_license_front'", ImageView.class);
    target.chk_license_back = Utils.findRequiredViewAsType(source, R.id.chk_license_back, "field 'chk_license_back'", ImageView.class);
    target.chk_vehicle_front = Utils.findRequiredViewAsType(source, R.id.chk_vehicle_front, "field 'chk_vehicle_front'", ImageView.class);
    target.chk_vehicle_back = Utils.findRequiredViewAsType(source, R.id.chk_vehicle_back, "field 'chk_vehicle_back'", ImageView.class);
    target.chk_insurance_front = Utils.findRequiredViewAsType(source, R.id.chk_insurance_front, "field 'chk_insurance_front'", ImageView.class);
    target.chk_insurance_back = Utils.findRequiredViewAsType(source, R.id.chk_insurance_back, "field 'chk_insurance_back'", ImageView.class);
    target.chk_photo1 = Utils.findRequiredViewAsType(source, R.id.chk_photo1, "field 'chk_photo1'", ImageView.class);
    target.chk_photo2 = Utils.findRequiredViewAsType(source, R.id.chk_photo2, "field 'chk_photo2'", ImageView.class);
    target.chk_photo3 = Utils.findRequiredViewAsType(source, R.id.chk_photo3, "field 'chk_photo3'", ImageView.class);
    target.chk_photo4 = Utils.findRequiredViewAsType(source, R.id.chk_photo4, "field 'chk_photo4'", ImageView.class);
    target.txt_category = Utils.findRequiredViewAsType(source, R.id.txt_category, "field 'txt_category'", TextView.class);
    target.txt_riding = Utils.findRequiredViewAsType(source, R.id.txt_riding, "field 'txt_riding'", TextView.class);
    // Only the button views are kept in this class's fields, because unbind needs them to remove
    // their listeners.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    btnBack = view;
    // A tap that arrives right after a handled tap is ignored until the listener re-enables itself
    // on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // The submit button calls onAccept.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onAccept'");
    btnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccept();
      }
    });
    // The decline button calls onDecline.
    view = Utils.findRequiredView(source, R.id.btn_decline, "method 'onDecline'");
    btnDecline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDecline();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the activity reachable for clearing its fields after this.target has
    // been nulled to mark the bindings as gone.
    AdminApplicationInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the activity from holding the view tree; any later use of
    // these fields in the activity finds null.
    target.img_license_front = null;
    target.img_license_back = null;
    target.img_vehicle_front = null;
    target.img_vehicle_back = null;
    target.img_insurance_front = null;
    target.img_insurance_back = null;
    target.img_photo1 = null;
    target.img_photo2 = null;
    target.img_photo3 = null;
    target.img_photo4 = null;
    target.progress_file_license_front = null;
    target.progress_file_license_back = null;
    target.progress_file_vehicle_front = null;
    target.progress_file_vehicle_back = null;
    target.progress_file_insurance_front = null;
    target.progress_file_insurance_back = null;
    target.progress_file_photo1 = null;
    target.progress_file_photo2 = null;
    target.progress_file_photo3 = null;
    target.progress_file_photo4 = null;
    target.chk_license_front = null;
    target.chk_license_back = null;
    target.chk_vehicle_front = null;
    target.chk_vehicle_back = null;
    target.chk_insurance_front = null;
    target.chk_insurance_back = null;
    target.chk_photo1 = null;
    target.chk_photo2 = null;
    target.chk_photo3 = null;
    target.chk_photo4 = null;
    target.txt_category = null;
    target.txt_riding = null;

    // Each anonymous listener holds the activity, so the listeners are removed before the button
    // references are dropped.
    btnBack.setOnClickListener(null);
    btnBack = null;
    btnSubmit.setOnClickListener(null);
    btnSubmit = null;
    btnDecline.setOnClickListener(null);
    btnDecline = null;
  }
}
