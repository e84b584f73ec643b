/*
 * Wires the proof-registration screen's views into ProofRegistrationActivity and routes their taps
 * to its handler methods. The second constructor looks up each view by id under a root view and
 * stores it in a field of the activity. For each clickable view it attaches a debouncing listener
 * that calls the matching on... method and keeps its own reference to that view. unbind reverses
 * this: it nulls the activity's view fields, detaches every listener through those kept references
 * and drops the activity, so it can run only once per binding.
 */
package com.belnovo.omw.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnovo.omw.R;
import com.github.siyamed.shapeimageview.RoundedImageView;

public class ProofRegistrationActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is non-null from construction until unbind, which uses a null value
   * here to detect a second call.
   */
  private ProofRegistrationActivity target;

  /**
   * Each of these View fields holds a view that was given a click listener, kept only so unbind
   * can remove it; btn_back and btn_submit are held here too, although the activity has no field
   * for them.
   */
  private View imgLicenseFrontView;

  private View imgLicenseBackView;

  private View imgVehicleFrontView;

  private View imgVehicleBackView;

  private View imgInsuranceFrontView;

  private View imgInsuranceBackView;

  private View imgPhoto1View;

  private View imgPhoto2View;

  private View imgPhoto3View;

  private View imgPhoto4View;

  private View txtCategoryView;

  private View btnBackView;

  private View btnSubmitView;

  /**
   * Uses the decor view as root, so ids are searched across the whole window; the activity's
   * content view must already be set or the required lookups below fail.
   */
  @UiThread
  public ProofRegistrationActivity_ViewBinding(ProofRegistrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required, so a layout that lacks any of these ids, or holds a view of
   * another type under one, makes construction throw before the remaining views are bound.
   */
  @UiThread
  public ProofRegistrationActivity_ViewBinding(final ProofRegistrationActivity target,
      View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a click handler.
    View view;
    // findRequiredView throws with this description in its message when the id is absent; the one
    // view found is then cast into the field and given the listener, so a single lookup serves
    // both the field and onLicenseFront.
    view = Utils.findRequiredView(source, R.id.img_license_front, "field 'img_license_front' and method 'onLicenseFront'");
    // castView fails unless the view is a RoundedImageView, so the layout must use that class for
    // each image slot.
    target.img_license_front = Utils.castView(view, R.id.img_license_front, "field 'img_license_front'", RoundedImageView.class);
    imgLicenseFrontView = view;
    // DebouncingOnClickListener drops clicks on any debounced view until the main thread has run
    // its next posted task, so a quick double tap calls onLicenseFront once; the same holds for
    // every listener below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLicenseFront();
      }
    });
    // The slot's check mark and progress bar get no listener; findRequiredViewAsType does the
    // lookup and the type check in one call.
    target.chk_license_front = Utils.findRequiredViewAsType(source, R.id.chk_license_front, "field 'chk_license_front'", ImageView.class);
    target.progress_file_license_front = Utils.findRequiredViewAsType(source, R.id.progress_file_license_front, "field 'progress_file_license_front'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.img_license_back, "field 'img_license_back' and method 'onLicenseBack'");
    target.img_license_back = Utils.castView(view, R.id.img_license_back, "field 'img_license_back'", RoundedImageView.class);
    imgLicenseBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLicenseBack();
      }
    });
    target.chk_license_back = Utils.findRequiredViewAsType(source, R.id.chk_license_back, "field 'chk_license_back'", ImageView.class);
    target.progress_file_license_back = Utils.findRequiredViewAsType(source, R.id.progress_file_license_back, "field 'progress_file_license_back'", ProgressBar.class);
    // The same pattern of image with click handler, check mark and progress bar repeats for the
    // vehicle, insurance and four photo slots, each image's tap going to its own handler.
    view = Utils.findRequiredView(source, R.id.img_vehicle_front, "field 'img_vehicle_front' and method 'onVehicleFront'");
    target.img_vehicle_front = Utils.castView(view, R.id.img_vehicle_front, "field 'img_vehicle_front'", RoundedImageView.class);
    imgVehicleFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVehicleFront();
      }
    });
    target.chk_vehicle_front = Utils.findRequiredViewAsType(source, R.id.chk_vehicle_front, "field 'chk_vehicle_front'", ImageView.class);
    target.progress_file_vehicle_front = Utils.findRequiredViewAsType(source, R.id.progress_file_vehicle_front, "field 'progress_file_vehicle_front'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.img_vehicle_back, "field 'img_vehicle_back' and method 'onVehicleBack'");
    target.img_vehicle_back = Utils.castView(view, R.id.img_vehicle_back, "field 'img_vehicle_back'", RoundedImageView.class);
    imgVehicleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVehicleBack();
      }
    });
    target.chk_vehicle_back = Utils.findRequiredViewAsType(source, R.id.chk_vehicle_back, "field 'chk_vehicle_back'", ImageView.class);
    target.progress_file_vehicle_back = Utils.findRequiredViewAsType(source, R.id.progress_file_vehicle_back, "field 'progress_file_vehicle_back'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.img_insurance_front, "field 'img_insurance_front' and method 'onInsuranceFront'");
    target.img_insurance_front = Utils.castView(view, R.id.img_insurance_front, "field 'img_insurance_front'", RoundedImageView.class);
    imgInsuranceFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInsuranceFront();
      }
    });
    target.chk_insurance_front = Utils.findRequiredViewAsType(source, R.id.chk_insurance_front, "field 'chk_insurance_front'", ImageView.class);
    target.progress_file_insurance_front = Utils.findRequiredViewAsType(source, R.id.progress_file_insurance_front, "field 'progress_file_insurance_front'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.img_insurance_back, "field 'img_insurance_back' and method 'onInsuranceBack'");
    target.img_insurance_back = Utils.castView(view, R.id.img_insurance_back, "field 'img_insurance_back'", RoundedImageView.class);
    imgInsuranceBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInsuranceBack();
      }
    });
    target.chk_insurance_back = Utils.findRequiredViewAsType(source, R.id.chk_insurance_back, "field 'chk_insurance_back'", ImageView.class);
    target.progress_file_insurance_back = Utils.findRequiredViewAsType(source, R.id.progress_file_insurance_back, "field 'progress_file_insurance_back'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.img_photo1, "field 'img_photo1' and method 'onPhoto1'");
    target.img_photo1 = Utils.castView(view, R.id.img_photo1, "field 'img_photo1'", RoundedImageView.class);
    imgPhoto1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoto1();
      }
    });
    target.chk_photo1 = Utils.findRequiredViewAsType(source, R.id.chk_photo1, "field 'chk_photo1'", ImageView.class);
    target.progress_file_photo1 = Utils.findRequiredViewAsType(source, R.id.progress_file_photo1, "field 'progress_file_photo1'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.img_photo2, "field 'img_photo2' and method 'onPhoto2'");
    target.img_photo2 = Utils.castView(view, R.id.img_photo2, "field 'img_photo2'", RoundedImageView.class);
    imgPhoto2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoto2();
      }
    });
    target.chk_photo2 = Utils.findRequiredViewAsType(source, R.id.chk_photo2, "field 'chk_photo2'", ImageView.class);
    target.progress_file_photo2 = Utils.findRequiredViewAsType(source, R.id.progress_file_photo2, "field 'progress_file_photo2'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.img_photo3, "field 'img_photo3' and method 'onPhoto3'");
    target.img_photo3 = Utils.castView(view, R.id.img_photo3, "field 'img_photo3'", RoundedImageView.class);
    imgPhoto3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoto3();
      }
    });
    target.chk_photo3 = Utils.findRequiredViewAsType(source, R.id.chk_photo3, "field 'chk_photo3'", ImageView.class);
    target.progress_file_photo3 = Utils.findRequiredViewAsType(source, R.id.progress_file_photo3, "field 'progress_file_photo3'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.img_photo4, "field 'img_photo4' and method 'onPhoto4'");
    target.img_photo4 = Utils.castView(view, R.id.img_photo4, "field 'img_photo4'", RoundedImageView.class);
    imgPhoto4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoto4();
      }
    });
    target.chk_photo4 = Utils.findRequiredViewAsType(source, R.id.chk_photo4, "field 'chk_photo4'", ImageView.class);
    target.progress_file_photo4 = Utils.findRequiredViewAsType(source, R.id.progress_file_photo4, "field 'progress_file_photo4'", ProgressBar.class);
    // txt_riding is bound as an EditText with no click handler.
    target.txt_riding = Utils.findRequiredViewAsType(source, R.id.txt_riding, "field 'txt_riding'", EditText.class);
    // The category is bound as a TextView, and a tap on it calls onSelectCategory.
    view = Utils.findRequiredView(source, R.id.txt_category, "field 'txt_category' and method 'onSelectCategory'");
    target.txt_category = Utils.castView(view, R.id.txt_category, "field 'txt_category'", TextView.class);
    txtCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCategory();
      }
    });
    // Back and submit are bound only for their clicks: the description names just the method, and
    // the views are reachable only through btnBackView and btnSubmitView.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onSubmit'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  /**
   * Clears every binding the constructor made; a second call throws IllegalStateException because
   * target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProofRegistrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else so the guard above trips on any later call, while the
    // rest of the method works through the local copy.
    this.target = null;

    // After these assignments the activity no longer holds any of the bound views, and its code
    // sees null in these fields.
    target.img_license_front = null;
    target.chk_license_front = null;
    target.progress_file_license_front = null;
    target.img_license_back = null;
    target.chk_license_back = null;
    target.progress_file_license_back = null;
    target.img_vehicle_front = null;
    target.chk_vehicle_front = null;
    target.progress_file_vehicle_front = null;
    target.img_vehicle_back = null;
    target.chk_vehicle_back = null;
    target.progress_file_vehicle_back = null;
    target.img_insurance_front = null;
    target.chk_insurance_front = null;
    target.progress_file_insurance_front = null;
    target.img_insurance_back = null;
    target.chk_insurance_back = null;
    target.progress_file_insurance_back = null;
    target.img_photo1 = null;
    target.chk_photo1 = null;
    target.progress_file_photo1 = null;
    target.img_photo2 = null;
    target.chk_photo2 = null;
    target.progress_file_photo2 = null;
    target.img_photo3 = null;
    target.chk_photo3 = null;
    target.progress_file_photo3 = null;
    target.img_photo4 = null;
    target.chk_photo4 = null;
    target.progress_file_photo4 = null;
    target.txt_riding = null;
    target.txt_category = null;

    // Listeners are removed through the kept references; each anonymous listener captures target,
    // so detaching them stops the views from reaching the activity.
    imgLicenseFrontView.setOnClickListener(null);
    imgLicenseFrontView = null;
    imgLicenseBackView.setOnClickListener(null);
    imgLicenseBackView = null;
    imgVehicleFrontView.setOnClickListener(null);
    imgVehicleFrontView = null;
    imgVehicleBackView.setOnClickListener(null);
    imgVehicleBackView = null;
    imgInsuranceFrontView.setOnClickListener(null);
    imgInsuranceFrontView = null;
    imgInsuranceBackView.setOnClickListener(null);
    imgInsuranceBackView = null;
    imgPhoto1View.setOnClickListener(null);
    imgPhoto1View = null;
    imgPhoto2View.setOnClickListener(null);
    imgPhoto2View = null;
    imgPhoto3View.setOnClickListener(null);
    imgPhoto3View = null;
    imgPhoto4View.setOnClickListener(null);
    imgPhoto4View = null;
    txtCategoryView.setOnClickListener(null);
    txtCategoryView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
