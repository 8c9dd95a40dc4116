/*
 * Holds app-wide static values: a platform code, a push token string and a page string.
 */
package com.belmevex.transportation.data.global;

public class GlobalData {

    private static final int ANDROID = 0;
    private static final int IOS = 1;

    public static final int PHONE_TYPE = ANDROID;
    public static String GCM_TOKEN = "";
    public static String CURRENT_PAGE = "1";
}
