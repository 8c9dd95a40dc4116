package com.belmevex.transportation.data;

import android.content.Context;

import com.belmevex.transportation.data.network.NetworkHelper;
import com.belmevex.transportation.data.prefs.PreferencesHelperImpl;

/**
 * Single access point to the stored preferences and the network helper. Every presenter hands
 * its context in, so the preferences always belong to the running application.
 */
public class DataManager {
    private static DataManager instance;

    private final NetworkHelper networkHelper = new NetworkHelper();
    private PreferencesHelperImpl preferencesHelper;
    private Context context;

    private DataManager() {
    }

    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public void setContext(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext != this.context) {
            this.context = appContext;
            preferencesHelper = new PreferencesHelperImpl(appContext);
        }
    }

    public PreferencesHelperImpl getPreferencesHelper() {
        return preferencesHelper;
    }

    public NetworkHelper getNetworkHelper() {
        return networkHelper;
    }
}
