/*
 * These are the callbacks the order presenter drives: fill the order list, then leave for the main
 * screen.
 */
package com.belmevex.transportation.ui.order;

import com.belmevex.transportation.ui.base.IBaseView;

public interface IOrderView extends IBaseView {
    void setDataOrdersView();

    void openMainActivity();
}
