/*
 * Binds VerifyActivity's phone field and verify button from the layout and routes button clicks,
 * debounced, to onServerVerifyClick. unbind clears both fields and the listener, and fails if
 * called twice.
 */
package com.belmevex.transportation.ui.verify;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevex.transportation.R;

public class VerifyActivity_ViewBinding implements Unbinder {
  private VerifyActivity target;

  private View viewVerifyButton;

  public VerifyActivity_ViewBinding(VerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VerifyActivity_ViewBinding(final VerifyActivity target, View source) {
    this.target = target;

    View view;
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.mPhoneEditText, "field 'mPhoneEditText'", EditText.class);
    // The button is both a field and a click target, so one lookup serves both and the view is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.mVerifyButton, "field 'mVerifyButton' and method 'onServerVerifyClick'");
    target.mVerifyButton = Utils.castView(view, R.id.mVerifyButton, "field 'mVerifyButton'", Button.class);
    viewVerifyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onServerVerifyClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VerifyActivity target = this.target;
    // target is cleared before the views, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEditText = null;
    target.mVerifyButton = null;

    viewVerifyButton.setOnClickListener(null);
    viewVerifyButton = null;
  }
}
