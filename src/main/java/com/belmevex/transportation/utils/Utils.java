package com.belmevex.transportation.utils;

import com.belmevex.transportation.data.global.GlobalData;

public class Utils {
    /**
     * The push token the server pairs with the phone number at login.
     */
    public static String getGCMID() {
        return GlobalData.GCM_TOKEN;
    }
}
