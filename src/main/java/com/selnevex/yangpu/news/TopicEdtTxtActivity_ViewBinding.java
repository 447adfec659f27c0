/*
 * Connects TopicEdtTxtActivity's cancel button, save button and text box to the views in its
 * layout, and clears them again. The one-argument constructor looks up the views under the
 * window's decor view, and each lookup fails if the view is missing or is of another type. unbind
 * works only once: a second call throws IllegalStateException because target has already been
 * cleared.
 */
package com.selnevex.yangpu.news;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnevex.yangpu.R;

public class TopicEdtTxtActivity_ViewBinding implements Unbinder {
  private TopicEdtTxtActivity target;

  @UiThread
  public TopicEdtTxtActivity_ViewBinding(TopicEdtTxtActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicEdtTxtActivity_ViewBinding(TopicEdtTxtActivity target, View source) {
    this.target = target;

    target.cancel_btn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancel_btn'", Button.class);
    target.save_btn = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'save_btn'", Button.class);
    target.content_edtTxt = Utils.findRequiredViewAsType(source, R.id.content_edtTxt, "field 'content_edtTxt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicEdtTxtActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel_btn = null;
    target.save_btn = null;
    target.content_edtTxt = null;
  }
}
