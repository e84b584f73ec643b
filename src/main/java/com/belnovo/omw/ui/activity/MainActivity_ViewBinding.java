/*
 * Wires MainActivity's unread badge and four tab labels to its fields and attaches debounced click
 * listeners that call onHome, onMessages, onProfile and onSettings. Each tab view is both a field
 * and a click target, so it is looked up once and then cast. The tab views are also kept here so
 * unbind() can remove their listeners. unbind() clears every field it set and throws if called
 * twice.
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
 * Binds MainActivity's four tabs and unread badge, and wires each tab's click to its handler.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The same view object that is assigned to target.txt_tab_home, held here so unbind() can detach
   * its listener.
   */
  private View viewTabHome;

  private View viewTabMessages;

  private View viewTabProfile;

  private View viewTabSettings;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Starts from the decor view, so every id in the activity's content view can be found once
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the field name if the badge id is missing or is not a TextView.
    target.txt_unread = Utils.findRequiredViewAsType(source, R.id.txt_unread, "field 'txt_unread'", TextView.class);
    // One lookup serves both the field and the click handler; the description names both uses, so
    // a missing id reports each of them.
    view = Utils.findRequiredView(source, R.id.txt_tab_home, "field 'txt_tab_home' and method 'onHome'");
    // castView throws if the found view is not a TextView, naming the field.
    target.txt_tab_home = Utils.castView(view, R.id.txt_tab_home, "field 'txt_tab_home'", TextView.class);
    viewTabHome = view;
    // Debounced, so a fast double tap on a tab runs selectPage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_tab_messages, "field 'txt_tab_messages' and method 'onMessages'");
    target.txt_tab_messages = Utils.castView(view, R.id.txt_tab_messages, "field 'txt_tab_messages'", TextView.class);
    viewTabMessages = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessages();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_tab_profile, "field 'txt_tab_profile' and method 'onProfile'");
    target.txt_tab_profile = Utils.castView(view, R.id.txt_tab_profile, "field 'txt_tab_profile'", TextView.class);
    viewTabProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_tab_settings, "field 'txt_tab_settings' and method 'onSettings'");
    target.txt_tab_settings = Utils.castView(view, R.id.txt_tab_settings, "field 'txt_tab_settings'", TextView.class);
    viewTabSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettings();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind() fails here before touching the view fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_unread = null;
    target.txt_tab_home = null;
    target.txt_tab_messages = null;
    target.txt_tab_profile = null;
    target.txt_tab_settings = null;

    // Listeners are detached before the references are dropped, so the tab views stop holding
    // listeners that capture the activity.
    viewTabHome.setOnClickListener(null);
    viewTabHome = null;
    viewTabMessages.setOnClickListener(null);
    viewTabMessages = null;
    viewTabProfile.setOnClickListener(null);
    viewTabProfile = null;
    viewTabSettings.setOnClickListener(null);
    viewTabSettings = null;
  }
}
