/*
 * Implements the settings store on one private SharedPreferences file, opened in the constructor
 * and shared by every method. Each setter writes one key with apply(), and each getter reads that
 * key with a fixed default when nothing is stored. The order-group list is wrapped in
 * GroupsHelper, turned into JSON with Gson and kept as one string under its own key.
 */
package com.belmevex.transportation.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.belmevex.transportation.data.network.model.response.OrderGroup;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PreferencesHelperImpl implements IPreferencesHelper {
    private static final String FILE_NAME = "com.belmevex.transportation.driver";
    private static final String RINGTONE = "ring_tone";
    private static final String IS_SEND_VERIFY_CODE = "is_send_verify_code";
    private static final String IS_VERIFIED = "is_verified";
    private static final String IS_LOGIN_FAILED = "is_login_failed";
    private static final String MY_PHONE_NUMBER = "my_phone_number";
    private static final String VIBRATE = "vibrate";
    private static final String SHOW_WINDOW_REMIND = "show_window_remind";
    private static final String FIRST_CLICK_FAVORITE = "FIRST_CLICK_FAVORITE";
    private static final String ORDER_GROUPS = "order_groups";
    private final SharedPreferences mPrefs;

    public PreferencesHelperImpl(Context context) {
        // MODE_PRIVATE limits the file to this app.
        mPrefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getFirstClickFavorite() {
        // Defaults to the string "True", not a boolean, until setFirstClickFavorite stores a
        // value.
        return mPrefs.getString(FIRST_CLICK_FAVORITE, "True");
    }

    public void setFirstClickFavorite(String value) {
        mPrefs.edit().putString(FIRST_CLICK_FAVORITE, value).apply();
    }

    @Override
    public boolean isRingtone() {
        // Ringtone, vibration and window-reminder flags all default to true when they have never
        // been written.
        return mPrefs.getBoolean(RINGTONE, true);
    }

    @Override
    public void putVibrate(boolean vibrate) {
        mPrefs.edit().putBoolean(VIBRATE, vibrate).apply();
    }

    @Override
    public boolean isVibrate() {
        return mPrefs.getBoolean(VIBRATE, true);
    }

    @Override
    public void putShowWindowRemind(boolean showWindowRemind) {
        mPrefs.edit().putBoolean(SHOW_WINDOW_REMIND, showWindowRemind).apply();
    }

    @Override
    public boolean isShowWindowRemind() {
        return mPrefs.getBoolean(SHOW_WINDOW_REMIND, true);
    }

    @Override
    public void putIsSendVerifyCode(boolean isSend) {
        mPrefs.edit().putBoolean(IS_SEND_VERIFY_CODE, isSend).apply();
    }

    @Override
    public boolean getIsSendVerifyCode() {
        // Both verification flags default to false, so before any write they read as not sent and
        // not verified.
        return mPrefs.getBoolean(IS_SEND_VERIFY_CODE, false);
    }

    @Override
    public void putMyPhoneNumber(String ddPhone) {
        mPrefs.edit().putString(MY_PHONE_NUMBER, ddPhone).apply();
    }

    @Override
    public String getMyPhoneNumber() {
        // Returns an empty string, not null, when no number has been saved.
        return mPrefs.getString(MY_PHONE_NUMBER, "");
    }

    @Override
    public void putIsVerified(boolean isVerified) {
        mPrefs.edit().putBoolean(IS_VERIFIED, isVerified).apply();
    }

    @Override
    public boolean getIsVerified() {
        return mPrefs.getBoolean(IS_VERIFIED, false);
    }

    @Override
    public List<OrderGroup> getOrderGroup() {
        Gson gson = new Gson();
        // The empty-string default marks that no list has been saved, and that branch returns a
        // new empty list instead of parsing.
        String json = mPrefs.getString(ORDER_GROUPS, "");
        if (json == "") {
            return new ArrayList<>();
        } else {
            // The stored text must have the shape that putOrderGroup writes, a wrapper object
            // holding the list.
            GroupsHelper mItems = gson.fromJson(json, GroupsHelper.class);
            return mItems.getGroups();
        }
    }

    @Override
    public void putOrderGroup(List<OrderGroup> groups) {
        GroupsHelper groupsHelper = new GroupsHelper(groups);
        Gson gson = new Gson();
        String json = gson.toJson(groupsHelper);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getOrderGroup already sees the new JSON.
        mPrefs.edit().putString(ORDER_GROUPS, json).apply();
    }

    /**
     * Wraps the list so Gson stores it as an object with one "groups" field. Reads and writes both
     * go through this class, so renaming the field makes previously saved lists unreadable.
     */
    class GroupsHelper {
        List<OrderGroup> groups = new ArrayList<>();

        public GroupsHelper(List<OrderGroup> groups) {
            this.groups = groups;
        }

        public List<OrderGroup> getGroups() {
            return groups;
        }
    }
}
