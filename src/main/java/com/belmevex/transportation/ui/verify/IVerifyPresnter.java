/*
 * Presenter contract for the verify screen, adding the call that verifies a given phone number.
 */
package com.belmevex.transportation.ui.verify;

import com.belmevex.transportation.ui.base.IBasePresenter;

public interface IVerifyPresnter extends IBasePresenter {
    void onServerVerifyClick(String phoneNumber );
}
