/*
 * Operations the splash presenter calls on its screen: opening the main, login or verify screen,
 * and asking for the device IMEI or a location fix, each delivered to the given handler.
 */
package com.belmevex.transportation.ui.splash;

import com.belmevex.transportation.ui.base.IBaseView;
import com.belmevex.transportation.ui.base.IImeiHandler;
import com.belmevex.transportation.ui.base.ILocationHandler;

public interface ISplashView extends IBaseView {

    void openMainActivity();

    void openLoginActivity();

    void openVerifyActivity();

    void requestImeiDevice(IImeiHandler imeiListener);

    void requestLocation(ILocationHandler listener);
}
