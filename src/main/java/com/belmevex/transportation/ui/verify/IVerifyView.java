/*
 * Screen actions the verify presenter drives: navigating onward and showing a phone number.
 */
package com.belmevex.transportation.ui.verify;

import com.belmevex.transportation.ui.base.IBaseView;

public interface IVerifyView extends IBaseView {
    void openLoginActivity();

    void openMainActivity();

    void setUp(String phoneNumber);
}
