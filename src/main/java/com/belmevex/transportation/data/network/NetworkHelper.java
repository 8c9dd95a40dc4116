/*
 * Wraps each backend and map call in one asynchronous method that builds a request, parses the
 * reply and hands the outcome to a callback instead of returning it. The two map methods build a
 * URL through GoogleMapUtils and walk the map service's JSON. Every other method builds a JSON
 * body whose "MethodName" names the server action, then sends it with NetworkRequest.newRequest,
 * or newRequest2 for signing. Server replies share one envelope: an integer "status" and a
 * "result" array. Every outcome reaches the caller as iNetworkResponse.data(value, null) on
 * success or data(null, message) on failure. The class keeps no fields, so calls share no state
 * and need no order.
 */
package com.belmevex.transportation.data.network;

import com.belmevex.transportation.data.network.model.map.GoogleMapDirection;
import com.belmevex.transportation.data.network.model.map.Leg;
import com.belmevex.transportation.data.network.model.map.ReverseGeocoding;
import com.belmevex.transportation.data.network.model.map.Route;
import com.belmevex.transportation.data.network.model.map.Step;
import com.belmevex.transportation.data.network.model.request.SigningCompleteRequest;
import com.belmevex.transportation.data.network.model.response.Abnormal;
import com.belmevex.transportation.data.network.model.response.ModifyResqponse;
import com.belmevex.transportation.data.network.model.response.Order;
import com.belmevex.transportation.data.network.model.response.VerifyResponse;
import com.belmevex.transportation.utils.GoogleMapUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers tell success from failure by which argument of data(...) is null: a parse or status
 * failure passes a null value and a message built from the exception, the status code or a fixed
 * string.
 */
