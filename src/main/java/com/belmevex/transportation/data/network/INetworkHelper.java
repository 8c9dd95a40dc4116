/*
 * Declares the app's server and map calls, each taking its inputs plus an INetworkResponse
 * callback instead of returning a value, so the result and any error text arrive later through the
 * callback's data method. Most calls carry a session id, and driver-specific ones also carry DDNo
 * or DDPhone.
 */
package com.belmevex.transportation.data.network;

import com.belmevex.transportation.data.network.model.map.GoogleMapDirection;
import com.belmevex.transportation.data.network.model.map.ReverseGeocoding;
import com.belmevex.transportation.data.network.model.request.SigningCompleteRequest;
import com.belmevex.transportation.data.network.model.response.Abnormal;
import com.belmevex.transportation.data.network.model.response.ModifyResqponse;
import com.belmevex.transportation.data.network.model.response.Order;
import com.belmevex.transportation.data.network.model.response.VerifyResponse;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Map;

public interface INetworkHelper {
    void logout(String sessionId, String DDNo, INetworkResponse<Map<String, String>> callback);

    void requestVerify(String phoneNumber, String GCMId, String verifyCode, INetworkResponse<VerifyResponse> callback);

    void requestSigningComplete(SigningCompleteRequest body, INetworkResponse<ModifyResqponse> callback);

    void requestShippingOderByDriver(String sessionId, String DDNo, String sorStatus, INetworkResponse<List<Order>> callback);

    /**
     * Takes Google Maps LatLng points rather than address strings.
     */
    void requestGoogleMapDirection(LatLng origin, LatLng destination, INetworkResponse<GoogleMapDirection> callback);

    void requestReverseGeocoding(LatLng location, INetworkResponse<ReverseGeocoding> callback);

    void requestGetAbnormal(String sessionId, INetworkResponse<List<Abnormal>> callback);

    void RequestShippingStatus(String sessionId, INetworkResponse<Map<String, String>> callback);

    void CheckCustQRCode(String sessionId, String deliveryLocationNo, String QRCode, INetworkResponse<Map<String,String>> callback);

    /**
     * Takes one SONo, so it addresses a single order, unlike ChangeOrderStatusList.
     */
    void changeDriver(String sessionId, String DDNo, String DDPhone, String SONo, INetworkResponse<Map<String, String>> callback);

    /**
     * Takes a single orderStatus together with a list of orders, so one call covers several
     * orders.
     */
    void ChangeOrderStatusList(String sessionId, String DDNo, String DDPhone, String orderStatus, List<Order> orders, INetworkResponse<Map<String, String>> callback);

    /**
     * Takes a raw string map instead of typed fields, so the caller must build the keys the server
     * expects.
     */
    void setGpsDriver(Map<String, String> data, INetworkResponse<Map<String, String>> callback);

    void GetLogNow(String sessionId, String driverId, INetworkResponse<Map<String,String>> callback);
}
