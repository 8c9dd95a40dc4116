/*
 * Base presenter that connects a screen to the shared DataManager and UserData instances and turns
 * network callbacks into view updates. Each request method calls the network helper with an
 * INetworkResponse. On a non-null result it stores the data in UserData and then runs the caller's
 * Runnable; otherwise it shows a toast. The barcode and order lookups search the order list held
 * in UserData, which getShippingOderByDriver fills. Verify, customer verification and driver
 * change show the progress dialog before the request and hide it in the callback.
 */
package com.belmevex.transportation.ui.base;

import android.content.Context;

import com.belmevex.transportation.R;
import com.belmevex.transportation.data.DataManager;
import com.belmevex.transportation.data.global.UserData;
import com.belmevex.transportation.data.network.INetworkResponse;
import com.belmevex.transportation.data.network.model.map.ReverseGeocoding;
import com.belmevex.transportation.data.network.model.response.Order;
import com.belmevex.transportation.data.network.model.response.VerifyResponse;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Map;

public abstract class BasePresenterImpl<T extends IBaseView> implements IBasePresenter {

    private final boolean showToastNetworkFail = false;

    public T iView;
    public DataManager dataManager;
    public UserData userData;
    protected Context context;
    /**
     * The view's Context is captured once. DataManager is one shared instance, so setContext
     * replaces whatever Context an earlier presenter gave it.
     */
    protected BasePresenterImpl(T iView) {
        this.iView = iView;
        context = iView.getContext();
        userData = UserData.getInstance();
        dataManager = DataManager.getInstance();
        dataManager.setContext(context);
    }
    public void reverseGeocoding(LatLng latLng, final Runnable runnable){
        dataManager.getNetworkHelper().requestReverseGeocoding(latLng, new INetworkResponse<ReverseGeocoding>() {
            @Override
            public void data(ReverseGeocoding reverseGeocoding, String error) {
            }
        });
    }

    /**
     * These three notification settings are read from stored preferences on each call and are not
     * cached here.
     */
    @Override
    public boolean isVibrate() {
        return dataManager.getPreferencesHelper().isVibrate();
    }

    @Override
    public boolean isRingtone() {
        return dataManager.getPreferencesHelper().isRingtone();
    }

    @Override
    public boolean isShowWindowRemind() {
        return dataManager.getPreferencesHelper().isShowWindowRemind();
    }

    /**
     * On success the response is stored in UserData before runnable runs, so the runnable can read
     * it through userData.getVerifyResponse(). A null runnable is allowed. On a null response only
     * the verify_error toast is shown and runnable is skipped.
     */
    public void verify(final String phone, String gcmId, String verifyCode, Runnable runnable){
        iView.showProcessDialog();
        dataManager.getNetworkHelper().requestVerify(phone, gcmId, verifyCode, new INetworkResponse<VerifyResponse>() {
            @Override
            public void data(VerifyResponse verifyResponse, String error) {
                iView.hideProcessDialog();
                if(verifyResponse != null){
                    userData.setVerifyResponse(verifyResponse);
                    if(runnable != null){
                        runnable.run();
                    }
                }else{
                    iView.showToast(context.getResources().getString(R.string.verify_error));
                }
            }
        });
    }
    /**
     * Replaces the cached order list that signingWithBarcode, getOrderByBarCode and
     * checkCustomerNeedToVerify search. On failure it shows a fixed error toast and hides a
     * progress dialog the caller may have opened. On success the dialog is left to the runnable.
     */
    public void getShippingOderByDriver(String sessionId, String driverNo, String status, final Runnable runnable){
        dataManager.getNetworkHelper().requestShippingOderByDriver(sessionId, driverNo, status, new INetworkResponse<List<Order>>() {
            @Override
            public void data(List<Order> orders, String error) {
                if(orders != null){
                    userData.setOrders(orders);
                    if(runnable != null){
                        runnable.run();
                    }
                }else{
                    iView.showToast("取得訂單錯誤!");
                    iView.hideProcessDialog();
                }

            }
        });
    }
    /**
     * Stores the status map in UserData and then runs runnable. A null map shows the same fixed
     * error toast as the order request and skips runnable.
     */
    public void getShippingStatus(String sessionId, final Runnable runnable){
        dataManager.getNetworkHelper().RequestShippingStatus(sessionId, new INetworkResponse<Map<String, String>>() {
            @Override
            public void data(Map<String, String> shippingStatus, String error) {
                if(shippingStatus != null){ //成功
                    userData.setshippingStatus(shippingStatus);
                    if(runnable != null){
                        runnable.run();
                    }
                }else{
                    iView.showToast("取得訂單錯誤!");
                }

            }
        });
    }

