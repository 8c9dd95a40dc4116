/*
 * Sends HTTP requests to the transport server and hands the response body, parsed as a JSON
 * object, to a callback. Work runs on a shared two-thread pool. The async newRequest overloads and
 * newRequest2 return immediately and invoke the callback on a pool thread, while the list overload
 * blocks its caller until all requests finish. Requests go through httpRequest, which puts the
 * parameter in a ?Param= query string, or through httpRequest2, which writes it to the request
 * body. close shuts the shared pool down for every caller.
 */
package com.belmevex.transportation.data.network;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class NetworkRequest {
    private static NetworkRequest instance;
    /**
     * Static and fixed at two threads, so at most two requests run at once and the rest queue;
     * after close the pool rejects new work, and because execute sits outside the try blocks, that
     * rejection is thrown to the caller.
     */
    private final static ExecutorService executorService = Executors.newFixedThreadPool(2);

    private NetworkRequest() {
    }

    /**
     * The instance holds no state; the static methods work without it, and only close needs it.
     */
    public static NetworkRequest getInstance() {
        if (instance == null) {
            instance = new NetworkRequest();
        }
        return instance;
    }

    private static final String TAG = "NetworkRequest";

    public interface IRequestCallback {
        void onCompleted(JSONObject result);

        void onError(String err);
    }

    // The system property "transportation.server.url" points the app at another server.
    private static final String URL_SERVICE = System.getProperty("transportation.server.url", "http://203.0.113.10:8080/Eup_Java_Transportation_Driver/Eup_Servlet_Transportation_App_SOAP");
    private static final String USER_AGENT = "Mozilla/5.0";



    /**
     * The JSON is URL-encoded as UTF-8 before being appended, so braces and quotes survive in the
     * query string. If onCompleted itself throws, the same catch calls onError, so one callback
     * may receive both.
     */
    public static void newRequest(JSONObject param, IRequestCallback callback) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    System.out.println("NetworkRequest Param:" + param);

                    String result = httpRequest(URLEncoder.encode(param.toString(),"UTF-8"), URL_SERVICE);

                    callback.onCompleted(new JSONObject(result));
                } catch (Exception e) {
                    callback.onError(e.toString());
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        });
    }
    /**
     * Unlike newRequest, the JSON string is not URL-encoded here; it goes to
     * ParameterStringBuilder.getParamsString under the key Param and is written to the request
     * body.
     */
    public static void newRequest2(JSONObject param, IRequestCallback callback) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    System.out.println("NetworkRequest Param:" + param);

                    String result = httpRequest2(param.toString(), URL_SERVICE);

                    callback.onCompleted(new JSONObject(result));
                } catch (Exception e) {
                    callback.onError(e.toString());
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        });
    }

    /**
     * param is appended to the URL unchanged, so the caller must encode it; failures reach the
     * callback and are printed but not sent to Crashlytics.
     */
    public static void newRequest(String param, String url, IRequestCallback callback) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = httpRequest(param, url);
                    callback.onCompleted(new JSONObject(result));
                } catch (Exception e) {
                    callback.onError(e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Blocks until all requests finish, then calls the callbacks in the same order as params, so
     * callbacks must have at least params.size() entries. A failed request makes future.get throw
     * ExecutionException, which ends the loop and leaves later callbacks uncalled; onError is
     * never used here.
     */
    public static void newRequest(List<String> params, String url, List<IRequestCallback> callbacks) throws Exception {
        List<Future<JSONObject>> futures;
        List<Callable<JSONObject>> requests = new ArrayList<>();
        for (String paramTmp : params) {
            requests.add(new Callable<JSONObject>() {
                @Override
                public JSONObject call() throws Exception {
                    String result = httpRequest(paramTmp, url);
                    return new JSONObject(result);
                }
            });
        }
        futures = executorService.invokeAll(requests);
        for (int i = 0; i < futures.size(); i++) {
            Future<JSONObject> future = futures.get(i);
            callbacks.get(i).onCompleted(future.get());
        }
    }

    public static void newRequest(String url, IRequestCallback callback) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = httpRequest(url);
                    callback.onCompleted(new JSONObject(result));
                } catch (Exception e) {
                    callback.onError(e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    private static String httpRequest(String param, String urlTmp) throws Exception {
        String url = urlTmp + "?Param=" + param;
        return httpRequest(url);
    }
    /**
     * Only a 10-second connect timeout is set. Each response line is trimmed and joined with no
     * separator, so the lines " {"a":1" and "} " become {"a":1}.
     */
    private static String httpRequest(String strUrl) throws Exception {
        Log.d(TAG, strUrl);

        long startTime = System.currentTimeMillis();
        URLConnection urlConn = new URL(strUrl).openConnection();
        urlConn.setConnectTimeout(10000);
        BufferedReader inputStream = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));

        String result = "";
        String temp;

        while ((temp = inputStream.readLine()) != null) {
            result += temp.trim();
        }

        inputStream.close();

        Log.d(TAG, "Request total time: " + (System.currentTimeMillis() - startTime) + "ms");

        return result;
    }

    /**
     * getResponseCode sends the request, and getInputStream then throws IOException for error
     * status codes, which reaches the caller's catch. Lines are appended untrimmed and without
     * separators.
     */
    private static String httpRequest2(String param, String url) throws Exception {
        URL object = new URL(url);

        HttpURLConnection con = (HttpURLConnection) object.openConnection();
        con.setRequestMethod("GET");
        con.setRequestProperty("User-Agent", USER_AGENT);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("Param", param);
        con.setDoOutput(true);
        DataOutputStream wr = new DataOutputStream(con.getOutputStream());

        wr.writeBytes(ParameterStringBuilder.getParamsString(parameters));
        wr.flush();
        wr.close();

        con.getResponseCode();
        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
        String input;
        StringBuffer response = new StringBuffer();

        while ((input = in.readLine()) != null) {
            response.append(input);
        }
        in.close();

        System.out.println("NetworkResponse: " + response);

        return response.toString();
    }

    public void close() {
        executorService.shutdown();
    }

}
