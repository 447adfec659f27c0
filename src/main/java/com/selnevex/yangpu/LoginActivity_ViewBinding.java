/*
 * Binds LoginActivity's views for ButterKnife. The constructor looks up the three required views
 * by id into the activity's fields. It also gives the two clickable views debouncing listeners
 * that call phoneLogin and validateUserAndPwd. Those two views are kept so that unbind can detach
 * their listeners and null every reference.
 */
package com.selnevex.yangpu;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view7f080225;

  private View view7f080089;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is absent or the view has the wrong type; the quoted text names
    // the field or method in that error.
    target.user_et = Utils.findRequiredViewAsType(source, R.id.editText_user, "field 'user_et'", EditText.class);
    target.pwd_et = Utils.findRequiredViewAsType(source, R.id.editText_pwd, "field 'pwd_et'", EditText.class);
    target.error_tv = Utils.findRequiredViewAsType(source, R.id.tv_login_error, "field 'error_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.phone_tv, "method 'phoneLogin'");
    view7f080225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'validateUserAndPwd'");
    view7f080089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validateUserAndPwd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_et = null;
    target.pwd_et = null;
    target.error_tv = null;

    // Removing the listeners stops the views from keeping the activity reachable through the click
    // callbacks.
    view7f080225.setOnClickListener(null);
    view7f080225 = null;
    view7f080089.setOnClickListener(null);
    view7f080089 = null;
  }
}
