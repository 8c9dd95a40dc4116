/*
 * Presenter contract for the signing screen. It covers a customer check by order and delivery
 * location numbers, and submitting a signing with an abnormal type, a note and photos.
 */
package com.belmevex.transportation.ui.signing;

import android.graphics.Bitmap;

import com.belmevex.transportation.ui.base.IBasePresenter;

import java.util.List;

public interface ISigningPresenter extends IBasePresenter {
    boolean verifyCustomer(String orderNo, String deliveryLocationNo);
    void sendSigningComplete(String SONo, int abnormalType, String content, List<Bitmap> bitmapList);
}
