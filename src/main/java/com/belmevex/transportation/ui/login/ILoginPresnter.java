/*
 * Login screen actions: submitting a typed code and asking for verification again.
 */
package com.belmevex.transportation.ui.login;

import com.belmevex.transportation.ui.base.IBasePresenter;

public interface ILoginPresnter extends IBasePresenter {
    void onServerLoginClick(String verifyCode);
    void onReVerifyClick();
}