    /**
     * Finds the first order whose sONo equals the scanned code and acts on its status. "9" or "10"
     * shows a signing-complete toast, "8" opens the signing screen, and any other status shows the
     * not-arrived toast. A code that matches no order, including when the list is empty, shows the
     * not-belong-to-driver toast.
     */
    @Override
    public void signingWithBarcode(String barcode) {
        boolean isContain = false;
        for(Order order : userData.getOrders()) {
            if(barcode.equals(order.getsONo())) {

                isContain = true;
                if("9".equals(order.getStatus()) || "10".equals(order.getStatus())) {
                    iView.showToast("訂單簽收完成");
                }
                else if("8".equals(order.getStatus())) {
                    iView.openSigningActivity(order.getsONo());
                }
                else {
                    iView.showToast(iView.getContext().getResources().getString(R.string.qrcode_not_arrived_destination));
                }
                // Stops at the first match, so a later order with the same number is never
                // checked.
                break;
            }
        }

        if(!isContain) {
            iView.showToast(iView.getContext().getResources().getString(R.string.qrcode_not_belong_driver));
        }
    }

    /**
     * Linear search that returns the first order whose sONo equals barCode, or null when none
     * does.
     */
    @Override
    public Order getOrderByBarCode(String barCode) {
        Order o = null;
        for(Order order : userData.getOrders()) {
            if(barCode.equals(order.getsONo())) {
                o = order;
                break;
            }
        }
        return o;
    }


    /**
     * Only the exact string "true" counts, so "TRUE" or a null field give false.
     */
    @Override
    public boolean checkCustomerNeedToVerify(String soNo) {
        Order order = userData.getOrder(soNo);
        if("true".equals(order.getIsNeedVerify())) return true;
        else return false;
    }

    /**
     * The server's result map must hold "SUCCESS" under "Status". On success it runs
     * signingWithBarcode with SO_NO, so the signing screen still opens only if that order's status
     * is "8". A null map and any other status both show the failure toast.
     */
    @Override
    public void verifyCustomer(final String sessionId, String deliveryLocationNo, String code, final String SO_NO) {
        iView.showProcessDialog();
        dataManager.getNetworkHelper().CheckCustQRCode(sessionId, deliveryLocationNo, code, new INetworkResponse<Map<String, String>>() {
            @Override
            public void data(Map<String, String> result, String error) {
                iView.hideProcessDialog();

                if(result != null) {
                    String status = result.get("Status");
                    boolean isSuccess = status.equals("SUCCESS");
                    if(isSuccess) {
                        iView.showToast(iView.getContext().getResources().getString(R.string.customer_verification_success));
                        signingWithBarcode(SO_NO);
                    }
                    else{
                        iView.showToast(iView.getContext().getResources().getString(R.string.customer_verification_failed));
                    }
                }
                else{
                    iView.showToast(iView.getContext().getResources().getString(R.string.customer_verification_failed));
                }
            }
        });
    }

    /**
     * Maps the "Status" entry to three toasts: "SUCCESS", "NOORDERS" for a change that can't be
     * made, and any other value or a null map as failure.
     */
    public void changeDriver(final String sessionId, String driverNo, String driverPhone, String soNo)  {
        iView.showProcessDialog();
        dataManager.getNetworkHelper().changeDriver(sessionId, driverNo, driverPhone, soNo, new INetworkResponse<Map<String, String>>() {
            @Override
            public void data(Map<String, String> result, String error) {
                iView.hideProcessDialog();

                if(result != null) {
                    String status = result.get("Status");
                    if(status.equals("SUCCESS")) {
                        iView.showToast(iView.getContext().getResources().getString(R.string.change_driver_success));

                    }
                    else if(status.equals("NOORDERS")) {
                        iView.showToast(iView.getContext().getResources().getString(R.string.cant_change_driver));
                    }
                    else {
                        iView.showToast(iView.getContext().getResources().getString(R.string.change_driver_failed));
                    }

                }
                else {
                    iView.showToast(iView.getContext().getResources().getString(R.string.change_driver_failed));
                }

                // Runs after every outcome, including failure, so the screen refreshes whichever
                // toast was shown.
                iView.reloadData();
            }
        });

    }

    /**
     * Empty here; LoginPresenterImpl overrides it for its screen setup.
     */
    @Override
    public void init() {

    }

}
