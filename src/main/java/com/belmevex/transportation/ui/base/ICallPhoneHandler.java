/*
 * Single callback, invoked when a phone call request succeeds.
 */
package com.belmevex.transportation.ui.base;

public interface ICallPhoneHandler {
    void onSuccess();
}
