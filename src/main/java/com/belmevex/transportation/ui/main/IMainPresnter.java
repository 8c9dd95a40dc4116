/*
 * Presenter contract for the main screen: reload an order page, log out, advance order group
 * statuses and show the terms of service.
 */
package com.belmevex.transportation.ui.main;

import com.belmevex.transportation.data.network.model.response.OrderGroup;
import com.belmevex.transportation.ui.base.IBasePresenter;

import java.util.List;

public interface IMainPresnter extends IBasePresenter {
    void reloadData(String page);

    void logout();

    void ChangeOrderStatusList(List<OrderGroup> list);

    void showTermOfServiceDialog();
}
