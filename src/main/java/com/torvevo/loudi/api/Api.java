/*
 * Builds and sends HTTP requests to the app's client API through xUtils, with one static method
 * per server endpoint. Most endpoint methods take a ReqParams from getReqParams, which holds the
 * base address plus the endpoint name, no retries and a 30-second connect timeout. They add their
 * query or body pairs and hand the params to get or post, which fix the HTTP method before request
 * wraps the caller's callback in a ProxyCallBack. Building that proxy signs the request: AuthToken
 * hashes the sorted query pairs for GET, or the body pairs otherwise, into an added authToken
 * pair, so every pair must be in place before get or post is called. The proxy then logs each
 * response under a short random tag, runs reportPics on successful bodies, and forwards the
 * lifecycle events to the caller's callback when there is one.
 */
package com.torvevo.loudi.api;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.torvevo.loudi.bean.Node;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.common.ConfigKeep;
import com.torvevo.loudi.listener.CallBack;
import com.torvevo.loudi.ui.o2o.bean.PageOne;
import com.torvevo.loudi.utils.JSONObject;
import com.torvevo.loudi.utils.StrMd5;

import java.io.File;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CacheCallback;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Api {
	public static final String TAG = Api.class.getSimpleName();
	/**
	 * Thin wrappers so every log line from this class, including ProxyCallBack's, carries the same
	 * TAG and can be filtered together.
	 */
	private static void i(String info){
		Log.i(TAG, info);
	}
	private static void e(String info){
		Log.e(TAG, info);
	}

	/**
	 * Stateless signing helpers; ProxyCallBack calls getAuthToken once per request, after all
	 * pairs are added and before the authToken pair itself is added.
	 */
	public static class AuthToken {
		/**
		 * Returns null when params is null, when the chosen pair list is null or empty, or when
		 * every value in it is null; otherwise the result is derived from the sorted pairs, a
		 * fixed salt and the current time.
		 */
		public static String getAuthToken(ReqParams params) {
			String authToken = null;
			if (params != null) {
				List<KeyValue> paramPairs;
				// Only one list is signed: query-string pairs for GET, body pairs for any other
				// method, so for a GET that also carries body pairs those body pairs do not affect
				// the token.
				if (params.isGetMethod()) {
					paramPairs = params.getQueryStringParams();
				} else {
					paramPairs = params.getBodyParams();
				}
				if (paramPairs != null && paramPairs.size() != 0) {
					// A TreeMap orders the pairs by key, so the token does not depend on the order
					// the endpoint methods added them; if a key was added twice, the later value
					// overwrites the earlier one and only that value is signed.
					SortedMap<String, String> parameters = new TreeMap<String, String>();
					for (int i = 0; i < paramPairs.size(); i++) {
						KeyValue kv = paramPairs.get(i);
						// xUtils sends no parameter whose value is null, so it is not signed either
						if (kv.getValueStr() != null) {
							parameters.put(kv.key, kv.getValueStr());
						}
					}
					// Guard is required because combinationParam fails on an empty map; a request
					// whose pairs all have null values therefore gets a null token.
					if (!parameters.isEmpty()) {
						// Signed text is the joined pairs, a "?" and the salt; for pairs b=2 and
						// a=1 this is "a=1&b=2?" followed by the salt text.
						String originStrInfo = combinationParam(parameters) + "?" + "YOUR_AUTH_SALT";
						// The millisecond timestamp is appended after hashing, so it travels with
						// the digest as "<md5>?<millis>" but is not part of what the MD5 covers.
						String token = StrMd5.MD5(originStrInfo) + "?" + System.currentTimeMillis();
						// NO_WRAP keeps the Base64 text on one line, so no newline characters end
						// up inside the parameter value.
						authToken = Base64.encodeToString(token.getBytes(), Base64.NO_WRAP);
						authToken = StrMd5.reverse(authToken);
					}
				}
			}

			return authToken;
		}

		/**
		 * Joins entries in the map's iteration order, which is key order for a SortedMap, as k=v
		 * pairs separated by "&", e.g. {a=1, b=2} gives "a=1&b=2". Values are not URL-encoded. The
		 * map must not be empty: with no entries the builder is empty and deleteCharAt(-1) throws
		 * StringIndexOutOfBoundsException.
		 */
		public static String combinationParam(SortedMap<String, String> parameters) {
			StringBuilder sb = new StringBuilder();
			Set<Entry<String, String>> es = parameters.entrySet();

			for (Entry<String, String> entry : es) {
				String k = entry.getKey();
				String v = entry.getValue();
				sb.append(k).append("=").append(v).append("&");
			}

			// Removes the trailing "&" left by the loop, so "a=1&b=2&" becomes "a=1&b=2".
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		}
	}
	
	/**
	 * Wraps the caller's callback for one request. Its constructor also modifies the params by
	 * adding the authToken pair, so it must be created after the method is set and all pairs are
	 * added, which request does.
	 */
	public static class ProxyCallBack extends CallBack<String> {
        private Callback.CommonCallback<String> callback;
        /**
         * Log label for this request; it stays at the placeholder text only when the constructor
         * receives null params.
         */
        private String uri = "#empty_uri#";

        public ProxyCallBack(Callback.CommonCallback<String> callback, ReqParams params) {
            this.callback = callback;
            if (params != null) {
                // The token is computed before the authToken pair is added, so the token never
                // covers itself; isGetMethod must already reflect the real method, which get and
                // post set first.
                String authToken = AuthToken.getAuthToken(params);
                // The token goes into the same list it was computed from: the query string for
                // GET, the body otherwise.
                if (params.isGetMethod()) {
                    params.addQueryStringParameter("authToken", authToken);
                } else {
                    params.addBodyParameter("authToken", authToken);
                }
                
                // The first six characters of a random UUID are hex digits, giving a label such as
                // "3f2a9c  <uri>" that lets the onSuccess and onError log lines of overlapping
                // requests to the same endpoint be told apart.
                UUID uuid = UUID.randomUUID();
                String randomId = uuid.toString().substring(0, 6);
                uri = randomId + "  " + params.getUri();
            }
        }

        /**
         * Rebuilds a readable URL from the params, reading the same list AuthToken would sign.
         * Values are appended as they are, without encoding, and a null value appears as the text
         * "null"; with pairs a=1 and b=2 the result is "<uri>?a=1&b=2". It returns the bare URI
         * when there are no pairs and "" when params is null.
         */
        public static String getFullUrl(ReqParams params) {
            List<KeyValue> pairs;
            StringBuilder param = new StringBuilder();
            String fullUrl = "";
            if (params != null) {
                if (params.isGetMethod()) {
                    pairs = params.getQueryStringParams();
                } else {
                    pairs = params.getBodyParams();
                }
                if (pairs != null && pairs.size() > 0) {
                    param.append("?");
                    for (int i = 0; i < pairs.size(); i++) {
                        KeyValue kv = pairs.get(i);
                        String key = kv.key;
                        String value = kv.getValueStr();
                        param.append(key).append("=").append(value).append("&");
                    }
                    // Drops the last "&" so the string ends with the final value.
                    param.deleteCharAt(param.length() - 1);
                }
                fullUrl = params.getUri() + param;
            }
            return fullUrl;
        }

        @Override
        public void onSuccess(String result) {
            // Order matters here: the superclass runs first, then the body is logged and scanned
            // by reportPics, and only then is the caller told; reportPics catches its own
            // exceptions, so a bad body cannot stop the forward.
            super.onSuccess(result);
            i("onSuccess " + uri + "\n" + result);
            reportPics(result);
            // The callback may be null because fire-and-forget calls such as updatePicReportData
            // and addPlayDataByContent pass none.
            if (callback != null) {
                callback.onSuccess(result);
            }
        }
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);
            // Only the tagged URI goes to the error log; the exception detail is printed to
            // standard error on the next line before the caller's onError runs.
            e("onError " + uri + "\n");
            ex.printStackTrace();
            if (callback != null) {
                callback.onError(ex, isOnCallback);
            }
        }
        @Override
        public void onCancelled(Callback.CancelledException cex) {
            super.onCancelled(cex);
            if (callback != null) {
                callback.onCancelled(cex);
            }
        }
        @Override
        public void onFinished() {
            super.onFinished();
            if (callback != null) {
                callback.onFinished();
            }
        }
        
        /**
         * The three progress events reach the caller only when its callback also implements
         * ProgressCallback, as the upload methods require; a plain CommonCallback receives just
         * success, error, cancel and finish.
         */
        @Override
        public void onWaiting() {
            super.onWaiting();
            if (callback != null && callback instanceof Callback.ProgressCallback) {
                ((Callback.ProgressCallback<String>) callback).onWaiting();
            }
        }
        @Override
        public void onStarted() {
            super.onStarted();
            if (callback != null && callback instanceof Callback.ProgressCallback) {
                ((Callback.ProgressCallback<String>) callback).onStarted();
            }
        }
        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            super.onLoading(total, current, isDownloading);
            if (callback != null && callback instanceof Callback.ProgressCallback) {
                ((Callback.ProgressCallback<String>) callback).onLoading(total, current, isDownloading);
            }
        }
    }
	
	/**
	 * Request params that accept any object value and can report whether the request is a GET.
	 */
	public static class ReqParams extends RequestParams {
        public ReqParams(String uri) {
            super(uri);
        }
        public void setEnableDES(boolean isEnableDES){
        }
        
        public void setEnableAuthToken(boolean isEnableAuthToken){
        }
        /**
         * Converts the value with String.valueOf, so an int 5 is sent as "5"; a String argument
         * resolves to the inherited String overload, while ints and other objects come here.
         */
        public void addBodyParameter(String key, Object value) {
            super.addBodyParameter(key, String.valueOf(value));
        }
        /**
         * Same conversion for query-string pairs, e.g. a boolean mapped to 1 arrives as the text
         * "1".
         */
        public void addQueryStringParameter(String name, Object value) {
            super.addQueryStringParameter(name, String.valueOf(value));
        }
        
        /**
         * Any method other than GET counts as body-carrying for AuthToken and ProxyCallBack, which
         * decides where the token is read from and written to.
         */
        public boolean isGetMethod() {
            return getMethod() == HttpMethod.GET;
        }
    }
	

	/**
	 * Connect timeout in milliseconds, 30 * 1000 = 30 000 ms; the upload methods scale it by three
	 * and four.
	 */
	public static final int TIMEOUT = 30 * 1000;
    /**
     * Parses only non-empty bodies that start with "{", and reads the picIds field when the parsed
     * object has one. Any exception during parsing is caught and printed, so a malformed body
     * never propagates into ProxyCallBack.onSuccess.
     */
    private static void reportPics(String result) {
    	try {
			if(!TextUtils.isEmpty(result) && result.startsWith("{")){
				JSONObject json = JsonParser.filterData(result);
				// Stays null when the response has no picIds key.
				String picIds = null;
				if(json.has("picIds")){
					picIds = json.getString("picIds");
				}
				if(!TextUtils.isEmpty(picIds)){
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * The method is set on the params before the request starts because the ProxyCallBack built in
     * request reads it to decide whether the token goes in the query string or the body.
     */
    public static Cancelable get(ReqParams params, CommonCallback<String> callback) {
        params.setMethod(HttpMethod.GET);
        return request(HttpMethod.GET, params, callback);
    }
    
    /**
     * Same as get but with POST, so the body pairs are the ones signed and the token is added to
     * the body.
     */
    public static Cancelable post(ReqParams params, CommonCallback<String> callback) {
        params.setMethod(HttpMethod.POST);
        return request(HttpMethod.POST, params, callback);
    }
    
    /**
     * The ProxyCallBack is constructed in the argument list, before xUtils starts the request, so
     * signing happens synchronously here; pairs added to params after this call returns are not
     * covered by the token. The returned Cancelable lets callers abort the request.
     */
    private static Cancelable request(HttpMethod method, ReqParams params, CommonCallback<String> callback) {
        Cancelable cancelable = null;
        cancelable = x.http().request(method, params, new ProxyCallBack(callback, params));
        return cancelable;
    }
    
    /**
     * Blocks the calling thread until the response arrives and returns the body as a String. It
     * goes straight to xUtils without a ProxyCallBack, so no authToken pair is added and nothing
     * is logged; any Throwable is printed and turned into a null result.
     */
    protected static String syncHttp(RequestParams params){
    	String result = null;
    	try {
			result = x.http().getSync(params, String.class);
		} catch (Throwable e) {
			e.printStackTrace();
		}
    	return result;
    }

    /**
     * Base for nearly every endpoint method: getReqParams("listNode") targets the base address
     * followed by "listNode". A max retry count of 0 means one attempt per call, and the connect
     * timeout is TIMEOUT, 30 000 ms.
     */
    private static ReqParams getReqParams(String mothodName){
    	ReqParams params = new ReqParams("http://api.newsclient.example:8089/amc/client/"+mothodName);
    	params.setMaxRetryCount(0);
        params.setConnectTimeout(TIMEOUT);
        params.setEnableAuthToken(true);
    	return params;
    }
    /**
     * Shares the getStartAd endpoint with getStartAdForNode; the two differ only in sending
     * unionId here and code there.
     */
    public static Callback.Cancelable getStartAdForUnion(String unionId, CommonCallback<String> callback){
    	String mothodsName = "getStartAd";
    	ReqParams params = getReqParams(mothodsName);
    	params.addQueryStringParameter("unionId", unionId);
    	return get(params, callback);
    }
    
    public static Callback.Cancelable getStartAdForNode(String code, CommonCallback<String> callback){
    	String mothodsName = "getStartAd";
    	ReqParams params = getReqParams(mothodsName);
    	params.addQueryStringParameter("code", code);
    	return get(params, callback);
    }
    
    public static Callback.Cancelable getHomePageData(String nodeCode, CommonCallback<String> callback){
    	String mothodsName = "getHomePageData";
    	ReqParams params = getReqParams(mothodsName);
    	params.addQueryStringParameter("publishFlag", 1);
    	return get(params, callback);
    }

	/**
	 * 
		unionId 联盟Id  	Y
	 * @param callback
	 * @return
	 */
    public static Callback.Cancelable listNode(int unionId, CacheCallback<String> callback){
    	String mothodsName = "listNode";
    	ReqParams params = getReqParams(mothodsName);
    	// unionId is sent only when positive, so 0 or a negative value asks for the node list
    	// without a union filter.
    	if(unionId>0)
    	{
    		params.addQueryStringParameter("unionId", unionId);
    	}
    	return get(params, callback);
    }
    
    /**
     * 订阅
     * @param contentType ：1图文，2视频，3音频，4图库，5话题，17专题
     * 订阅的id 以半角逗号隔开，例如：  1,2,3     
     * 当为空时查出所有订阅
     * @param callback
     * @return
     */
    public static Callback.Cancelable listSubscribeColumn(String contentType, CommonCallback<String> callback){
    	String mothodsName = "listSubscribeColumn";
    	ReqParams params = getReqParams(mothodsName);
    	params.addQueryStringParameter("contentType", contentType);
        return get(params, callback);
    }

    /**
     * 搜索内容
     * 
     * @param keyword
     * @param callback
     * @throws Throwable
     */
    public static void searchContent(String keyword, PageOne page, CommonCallback<String> callback) throws Throwable {
        ReqParams params = getReqParams("searchContent");
        params.addQueryStringParameter("word", keyword);
        // nodeCode is added only when a node is stored in ConfigKeep; the order of the later page
        // pairs does not matter for the token because AuthToken sorts keys.
        setNodeCode(params);
        setPageOneParams(params, page);
        get(params, callback);
    }

    /**
     * 热搜关键字
     * 
     * @param callback
     * @throws Throwable
     */
    public static void listHotSearchWord(Page page, CommonCallback<String> callback) throws Throwable {
        ReqParams params = getReqParams("listHotSearchWord");
        setPageParams(params, page);
        get(params, callback);
    }

    /**
     * 内容列表 column：0:电视台 1：电台 2：报刊
     * 
     * @param callback
     */
    public static void getColumnHomePageData(int column, Page page, CommonCallback<String> callback) {
        ReqParams params = getReqParams("getColumnHomePageData");
        // Besides the column, the request always carries publishFlag 1 and focusNo 5 as fixed
        // values.
        params.addQueryStringParameter("column", column);
        params.addQueryStringParameter("publishFlag", 1);
        params.addQueryStringParameter("focusNo", 5);
        setPageParams(params, page);
        get(params, callback);
    }

    /**
     * 根据id获取文章内容
     */
    public static void getImageTextContentById(int contentId, boolean fromFlag, CommonCallback<String> callback) {
        ReqParams params = getReqParams("getImageTextContentById");
        params.addQueryStringParameter("contentId", contentId);
        // The server takes fromFlag as a number, so true is sent as 1 and false as 0; the video
        // and gallery variants below do the same.
        params.addQueryStringParameter("fromFlag", fromFlag ? 1 : 0);
        get(params, callback);
    }
    
    /**
     * 根据id获取视频内容
     * 
     * @param contentId
     * @param callback
     * @throws Throwable
     */
    public static void getVideoContentById(int contentId, boolean fromFlag, CommonCallback<String> callback)
            throws Throwable {
        ReqParams params = getReqParams("getVideoContentById");
        params.addQueryStringParameter("contentId", contentId);
        params.addQueryStringParameter("fromFlag", fromFlag ? 1 : 0);
        get(params, callback);
    }
    
    /**
     * 根据id获取图库内容
     * 
     * @param contentId
     * @param callback
     * @throws Throwable
     */
    public static void getAtlasContentById(int contentId, boolean fromFlag, CommonCallback<String> callback) throws Throwable {
        ReqParams params = getReqParams("getAtlasContentById");
        params.addQueryStringParameter("contentId", contentId);
        params.addQueryStringParameter("fromFlag", fromFlag ? 1 : 0);
        get(params, callback);
    }

    /**
     * 根据特殊类型contentType的id,获取内容
     */
    public static void listSpecialContentsByContentClassifyId(int specialType, Page page, CommonCallback<String> callback) {
        ReqParams params = getReqParams("listSpecialContentsByContentClassifyId");
        // This endpoint reads the page number under currentPage rather than the pageNo key that
        // setPageParams writes, so the pairs are added here directly.
        params.addQueryStringParameter("contentClassifyId", specialType);
        params.addQueryStringParameter("currentPage", page.getPageNo());
        params.addQueryStringParameter("pageSize", page.getPageSize());
        get(params, callback);
    }
    
    /**
     * 根据特殊专题id获取专题内容
     * 
     * @param contentId
     * @param callback
     * @throws Throwable
     */
    public static void getSpecialContentById(int contentId, int pageNo, CommonCallback<String> callback)
            throws Throwable {
        ReqParams params = getReqParams("getSpecialContentById");
        params.addQueryStringParameter("contentId", contentId);
        // Only a page number is sent here, with no pageSize pair.
        params.addQueryStringParameter("pageNo", pageNo);
        get(params, callback);
    }

    public static void getPlAdInfo(int id, CommonCallback<String> callback) {
        ReqParams params = getReqParams("getPlAdInfo");
        params.addQueryStringParameter("adId", id);
        get(params, callback);
    }

    public static void listCommentByContentIdAndType(int id, int type, Page page, CommonCallback<String> callback) {
        ReqParams params = getReqParams("listCommentByContentIdAndType");
        params.addQueryStringParameter("contentId", id);
        // Pagination pairs are added by setPageParams, which reads pageNo and pageSize from the
        // Page.
        params.addQueryStringParameter("type", type);
        setPageParams(params, page);
        get(params, callback);
    }
    
    public static void ballotDetailed(int ballotsId, int userId, CommonCallback<String> callback) {
        ReqParams params = getReqParams("ballotDetailed");
        params.addQueryStringParameter("id", ballotsId);
        params.addQueryStringParameter("memberId", userId);
        get(params, callback);
    }
    
    public static void getBallotsList(Page page, CommonCallback<String> callback) {
        ReqParams params = getReqParams("listBallots");
        // The ballot list uses the pageNo and pageSize keys like setPageParams but adds them
        // inline together with a fixed publishFlag of 1.
        params.addQueryStringParameter("publishFlag", 1);
        params.addQueryStringParameter("pageNo", page.getPageNo());
        params.addQueryStringParameter("pageSize", page.getPageSize());
        get(params, callback);
    }
    
    /**
	 该课题投票/提交
	memberId  用户Id             Y
	ballotId  投票类课题Id         Y
	itemIds   选项Ids，以半角逗号隔开 Y
	 */
    public static void addBallotData(int userId,String id,String itemIds,CommonCallback<String> callback) {
    	String mothodsName = "addBallotData";
    	ReqParams params = getReqParams(mothodsName);
        params.addQueryStringParameter("memberId", userId);
        params.addQueryStringParameter("ballotId", id);
        params.addQueryStringParameter("itemIds", itemIds);//多个项目，使用逗号分隔
        params.setEnableDES(true);
        get(params, callback);
    }

    public static void addTopDataComment(String commentId, CommonCallback<String> callback) {
        ReqParams params = getReqParams("addTopDataComment");
        params.addQueryStringParameter("commentId", commentId);
        get(params, callback);
    }
    
    /**
     * The comment fields go in as body pairs, while setUserInfo and setNodeCode add memberId and
     * nodeCode as query pairs. Because the request is sent with get, AuthToken signs only the
     * query-string list, that is memberId and nodeCode when a node is stored.
     */
    public static void addCommentData(int type, int contentId, String commentContent, String contentTitle, String contentKeyword,String contentCode, CommonCallback<String> callback) throws Throwable {
        ReqParams params = getReqParams("addCommentData");
        params.addBodyParameter("contentType", type);
        params.addBodyParameter("contentId", contentId);
        params.addBodyParameter("comment", commentContent);
        params.addBodyParameter("contentTitle", contentTitle);
        params.addBodyParameter("contentKeyword", contentKeyword);
        params.addBodyParameter("contentCode", contentCode);
        setUserInfo(params);
        setNodeCode(params);
        get(params, callback);
    }
    
    public static void addTopDataByContent(int contentIdRealType, int contentIdReal, CommonCallback<String> callback) {
    	String method = "addTopDataByContent";
    	ReqParams params = getReqParams(method);
		params.addQueryStringParameter("contentType",contentIdRealType);
		//contentType 内容的标识： 1、图文，2、视频，3、音频，4、图库，5、话题，6、投票，7、活动 
		//15、直播、17、滚动 10、专题 
		// 9：点评   11：编辑  12：主持人
        params.addQueryStringParameter("contentId", contentIdReal);

        get(params, callback);
    }
    
    
    
    /**
     * 设置当前的默认节点
     * @param params
     */
    protected static void setNodeCode(ReqParams params) {
		// With no stored node nothing is added, and the request is sent without a nodeCode pair.
		Node node = ConfigKeep.getNode();
		if(node!=null){
			params.addQueryStringParameter("nodeCode", node.getNodeCode());
		}
    }
    
    /**
     * The memberId comes from the User singleton and is always written to the query string, even
     * when the request is later sent as POST.
     */
    protected static void setUserInfo(ReqParams params) {
    	params.addQueryStringParameter("memberId", User.getInstance().getUserId());
    }
    
    /**
     * page must not be null, since its getters are called directly; both values go to the query
     * string.
     */
    private static void setPageParams(ReqParams params, Page page) {
        params.addQueryStringParameter("pageNo", page.getPageNo());
        params.addQueryStringParameter("pageSize", page.getPageSize());
    }
    /**
     * Same two pairs as setPageParams, read from a PageOne instead of a Page.
     */
    private static void setPageOneParams(ReqParams params, PageOne page) {
    	params.addQueryStringParameter("pageNo", page.getPageNo());
    	params.addQueryStringParameter("pageSize", page.getPageSize());
    	
    }
    
    public static void listLiveroom(int liveType, Page page, CommonCallback<String> callback) throws Throwable {
        ReqParams params = getReqParams("listLiveroom");
        // The live-room type is sent under the publishFlag key.
        params.addQueryStringParameter("publishFlag", liveType);
        setNodeCode(params);
        setPageParams(params, page);
        get(params, callback);
    }
    
    public static void getGuestInfoByGuestid(int guestId, CommonCallback<String> callback) throws Throwable {
        ReqParams params = getReqParams("getGuestInfoByGuestid");
        params.addQueryStringParameter("guestId", guestId);
        get(params, callback);
    }
    
    public static void listGuestReviewByLiveroomid(int roomId, Page page, CommonCallback<String> callback) throws Throwable {
        ReqParams params = getReqParams("listGuestReviewByLiveroomid");
        params.addQueryStringParameter("liveroomid", roomId);
        setPageParams(params, page);
        get(params, callback);
    }
    
    public static void getLiveroomInfo(int id, CommonCallback<String> callback) throws Throwable {
        ReqParams params = getReqParams("getLiveroomInfo");
        params.addQueryStringParameter("liveroomId", id);
        get(params, callback);
    }
    
    public static void listDrawRaffle(Page page, CommonCallback<String> callback) throws Throwable {
        ReqParams params = getReqParams("listDrawRaffle");
        setNodeCode(params);
        setPageParams(params, page);
        get(params, callback);
    }
    
    public static void listAwardLogsByMemberId(int userId, Page page, CommonCallback<String> callback) throws Throwable {
        ReqParams params = getReqParams("listAwardLogsByMemberId");
        params.addQueryStringParameter("memberId", userId);
        setPageParams(params, page);
        get(params, callback);
    }
    
    public static void getDrawRaffleTimes(int id, int userId, int freeFlag, CommonCallback<String> callback) throws Throwable {
        ReqParams params = getReqParams("getDrawRaffleTimes");
        params.addQueryStringParameter("drawRaffleId", id);
        params.addQueryStringParameter("memberId", userId);
        // freeFlag is passed through as an int and sent as its decimal text.
        params.addQueryStringParameter("freeFlag", freeFlag);
        get(params, callback);
    }
    
    public static void doDrawRaffle(int times, int id, int userId, int freeFlag, CommonCallback<String> callback) throws Throwable {
        ReqParams params = getReqParams("doDrawRaffle");
        params.addQueryStringParameter("drawRaffleId", id);
        params.addQueryStringParameter("memberId", userId);
        // The remaining draw count from the caller is sent as surplusTimes alongside the raffle,
        // member and freeFlag values.
        params.addQueryStringParameter("surplusTimes", times);
        params.addQueryStringParameter("freeFlag", freeFlag);
        get(params, callback);
    }
    
    public static void findOneDrawRaffleById(int id, CommonCallback<String> callback) throws Throwable {
        ReqParams params = getReqParams("findOneDrawRaffleById");
        params.addQueryStringParameter("id", id);
        get(params, callback);
    }
    
    public static void getIntegralData(int userId, Page page, CommonCallback<String> callback) throws Throwable {
    	String methodsName = "scoreDetails";
    	ReqParams params = getReqParams(methodsName);
		params.addQueryStringParameter("memberId", userId);
		setPageParams(params, page);
		get(params, callback);
	}

	/**
	 * Uses the same getSigntime endpoint as getUserBookinInfo; this variant takes an int memberId
	 * and does not return the Cancelable.
	 */
	public static void getUserBookinData(int userId, String month, CommonCallback<String> callback) throws Throwable {
		String methodsName = "getSigntime";
    	ReqParams params = getReqParams(methodsName);
		params.addQueryStringParameter("memberId", userId);
		params.addQueryStringParameter("month", month);
		get(params, callback);
	}
	
	public static void getFoundFocusData(CommonCallback<String> callback) throws Throwable {
		String methodsName = "getFoundFocusData";
    	ReqParams params = getReqParams(methodsName);
		params.addQueryStringParameter("publishType", 1);
		get(params, callback);
	}
	
	public static void getHuodongData(String nodeCode, Page page, CommonCallback<String> callback) throws Throwable {
		
		String methodsName = "listActivity";
		ReqParams params = getReqParams(methodsName);
		// The node code is supplied by the caller here instead of being read from ConfigKeep
		// through setNodeCode.
		params.addQueryStringParameter("nodeCode", nodeCode);
        params.addQueryStringParameter("pageNo", page.getPageNo());
        params.addQueryStringParameter("pageSize", page.getPageSize());
        get(params, callback);
	}

	public static void getHuodongDataByMemberId(String memberId, CommonCallback<String> callback) throws Throwable {
        ReqParams params = getReqParams("listActivitiesByMemberId");
        params.addQueryStringParameter("memberId", memberId);
        get(params, callback);
	}
	/**
	 * 	memberId（用户Id）	sortType（排序时间/ 排名）
		 pageNo （页码）page（分页的数目）
	 */
	public static void getUserWorkByMemberId(String memberId, int sortType, Page page, CommonCallback<String> callback) throws Throwable {
        ReqParams params = getReqParams("listApplyFormByMemberId");
        params.addQueryStringParameter("memberId", memberId);
        params.addQueryStringParameter("sortType", sortType);  //排序类型 0：时间，1：名次
        params.addQueryStringParameter("pageNo", page.getPageNo());
        params.addQueryStringParameter("pageSize", page.getPageSize());
        get(params, callback);
	}

	public static void getHuodongDetailData(int activityId, CommonCallback<String> callback) {
	    ReqParams params = getReqParams("getActivityById");
	    params.addQueryStringParameter("activityId", activityId);
	    get(params, callback);
	}
	
	public static void getUserApplyStatus(int activityId, int memberId, CommonCallback<String> callback) {
        ReqParams params = getReqParams("getApplyStatus");
        params.addQueryStringParameter("activityId", activityId);  //活动id
        params.addQueryStringParameter("memberId", memberId);  
        get(params, callback);
    }
	
	//查询 我要报名-报名人信息字段
	public static void getApplyMemberModelByActivityId(int activityId, CommonCallback<String> callback) {
        ReqParams params = getReqParams("getApplyMemberModelByActivityId");
        params.addQueryStringParameter("activityId", activityId);  
        get(params, callback);
    }
	
	//查询 我要报名-作品及状态字段
	public static void getApplyFormModelByActivityId(int activityId, CommonCallback<String> callback) {
        ReqParams params = getReqParams("getApplyFormModelByActivityId");
        params.addQueryStringParameter("activityId", activityId);  
        get(params, callback);
    }
	
	/**
	 * 
	 *  sortType 该参数 0 按时间排序，1按名次排序。
	 * @param activityId 活动id，
	 *  pageNo 页码，
	 *   pageSize  分页数。
	 */
	public static void getHuodongJoinListData(int activityId, int sortType, int pageNo, int pageSize, CommonCallback<String> callback) {
	    ReqParams params = getReqParams("listApplyFormByActivityId");
	    params.addQueryStringParameter("activityId", activityId);
	    params.addQueryStringParameter("sortType", sortType);  //排序类型 0：时间，1：支持排名
	    params.addQueryStringParameter("pageNo", pageNo);
	    params.addQueryStringParameter("pageSize", pageSize);
	    get(params, callback);
	}

	/**
	 * Sent with post, so all seven pairs are body pairs and all of them feed the authToken;
	 * activityId is turned into text before it is added.
	 */
	public static void sendHuodongSignupData(int activityId, String xingming, String dianhua, String yanzhengCode, String youxiang, String userId, String valueList, CommonCallback<String> callback) {
        ReqParams params = getReqParams("addApplyMember");
        params.addBodyParameter("activityId", (activityId+""));
        params.addBodyParameter("name", xingming);
        params.addBodyParameter("phone", dianhua);
        params.addBodyParameter("validCode", yanzhengCode);
        params.addBodyParameter("email", youxiang);
        params.addBodyParameter("memberId", userId);
        params.addBodyParameter("valueList", valueList);
        post(params, callback);
    }
	/**  活动id 作品名称 作品描述 作品附件地址 作品存储参数 */
    public static Cancelable sendToJoinDataPost(String userId, String activityId, String worksName, String fileAccessUrl,String valueList, CommonCallback<String> callback) {
        // The work's title, the file access URL under profile, and the extra values are posted as
        // body pairs for the given member and activity.
        ReqParams params = getReqParams("addApplyForm");
        params.addBodyParameter("memberId", userId);//userId
        params.addBodyParameter("activityId", activityId);
        params.addBodyParameter("title", worksName);
        params.addBodyParameter("profile", fileAccessUrl);
        params.addBodyParameter("valueList", valueList);
        // Multipart encoding makes xUtils send the body as form parts instead of a URL-encoded
        // body.
        params.setMultipart(true);
        
        return post(params, callback);
    }

    public static Cancelable getApplyFormDetail(int applyFormId, CommonCallback<String> callback) {
    	String methodName = "getApplyFormDetail";
        ReqParams params = getReqParams(methodName);
        
        // The int is concatenated with "" so the String overload is used; the value sent is the
        // same decimal text either way.
        params.addQueryStringParameter("applyFormId", applyFormId+"");
        return get(params, callback);
    }

    public static Cancelable topApplyForm(int applyFormId, int userId, CommonCallback<String> callback) {
        ReqParams params = getReqParams("topApplyForm");
        
        // Both ids are sent as decimal text in the query string.
        params.addQueryStringParameter("applyFormId", applyFormId+"");
        params.addQueryStringParameter("memberId", userId+"");
        return get(params, callback);
    }
    
    /**
     * The nickname comes from the User singleton and is sent as commentUserNick in the query
     * string.
     */
    protected static void setUserNickName(ReqParams params) {
        params.addQueryStringParameter("commentUserNick", User.getInstance().getUsername());
    }
    /**
     * 	mobilephone        手机号码                                                                  Y 
		password  		                 密码                                                                           Y  
     */
    public static void userLogin(String mobilephone, String password, CommonCallback<String> callback){
    	String methodsName = "memberLogin";
    	ReqParams params = getReqParams(methodsName);
    	// the password goes in a form body, not in the URL
    	params.addBodyParameter("mobilephone", mobilephone);
    	params.addBodyParameter("password", password);
    	// Sent with post, so mobilephone and password are the signed body pairs.
    	post(params, callback);
    }

    /**
     * 用户注册
     * mobilePhone  手机号码  Y
		password  用户密码  Y
		authCode  验证码  Y
		inviterInvitationCode  邀请人邀请码  N
     */
    public static void userRegist(String mobilePhone, String password, String nodeCode, String authCode, String inviterInvitationCode, CommonCallback<String> callback){
    	String methodsName = "memberRegister";
    	ReqParams params = getReqParams(methodsName);
    	params.addBodyParameter("mobilePhone", mobilePhone);
    	params.addBodyParameter("password", password);
    	params.addBodyParameter("authCode", authCode);
    	// The inviter code is optional: a null or empty value leaves the pair out entirely rather
    	// than sending an empty one.
    	if(!TextUtils.isEmpty(inviterInvitationCode)){
    		params.addBodyParameter("inviterInvitationCode", inviterInvitationCode);
    	}
    	params.setEnableDES(true);
    	post(params, callback);
    }
    
    public static void getVerificationCode(String mobilePhone, String nodeCode, CommonCallback<String> callback){
    	ReqParams params = getReqParams("getAuthCode");
    	params.addQueryStringParameter("mobilephone", mobilePhone);
    	params.setEnableDES(true);
    	get(params, callback);
    }
    
    public static void getPasswordResetCode(String mobilePhone, String nodeCode, CommonCallback<String> callback){
    	ReqParams params = getReqParams("getAllTypeAuthCode");
    	params.addQueryStringParameter("mobilephone", mobilePhone);
    	params.addQueryStringParameter("flag", "2"); //验证类型 1：注册  2：忘记密码
    	params.setEnableDES(true);
    	get(params, callback);
    }
    
    public static void userModifyPwd(String mobilePhone, String newPwd, String authCode, CommonCallback<String> callback){
    	String methodsName = "updatePassword";
    	ReqParams params = getReqParams(methodsName);
    	params.addQueryStringParameter("mobilePhone", mobilePhone);
    	params.addQueryStringParameter("newPassword", newPwd);
    	// Sent with get, so the phone, new password and code are all query pairs and together make
    	// up the signed list.
    	params.addQueryStringParameter("authCode", authCode);
    	get(params, callback);
    }
    
    public static Cancelable uploadUserPhoto(File file ,String enterpriseCode, String memberId, CommonCallback<String> callback){
    	String mothodsName = "uploadMemberPhoto";
    	ReqParams params = getReqParams(mothodsName);
    	// The photo file and memberId are body pairs, and the multipart flag below makes xUtils
    	// send them as a form upload.
    	params.addBodyParameter("file", file);
    	params.addBodyParameter("memberId", memberId);
    	params.setMultipart(true);
    	params.setEnableAuthToken(false);
    	return post(params, callback);
    }
    
	public static Cancelable getUserAddresses(String memberId, CommonCallback<String> callback) {
		String methodsName = "listAddress";
	    ReqParams params = getReqParams(methodsName);
	    // The address list is requested for one member with a single query pair.
	    params.addQueryStringParameter("memberId", memberId);
	    return get(params, callback);
	}
	
	/**
	 * nice  收件人	Y
	 * phone  联系电话	Y
	 * province  省	Y
	 * city  市	Y
	 * county  区	Y
	 * address  详细收货地址	Y
	 * @param memberId
	 * @param nice
	 * @param phone
	 * @param province
	 * @param city
	 * @param county
	 * @param address
	 * @param callback
	 * @return
	 */
	public static Cancelable addUserAddress(String memberId, String nice, String phone, String province, String city, String county, String address, CommonCallback<String> callback) {
		String methodsName = "addAddress";
	    ReqParams params = getReqParams(methodsName);
	    // All seven address fields go into the query string because the request is a GET, and all
	    // of them feed the authToken.
	    params.addQueryStringParameter("memberId", memberId);
	    params.addQueryStringParameter("nice", nice);
	    params.addQueryStringParameter("phone", phone);
	    params.addQueryStringParameter("province", province);
	    params.addQueryStringParameter("city", city);
	    params.addQueryStringParameter("county", county);
	    params.addQueryStringParameter("address", address);
	    return get(params, callback);
	}
	
	/**
	 * addressId  地址的主键Id  Y
	 * nice  收件人  Y
	 * phone  联系电话  Y
	 * province  省  Y
	 * city  市  Y
	 * county  区  Y
	 * address  详细收货地址  Y
	 * @param memberId
	 * @param addressId
	 * @param nice
	 * @param phone
	 * @param province
	 * @param city
	 * @param county
	 * @param address
	 * @param callback
	 * @return
	 */
	public static Cancelable editUserAddress(String memberId, String addressId, String nice, String phone, String province, String city, String county, String address, CommonCallback<String> callback) {
		String methodsName = "updateAddress";
	    ReqParams params = getReqParams(methodsName);
	    // Same fields as addUserAddress plus addressId, which identifies the record being updated.
	    params.addQueryStringParameter("memberId", memberId);
	    params.addQueryStringParameter("addressId", addressId);
	    params.addQueryStringParameter("nice", nice);
	    params.addQueryStringParameter("phone", phone);
	    params.addQueryStringParameter("province", province);
	    params.addQueryStringParameter("city", city);
	    params.addQueryStringParameter("county", county);
	    params.addQueryStringParameter("address", address);
	    return get(params, callback);
	}
	
	/**
	 * addressId  地址的主键Id  Y
	 * @param addressId
	 * @param callback
	 * @return
	 */
	public static Cancelable deleteUserAddress(String addressId, CommonCallback<String> callback) {
		String methodsName = "deleteAddress";
	    ReqParams params = getReqParams(methodsName);
	    // Only the address key is sent; no memberId accompanies the delete.
	    params.addQueryStringParameter("addressId", addressId);
	    return get(params, callback);
	}
	
	/**
	 * 	status  地址状态   Y
	 * addressId 地址的主键Id   Y
	 * 
	 * @param status 
	 * @param addressId
	 * @param callback
	 * @return
	 */
	public static Cancelable setupDefaultAddress(String status, String addressId, CommonCallback<String> callback) {
		String methodsName = "updateDefaultAddress";
	    ReqParams params = getReqParams(methodsName);
	    // The status value is passed through as given along with the address key.
	    params.addQueryStringParameter("status", status);
	    params.addQueryStringParameter("addressId", addressId);
	    return get(params, callback);
	}

	public static Cancelable completeUserInfo(String memberId, String mobilephone, String password, String nickName, String sex, String resourceId, String email, String province, String city, String county, CommonCallback<String> callback) {
		String methodsName = "updateRegister";
	    ReqParams params = getReqParams(methodsName);
        // All ten profile fields are query pairs here because the request is a GET, so every one
        // of them is part of the signed list.
        params.addQueryStringParameter("memberId", memberId);
        params.addQueryStringParameter("mobilephone", mobilephone);
        params.addQueryStringParameter("password", password);
        params.addQueryStringParameter("nickName", nickName);
        params.addQueryStringParameter("sex", sex);
        params.addQueryStringParameter("resourceId", resourceId);
        params.addQueryStringParameter("email", email);
        params.addQueryStringParameter("province", province);
        params.addQueryStringParameter("city", city);
        params.addQueryStringParameter("county", county);
	    return get(params, callback);
	}

	public static Cancelable bindUserPhone(String mobilephone, String authCode, CommonCallback<String> callback) {
		// Binding a phone goes through the checkAuthCode endpoint with the phone number and the
		// code the user received.
		String methodsName = "checkAuthCode";
	    ReqParams params = getReqParams(methodsName);
	    params.addQueryStringParameter("mobilePhone", mobilephone);
	    params.addQueryStringParameter("authCode", authCode);
	    return get(params, callback);
	}

	public static Cancelable userBookin(String memberId, CommonCallback<String> callback) {
		// Daily sign-in maps to the sign endpoint and sends only the member id.
		String methodsName = "sign";
	    ReqParams params = getReqParams(methodsName);
	    params.addQueryStringParameter("memberId", memberId);
	    return get(params, callback);
	}

	/**
	 * Same getSigntime endpoint as getUserBookinData, here with a String memberId and returning
	 * the Cancelable.
	 */
	public static Cancelable getUserBookinInfo(String memberId, String month, CommonCallback<String> callback) {
		String methodsName = "getSigntime";
	    ReqParams params = getReqParams(methodsName);
	    params.addQueryStringParameter("memberId", memberId);
	    params.addQueryStringParameter("month", month);
	    return get(params, callback);
	}

	public static Cancelable uploadResourcePicFile(File file, String nodeCode, ProgressCallback<String> callback) {
		String mothodsName = "uploadFileForClient";
    	ReqParams params = getReqParams(mothodsName);
    	params.addBodyParameter("file", file);
    	// fileType 0 is fixed for pictures; uploadResourceVideoFile takes the type from its caller
    	// instead.
    	params.addBodyParameter("fileType", 0);
    	params.addBodyParameter("enterpriseCode", nodeCode);
    	params.setMultipart(true);
    	params.setAutoResume(true);
    	// The connect timeout is 30*3*1000 = 90 000 ms, three times TIMEOUT, and auto-resume is
    	// enabled for this upload.
    	params.setConnectTimeout(30*3*1000);
    	params.setEnableAuthToken(false);
    	return post(params, callback);
	}
	
	public static Cancelable uploadResourceVideoFile(File file, int fileType, String nodeCode, ProgressCallback<String> callback) {
		String mothodsName = "uploadFileForClient";
    	ReqParams params = getReqParams(mothodsName);
    	params.addBodyParameter("file", file);
    	params.addBodyParameter("fileType", fileType);
    	params.addBodyParameter("enterpriseCode", nodeCode);
    	params.setMultipart(true);
    	params.setAutoResume(true);
    	// The video upload allows 30*4*1000 = 120 000 ms to connect, four times TIMEOUT.
    	params.setConnectTimeout(30*4*1000);
    	params.setEnableAuthToken(false);
    	return post(params, callback);
	}

	/**
	 * WeChat OAuth endpoints, called directly from the app rather than through the client API base
	 * address.
	 */
	public final static String api_url_access_token = "https://api.weixin.qq.com/sns/oauth2/access_token";
	public final static String api_url_userinfo = "https://api.weixin.qq.com/sns/userinfo";
	/**
	 * These params are built without getReqParams, so they carry their own 15 000 ms connect
	 * timeout and no retries; because the call still goes through get, ProxyCallBack adds an
	 * authToken query pair to this request as well.
	 */
	public static Cancelable weixinLoginAccesstoken(String appId, String appSecret, String code, CommonCallback<String> callback) {
		String url = api_url_access_token;
		ReqParams params = new ReqParams(url);
	    params.setMaxRetryCount(0);
	    params.setConnectTimeout(15*1000);
		params.addQueryStringParameter("appid", appId);
		params.addQueryStringParameter("secret", appSecret);
		params.addQueryStringParameter("code", code);
		// authorization_code is the fixed grant type for exchanging the one-time code returned by
		// the WeChat login for an access token.
		params.addQueryStringParameter("grant_type", "authorization_code");
		return get(params, callback);
	}
	
	public static Cancelable weixinLoginGetUserInfo(String access_token, String openId, CommonCallback<String> callback) {
		String url = api_url_userinfo;
		ReqParams params = new ReqParams(url);
        params.setMaxRetryCount(0);
        params.setConnectTimeout(15*1000);
		// The token and openid obtained from weixinLoginAccesstoken are sent as query pairs to
		// fetch the user's WeChat profile.
		params.addQueryStringParameter("access_token", access_token);
		params.addQueryStringParameter("openid", openId);
		return get(params, callback);
	}
	
	public static Cancelable weixinLogin(String openId, String nickName, String headimgurl, int sex, String nodeCode, CommonCallback<String> callback) {
		String mothodsName = "weixinLogin";
    	ReqParams params = getReqParams(mothodsName);
    	// The WeChat profile fields are posted to the app's own weixinLogin endpoint; sex is an
    	// int and is sent as its decimal text under gender.
    	params.addBodyParameter("openid", openId);
    	params.addBodyParameter("nickname", nickName);
    	params.addBodyParameter("headerimg", headimgurl);
    	params.addBodyParameter("gender", sex);
    	params.addBodyParameter("nodeCode", nodeCode);
    	return post(params, callback);
	}
	/**
	 * @param phone
	 * * @param callback	true: 手机号已经存在  ,    false: 手机号不存在
	 * @return
	 */
	public static Cancelable isMobilePhoneExist(String phone, CommonCallback<String> callback){
		String mothodsName = "mobilePhoneExist";
    	ReqParams params = getReqParams(mothodsName);
    	// The phone number is checked through the mobilePhoneExist endpoint with a single query
    	// pair.
    	params.addQueryStringParameter("mobilePhone", phone);
    	return get(params, callback);
	}
	
	/**
	 * Returns null without sending anything when picIds is null or empty or when no node code is
	 * stored. Otherwise it sends the request with no callback, so the response only passes through
	 * ProxyCallBack's logging and reportPics.
	 */
	public static Cancelable updatePicReportData(String picIds){
		Cancelable resultCall = null;
		if(!TextUtils.isEmpty(picIds)){
			String nodeCode = ConfigKeep.getNodeCode();
			if(!TextUtils.isEmpty(nodeCode)){
				String mothodName = "updatePicReportData";
				ReqParams params = getReqParams(mothodName);
				// The stored node code is sent under the uniqueCode key.
				params.addQueryStringParameter("uniqueCode", nodeCode);
				params.addQueryStringParameter("picIds", picIds);
				resultCall = Api.get(params, null);
			}
			
		}
		return resultCall;
	}
	
	/**
	 * Fire-and-forget play count for one item: no callback is passed, and the returned Cancelable
	 * is the only handle the caller gets.
	 */
	public static Cancelable addPlayDataByContent(int contentRealId, int contentType) {
		String mothodName = "addPlayDataByContent";
    	ReqParams params = getReqParams(mothodName);
		params.addQueryStringParameter("contentId", contentRealId);
		params.addQueryStringParameter("contentType", contentType);
		return get(params, null);
	}

	public static void listChannelByParentId(int parentId, CommonCallback<String> callback) {
		String mothodName = "listChannelByParentId";
    	ReqParams params = getReqParams(mothodName);
        // Requests the child channels of one parent with a single query pair.
        params.addQueryStringParameter("parentId", parentId);
        get(params, callback);
	}

	public static void listGuestReviewByLiveroomidAndSpeechId(int roomId, String speechId, Page page, CommonCallback<String> callback) throws Throwable {
        ReqParams params = getReqParams("listGuestReviewByLiveroomidAndSpeechId");
        params.addQueryStringParameter("liveroomid", roomId);
        params.addQueryStringParameter("speechId", speechId);
        // Only pageSize is sent, with no pageNo; the speechId pair accompanies it.
        params.addQueryStringParameter("pageSize", page.getPageSize());
        get(params, callback);
	}

	public static void listCommentByContentIdAndTypeAndCommentId(int id, int type,String commentId, Page page, CommonCallback<String> callback) {
		// Targets the listCommentAfterCommentId endpoint, sending the content, the commentId and
		// the type together with pageSize and no pageNo.
		String mothodName = "listCommentAfterCommentId";
    	ReqParams params = getReqParams(mothodName);
        params.addQueryStringParameter("contentId", id);
        params.addQueryStringParameter("commentId", commentId);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("pageSize", page.getPageSize());
        get(params, callback);
	}

}
