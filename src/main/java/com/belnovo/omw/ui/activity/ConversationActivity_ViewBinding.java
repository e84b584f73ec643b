/*
 * Connects a ConversationActivity to its layout. The constructor looks up the name label, message
 * list and message input by id and stores them in the activity's fields. It also attaches
 * debounced click listeners that forward the back, send and picture buttons to onBack, onSend and
 * onPicture. The three button views are kept here so that unbind() can detach those listeners
 * later, and unbind() undoes every assignment and may run only once per binding.
 */
package com.belnovo.omw.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnovo.omw.R;

public class ConversationActivity_ViewBinding implements Unbinder {
  private ConversationActivity target;

  /**
   * Held only so unbind() can remove the click listener; these buttons are never stored on the
   * activity itself.
   */
  private View btnBackView;
  private View btnSendView;
  private View btnPictureView;

  @UiThread
  public ConversationActivity_ViewBinding(ConversationActivity target) {
    // Searches from the window's decor view, so any id in the activity's content view can be
    // found; the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConversationActivity_ViewBinding(final ConversationActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing or the view has another type, naming the
    // field in its message, so a layout change fails here and not as a later null.
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.edt_message = Utils.findRequiredViewAsType(source, R.id.edt_message, "field 'edt_message'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    btnBackView = view;
    // Butter Knife's debouncing listener ignores a click that comes while an earlier debounced
    // click is still being handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onSend'");
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_picture, "method 'onPicture'");
    btnPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPicture();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationActivity target = this.target;
    // A second unbind() fails here instead of calling into view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest, so the guard above trips on any later call.
    this.target = null;

    target.txt_name = null;
    target.listview = null;
    target.edt_message = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // listeners that capture the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnPictureView.setOnClickListener(null);
    btnPictureView = null;
  }
}
