package com.torvevo.loudi.utils;

import android.net.Uri;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Holds app-wide configuration: sharing keys and the OAuth scope, preference file and key names,
 * local storage directories, and the request URLs of two HTTP backends. URLs for the disclose
 * backend carry the token as a query parameter, while those for the bike and park backend carry
 * none. Callers fill templates that contain %s with String.format, or use the helper methods at
 * the end, which rebuild the same templates from the base URLs.
 */
public class Constants {
	public static final String SINA_WEIBO_API_KEY = "YOUR_SINA_WEIBO_APP_KEY";
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	/**
	 * Comma-separated list of the permissions requested during Weibo authorization.
	 */
	public static final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID"; // 微信的appid

	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID"; // QQ的appid

	public static final String SP_NAME = "LouDi";

	public static final String TYPE_PLAYANDDOWNLOAD = "setting_playanddownload_type";
	public static final String TYPE_PUSH = "setting_push_type";

	/** 默认天气城市编码 */
	public static final String DEFAULT_WEATHER_CITY_CODE = "CHHN070000";

	public static final String APP_DIR = "/LouDi/";
	
	/** 爆料目录 */
	public static final String APP_DIR2 = "/baoliao/";
	
	
	
	/**
	 * The bike and park endpoints share a host and port and differ only in the manager path; the
	 * neighbour query uses the bike path.
	 */
	public static final String BOKONG_URL_BIKE = "http://clientmg.citybike.example:8080/tcc/bicycleMgr/";
	public static final String BOKONG_URL_CAR = "http://clientmg.citybike.example:8080/tcc/parkMgr/";
	
	public static final String DOWNLOAD_LOCAL_URL = "/LouDi/download/";

	/**
	 * Base of every disclose-interface URL below. Each template appends an endpoint name, and all
	 * of them except addProgram also append the token parameter.
	 */
	public static final String BASE_URL = "http://mms.disclose.example:8088/mms4/discloseInterface/";
	
	/**
	 * Concatenated unencoded into the URL templates below, so a change here affects every query
	 * that carries a token.
	 */
	public static final String BAOLIAO_TOKEN = "YOUR_BAOLIAO_TOKEN";

	/** 上传文件信息 */
	public static final String getFileUploadInfo = BASE_URL + "getFileUploadInfo.jspa" + "?token=" + BAOLIAO_TOKEN;
	/** 投稿 */
	public static final String addProgram = BASE_URL + "addProgram.jspa";
	/** 文章列表 */
	public static final String listApprovedProgramByCategoryId = BASE_URL + "listApprovedProgramByCategoryId.jspa?categoryId=%s&page=%s&perPage=10" + "&token=" + BAOLIAO_TOKEN;
	/** 热门标签 */
	public static final String listKeyword = BASE_URL + "listKeyword.jspa?token=" + BAOLIAO_TOKEN;
	/** 获取文章列表类别 */
	public static final String listCategoryByParentId = BASE_URL + "listCategoryByParentId.jspa" + "?token=" + BAOLIAO_TOKEN;
	/** 该用户的爆料/投稿 */
	public static final String listProgramByUser = BASE_URL + "listProgramByUser.jspa?userName=%s&page=%s&perPage=%s&token=" + BAOLIAO_TOKEN;
	/** 文章详情 */
	public static final String getProgram = BASE_URL + "getProgram.jspa?programId=%s&clientType=android&token=" + BAOLIAO_TOKEN;
	/** 推荐文章列表 */
	public static final String listRecommendedProgram = BASE_URL + "listRecommendProgramByCategoryId.jspa?contentCount=%s&token=" + BAOLIAO_TOKEN;

	/** 单车-查询申请数据全部数据 */
	public static final String bikeAllList = BOKONG_URL_BIKE + "getBicycleList.jspa";
	/** 停车-查询申请数据全部数据 */
	public static final String parkAllList = BOKONG_URL_CAR + "parkAllList.jspa";

	/** 获取申请的 单车数据 */
	public static final String getbikeInfoById = BOKONG_URL_BIKE + "getBicycleInfoById.jspa?number=%s";
	
	/** 获取申请的 停车数据 */
	public static final String getParkInfoById = BOKONG_URL_CAR + "getParkInfoById.jspa?Id=%s";

	/** 周围点查询 */
	public static final String pointsNeighbour = BOKONG_URL_BIKE + "getNearInfo.jspa?longitude=%s&latitude=%s&distance=%s&type=%s";

	/** 按名称搜索停车点 */
	public static final String searchParkByParkName = BOKONG_URL_CAR + "searchParkByParkName.jspa?parkName=%s";
	
	/**
	 * longitude : 周围点的经度 
	 * latitude : 周围点的维度
	 * distance : 距离 
	 * type : 查询类型
	 * 
	 * @param longitude
	 * @param latitude
	 * @param distance
	 * @param type
	 * @return
	 */
	public static final String getPointsNeighbour(double longitude, double latitude, int distance, int type) {
		// Same template as pointsNeighbour. %s prints doubles through Double.toString, so a
		// longitude of 120.56 becomes "120.56" and very small values take exponent form, such as
		// "1.0E-4".
		return String.format(BOKONG_URL_BIKE + "getNearInfo.jspa?longitude=%s&latitude=%s&distance=%s&type=%s",
				longitude, latitude, distance, type);
	}

	/** 停车数据详情 */
	public static final String getParkInfoById(String id) {
		// The id is inserted without encoding, and a null id yields the literal text null in the
		// query.
		return String.format(BOKONG_URL_CAR + "getParkInfoById.jspa?Id=%s", id);
	}

	/** 单车数据详情 */
	public static final String getbikeInfoById(String id) {
		// Same as getParkInfoById, but uses the bike path and the number parameter.
		return String.format(BOKONG_URL_BIKE + "getBicycleInfoById.jspa?number=%s", id);
	}

	/**
	 * 按名称搜索停车点 @param parkName @return
	 * */
	public static final String searchParkByParkName(String parkName) {
		// parkName is percent-encoded so characters such as spaces or & stay within the
		// parameter.
		return String.format(BOKONG_URL_CAR + "searchParkByParkName.jspa?parkName=%s", Uri.encode(parkName));
	}

	/** 地图数据中心点坐标 */
	public static final GeoPoint CENTER_POINT = new GeoPoint(31880947,
			120561855);

}
