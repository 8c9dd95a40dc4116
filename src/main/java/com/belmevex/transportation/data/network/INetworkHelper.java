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
    void logout(String v_SessionID, String v_DriverNo, INetworkResponse<Map<String, String>> callback);

    void requestVerify(String v_SessionID, String v_BillLadingNo, String v_CheckUser, INetworkResponse<VerifyResponse> callback);

    void requestSigningComplete(SigningCompleteRequest body, INetworkResponse<ModifyResqponse> callback);

    void requestShippingOderByDriver(String v_SessionID, String v_DriverNo, String v_Date, INetworkResponse<List<Order>> callback);

    void requestGoogleMapDirection(LatLng origin, LatLng destination, INetworkResponse<GoogleMapDirection> callback);

    void requestReverseGeocoding(LatLng location, INetworkResponse<ReverseGeocoding> callback);

    void requestGetAbnormal(String v_SessionID, INetworkResponse<List<Abnormal>> callback);

    void RequestShippingStatus(String v_SessionID, INetworkResponse<Map<String, String>> callback);

    void CheckCustQRCode(String v_SessionID, String v_CustNo, String v_QRCode, INetworkResponse<Map<String,String>> callback);

    void changeDriver(String v_SessionID, String v_SO_Num, String v_DriverNo, String input, INetworkResponse<Map<String, String>> l);

    void ChangeOrderStatusList(String SessionID, String SO_Num, String OrderStatus, String not_run, List<Order> orders, INetworkResponse<Map<String, String>> l);

    void setGpsDriver(Map<String, String> data, INetworkResponse<Map<String, String>> callback);

    void GetLogNow(String v_CityCode, String v_DriverNo, INetworkResponse<Map<String,String>> callback);
}
