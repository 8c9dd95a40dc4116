/*
 * Login presenter that verifies the stored phone number with the server and runs the five-minute
 * resend countdown. init tries an automatic login when a code was sent and the device was verified
 * before, then starts the timer. onServerLoginClick verifies a typed code, and onReVerifyClick
 * asks for verification again and restarts the timer. Each path goes through the base class's
 * verify, whose callback stores the response in UserData before these runnables read its status.
 * The stored flags IsSendVerifyCode and IsVerified decide which screen opens next.
 */
package com.belmevex.transportation.ui.login;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.belmevex.transportation.R;
import com.belmevex.transportation.data.network.model.response.VerifyResponse;
import com.belmevex.transportation.ui.base.BasePresenterImpl;
import com.belmevex.transportation.utils.Utils;

public class LoginPresenterImpl extends BasePresenterImpl<ILoginView> implements ILoginPresnter{
    /**
     * Created in init and cancelled in LoginActivity.onDestroy, so init must run before
     * onReVerifyClick or destroy.
     */
    CountDownTimer countTimer;

    protected LoginPresenterImpl(ILoginView iView) {
        super(iView);
    }

    @Override
    public void init() {
        if(dataManager.getPreferencesHelper().getIsSendVerifyCode()
                && dataManager.getPreferencesHelper().getIsVerified()) {
            // Passes a null code to re-check an already verified number. Status "0" opens the main
            // screen, "6" asks for a code on the verify screen, and any other status leaves the
            // user here.
            iView.runMainUiThread(() -> verify(dataManager.getPreferencesHelper().getMyPhoneNumber(), Utils.getGCMID(), null, new Runnable() {
                @Override
                public void run() {

                    VerifyResponse verifyResponse = userData.getVerifyResponse();
                    if ("0".equals(verifyResponse.getStatus())) {
                        dataManager.getPreferencesHelper().putIsVerified(true);
                        iView.openMainActivity();
                    } else if ("6".equals(verifyResponse.getStatus())) {
                        iView.showToast(iView.getContext().getResources().getString(R.string.plz_enter_verify_code));
                        iView.openVerifyActivity();
                    }
                }
            }));

        }

        // Runs 300000 ms in 1000 ms steps. onTick divides the remaining ms by 1000, so 299500
        // becomes 299. onFinish sends 0, which re-enables the button.
        countTimer = new CountDownTimer(5 * 60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                iView.changeReVerifyBtn(l/1000);
            }

            @Override
            public void onFinish() {
                iView.changeReVerifyBtn(0);
            }
        };
        countTimer.start();
    }

    @Override
    public void onServerLoginClick(String verifyCode) {
        // An empty or null code only shows a prompt and sends no request.
        if (TextUtils.isEmpty(verifyCode)) {
            iView.showToast(iView.getContext().getResources().getString(R.string.plz_enter_verify_code));
            return;
        }

        // With no code sent before, there is nothing to check, so the user goes to the verify
        // screen.
        if(dataManager.getPreferencesHelper().getIsSendVerifyCode()) {
            iView.runMainUiThread(() -> verify(dataManager.getPreferencesHelper().getMyPhoneNumber(), Utils.getGCMID(), verifyCode, new Runnable() {
                @Override
                public void run() {
                    // IsVerified is cleared first, so every status other than "0" leaves the
                    // device unverified.
                    dataManager.getPreferencesHelper().putIsVerified(false);
                    VerifyResponse verifyResponse = userData.getVerifyResponse();
                    // The status must be a decimal index into the verify_status array; status "2"
                    // shows its third entry.
                    String sStatus[] = iView.getContext().getResources().getStringArray(R.array.verify_status);
                    iView.showToast(sStatus[Integer.parseInt(verifyResponse.getStatus())]);
                    if ("0".equals(verifyResponse.getStatus())) {
                        dataManager.getPreferencesHelper().putIsVerified(true);
                        iView.openMainActivity();
                    } else if ("2".equals(verifyResponse.getStatus())) {
                        iView.openVerifyActivity();
                        dataManager.getPreferencesHelper().putIsSendVerifyCode(false);
                    } else if ("7".equals(verifyResponse.getStatus())) {
                        dataManager.getPreferencesHelper().putIsSendVerifyCode(false);
                        iView.openVerifyActivity();
                    } else if ("1".equals(verifyResponse.getStatus())) {
                        dataManager.getPreferencesHelper().putIsSendVerifyCode(false);
                        iView.openVerifyActivity();
                    }
                }
            }));
        }else{
            iView.openVerifyActivity();
        }
    }

    @Override
    public void onReVerifyClick() {
        // The countdown restarts only when the server answers. On a null response verify shows its
        // error toast, and the button is left as it was.
        iView.runMainUiThread(()->verify(dataManager.getPreferencesHelper().getMyPhoneNumber(), Utils.getGCMID(), null, new Runnable() {
            @Override
            public void run() {
                countTimer.start();
            }
        }));
    }

}
