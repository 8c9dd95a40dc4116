/*
 * Binds LoginActivity's views by resource id and attaches debouncing click listeners that call
 * onServerLoginClick and onReVerifyClick. The two-argument constructor does the work against a
 * given root view. The one-argument form uses the activity's window decor view. unbind clears the
 * activity's fields and listeners and can run only once.
 */
package com.belmevex.transportation.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevex.transportation.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View mLoginButtonView;

  private View btnReVerifyView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // If an id is missing from the layout, the required-view lookup fails with the quoted field
    // description.
    target.mVerifyCodeEditText = Utils.findRequiredViewAsType(source, R.id.mVerifyCodeEditText, "field 'mVerifyCodeEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mLoginButton, "field 'mLoginButton' and method 'onServerLoginClick'");
    target.mLoginButton = Utils.castView(view, R.id.mLoginButton, "field 'mLoginButton'", Button.class);
    mLoginButtonView = view;
    // The debouncing listener keeps rapid repeated taps from firing the login twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onServerLoginClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reVerify, "field 'btn_reVerify' and method 'onReVerifyClick'");
    target.btn_reVerify = Utils.castView(view, R.id.btn_reVerify, "field 'btn_reVerify'", Button.class);
    btnReVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onReVerifyClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVerifyCodeEditText = null;
    target.mLoginButton = null;
    target.btn_reVerify = null;

    mLoginButtonView.setOnClickListener(null);
    mLoginButtonView = null;
    btnReVerifyView.setOnClickListener(null);
    btnReVerifyView = null;
  }
}
