/*
 * Keeps one shared in-memory copy of the current user's session data: orders, order groups, the
 * shipping status map, abnormal entries, the verify response, the IMEI, a GPS upload flag and the
 * current page. Every caller of getInstance reads and writes the same fields, and getOrder
 * searches the stored order list by sONo.
 */
package com.belmevex.transportation.data.global;

import com.belmevex.transportation.data.network.model.response.Abnormal;
import com.belmevex.transportation.data.network.model.response.Order;
import com.belmevex.transportation.data.network.model.response.OrderGroup;
import com.belmevex.transportation.data.network.model.response.VerifyResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Contains data that need to be stored or need to retrieval for current user.
 */
public class UserData {

    /**
     * Starts as an empty list so getOrder can loop before any setOrders call; setOrders may
     * replace it with null, after which getOrder would throw.
     */
    private List<Order> Orders = new ArrayList<>();
    private List<OrderGroup> orderGroups;
    private Map<String,String> shippingStatus;
    private List<Abnormal> abnormals = new ArrayList<>();
    private VerifyResponse verifyResponse;
    private boolean canSendGPSToServer = false;
    private String imei;

    private static UserData instance;

    /**
     * Starts null and is separate from GlobalData.CURRENT_PAGE, which defaults to "1".
     */
    private String currentPage;

    /**
     * Creates the instance on the first call; later calls return the same object, and nothing here
     * ever clears it.
     */
    public static UserData getInstance() {
        if (instance == null) {
            instance = new UserData();
        }
        return instance;
    }

    public boolean isCanSendGPSToServer() {
        return canSendGPSToServer;
    }

    public void setCanSendGPSToServer(boolean canSendGPSToServer) {
        this.canSendGPSToServer = canSendGPSToServer;
    }

    public List<OrderGroup> getOrderGroups() {
        return orderGroups;
    }

    public void setOrderGroups(List<OrderGroup> orderGroups) {
        this.orderGroups = orderGroups;
    }

    public Map<String, String> getshippingStatus() {
        return shippingStatus;
    }

    public void setshippingStatus(Map<String, String> shippingStatus) {
        this.shippingStatus = shippingStatus;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public List<Order> getOrders() {
        return Orders;
    }

    public void setOrders(List<Order> orders) {
        Orders = orders;
    }

    /**
     * Linear scan that returns the first order whose sONo equals sono, or null when none match;
     * sono must be non-null because equals is called on it, while an order with a null sONo simply
     * does not match.
     */
    public Order getOrder(String sono) {
        for (Order order : Orders) {
            if (sono.equals(order.getsONo()))
                return order;
        }
        return null;
    }
    public VerifyResponse getVerifyResponse() {
        return verifyResponse;
    }

    public void setVerifyResponse(VerifyResponse verifyResponse) {
        this.verifyResponse = verifyResponse;
    }

    public List<Abnormal> getAbnormals() {
        return abnormals;
    }

    public void setAbnormals(List<Abnormal> abnormals) {
        this.abnormals = abnormals;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }
}
