/*
 * Wires the six buttons of the settings layout to SettingsFragment's click handlers. For each
 * button, the constructor finds the required view by id and attaches a debounced listener that
 * calls the matching fragment method. Every button is kept in a field so that unbind can later
 * detach its listener. unbind may run only once: it drops the target and removes all six
 * listeners.
 */
package com.belnovo.omw.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnovo.omw.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; a null here means unbind has already run.
   */
  private SettingsFragment target;

  private View btnRateAppView;

  private View btnAboutView;

  private View btnPrivacyPolicyView;

  private View btnTermsConditionsView;

  private View btnSendFeedbackView;

  private View btnSignoutView;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // A missing button makes the lookup throw; the quoted text names the handler in that error.
    view = Utils.findRequiredView(source, R.id.btn_rate_app, "method 'onRate'");
    btnRateAppView = view;
    // Debouncing ignores a second tap that arrives before the first is handled, so onRate runs
    // once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_about, "method 'onAbout'");
    btnAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_privacy_policy, "method 'onPrivacy'");
    btnPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_terms_conditions, "method 'onTerms'");
    btnTermsConditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTerms();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_feedback, "method 'onReport'");
    btnSendFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_signout, "method 'onLogout'");
    btnSignoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // SettingsFragment has no bound view fields, so only this reference and the listeners need
    // clearing.
    target = null;


    // Detaching each listener releases the anonymous classes' hold on the fragment.
    btnRateAppView.setOnClickListener(null);
    btnRateAppView = null;
    btnAboutView.setOnClickListener(null);
    btnAboutView = null;
    btnPrivacyPolicyView.setOnClickListener(null);
    btnPrivacyPolicyView = null;
    btnTermsConditionsView.setOnClickListener(null);
    btnTermsConditionsView = null;
    btnSendFeedbackView.setOnClickListener(null);
    btnSendFeedbackView = null;
    btnSignoutView.setOnClickListener(null);
    btnSignoutView = null;
  }
}
