/*
 * Navigation and countdown-button updates that the login presenter drives on its screen.
 */
package com.belmevex.transportation.ui.login;

import com.belmevex.transportation.ui.base.IBaseView;

public interface ILoginView extends IBaseView {

    void openMainActivity();
    void openVerifyActivity();
    void changeReVerifyBtn(long second);
}
