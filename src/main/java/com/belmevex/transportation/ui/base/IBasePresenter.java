/*
 * Operations every screen presenter offers: preference flags, order lookup by barcode, customer
 * verification, driver change and barcode signing, plus an init hook run when the screen starts.
 */
package com.belmevex.transportation.ui.base;

import com.belmevex.transportation.data.network.model.response.Order;
import com.google.android.gms.maps.model.LatLng;

public interface IBasePresenter {
    void init();
    void reverseGeocoding(LatLng latLng, final Runnable runnable);
    boolean isVibrate();
    boolean isRingtone();
    boolean isShowWindowRemind();

    boolean checkCustomerNeedToVerify(String soNo);
    void verifyCustomer(String sessionId, String deliveryLocationNo, String code, final String SO_NO);
    void changeDriver(final String sessionId, String driverNo, String driverPhone, String soNo);
    void signingWithBarcode(String barCode);
    Order getOrderByBarCode(String barCode);
}
