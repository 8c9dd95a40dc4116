/*
 * Connects a SigningActivity to its layout. The constructor finds each required view by id, stores
 * it in the activity's fields, and attaches click listeners that forward to the activity's click
 * methods. It keeps the three clicked views so unbind can detach them. unbind clears every bound
 * field and listener and may run only once; a second call throws IllegalStateException. The
 * one-argument constructor binds against the activity's window decor view, so it must run after
 * the layout has been set.
 */
package com.belmevex.transportation.ui.signing;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevex.transportation.R;

public class SigningActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SigningActivity target;

  /**
   * Kept only so unbind can remove the click listener; views bound without a click method need no
   * such reference.
   */
  private View viewBtnSigning;

  private View viewAddPicImage;

  private View viewBtnBack;

  public SigningActivity_ViewBinding(SigningActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SigningActivity_ViewBinding(final SigningActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or the view has another type, and the
    // quoted text names the field in that error.
    target.mAbnormalSpinner = Utils.findRequiredViewAsType(source, R.id.abnormal_select_spinner, "field 'mAbnormalSpinner'", AppCompatSpinner.class);
    target.abnormalContentTitleTextView = Utils.findRequiredViewAsType(source, R.id.abnormal_content_title, "field 'abnormalContentTitleTextView'", TextView.class);
    target.contentAbnormalEdittext = Utils.findRequiredViewAsType(source, R.id.content_abnormal_edittext, "field 'contentAbnormalEdittext'", EditText.class);
    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitleTextView'", TextView.class);
    // One lookup serves both the field and the click handler, so the same view is cast into the
    // field and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_signing, "field 'btnSigningImageButton' and method 'onClickSigning'");
    target.btnSigningImageButton = Utils.castView(view, R.id.btn_signing, "field 'btnSigningImageButton'", ImageButton.class);
    viewBtnSigning = view;
    // DebouncingOnClickListener ignores a second click delivered before the first has finished
    // dispatching, so a double tap does not call onClickSigning twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSigning(clicked);
      }
    });
    target.signingButtonText = Utils.findRequiredViewAsType(source, R.id.text_btn_signing, "field 'signingButtonText'", TextView.class);
    target.pic_1_delete = Utils.findRequiredViewAsType(source, R.id.pic_1_delete, "field 'pic_1_delete'", ImageView.class);
    target.pic_2_delete = Utils.findRequiredViewAsType(source, R.id.pic_2_delete, "field 'pic_2_delete'", ImageView.class);
    target.pic_3_delete = Utils.findRequiredViewAsType(source, R.id.pic_3_delete, "field 'pic_3_delete'", ImageView.class);
    target.pic_4_delete = Utils.findRequiredViewAsType(source, R.id.pic_4_delete, "field 'pic_4_delete'", ImageView.class);
    // The add-picture view gets only a click handler and no field, so the activity holds no
    // reference to it.
    view = Utils.findRequiredView(source, R.id.add_pic_image, "method 'onClickAddPic'");
    viewAddPicImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickAddPic(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBack(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SigningActivity target = this.target;
    // Reading and clearing target before anything else makes a second call fail here, before any
    // view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAbnormalSpinner = null;
    target.abnormalContentTitleTextView = null;
    target.contentAbnormalEdittext = null;
    target.toolbarTitleTextView = null;
    target.btnSigningImageButton = null;
    target.signingButtonText = null;
    target.pic_1_delete = null;
    target.pic_2_delete = null;
    target.pic_3_delete = null;
    target.pic_4_delete = null;

    // Removing the listeners also drops the anonymous listeners' references to the activity, along
    // with the view references.
    viewBtnSigning.setOnClickListener(null);
    viewBtnSigning = null;
    viewAddPicImage.setOnClickListener(null);
    viewAddPicImage = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
