/*
 * Waits 200 ms on a background thread, then on the main thread asks the view for the device IMEI
 * and chooses the next screen from stored preferences. The IMEI is stored in userData when its
 * handler fires.
 */
package com.belmevex.transportation.ui.splash;

import com.belmevex.transportation.ui.base.BasePresenterImpl;
import com.google.android.gms.common.util.Strings;

public class SplashPresenterImpl extends BasePresenterImpl<ISplashView> implements ISplashPresenter {

    private int countFail = 0;

    protected SplashPresenterImpl(ISplashView iView) {
        super(iView);
    }

    @Override
    public void init() {
        new Thread(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            iView.runMainUiThread(() -> {
                // openNextActivity runs straight after this request and does not wait for the IMEI
                // handler.
                iView.requestImeiDevice(imei -> userData.setImei(imei));
                openNextActivity();
            });
        }).start();
    }

    private void openNextActivity() {
        String phoneNumber = dataManager.getPreferencesHelper().getMyPhoneNumber();
        boolean isSendVerifyCode = dataManager.getPreferencesHelper().getIsSendVerifyCode();
        // Login opens only if a verify code was sent and a non-blank phone number is saved; for
        // example, a true flag with phone "  " still opens verify.
        if (isSendVerifyCode && !Strings.isEmptyOrWhitespace(phoneNumber)) {
            iView.openLoginActivity();
        } else {
            iView.openVerifyActivity();
        }
    }
}
