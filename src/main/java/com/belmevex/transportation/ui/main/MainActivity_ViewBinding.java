/*
 * Connects a MainActivity to the views in its layout and routes their clicks to the activity's
 * handler methods. The two-argument constructor looks up each view by id under the given root,
 * stores nine of them in the activity's fields, and attaches a DebouncingOnClickListener to six of
 * them. The one-argument form uses the window's decor view as that root. The six clickable views
 * are kept in this object so that unbind can later detach their listeners. unbind clears the
 * activity's fields and the listeners, and a second call throws.
 */
package com.belmevex.transportation.ui.main;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevex.transportation.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private MainActivity target;

  /**
   * Clickable views are held here, apart from the activity's fields, so unbind can remove their
   * listeners even for views that have no field on the activity, such as the menu, scan and
   * move-list views.
   */
  private View viewBtnChangOrderStatus;

  private View viewImageView4;

  private View viewTextView4;

  private View viewMenuImageButton;

  private View viewImageButton4;

  private View viewBtnMovelist;

  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the decor view, so every id looked up below must exist somewhere in the
    // activity's window, or the required-view lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'mNavigationView'", NavigationView.class);
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_view, "field 'mDrawer'", DrawerLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mOrderListView, "field 'mRecyclerView'", RecyclerView.class);
    // Looking the view up once as a plain View lets the same instance be cast into the field,
    // saved for unbinding and given its click listener.
    view = Utils.findRequiredView(source, R.id.btnChangOrderStatus, "field 'btnChangOrderStatus' and method 'onClickChangeOrderStartus'");
    target.btnChangOrderStatus = Utils.castView(view, R.id.btnChangOrderStatus, "field 'btnChangOrderStatus'", ConstraintLayout.class);
    viewBtnChangOrderStatus = view;
    // The debouncing listener ignores a click that arrives in quick succession after another, so a
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickChangeOrderStartus(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView4, "field 'imageView4' and method 'onClickImageChangeOrderStartus'");
    target.imageView4 = Utils.castView(view, R.id.imageView4, "field 'imageView4'", ImageView.class);
    viewImageView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickImageChangeOrderStartus(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView4, "field 'textView4' and method 'onClickTextViewChangeOrderStartus'");
    target.textView4 = Utils.castView(view, R.id.textView4, "field 'textView4'", TextView.class);
    viewTextView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickTextViewChangeOrderStartus(clicked);
      }
    });
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.mCarNumber = Utils.findRequiredViewAsType(source, R.id.mCarNumber, "field 'mCarNumber'", TextView.class);
    target.groupActions = Utils.findRequiredViewAsType(source, R.id.groupActions, "field 'groupActions'", LinearLayout.class);
    // Menu, scan and move-list views are needed only for their clicks, so no activity field is set
    // for them.
    view = Utils.findRequiredView(source, R.id.mMenuImageButton, "method 'onClickMenu'");
    viewMenuImageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickMenu(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton4, "method 'onClickScanORCode'");
    viewImageButton4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickScanORCode(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_movelist, "method 'onClickMoveList'");
    viewBtnMovelist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // onClickMoveList takes no argument, so the clicked view is not passed on.
        target.onClickMoveList();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A null target means unbind already ran; the check comes before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to views after unbinding.
    target.mNavigationView = null;
    target.mDrawer = null;
    target.mRecyclerView = null;
    target.btnChangOrderStatus = null;
    target.imageView4 = null;
    target.textView4 = null;
    target.version = null;
    target.mCarNumber = null;
    target.groupActions = null;

    // Each listener refers to the activity through target, so it is removed along with the stored
    // view.
    viewBtnChangOrderStatus.setOnClickListener(null);
    viewBtnChangOrderStatus = null;
    viewImageView4.setOnClickListener(null);
    viewImageView4 = null;
    viewTextView4.setOnClickListener(null);
    viewTextView4 = null;
    viewMenuImageButton.setOnClickListener(null);
    viewMenuImageButton = null;
    viewImageButton4.setOnClickListener(null);
    viewImageButton4 = null;
    viewBtnMovelist.setOnClickListener(null);
    viewBtnMovelist = null;
  }
}
