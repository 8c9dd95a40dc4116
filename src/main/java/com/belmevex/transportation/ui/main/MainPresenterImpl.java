/*
 * Drives the main screen. It reads the signed-in session from UserData, requests shipping status
 * and the driver's orders with completion Runnables, and hands the stored orders to the view for
 * one of three tabs. ChangeOrderStatusList picks one order group, sends a new status code for all
 * of its orders to the server, updates the local copies on success and reloads the first tab. The
 * fields orderGroup and status carry that choice from the request into its response callback.
 * Logout and a first-login terms dialog also read the stored verify response.
 */
package com.belmevex.transportation.ui.main;

import com.belmevex.transportation.R;
import com.belmevex.transportation.data.DataManager;
import com.belmevex.transportation.data.global.UserData;
import com.belmevex.transportation.data.network.INetworkResponse;
import com.belmevex.transportation.data.network.model.response.Order;
import com.belmevex.transportation.data.network.model.response.OrderGroup;
import com.belmevex.transportation.data.network.model.response.OrderListGroup;
import com.belmevex.transportation.data.network.model.response.VerifyResponse;
import com.belmevex.transportation.ui.base.BasePresenterImpl;

import java.util.List;
import java.util.Map;

public class MainPresenterImpl extends BasePresenterImpl<IMainView> implements IMainPresnter {
    /**
     * Group chosen by the last ChangeOrderStatusList call; the response callback reads this field
     * rather than a captured copy.
     */
    private OrderGroup orderGroup = null;
    /**
     * An empty string means no group qualified for a status change.
     */
    private String status = "";
    protected DataManager dataManager;
    UserData userData;

    protected MainPresenterImpl(IMainView mIView) {
        super(mIView);
        dataManager = DataManager.getInstance();
        userData = UserData.getInstance();

    }

    @Override
    public void init() {
        userData.setCanSendGPSToServer(true);
        VerifyResponse verifyResponse = userData.getVerifyResponse();
        iView.setUp(verifyResponse);
        // Orders are requested only inside the status request's completion Runnable, so the list
        // is fetched after the status request finishes.
        iView.runMainUiThread(() -> {
            this.getShippingStatus(verifyResponse.getSESSIONID(), new Runnable() {
                @Override
                public void run() {
                    userData.getshippingStatus();
                    getShippingOderByDriver(verifyResponse.getSESSIONID(), verifyResponse.getID(), null,
                            new Runnable() {
                                @Override
                                public void run() {
                                    List<Order> orders = userData.getOrders();
                                    iView.setDataOrdersView(orders);
                                }
                            });
                }
            });
        });
    }

    @Override
    public void reloadData(String selectTabposition){
        VerifyResponse verifyResponse = userData.getVerifyResponse();
        // The dialog is hidden only in the orders callback. Here the status and orders requests
        // are started one after the other without waiting, unlike init.
        iView.showProcessDialog();
        iView.runMainUiThread(()->{
            this.getShippingStatus(verifyResponse.getSESSIONID(), new Runnable() {
                @Override
                public void run() {
                    userData.getshippingStatus();
                }});
            this.getShippingOderByDriver(verifyResponse.getSESSIONID(), verifyResponse.getID(), null,
                    new Runnable() {
                        @Override
                        public void run() {
                            iView.hideProcessDialog();
                            List<Order> orders = userData.getOrders();
                            // "1" fills the orders list and "2" the photo list. Any other value,
                            // including null, fills the complete list.
                            if ("1".equals(selectTabposition)) {
                                iView.setDataOrdersView(orders);
                            } else if ("2".equals(selectTabposition)) {
                                iView.setDataOrdersPhotoView(orders);
                            } else {
                                iView.setDataOrdersCompleteView(orders);
                            }
                        }
                    });
        });
    }

    @Override
    public void logout() {
        VerifyResponse verifyResponse = userData.getVerifyResponse();
        iView.showProcessDialog();

        dataManager.getNetworkHelper().logout(verifyResponse.getSESSIONID(), verifyResponse.getID(), new INetworkResponse<Map<String, String>>() {
            @Override
            public void data(Map<String, String> result, String error) {
                iView.hideProcessDialog();
                // A non-null result ends the whole process with System.exit(0). A null result
                // leaves the app running and shows a fixed toast.
                if (result != null) {
                    System.exit(0);
                } else {
                    iView.showToast("登入失敗");
                }
            }
        });
    }

    @Override
    public void ChangeOrderStatusList(List<OrderGroup> orderGroupList) {
        OrderGroup firstOrderToStart = OrderListGroup.getFirstOrderToStart(orderGroupList);
        OrderGroup firstOrderToArrive = OrderListGroup.getFirstOrderToArrivals(orderGroupList);
        VerifyResponse verifyResponse = userData.getVerifyResponse();
        status = "";

        // A group waiting to arrive takes precedence over one waiting to start. For example, an
        // arrival group with a non-empty needToTransport and status "5" gives "4", while status
        // "6" or an empty list gives "8". A start group maps the same way to "3" or "7". A
        // non-numeric status makes parseInt throw NumberFormatException.
        if (firstOrderToArrive != null) {
            if (!firstOrderToArrive.getNeedToTransport().isEmpty() && Integer.parseInt(firstOrderToArrive.getStatus()) < 6) {
                status = "4";
            } else {
                status = "8";
            }

            orderGroup = firstOrderToArrive;
        } else if (firstOrderToStart != null) {
            if (!firstOrderToStart.getNeedToTransport().isEmpty() && Integer.parseInt(firstOrderToStart.getStatus()) < 6) {
                status = "3";
            } else {
                status = "7";
            }
            orderGroup = firstOrderToStart;
        }

        if (!"".equals(status)) {
            iView.showProcessDialog();
            // orderGroup is not null here, because a non-empty status is only ever set together
            // with it.
            dataManager.getNetworkHelper().ChangeOrderStatusList(verifyResponse.getSESSIONID(), verifyResponse.getID(), verifyResponse.getDDPhone(), status, orderGroup.getOrders(), new INetworkResponse<Map<String, String>>() {
                @Override
                public void data(Map<String, String> result, String error) {
                    iView.hideProcessDialog();
                    if (result != null) {
                        // Any result whose Status entry is not "FAIL" counts as success, including
                        // one with no Status entry.
                        if (!"FAIL".equals(result.get("Status"))) {
                            // The group and each of its orders take the sent code locally, then
                            // reloadData("1") refetches from the server and shows the first tab.
                            orderGroup.setStatus(status);
                            for (Order order : orderGroup.getOrders()) {
                                order.setStatus(status);
                            }
                            reloadData("1");
                        } else {
                            iView.showToast(context.getResources().getString(R.string.change_order_status_failed));
                        }
                    } else {
                        iView.showToast("修改狀態失敗");
                    }
                }

            });

        } else {
            // Reached when neither helper returned a group.
            iView.showToast(context.getResources().getString(R.string.change_order_status_failed));
        }
    }

    @Override
    public void showTermOfServiceDialog() {
        VerifyResponse mVerifyResponse = userData.getVerifyResponse();
        // A null or empty first-login time means the dialog has not been shown. Saving a non-empty
        // marker back into UserData makes later calls skip it.
        if (mVerifyResponse.getDDFirstLoginTime() == null || "".equals(mVerifyResponse.getDDFirstLoginTime())) {
            mVerifyResponse.setDDFirstLoginTime("fisttime");
            userData.setVerifyResponse(mVerifyResponse);

            iView.showDialogTermOfSevice(context.getResources().getString(R.string.term_of_service_title),
                    context.getResources().getString(R.string.term_of_service_content));
        }
    }

}
