/*
 * Declares the stored settings: paired put/get calls for vibration, window reminder, verification
 * flags and phone number, a read-only ringtone flag, and reading and replacing the saved
 * order-group list.
 */
package com.belmevex.transportation.data.prefs;

import com.belmevex.transportation.data.network.model.response.OrderGroup;

import java.util.List;

public interface IPreferencesHelper {
    boolean isRingtone();

    void putVibrate(boolean isVibrate);

    boolean isVibrate();

    void putShowWindowRemind(boolean show);

    boolean isShowWindowRemind();

    void putIsSendVerifyCode(boolean isSend);

    boolean getIsSendVerifyCode();

    void putMyPhoneNumber(String ddPhone);

    String getMyPhoneNumber();

    void putIsVerified(boolean isVerified);

    boolean getIsVerified();

    List<OrderGroup> getOrderGroup();

    void putOrderGroup(List<OrderGroup> list);
}