public class NetworkHelper implements INetworkHelper {
    @Override
    public void requestGoogleMapDirection(final LatLng start, final LatLng end, final INetworkResponse<GoogleMapDirection> iNetworkResponse) {
        // The URL is built from both coordinates by GoogleMapUtils.getDirectionUrl; parsing
        // happens only inside the callback, so this method returns before any result exists.
        NetworkRequest.newRequest(GoogleMapUtils.getDirectionUrl(start, end), new NetworkRequest.IRequestCallback() {
            @Override
            public void onCompleted(JSONObject response) {
                try {
                    JSONArray jsonRoutesArr;
                    JSONArray jsonLegArr;
                    JSONArray jsonStepArr;
                    JSONObject jsonPolyline;
                    String encodedString;
                    JSONObject jsonRoutesObj;
                    JSONObject jsonLegObj;
                    JSONObject jsonStepObj;
                    Route route;
                    Leg leg;
                    Step step;
                    List<Route> listRoutes;
                    List<Leg> listLegs;
                    List<Step> listSteps;

                    // The model and its route list are created up front. The loops below append to
                    // this same listRoutes object, so index i in the list matches routes[i] in the
                    // response.
                    GoogleMapDirection googleMapDirection = new GoogleMapDirection();
                    jsonRoutesArr = response.getJSONArray("routes");
                    listRoutes = new ArrayList<>();
                    googleMapDirection.setRoutes(listRoutes);
                    // A missing "routes", "legs", "steps", "polyline" or "points" key anywhere
                    // throws JSONException. The partly built object is then dropped and only the
                    // error is reported, so one bad step fails the whole direction.
                    for (int i=0; i<jsonRoutesArr.length(); i++) {
                        route = new Route();
                        listRoutes.add(route);
                        jsonRoutesObj = jsonRoutesArr.getJSONObject(i);
                        jsonLegArr = jsonRoutesObj.getJSONArray("legs");
                        listLegs = new ArrayList<>();
                        route.setLegs(listLegs);
                        for (int j = 0; j < jsonLegArr.length(); j++) {
                            leg = new Leg();
                            listLegs.add(leg);
                            jsonLegObj = jsonLegArr.getJSONObject(j);
                            jsonStepArr = jsonLegObj.getJSONArray("steps");

                            listSteps = new ArrayList<>();
                            leg.setSteps(listSteps);

                            // Steps are flattened per leg. For example, one route with two legs of
                            // 3 and 4 steps yields one Route, two Legs and 7 Step objects in
                            // total.
                            for (int k = 0; k < jsonStepArr.length(); k++) {
                                jsonStepObj = jsonStepArr.getJSONObject(k);
                                jsonPolyline = jsonStepObj.getJSONObject("polyline");
                                encodedString = jsonPolyline.getString("points");

                                step = new Step();
                                listSteps.add(step);

                                // Only the encoded "points" string is kept, turned into a point
                                // list by GoogleMapUtils.decodePolyline; every other step field in
                                // the response is ignored.
                                step.setPolylinePoints(GoogleMapUtils.decodePolyline(encodedString));
                            }
                        }
                    }
                    // Success is reported only after the full traversal. An empty "routes" array
                    // still succeeds, with an empty route list rather than an error.
                    iNetworkResponse.data(googleMapDirection, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    iNetworkResponse.data(null, e.toString());
                }
            }

            @Override
            public void onError(String message) {
                // Concatenating with "" turns a null message into the text "null", so this error
                // argument is never a null reference.
                iNetworkResponse.data(null, "" + message);
            }
        });
    }

    @Override
    public void requestReverseGeocoding(LatLng latLng, final INetworkResponse<ReverseGeocoding> iNetworkResponse) {
        NetworkRequest.newRequest(GoogleMapUtils.getGeocodingUrl(latLng), new NetworkRequest.IRequestCallback() {
            @Override
            public void onCompleted(JSONObject result) {
                // The whole raw response is printed to standard output before parsing, on every
                // call.
                System.out.println("ReverseGeocoding: " + result);
                try {
                    JSONArray resultArr = result.getJSONArray("results");
                    // Only results[0] is read; any further candidates are ignored. An empty array
                    // is reported as the error "Return size empty".
                    if (resultArr.length() > 0) {
                        JSONObject resultObj = resultArr.getJSONObject(0);
                        JSONArray addrComponentArr = resultObj.getJSONArray("address_components");
                        String longName;
                        ReverseGeocoding reverseGeocoding = new ReverseGeocoding();
                        JSONObject addr_component;
                        JSONArray typesArr;
                        List<String> listType;
                        // Each address component's "types" array is copied into a list so
                        // contains() can test tags. One component can match several branches
                        // below, and a later component with the same tag overwrites an earlier
                        // one.
                        for (int i = 0; i < addrComponentArr.length(); i++) {
                            addr_component = addrComponentArr.getJSONObject(i);
                            longName = addr_component.getString("long_name");
                            // The short name is read and discarded. A component without
                            // "short_name" still throws JSONException, which ends the parse for
                            // the whole response.
                            addr_component.getString("short_name");
                            typesArr = addr_component.getJSONArray("types");
                            listType = new ArrayList<>();
                            for (int j = 0; j < typesArr.length(); j++) {
                                listType.add(typesArr.getString(j));
                            }
                            // For example, a component with long_name "Main St" and types
                            // ["route"] sets the route to "Main St" and matches none of the other
                            // branches.
                            if (listType.contains("route")) {
                                reverseGeocoding.setRoute(longName);
                            }
                            if (listType.contains("street_number")) {
                                reverseGeocoding.setStreetNumber(longName);
                            }
                            if (listType.contains("sublocality")) {
                                reverseGeocoding.setDistrict(longName);
                            }
                            if (listType.contains("administrative_area_level_2")) {
                                // The long name of the administrative_area_level_2 component is
                                // what this method stores through setCountry.
                                reverseGeocoding.setCountry(longName);
                            }
                        }
                        // Fields for tags that never appeared keep whatever default
                        // ReverseGeocoding gives them; a missing tag is not an error.
                        iNetworkResponse.data(reverseGeocoding, null);
                    } else {
                        iNetworkResponse.data(null, "Return size empty");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors here carry an "exception: " prefix and transport errors an
                    // "error:" prefix, unlike the unprefixed messages used elsewhere in this
                    // class.
                    iNetworkResponse.data(null, "exception: " + e);
                }
            }

            @Override
            public void onError(String message) {
                iNetworkResponse.data(null, "error:" + message);
            }
        });
    }

    @Override
    public void requestVerify(String phoneNumber, String GCMId, String verifyCode, final INetworkResponse<VerifyResponse> iNetworkResponse) {
        try {
            JSONObject bodyObj = new JSONObject();
            if (phoneNumber != null) {
                bodyObj.put("Phone", phoneNumber);
            }
            if (GCMId != null) {
                bodyObj.put("GCMID", GCMId);
            }
            if (verifyCode != null) {
                bodyObj.put("VerifyCode", verifyCode);
            }
            // Every server body in this class carries "MethodName"; it is the only field that
            // selects the action, since all of these methods send through the same NetworkRequest
            // call.
            bodyObj.put("MethodName", "Login");
            NetworkRequest.newRequest(bodyObj, new NetworkRequest.IRequestCallback() {
                @Override
                public void onCompleted(JSONObject result) {
                    try {
                        // getInt throws if "status" is missing or non-numeric, which lands in the
                        // catch below. Only 1 counts as success here.
                        int status = result.getInt("status");
                        if (status == 1) {
                            JSONArray resultArr = result.getJSONArray("result");
                            if (resultArr.length() > 0) {
                                JSONObject resultObj = resultArr.getJSONObject(0);
                                VerifyResponse verifyResponse = new VerifyResponse();
                                // The row's "Status" string is separate from the envelope's
                                // integer. For example, outer status 1 with row Status "0" fills
                                // the full driver profile, while row Status "2" yields a response
                                // holding only Status and Msg.
                                verifyResponse.setStatus(resultObj.getString("Status"));
                                verifyResponse.setMsg(resultObj.getString("Msg"));
                                //Only used in case status 0
                                if ("0".equals(resultObj.getString("Status"))) {
                                    // SESSION_ID is read from the top-level envelope, not from the
                                    // result row like the other fields. A missing one fails the
                                    // whole login parse.
                                    verifyResponse.setSESSIONID(result.getString("SESSION_ID"));
                                    verifyResponse.setID(resultObj.getString("DD_No"));
                                    verifyResponse.setDDName(resultObj.getString("DD_Name"));
                                    verifyResponse.setDDPhone(resultObj.getString("DD_Phone"));
                                    verifyResponse.setDDLicensePlate(resultObj.getString("DD_LicensePlate"));
                                    verifyResponse.setDDFirstLoginTime(resultObj.getString("DD_FirstLoginTime"));
                                    // The tracker flag is set to false on every successful login;
                                    // nothing in the reply is read for it.
                                    verifyResponse.setHaveTracker(false);
                                }
                                iNetworkResponse.data(verifyResponse, null);
                            } else {
                                iNetworkResponse.data(null, "Result size 0");
                            }
                        } else {
                            // Any other envelope status is reported with its number, e.g. status 2
                            // gives "Error with status:2".
                            iNetworkResponse.data(null, "Error with status:" + status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iNetworkResponse.data(null, e.toString());
                    }
                }

                @Override
                public void onError(String message) {
                    iNetworkResponse.data(null, message);
                }
            });
        } catch (JSONException e) {
            // JSONObject.put is declared to throw JSONException, so body building is wrapped too.
            // Such a failure is reported through the same callback, before any request is sent.
            e.printStackTrace();
            iNetworkResponse.data(null, e.toString());
        }
    }

    @Override
    public void setGpsDriver(Map<String, String> params, final INetworkResponse<Map<String, String>> iNetworkResponse) {
        try {
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("DriverNo", params.get("DriverNo"));
            bodyObj.put("GISX", params.get("GISX"));
            bodyObj.put("GISY", params.get("GISY"));
            // Status and LogFromTracker are fixed values sent on every call, not taken from
            // params.
            bodyObj.put("Status", "A");
            bodyObj.put("Speed", params.get("Speed"));
            bodyObj.put("Direct", params.get("Direct"));
            bodyObj.put("DTime", params.get("DTime"));
            // LogFromTracker is put as the integer 0, so it goes out as a JSON number, while the
            // params values go out as strings.
            bodyObj.put("LogFromTracker", 0);
            bodyObj.put("SESSION_ID", params.get("SESSION_ID"));
            bodyObj.put("MethodName", "SetGpsDriver");

            NetworkRequest.newRequest(bodyObj, new NetworkRequest.IRequestCallback() {
                @Override
                public void onCompleted(JSONObject result) {
                    try {
                        int status = result.getInt("status");
                        if (status == 1) {
                            JSONArray resultArr = result.getJSONArray("result");
                            if (resultArr.length() > 0) {
                                JSONObject resultObj = resultArr.getJSONObject(0);
                                Map<String,String> responseMap = new HashMap<>();
                                // Only Status and Msg of the first result row are copied; the
                                // caller reads them under those exact map keys.
                                responseMap.put("Status",resultObj.getString("Status"));
                                responseMap.put("Msg",resultObj.getString("Msg"));
                                iNetworkResponse.data(responseMap, null);
                            } else {
                                iNetworkResponse.data(null, "Result size 0");
                            }
                        } else {
                            iNetworkResponse.data(null, "Error with status:" + status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iNetworkResponse.data(null, e.toString());
                    }
                }

                @Override
                public void onError(String message) {
                    iNetworkResponse.data(null, message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            iNetworkResponse.data(null, e.toString());
        }
    }

    @Override
    public void requestShippingOderByDriver(String sessionId, String DDNo, String sorStatus, final INetworkResponse<List<Order>> iNetworkResponse) {
        try {
            JSONObject bodyObj = new JSONObject();
            if (sessionId != null) {
                bodyObj.put("SESSION_ID", sessionId);
            }
            if (DDNo != null) {
                bodyObj.put("DD_No", DDNo);
            }
            if (sorStatus != null) {
                bodyObj.put("Status", sorStatus);
            }
            bodyObj.put("MethodName", "GetShippingOderByDriver");

            NetworkRequest.newRequest(bodyObj, new NetworkRequest.IRequestCallback() {
                @Override
                public void onCompleted(JSONObject result) {
                    try {
                        int status = result.getInt("status");
                        // The list is created before the status check so that both the
                        // empty-result branch and status 3 can return it empty instead of null.
                        List<Order> orderList = new ArrayList<>();
                        if (status == 1) {
                            JSONArray resultArr = result.getJSONArray("result");
                            if (resultArr.length() > 0) {
                                JSONObject resultObj;
                                // Every getString key in this loop is required: one row missing
                                // any of them throws JSONException and the caller gets no orders
                                // at all, not a partial list.
                                for (int i = 0; i < resultArr.length(); i++) {
                                    Order order = new Order();
                                    resultObj = resultArr.getJSONObject(i);
                                    order.setsONo(resultObj.getString("SO_No"));
                                    order.setSOTravelNo(resultObj.getString("TravelNo"));
                                    order.setStatus(resultObj.getString("Status"));
                                    order.setCustName(resultObj.getString("CustName"));
                                    // The customer phone is filled from the delivery location's
                                    // phone field, not from a customer-specific key.
                                    order.setCustPhone(resultObj.getString("DeliveryLocationPhone"));
                                    order.setArriveTime(resultObj.getString("ArriveTime"));
                                    order.setNextTransport(resultObj.getString("NextTransport"));
                                    order.setSigningTime(resultObj.getString("SigningTime"));
                                    order.setStartTime(resultObj.getString("StartTime"));

                                    //-----------------------For GetShippingOderByDriver------------------------//
                                    order.setDeliveryLocationAddr(resultObj.getString("DeliveryLocationAddr"));
                                    order.setDeliveryLocationName(resultObj.getString("DeliveryLocationName"));
                                    order.setDeliveryLocationNo(resultObj.getString("DeliveryLocationNo"));
                                    order.setUDAddr(resultObj.getString("UD_Addr"));
                                    order.setUDName(resultObj.getString("UD_Name"));
                                    order.setIsNeedVerify(resultObj.getString("isNeedVerify"));
                                    // NeedToTransport is upper-cased before storing, so "y" from
                                    // the server is stored as "Y".
                                    if (resultObj.getString("NeedToTransport") != null) {
                                        order.setNeedToTransport(resultObj.getString("NeedToTransport").toUpperCase());
                                    } else {
                                        order.setNeedToTransport(resultObj.getString("NeedToTransport"));
                                    }
                                    // SO_PageNo is the only optional key so far: when it is absent
                                    // the order gets "" instead of the parse failing.
                                    // SO_TotalTonnes below follows the same rule.
                                    if (resultObj.has("SO_PageNo")) {
                                        if (resultObj.getString("SO_PageNo") != null) {
                                            order.setSO_PageNo(resultObj.getString("SO_PageNo"));
                                        } else {
                                            order.setSO_PageNo("");
                                        }
                                    } else {
                                        order.setSO_PageNo("");
                                    }

                                    if (resultObj.has("SO_TotalTonnes")) {
                                        if (resultObj.getString("SO_TotalTonnes") != null) {
                                            order.setSO_TotalTonnes(resultObj.getString("SO_TotalTonnes"));
                                        } else {
                                            order.setSO_TotalTonnes("");
                                        }
                                    } else {
                                        order.setSO_TotalTonnes("");
                                    }
                                    orderList.add(order);
                                }
                                iNetworkResponse.data(orderList, null);
                            } else {
                                // An empty result array under status 1 is reported as a successful
                                // empty list.
                                iNetworkResponse.data(orderList, null);
                            }
                        } else if (status == 3) {
                            // Status 3 also yields an empty list with no error, so callers see "no
                            // orders" the same way in both cases.
                            iNetworkResponse.data(orderList, null);
                        } else {
                            // Only statuses other than 1 and 3 produce an error, and that is the
                            // only time the list argument is null.
                            iNetworkResponse.data(null, "Error with status:" + status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iNetworkResponse.data(null, e.toString());
                    }
                }

                @Override
                public void onError(String message) {
                    iNetworkResponse.data(null, message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            iNetworkResponse.data(null, e.toString());
        }
    }

    @Override
    public void requestGetAbnormal(String sessionId, final INetworkResponse<List<Abnormal>> iNetworkResponse) {
        try {
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("SESSION_ID", sessionId);
            bodyObj.put("MethodName", "GetAbnormal");

            NetworkRequest.newRequest(bodyObj, new NetworkRequest.IRequestCallback() {
                @Override
                public void onCompleted(JSONObject result) {
                    try {
                        int status = result.getInt("status");
                        if (status == 1) {
                            List<Abnormal> listAbnormal = new ArrayList<>();
                            JSONArray resultArr = result.getJSONArray("result");
                            if (resultArr.length() > 0) {
                                JSONObject resultObj;
                                Abnormal abnormal;
                                for (int i = 0; i < resultArr.length(); i++) {
                                    resultObj = resultArr.getJSONObject(i);
                                    abnormal = new Abnormal();
                                    // getInt accepts a JSON number or a numeric string, e.g. "5"
                                    // becomes 5. Anything non-numeric throws and fails the whole
                                    // list.
                                    abnormal.setId(resultObj.getInt("AR_ID"));
                                    abnormal.setName(resultObj.getString("AR_Name"));
                                    listAbnormal.add(abnormal);
                                }
                            }
                            // Status 1 with an empty result gives an empty list. Status 3 instead
                            // becomes the error "No data", unlike the order listing, which treats
                            // 3 as empty success.
                            iNetworkResponse.data(listAbnormal, null);
                        } else if (status == 3) {
                            iNetworkResponse.data(null, "No data");
                        } else {
                            // Failures other than status 3 carry only the text "Error", without
                            // the status number.
                            iNetworkResponse.data(null, "Error");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iNetworkResponse.data(null, e.toString());
                    }
                }

                @Override
                public void onError(String message) {
                    iNetworkResponse.data(null, message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            iNetworkResponse.data(null, e.toString());
        }
    }

    @Override
    public void requestSigningComplete(SigningCompleteRequest signingCompleteRequest, final INetworkResponse<ModifyResqponse> iNetworkResponse) {
        try {
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("SESSION_ID", signingCompleteRequest.getSesstionID());
            bodyObj.put("DD_No", signingCompleteRequest.getDdNo());
            bodyObj.put("DD_Phone", signingCompleteRequest.getDdPhone());
            bodyObj.put("SO_No", signingCompleteRequest.getSoNo());
            bodyObj.put("AR_ID", signingCompleteRequest.getArID());
            bodyObj.put("Content", signingCompleteRequest.getContent());
            JSONArray imgArr = new JSONArray();
            // getImages() must be non-null for this loop. URLs go into the "Images" array in
            // iteration order, and each is printed to standard output after a blank line.
            for (String url : signingCompleteRequest.getImages()) {
                imgArr.put(url);
                System.out.println();
                System.out.println(url);
            }
            bodyObj.put("Images", imgArr);
            bodyObj.put("MethodName", "CompleteSigning");

            // This is the only method in the class that sends through newRequest2; all other
            // backend calls use newRequest.
            NetworkRequest.newRequest2(bodyObj, new NetworkRequest.IRequestCallback() {
                @Override
                public void onCompleted(JSONObject result) {
                    try {
                        int status = result.getInt("status");
                        if (status == 1) {
                            JSONArray resultArr = result.getJSONArray("result");
                            if (resultArr.length() > 0) {
                                JSONObject resultObj = resultArr.getJSONObject(0);
                                ModifyResqponse modifyResqponse = new ModifyResqponse();
                                // Only "Status" is copied into the response object; any other
                                // fields in the row are ignored.
                                modifyResqponse.setStatus(resultObj.getString("Status"));
                                iNetworkResponse.data(modifyResqponse, null);
                            } else {
                                iNetworkResponse.data(null, "Result size 0");
                            }
                        } else {
                            iNetworkResponse.data(null, "Error with status:" + status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iNetworkResponse.data(null, e.toString());
                    }
                }

                @Override
                public void onError(String message) {
                    iNetworkResponse.data(null, message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            iNetworkResponse.data(null, e.toString());
        }
    }

    @Override
    public void RequestShippingStatus(String sessionId, final INetworkResponse<Map<String, String>> iNetworkResponse) {
        try {
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("SESSION_ID", sessionId);
            bodyObj.put("MethodName", "GetShippingStatus");

            NetworkRequest.newRequest(bodyObj, new NetworkRequest.IRequestCallback() {
                @Override
                public void onCompleted(JSONObject result) {
                    try {
                        int status = result.getInt("status");
                        if (status == 1) {
                            Map<String, String> mapName = new HashMap<>();
                            JSONArray resultArr = result.getJSONArray("result");
                            if (resultArr.length() > 0) {
                                JSONObject resultObj;
                                for (int i = 0; i < resultArr.length(); i++) {
                                    resultObj = resultArr.getJSONObject(i);
                                    // Rows with a duplicate SS_ID overwrite earlier ones. For
                                    // example, rows (SS_ID "1", SS_Name "A") then (SS_ID "1",
                                    // SS_Name "B") leave {"1": "B"}.
                                    mapName.put(resultObj.getString("SS_ID"), resultObj.getString("SS_Name"));
                                }
                            }
                            // Status 1 with an empty result gives an empty map, not an error.
                            iNetworkResponse.data(mapName, null);
                        } else if (status == 3) {
                            iNetworkResponse.data(null, "No data");
                        } else {
                            iNetworkResponse.data(null, "Error");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iNetworkResponse.data(null, e.toString());
                    }
                }

                @Override
                public void onError(String message) {
                    iNetworkResponse.data(null, message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            iNetworkResponse.data(null, e.toString());
        }
    }

    @Override
    public void ChangeOrderStatusList(String sessionId, String DDNo, String DDPhone, String orderStatus, List<Order> selectedOrderModel, final INetworkResponse<Map<String, String>> iNetworkResponse) {
        try {
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("SESSION_ID", sessionId);
            bodyObj.put("DD_No", DDNo);
            bodyObj.put("DD_Phone", DDPhone);
            bodyObj.put("SOR_Status", orderStatus);
            JSONArray sOArr = new JSONArray();
            for (Order sOModel : selectedOrderModel) {
                // Only each order's number is sent, in the order of selectedOrderModel; the rest
                // of each Order is ignored here.
                sOArr.put(sOModel.getsONo());
            }
            bodyObj.put("SO_Nos", sOArr);
            bodyObj.put("MethodName", "ChangeOrderStatusList");

            NetworkRequest.newRequest(bodyObj, new NetworkRequest.IRequestCallback() {
                @Override
                public void onCompleted(JSONObject result) {
                    try {
                        int status = result.getInt("status");
                        if (status == 1) {
                            Map<String, String> mapStatus = new HashMap<>();
                            JSONArray resultArr = result.getJSONArray("result");
                            if (resultArr.length() > 0) {
                                JSONObject resultObj;
                                for (int i = 0; i < resultArr.length(); i++) {
                                    resultObj = resultArr.getJSONObject(i);
                                    // Every row writes the same "Status" key, so only the last
                                    // row's value survives. With three result rows the map holds
                                    // the third row's Status.
                                    mapStatus.put("Status", resultObj.getString("Status"));
                                }
                            }
                            iNetworkResponse.data(mapStatus, null);
                        } else if (status == 3) {
                            iNetworkResponse.data(null, "No data");
                        } else {
                            iNetworkResponse.data(null, "Error");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iNetworkResponse.data(null, e.toString());
                    }
                }

                @Override
                public void onError(String message) {
                    iNetworkResponse.data(null, message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            iNetworkResponse.data(null, e.toString());
        }
    }

    @Override
    public void logout(String sessionId, String DDNo, final INetworkResponse<Map<String, String>> iNetworkResponse) {
        try {
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("SESSION_ID", sessionId);
            bodyObj.put("DD_No", DDNo);
            bodyObj.put("MethodName", "Logout");

            NetworkRequest.newRequest(bodyObj, new NetworkRequest.IRequestCallback() {
                @Override
                public void onCompleted(JSONObject result) {
                    try {
                        int status = result.getInt("status");
                        if (status == 1) {
                            Map<String, String> mapStatus = new HashMap<>();
                            // Unlike the other methods, the result length is not checked. An empty
                            // array makes getJSONObject(0) throw JSONException, which the catch
                            // reports as e.toString().
                            JSONArray resultArr = result.getJSONArray("result");
                            JSONObject resultObj = resultArr.getJSONObject(0);
                            mapStatus.put("Result", resultObj.getString("Result"));
                            iNetworkResponse.data(mapStatus, null);
                        } else if (status == 3) {
                            iNetworkResponse.data(null, "No data");
                        } else {
                            iNetworkResponse.data(null, "Error");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iNetworkResponse.data(null, e.toString());
                    }
                }

                @Override
                public void onError(String message) {
                    iNetworkResponse.data(null, message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            iNetworkResponse.data(null, e.toString());
        }
    }

    @Override
    public void CheckCustQRCode(String sessionId, String deliveryLocationNo, String QRCode, final INetworkResponse<Map<String, String>> iNetworkResponse) {
        try {
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("SESSION_ID", sessionId);
            bodyObj.put("DeliveryLocationNo", deliveryLocationNo);
            bodyObj.put("QRCode", QRCode);
            bodyObj.put("MethodName", "CheckCustQRCode");

            NetworkRequest.newRequest(bodyObj, new NetworkRequest.IRequestCallback() {
                @Override
                public void onCompleted(JSONObject result) {
                    try {
                        int status = result.getInt("status");
                        if (status == 1) {
                            Map<String, String> mapStatus = new HashMap<>();
                            JSONArray resultArr = result.getJSONArray("result");
                            if (resultArr.length() > 0) {
                                JSONObject resultObj;
                                for (int i = 0; i < resultArr.length(); i++) {
                                    resultObj = resultArr.getJSONObject(i);
                                    // As in the status-list call, each row overwrites the same
                                    // key, so with several rows only the last UpdateResult is
                                    // returned.
                                    mapStatus.put("Status", resultObj.getString("UpdateResult"));
                                }
                            }
                            iNetworkResponse.data(mapStatus, null);
                        } else if (status == 3) {
                            iNetworkResponse.data(null, "No data");
                        } else {
                            iNetworkResponse.data(null, "Error");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iNetworkResponse.data(null, e.toString());
                    }
                }

                @Override
                public void onError(String message) {
                    iNetworkResponse.data(null, message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            iNetworkResponse.data(null, e.toString());
        }
    }

    @Override
    public void changeDriver(String sessionId, String DDNo, String DDPhone, String SONo, final INetworkResponse<Map<String, String>> iNetworkResponse) {
        try {
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("SESSION_ID", sessionId);
            bodyObj.put("DD_No", DDNo);
            bodyObj.put("DD_Phone", DDPhone);
            bodyObj.put("SO_No", SONo);
            bodyObj.put("MethodName", "changeDriver");

            NetworkRequest.newRequest(bodyObj, new NetworkRequest.IRequestCallback() {
                @Override
                public void onCompleted(JSONObject result) {
                    try {
                        int status = result.getInt("status");
                        if (status == 1) {
                            Map<String, String> mapStatus = new HashMap<>();
                            JSONArray resultArr = result.getJSONArray("result");
                            if (resultArr.length() > 0) {
                                JSONObject resultObj;
                                for (int i = 0; i < resultArr.length(); i++) {
                                    resultObj = resultArr.getJSONObject(i);
                                    // Every row writes the same "Status" key, so only the last
                                    // row's value reaches the caller.
                                    mapStatus.put("Status", resultObj.getString("Status"));
                                }
                            }
                            iNetworkResponse.data(mapStatus, null);
                        } else if (status == 3) {
                            iNetworkResponse.data(null, "No data");
                        } else {
                            iNetworkResponse.data(null, "Error");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iNetworkResponse.data(null, e.toString());
                    }
                }

                @Override
                public void onError(String message) {
                    iNetworkResponse.data(null, message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            iNetworkResponse.data(null, e.toString());
        }
    }

    @Override
    public void GetLogNow(String sessionId, String driverId, final INetworkResponse<Map<String, String>> iNetworkResponse) {
        try {
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("SESSION_ID", sessionId);
            bodyObj.put("DriverID", driverId);
            bodyObj.put("MethodName", "GetLogNow");

            NetworkRequest.newRequest(bodyObj, new NetworkRequest.IRequestCallback() {
                @Override
                public void onCompleted(JSONObject result) {
                    try {
                        int status = result.getInt("status");
                        if (status == 1) {
                            Map<String, String> mapStatus = new HashMap<>();
                            JSONArray resultArr = result.getJSONArray("result");
                            if (resultArr.length() > 0) {
                                JSONObject resultObj;
                                for (int i = 0; i < resultArr.length(); i++) {
                                    resultObj = resultArr.getJSONObject(i);
                                    // Both coordinates are overwritten on every row, so with
                                    // several rows the map holds the last row's pair. An empty
                                    // result under status 1 gives an empty map.
                                    mapStatus.put("GISX", resultObj.getString("GISX"));
                                    mapStatus.put("GISY", resultObj.getString("GISY"));
                                }
                            }
                            iNetworkResponse.data(mapStatus, null);
                        } else if (status == 3) {
                            // Status 3 is reported as the error "No data", and the map argument is
                            // null in that case.
                            iNetworkResponse.data(null, "No data");
                        } else {
                            iNetworkResponse.data(null, "Error");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iNetworkResponse.data(null, e.toString());
                    }
                }

                @Override
                public void onError(String message) {
                    iNetworkResponse.data(null, message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            iNetworkResponse.data(null, e.toString());
        }
    }
}
