/*
 * Verifies a phone number. init shows a saved number in the view. onServerVerifyClick rejects an
 * empty number with a toast; otherwise it runs verify on the main thread with the device's GCM id.
 * The completion reads the stored verify response, records the outcome in preferences and then
 * chooses the next screen.
 */
package com.belmevex.transportation.ui.verify;

import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.belmevex.transportation.R;
import com.belmevex.transportation.data.DataManager;
import com.belmevex.transportation.data.global.UserData;
import com.belmevex.transportation.data.network.model.response.VerifyResponse;
import com.belmevex.transportation.ui.base.BasePresenterImpl;
import com.belmevex.transportation.utils.Utils;

public class VerifyPresenterImpl extends BasePresenterImpl<IVerifyView> implements IVerifyPresnter {
    protected DataManager dataManager;
    UserData userData = UserData.getInstance();
    protected VerifyPresenterImpl(IVerifyView iView) {
        super(iView);
        dataManager = DataManager.getInstance();
    }

    @Override
    public void init()
    {
        String myPhoneNumber = dataManager.getPreferencesHelper().getMyPhoneNumber();
        if (!TextUtils.isEmpty(myPhoneNumber)){
            iView.setUp(myPhoneNumber);
        }
    }

    @Override
    public void onServerVerifyClick(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            // Show error toast message
            Toast toast = Toast.makeText(context, Html.fromHtml("<font color='#000000' >" + "<b>" + iView.getContext().getResources().getString(R.string.plz_enter_your_phone) + "</b>" + "</font>"), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP,0,0);
            toast.show();
            return;
        }
        else
        {
            iView.runMainUiThread(()-> verify(phoneNumber, Utils.getGCMID(), null, new Runnable()
            {
                @Override
                public void run()
                {
                    VerifyResponse verifyResponse = userData.getVerifyResponse();
                    // Both flags are reset first, so any status other than "0" or "1" leaves
                    // neither set.
                    dataManager.getPreferencesHelper().putIsSendVerifyCode(false);
                    dataManager.getPreferencesHelper().putIsVerified(false);
                    // Status "0" marks the number verified and opens main; "1" marks that a code
                    // was sent and opens login, and the splash later reads that flag to open login
                    // directly.
                    if ("0".equals(verifyResponse.getStatus())){
                        dataManager.getPreferencesHelper().putIsVerified(true);
                        dataManager.getPreferencesHelper().putMyPhoneNumber(phoneNumber);
                        iView.openMainActivity();
                    }
                    else if("1".equals(verifyResponse.getStatus()))
                    {
                        dataManager.getPreferencesHelper().putIsSendVerifyCode(true);
                        dataManager.getPreferencesHelper().putMyPhoneNumber(phoneNumber);
                        iView.openLoginActivity();
                    }
                    else
                    {
                        // Any other status picks a message by index; for example, status "3" shows
                        // element 3 of verify_status.
                        String[] listStatus = iView.getContext().getResources().getStringArray(R.array.verify_status);
                        iView.showToast(listStatus[Integer.parseInt(verifyResponse.getStatus())]);
                    }
                }
            }));
        }
    }
}
