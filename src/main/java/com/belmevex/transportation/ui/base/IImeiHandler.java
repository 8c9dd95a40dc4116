/*
 * Callback that receives the device IMEI string on success.
 */
package com.belmevex.transportation.ui.base;

public interface IImeiHandler {
    void onSuccess(String imei);
}
