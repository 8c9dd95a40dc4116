/*
 * Generic base whose onCreate builds the presenter through getPresenterImpl, so the presenter
 * already exists when a subclass continues after super.onCreate. Presenters reach the screen
 * through the IBaseView methods, and the ones that touch views go through runOnUiThread, which
 * runs at once on the main thread and posts otherwise. Scanning keeps its type and order number in
 * fields across the scanner round trip, and onActivityResult routes each result either to signing
 * or to scan handling.
 */
package com.belmevex.transportation.ui.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.belmevex.transportation.R;
import com.belmevex.transportation.data.global.UserData;
import com.belmevex.transportation.data.network.model.response.Order;
import com.belmevex.transportation.data.network.model.response.VerifyResponse;
import com.belmevex.transportation.ui.signing.SigningActivity;
import com.belmevex.transportation.utils.MyUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Base of every screen: creates the presenter before the subclass's onCreate body runs, and
 * gives presenters dialogs, toasts, scanning, signing and device data. Presenters call in from
 * network threads, so whatever touches the UI is posted to the main thread.
 */
public abstract class BaseActivity<P extends IBasePresenter> extends AppCompatActivity implements IBaseView {
    /**
     * Scan types handed to openBarcodeCaptureActivity and compared in onBarcodeScanned to choose
     * what a scanned code does.
     */
    public static final String SCAN_TYPE_SIGNING = "signing";
    public static final String SCAN_TYPE_MOVE_LIST = "movelist";
    /**
     * Checked first in onActivityResult; any result with another code is handed to the scanner
     * parser.
     */
    private static final int REQUEST_SIGNING = 200;
    /**
     * Lets onRequestPermissionsResult pick out the phone-state answer and resume a parked IMEI
     * request.
     */
    private static final int REQUEST_READ_PHONE_STATE = 201;

    protected P presenter;
    /**
     * Created on the first show and reused for every later show and hide.
     */
    private ProgressDialog processDialog;
    /**
     * Parked while the phone-state permission prompt is open, so a grant can resume requestImei
     * with it.
     */
    private IImeiHandler imeiHandler;
    /**
     * Both are set when the scanner opens and read when its result comes back, so they must
     * survive the round trip.
     */
    private String scanType;
    private String scanOrderNo;

