/*
 * Runs on each broadcast: gathers the shared user data, the signed-in driver and the device's last
 * known fix, and when all are present and sending is switched on, posts one position report
 * through the network helper and logs the answer.
 */
package com.belmevex.transportation.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.belmevex.transportation.data.DataManager;
import com.belmevex.transportation.data.global.UserData;
import com.belmevex.transportation.data.network.model.response.VerifyResponse;
import com.belmevex.transportation.utils.MyUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Fired every minute by the alarm MainActivity sets: reports the driver's last known position to
 * the server while sending is allowed.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        UserData userData = UserData.getInstance();
        VerifyResponse driver = userData.getVerifyResponse();
        Location location = MyUtils.getLastKnownLocation(context);
        // Any of the three conditions failing ends this broadcast without a request; nothing is
        // queued for later.
        if (!userData.isCanSendGPSToServer() || driver == null || location == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("DriverNo", driver.getID());
        // GISX carries the longitude and GISY the latitude, so the pair goes x first, the reverse
        // of latitude-then-longitude order.
        params.put("GISX", String.valueOf(location.getLongitude()));
        params.put("GISY", String.valueOf(location.getLatitude()));
        params.put("Speed", String.valueOf(location.getSpeed()));
        params.put("Direct", String.valueOf(location.getBearing()));
        // The fix time in epoch milliseconds is formatted in the device's default time zone;
        // Locale.US keeps the digits ASCII whatever the device language.
        params.put("DTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime())));
        params.put("SESSION_ID", driver.getSESSIONID());
        // The answer and any error are only logged; a failed send is not retried here.
        DataManager.getInstance().getNetworkHelper().setGpsDriver(params, (result, error) -> Log.d(TAG, "setGpsDriver: " + result + " " + error));
    }
}
