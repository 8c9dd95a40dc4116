/*
 * Launch screen that checks connectivity first and location services second. If either is off, it
 * shows a one-button dialog whose press opens the matching system settings and ends the process.
 * Otherwise it starts the splash presenter, which calls back into this activity to open the next
 * screen. Each navigation method finishes the splash, so Back does not return to it. IMEI and
 * location requests are passed straight to BaseActivity's helpers.
 */
package com.belmevex.transportation.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.belmevex.transportation.R;
import com.belmevex.transportation.dialog.OneButtonDialog;
import com.belmevex.transportation.ui.base.BaseActivity;
import com.belmevex.transportation.ui.base.IImeiHandler;
import com.belmevex.transportation.ui.base.ILocationHandler;
import com.belmevex.transportation.ui.login.LoginActivity;
import com.belmevex.transportation.ui.main.MainActivity;
import com.belmevex.transportation.ui.verify.VerifyActivity;
import com.belmevex.transportation.utils.MyUtils;

public class SplashActivity extends BaseActivity<ISplashPresenter> implements ISplashView {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        boolean isNetworkConnected = MyUtils.isNetworkConnected(this);
        // Network is checked before location, so with both turned off only the network dialog
        // appears.
        if (!isNetworkConnected) {
            OneButtonDialog oneButtonDialog = new OneButtonDialog(this, getResources().getString(R.string.permission_title), getResources().getString(R.string.request_turn_on_internet));
            oneButtonDialog.setClickListener(() -> {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
                // The activity finishes and System.exit ends the process, so the checks run again
                // from the start on the next launch.
                finish();
                System.exit(0);
            });
            oneButtonDialog.show();
        } else {
            if (MyUtils.isLocationDisnabled(this)) {
                OneButtonDialog oneButtonDialog = new OneButtonDialog(this, getResources().getString(R.string.permission_title), getResources().getString(R.string.request_turn_on_locaton));
                oneButtonDialog.setClickListener(() -> {

                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    finish();
                    System.exit(0);
                });
                oneButtonDialog.show();
            } else {
                // Reached only when the network is connected and location is enabled.
                presenter.init();
            }
        }
    }

    @Override
    protected ISplashPresenter getPresenterImpl() {
        return new SplashPresenterImpl(this);
    }

    @Override
    public void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing here removes the splash from the back stack; the same holds for the login and
        // verify screens below.
        finish();
    }

    @Override
    public void openLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
    @Override
    public void openVerifyActivity() {
        startActivity(new Intent(this, VerifyActivity.class));
        finish();
    }

    @Override
    public void requestImeiDevice(IImeiHandler imeiListener) {
        super.requestImei(imeiListener);
    }

    @Override
    public void requestLocation(ILocationHandler listener) {
        super.requestLocation(false, listener);
    }
}