    /**
     * Called once from onCreate; the subclass returns the presenter bound to this view.
     */
    protected abstract P getPresenterImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the framework onCreate but before the rest of the subclass's onCreate, so
        // subclasses may use the presenter right after calling super.
        presenter = getPresenterImpl();
    }

    @Override
    public void showProcessDialog() {
        runOnUiThread(() -> {
            if (processDialog == null) {
                processDialog = new ProgressDialog(this);
                processDialog.setMessage(getString(R.string.loading));
                processDialog.setCancelable(false);
            }
            processDialog.show();
        });
    }

    @Override
    public void hideProcessDialog() {
        runOnUiThread(() -> {
            // Hiding before any show does nothing, since no dialog exists yet.
            if (processDialog != null) {
                processDialog.dismiss();
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String sToast) {
        runOnUiThread(() -> Toast.makeText(this, sToast, Toast.LENGTH_LONG).show());
    }

    @Override
    public void runMainUiThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    @Override
    public void reloadData() {
    }

    @Override
    public void showDialogOneButton(String message, String button, Runnable yesCallback) {
        // The dialog cannot be cancelled, so only the button closes it; a null callback just
        // closes it.
        runOnUiThread(() -> new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, (dialog, which) -> run(yesCallback))
                .show());
    }

    @Override
    public void showDialogTwoButton(String title, String message, Runnable yesCallback, Runnable noCallback) {
        // This dialog is cancelable, so backing out closes it without running either callback.
        runOnUiThread(() -> new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, (dialog, which) -> run(yesCallback))
                .setNegativeButton(R.string.cancel, (dialog, which) -> run(noCallback))
                .show());
    }

    @Override
    public void showDialogTwoButton(String title, String message, Runnable callback) {
        // Nothing runs when this variant is cancelled.
        showDialogTwoButton(title, message, callback, null);
    }

    public void showDialogSecurityReminder(String title, String message) {
        runOnUiThread(() -> new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, null)
                .show());
    }

    /**
     * Null-tolerant runner, so dialog buttons may be given no action.
     */
    private static void run(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Opens the scanner. type is SCAN_TYPE_SIGNING or SCAN_TYPE_MOVE_LIST; for signing, a
     * non-empty orderNo means this scan reads the customer's QR code for that order.
     */
    public void openBarcodeCaptureActivity(String type, String orderNo) {
        scanType = type;
        scanOrderNo = orderNo;
        IntentIntegrator integrator = new IntentIntegrator(this);
        // orderNo must not be null; an empty one shows the general prompt, a non-empty one the
        // customer prompt.
        integrator.setPrompt(getString(orderNo.isEmpty() ? R.string.scan_prompt : R.string.scan_customer_prompt));
        integrator.setBeepEnabled(false);
        integrator.initiateScan();
    }

    @Override
    public void openSigningActivity(String sono) {
        // Posted to the main thread because presenters may call this from a network thread.
        runOnUiThread(() -> {
            Intent intent = new Intent(this, SigningActivity.class);
            intent.putExtra("SO_No", sono);
            startActivityForResult(intent, REQUEST_SIGNING);
        });
    }

    /**
     * Called with the signing screen's result code; 696969 means it was left with the back key.
     */
    protected void onSigningSuccess(int resultCode) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Signing results are matched first; every other result is tried as a scan.
        if (requestCode == REQUEST_SIGNING) {
            onSigningSuccess(resultCode);
            return;
        }
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // A null result means the request was not a scan, and null contents mean the scan was
        // cancelled; both end here.
        if (result == null || result.getContents() == null) {
            return;
        }
        onBarcodeScanned(result.getContents());
    }

    private void onBarcodeScanned(String code) {
        VerifyResponse driver = UserData.getInstance().getVerifyResponse();
        if (SCAN_TYPE_MOVE_LIST.equals(scanType)) {
            // Move-list scans pass the scanned code to changeDriver along with the driver's
            // session, id and phone.
            presenter.changeDriver(driver.getSESSIONID(), driver.getID(), driver.getDDPhone(), code);
        } else if (SCAN_TYPE_SIGNING.equals(scanType)) {
            // A non-empty order number marks the second scan of a signing: the code is the
            // customer's and is checked against that order's delivery location.
            if (!scanOrderNo.isEmpty()) {
                Order order = presenter.getOrderByBarCode(scanOrderNo);
                presenter.verifyCustomer(driver.getSESSIONID(), order.getDeliveryLocationNo(), code, scanOrderNo);
            } else if (presenter.getOrderByBarCode(code) != null && presenter.checkCustomerNeedToVerify(code)) {
                openBarcodeCaptureActivity(SCAN_TYPE_SIGNING, code);
            } else {
                presenter.signingWithBarcode(code);
            }
        }
    }

    /**
     * Hands the device id to the handler, asking for READ_PHONE_STATE first when it is missing.
     */
    public void requestImei(IImeiHandler handler) {
        // Without the permission the handler is parked and the system prompt shown;
        // onRequestPermissionsResult calls back here once it is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            imeiHandler = handler;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Only reached with READ_PHONE_STATE granted.
        handler.onSuccess(telephonyManager.getDeviceId());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for the phone-state request resumes the parked handler; the retry now
        // passes the permission check, and the handler is cleared afterwards so it is used once.
        if (requestCode == REQUEST_READ_PHONE_STATE && imeiHandler != null
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestImei(imeiHandler);
            imeiHandler = null;
        }
    }

    /**
     * Hands the device's current position, its last known fix, to the handler, or calls onFail
     * when there is none. The flag is part of the callers' contract and changes nothing here.
     */
    public void requestLocation(boolean showProcess, ILocationHandler handler) {
        // The cached fix is read synchronously, so the handler runs before this method returns.
        Location location = MyUtils.getLastKnownLocation(this);
        if (location == null) {
            handler.onFail();
        } else {
            handler.onSuccess(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }
}
