/*
 * Connects OrderActivity's fields and click handlers to the inflated layout, and undoes that
 * again. The constructor looks up each required view by id, assigns the activity's fields, and
 * installs click listeners that call back into the activity. unbind clears those fields and
 * listeners and may run only once per binding. The two View fields exist only so that unbind can
 * remove their listeners.
 */
package com.belmevex.transportation.ui.order;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevex.transportation.R;

public class OrderActivity_ViewBinding implements Unbinder {
  private OrderActivity target;

  private View menuImageButtonView;

  private View qrcodeImageView;

  public OrderActivity_ViewBinding(OrderActivity target) {
    // Searches from the window's decor view, so views are found anywhere in the activity's
    // content. Call it only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public OrderActivity_ViewBinding(final OrderActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mMenuImageButton, "field 'mMenuImageButton' and method 'onClickBackButton'");
    target.mMenuImageButton = Utils.castView(view, R.id.mMenuImageButton, "field 'mMenuImageButton'", ImageButton.class);
    menuImageButtonView = view;
    // ButterKnife's debouncing listener ignores clicks on any such listener until a posted
    // re-enable has run on the main thread. A quick double tap therefore runs onClickBackButton
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBackButton(clicked);
      }
    });
    target.mOrderName = Utils.findRequiredViewAsType(source, R.id.mOrderName, "field 'mOrderName'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.mOrderListView, "field 'listView'", ListView.class);
    target.mArriveTime = Utils.findRequiredViewAsType(source, R.id.mArriveTime, "field 'mArriveTime'", TextView.class);
    // The QR view is only a click target. No activity field is set for it, just a listener that
    // calls onClicQRCode.
    view = Utils.findRequiredView(source, R.id.mQrcodeImageView, "method 'onClicQRCode'");
    qrcodeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicQRCode(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    OrderActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuImageButton = null;
    target.mOrderName = null;
    target.listView = null;
    target.mArriveTime = null;

    // Listeners are removed as well, because the anonymous listeners hold the activity through the
    // captured target.
    menuImageButtonView.setOnClickListener(null);
    menuImageButtonView = null;
    qrcodeImageView.setOnClickListener(null);
    qrcodeImageView = null;
  }
}
