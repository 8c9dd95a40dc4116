/*
 * Presenter for the order list. init loads nothing itself; it only tells the view to fill the list
 * from the group the view already holds.
 */
package com.belmevex.transportation.ui.order;

import com.belmevex.transportation.ui.base.BasePresenterImpl;

public class OrderPresenterImpl extends BasePresenterImpl<IOrderView> implements IOrderPresenter {
    protected OrderPresenterImpl(IOrderView iView) {
        super(iView);
    }

    @Override
    public void init() {
        iView.setDataOrdersView();
    }
}
