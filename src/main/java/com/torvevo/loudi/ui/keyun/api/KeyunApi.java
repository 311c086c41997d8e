/*
 * Builds and sends HTTP requests through xUtils for bus station lists, bus numbers and a paged
 * advertising list, and hands each reply to the caller's callback. Each endpoint method makes a
 * ReqParams for its URL with retries off and the 30-second connect timeout, adds its body or query
 * fields, and goes through get or post. These set the HTTP method on the params and wrap the
 * caller's callback in a ProxyCallBack. The ProxyCallBack rebuilds the full request URL for
 * logging and forwards each event to the wrapped callback.
 */
package com.torvevo.loudi.ui.keyun.api;

import android.util.Log;

import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.listener.CallBack;

import java.util.List;
import java.util.UUID;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class KeyunApi {
    public static final String TAG = KeyunApi.class.getSimpleName();

    /**
     * Connect timeout in milliseconds, 30 * 1000 = 30000, used by each endpoint method.
     */
    public static final int TIMEOUT = 30 * 1000;

    private static String keyunBaseurl = "http://mms.media-station.example:8088/mms4/keyun/";
    private static String GET_START_BUSSTATION = "listBusStation.jspa";
    private static String GET_END_BUSSTATION = "listEndStation.jspa";
    private static String GET_BUSNUM = "getBusNum.jspa";

    private static void i(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * The method is set on params before request builds the ProxyCallBack, because getFullUrl
     * reads it to pick the query or body fields for the log line.
     */
    public static Callback.Cancelable get(ReqParams params, final Callback.CommonCallback<String> callback) {
        params.setMethod(HttpMethod.GET);
        return request(HttpMethod.GET, params, callback);
    }

    /**
     * POST sends the body parameters the caller added, and the log line lists those same pairs.
     */
    public static Callback.Cancelable post(ReqParams params, final Callback.CommonCallback<String> callback) {
        params.setMethod(HttpMethod.POST);
        return request(HttpMethod.POST, params, callback);
    }

    /**
     * Returns the xUtils Cancelable so a caller can stop the request; the endpoint methods below
     * drop it.
     */
    private static Callback.Cancelable request(HttpMethod httpMethod, ReqParams params, Callback.CommonCallback<String> callback) {
        return x.http().request(httpMethod, params, new ProxyCallBack(callback, params));
    }

    /**
     * Sets the same no-retry rule as the endpoint methods but a connect timeout of 15 * 1000 =
     * 15000 ms.
     */
    private static ReqParams getReqParams(String action) {
        ReqParams params = new ReqParams(keyunBaseurl);
        params.setMaxRetryCount(0);//设置加载失败后不重新去连接
        params.setConnectTimeout(15 * 1000);//设置连接超时时间
        return params;
    }


    public static void getStartCityList(final Callback.CommonCallback<String> callBack) throws Throwable {
        String url = keyunBaseurl + GET_START_BUSSTATION;
        ReqParams params = new ReqParams(url);
        params.setMaxRetryCount(0);
        params.setConnectTimeout(TIMEOUT);
        get(params, callBack);
    }

    /**
     * Sends the chosen start station as busStation in the POST body to the end-station endpoint.
     */
    public static void getPurposeCityList(String startCity, final Callback.CommonCallback<String> callBack) throws Throwable {
        String url = keyunBaseurl + GET_END_BUSSTATION;
        ReqParams params = new ReqParams(url);
        params.setMaxRetryCount(0);
        params.setConnectTimeout(TIMEOUT);
        params.addBodyParameter("busStation", startCity);
        post(params, callBack);
    }

    /**
     * All three fields go in the POST body; time is passed through as given, so the caller sets
     * its format.
     */
    public static void getBusNumCityList(String startCity, String time, String endStation, final Callback.CommonCallback<String> callBack) {
        String url = keyunBaseurl + GET_BUSNUM;
        ReqParams params = new ReqParams(url);
        params.setMaxRetryCount(0);
        params.setConnectTimeout(TIMEOUT);
        params.addBodyParameter("busStation", startCity);
        params.addBodyParameter("datetime", time);
        params.addBodyParameter("endStation", endStation);
        post(params, callBack);
    }

    /**
     * Page number and size become text through the ReqParams Object overload; access_token is
     * masked when the URL is logged.
     */
    public static void getTransportAd(Page page, Callback.CommonCallback<String> callBack) {
        String url = "http://www.media-station.example/api/appservices.php";
        ReqParams params = new ReqParams(url);
        params.setMaxRetryCount(0);
        params.setConnectTimeout(TIMEOUT);
        params.addQueryStringParameter("action", "get_AdvertisingLists");
        params.addQueryStringParameter("page", page.getCurrentPage());
        params.addQueryStringParameter("per_page", page.getPageSize());
        params.addQueryStringParameter("access_token", "YOUR_ACCESS_TOKEN");
        get(params, callBack);
    }


    /**
     * Adds Object overloads that turn any value into text with String.valueOf, so a null value
     * becomes the string "null".
     */
    public static class ReqParams extends RequestParams {

        public ReqParams(String url) {
            super(url);
        }

        public void addBodyParameter(String name, Object value) {
            addBodyParameter(name, String.valueOf(value));
        }

        public void addQueryStringParameter(String name, Object value) {
            addQueryStringParameter(name, String.valueOf(value));
        }

        /**
         * True only after get has set GET. A POST or unset method gives false, and getFullUrl then
         * logs the body fields.
         */
        public boolean isGetMethod() {
            return getMethod() == HttpMethod.GET;
        }

    }

    /**
     * Sits between xUtils and the caller's callback: it logs each success with a tagged URL,
     * prints errors and forwards each event. A null callback simply receives nothing.
     */
    public static class ProxyCallBack extends CallBack<String> {
        private Callback.CommonCallback<String> callback;
        private String uri = "#empty_uri#";

        public ProxyCallBack(Callback.CommonCallback<String> callback, ReqParams params) {
            this.callback = callback;
            if (params != null) {
                UUID uuid = UUID.randomUUID();
                // The first six characters of a random UUID tag the log line, so lines from
                // several requests to the same URL can be told apart.
                String randomId = uuid.toString().substring(0, 6);
                uri = randomId + "  " + getFullUrl(params);
            }
        }

        /**
         * For a GET with action=x and page=2 this gives the uri followed by "?action=x&page=2".
         * With no pairs it is just the uri, and null params give an empty string.
         */
        public static String getFullUrl(ReqParams params) {
            String s = "";
            if (params != null) {
                StringBuilder queryString = new StringBuilder();
                List<KeyValue> pairs;
                if (params.isGetMethod()) {
                    pairs = params.getQueryStringParams();
                } else {
                    pairs = params.getBodyParams();
                }
                if (pairs != null && pairs.size() > 0) {
                    queryString.append("?");
                    for (int i = 0; i < pairs.size(); i++) {
                        KeyValue pair = pairs.get(i);
                        String name = pair.key;
                        String value = pair.getValueStr();
                        // keep the token out of the log
                        if ("access_token".equals(name)) {
                            value = "***";
                        }
                        queryString.append(name).append("=").append(value).append("&");
                    }
                    // Drops the '&' left after the last pair.
                    queryString.deleteCharAt(queryString.length() - 1);
                }
                s = (params.getUri() + queryString);
            }
            return s;
        }


        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            // Logs the whole response body after the tagged URL.
            i("onSuccess " + uri + "\n" + result);
            if (callback != null) callback.onSuccess(result);
        }


        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);
            ex.printStackTrace();
            if (callback != null) callback.onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            super.onCancelled(cex);
            if (callback != null) callback.onCancelled(cex);
        }

        @Override
        public void onFinished() {
            super.onFinished();
            if (callback != null) callback.onFinished();
        }

        @Override
        public void onWaiting() {
            super.onWaiting();
            // Progress events go only to callbacks that also implement ProgressCallback; plain
            // CommonCallbacks skip them.
            if (callback != null && callback instanceof Callback.ProgressCallback) {
                ((Callback.ProgressCallback) callback).onWaiting();
            }
        }

        @Override
        public void onStarted() {
            super.onStarted();
            if (callback != null && callback instanceof Callback.ProgressCallback) {
                ((Callback.ProgressCallback) callback).onStarted();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            super.onLoading(total, current, isDownloading);
            if (callback != null && callback instanceof Callback.ProgressCallback) {
                ((Callback.ProgressCallback) callback).onLoading(total, current, isDownloading);
            }
        }

    }
}
