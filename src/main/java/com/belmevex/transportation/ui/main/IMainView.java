/*
 * Callbacks the main presenter uses to drive its screen: setters for the pending, completed and
 * photo order lists, an in-place update for one group, a button refresh, navigation to
 * verification, header setup from a verify response, address geocoding and a terms dialog.
 */
package com.belmevex.transportation.ui.main;

import android.content.Context;

import com.belmevex.transportation.data.network.model.response.Order;
import com.belmevex.transportation.data.network.model.response.OrderGroup;
import com.belmevex.transportation.data.network.model.response.VerifyResponse;
import com.belmevex.transportation.ui.base.IBaseView;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface IMainView extends IBaseView {
    void setDataOrdersView(List<Order> list);

    void setDataOrdersCompleteView(List<Order> list);

    void setDataOrdersPhotoView(List<Order> list);

    void updateOrdersView(OrderGroup orderGroup);

    void openVerifyActivity();

    void updateButton();

    void setUp(VerifyResponse verifyResponse);

    LatLng getLocationFromAddress(Context context, String strAddress);

    void showDialogTermOfSevice(String title, String content);
}
