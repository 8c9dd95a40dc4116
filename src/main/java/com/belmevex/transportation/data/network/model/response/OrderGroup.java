/*
 * Groups several orders under one shared header: the customer, delivery location, timing and
 * status fields also found on Order, plus the list of member orders. UserData stores a list of
 * these alongside its flat order list. It lacks Order's per-order fields sONo, SO_PageNo,
 * SO_TotalTonnes and IsNeedVerify.
 */
package com.belmevex.transportation.data.network.model.response;

import java.util.List;

public class OrderGroup {
    /**
     * Holds a status string; the static Order.getStyleOfStatus can map it to a drawable too.
     */
    private String Status;
    private String CustName;
    private String CustPhone;
    private String ArriveTime;
    private String NextTransport;
    private String DeliveryLocationAddr;
    private String DeliveryLocationName;
    private String DeliveryLocationNo;
    private String StartTime;
    private String SigningTime;
    private String SOTravelNo;
    private String UDAddr;
    private String NeedToTransport;
    /**
     * Nothing in this class ties these header fields to the values in its orders; they are set
     * independently.
     */
    private String UDName;

    /**
     * Null until setOrders is called; the setter keeps the passed list reference, so later changes
     * to that list show up here.
     */
    private List<Order> orders;

    public String getUDName() {
        return UDName;
    }

    public void setUDName(String value) {
        this.UDName = value;
    }

    public String getNeedToTransport() {
        return NeedToTransport;
    }

    public void setNeedToTransport(String value) {
        this.NeedToTransport = value;
    }

    public String getUDAddr() {
        return UDAddr;
    }

    public void setUDAddr(String value) {
        this.UDAddr = value;
    }

    public String getSOTravelNo() {
        return SOTravelNo;
    }

    public void setSOTravelNo(String value) {
        this.SOTravelNo = value;
    }

    public String getSigningTime() {
        return SigningTime;
    }

    public void setSigningTime(String value) {
        this.SigningTime = value;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String value) {
        this.StartTime = value;
    }

    /**
     * The no-argument constructor leaves every field, including orders, null.
     */
    public OrderGroup() {

    }

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String value) {
        this.Status = value;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String value) {
        this.CustName = value;
    }

    public String getCustPhone() {
        return CustPhone;
    }

    public void setCustPhone(String value) {
        this.CustPhone = value;
    }

    public String getArriveTime() {
        return ArriveTime;
    }

    public void setArriveTime(String value) {
        this.ArriveTime = value;
    }

    public String getNextTransport() {
        return NextTransport;
    }

    public void setNextTransport(String value) {
        this.NextTransport = value;
    }

    public String getDeliveryLocationAddr() {
        return DeliveryLocationAddr;
    }

    public void setDeliveryLocationAddr(String value) {
        this.DeliveryLocationAddr = value;
    }

    public String getDeliveryLocationName() {
        return DeliveryLocationName;
    }

    public void setDeliveryLocationName(String value) {
        this.DeliveryLocationName = value;
    }

    public String getDeliveryLocationNo() {
        return DeliveryLocationNo;
    }

    public void setDeliveryLocationNo(String value) {
        this.DeliveryLocationNo = value;
    }
}
