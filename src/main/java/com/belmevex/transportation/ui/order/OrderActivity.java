/*
 * Shows the orders of one OrderGroup passed in by the launching intent, under a header with a
 * location name, order count and arrival time. onCreate unwraps the group and fills the header. It
 * then calls presenter.init, which calls back setDataOrdersView to build the list adapter from
 * that same group, so the group must be set before that call. The QR button starts a signing scan.
 * A successful signing returns to the main screen.
 */
package com.belmevex.transportation.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmevex.transportation.R;
import com.belmevex.transportation.data.network.model.response.OrderGroup;
import com.belmevex.transportation.ui.base.BaseActivity;
import com.belmevex.transportation.ui.main.MainActivity;
import com.belmevex.transportation.utils.ObjectWrapperForBinder;

public class OrderActivity extends BaseActivity<IOrderPresenter> implements IOrderView {
    OrderGroup orderGroup;
    @BindView(R.id.mOrderListView)
    ListView listView;

    @OnClick(R.id.mMenuImageButton)
    void onClickBackButton(View view) {
        super.onBackPressed();
    }

    @BindView(R.id.mMenuImageButton)
    ImageButton mMenuImageButton;

    @BindView(R.id.mOrderName)
    TextView mOrderName;

    @BindView(R.id.mArriveTime)
    TextView mArriveTime;
    /**
     * Row mode passed on to the adapter. The value PhotoOrders makes each row show its signing
     * button.
     */
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        try {
            ButterKnife.bind(this);
        } catch (Exception e) {
            e.toString();
        }

        // The launching intent must carry a type string and an order_group binder wrapping an
        // OrderGroup; both are read without any fallback.
        type = this.getIntent().getExtras().getString("type");
        ObjectWrapperForBinder binderToOrderGroup = (ObjectWrapperForBinder) this.getIntent().getExtras().getBinder("order_group");
        orderGroup = (OrderGroup) binderToOrderGroup.getData();
        // Example: with no NeedToTransport value, a delivery location Depot A and 3 orders, the
        // header reads Depot A(3). With a NeedToTransport value, the UD name takes the place of
        // the location.
        if (orderGroup.getNeedToTransport() == null || orderGroup.getNeedToTransport().isEmpty()) {
            mOrderName.setText(orderGroup.getDeliveryLocationName() + "(" + orderGroup.getOrders().size() + ")");
        } else {
            mOrderName.setText(orderGroup.getUDName() + "(" + orderGroup.getOrders().size() + ")");
        }
        mArriveTime.setText("到達時間:" + orderGroup.getArriveTime());
        presenter.init();
    }

    @Override
    protected IOrderPresenter getPresenterImpl() {
        return new OrderPresenterImpl(this);
    }

    @Override
    public void setDataOrdersView() {
        OrderListAdapter orderListAdapter = new OrderListAdapter(OrderActivity.this, orderGroup.getOrders(), type);
        listView.setAdapter(orderListAdapter);
    }

    @OnClick(R.id.mQrcodeImageView)
    public void onClicQRCode(View view) {
        // Hands off to the base activity's scanner in signing mode, with an empty second argument.
        openBarcodeCaptureActivity(SCAN_TYPE_SIGNING, "");
    }

    @Override
    protected void onSigningSuccess(int resultCode) {
        this.openMainActivity();
    }

    @Override
    public void openMainActivity() {
        // Starts MainActivity and finishes this activity, so pressing back does not reopen the
        // order list.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
