/*
 * Wraps each endpoint of the old content server as a static call that blocks until the response
 * body comes back as a string. Each public method puts its arguments into a Parameters object,
 * converting numbers with String.valueOf, and passes the endpoint name to the private get. get
 * appends the encoded parameters as a query string and fetches through HttpUtils.getContent.
 * changePassword is the one exception: it posts its parameters as form data instead. A failed
 * fetch is printed and returned as "", so callers must treat an empty string as failure; there is
 * no shared state besides the base URL.
 */
package com.torvevo.loudi.api;

import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.utils.HttpUtils;
import com.torvevo.loudi.utils.Parameters;
import com.torvevo.loudi.utils.Rein;
import com.torvevo.loudi.view.vote.bean.Vote;

/**
 * 旧版内容接口：同步请求，返回应答的 json 字符串（请求失败时返回 ""），在 MyAsyncTask 中调用。
 * 带 Rein 的方法可由调用者中途取消。
 */
public class CisApi {

	/**
	 * Every request URL is this constant followed by the endpoint name and, when there are
	 * parameters, a query string.
	 */
	public static final String BASE_URL = "http://cis.newsclient.example:8089/cis/";

	/**
	 * Builds the request URL and returns the fetched body directly. Any exception thrown during
	 * the fetch is printed and swallowed, so a failed request and an empty body both reach the
	 * caller as "". Exceptions raised before this call while the caller builds its arguments, such
	 * as a null Page in addPage, are not caught here.
	 */
	private static String get(String method, Parameters params, Rein rein) {
		String url = BASE_URL + method;
		// A null params means the endpoint takes no arguments, so the URL is the base plus the
		// method name with no "?" at all, for example BASE_URL + "getChannels".
		if (params != null) {
			url = url + "?" + params.encode();
		}
		try {
			// rein is passed through unchanged; methods that pass null leave their caller no Rein
			// to cancel the request with.
			return HttpUtils.getContent(url, rein);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Appends the paging pair to an existing parameter set. page must not be null: getPageNo()
	 * would throw a NullPointerException in the public method, outside get's try, so the exception
	 * reaches the caller instead of becoming "".
	 */
	private static void addPage(Parameters params, Page page) {
		params.add("pageNo", String.valueOf(page.getPageNo()));
		params.add("pageSize", String.valueOf(page.getPageSize()));
	}

	/* ---------------- 用户 ---------------- */

	/** 获取最新用户信息 */
	public static String getLastestInfo(int userId) {
		Parameters params = new Parameters();
		params.add("userId", String.valueOf(userId));
		return get("getLastestInfo", params, null);
	}

	/** 修改密码：密码放在 POST 表单里，不放进 URL */
	public static String changePassword(int userId, String oldPassword, String newPassword) {
		Parameters params = new Parameters();
		params.add("userId", String.valueOf(userId));
		params.add("oldPassword", oldPassword);
		params.add("newPassword", newPassword);
		try {
			// This call bypasses get and posts the parameters with HttpUtils.sendFormData, so it
			// has its own catch that returns "" on any failure, and it takes no Rein.
			return HttpUtils.sendFormData(BASE_URL + "changePassword", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 修改姓名 */
	public static String change_user_info(int userId, String name) {
		// Each profile field has its own endpoint, and each call sends only userId plus that one
		// value.
		Parameters params = new Parameters();
		params.add("userId", String.valueOf(userId));
		params.add("name", name);
		return get("change_user_info", params, null);
	}

	/** 修改QQ */
	public static String change_user_info2(int userId, String qq) {
		Parameters params = new Parameters();
		params.add("userId", String.valueOf(userId));
		params.add("qq", qq);
		return get("change_user_info2", params, null);
	}

	/** 修改邮箱 */
	public static String change_user_info3(int userId, String email) {
		Parameters params = new Parameters();
		params.add("userId", String.valueOf(userId));
		params.add("email", email);
		return get("change_user_info3", params, null);
	}

	/** 修改性别 */
	public static String getSexByphone(int userId, String gender) {
		Parameters params = new Parameters();
		params.add("userId", String.valueOf(userId));
		params.add("gender", gender);
		return get("getSexByphone", params, null);
	}

	/** 获取手机验证码 */
	public static String getobtainAuthCode(String phone) {
		Parameters params = new Parameters();
		params.add("phone", phone);
		return get("getobtainAuthCode", params, null);
	}

	/** 修改手机号码，带发到新号码的验证码 */
	public static String getphonenumber(int userId, String phone, String authCode) {
		Parameters params = new Parameters();
		params.add("userId", String.valueOf(userId));
		params.add("phone", phone);
		params.add("authCode", authCode);
		return get("getphonenumber", params, null);
	}

	/** 增加用户积分 */
	public static String set_userIntegrals(int userId) {
		Parameters params = new Parameters();
		params.add("userId", String.valueOf(userId));
		return get("set_userIntegrals", params, null);
	}

	/* ---------------- 内容 ---------------- */

	/** 栏目（分类）列表 */
	public static String getCateGoryList(int type, Rein rein) {
		Parameters params = new Parameters();
		params.add("type", String.valueOf(type));
		return get("getCateGoryList", params, rein);
	}

	/** 内容列表，同时带推荐列表和分页信息 */
	public static String getContentList(int categoryId, int recommendNum, int type, Page page, Rein rein) {
		Parameters params = new Parameters();
		params.add("categoryId", String.valueOf(categoryId));
		params.add("recommendNum", String.valueOf(recommendNum));
		params.add("type", String.valueOf(type));
		// Example: categoryId 5, recommendNum 3, type 1 and a page with pageNo 2 and pageSize 20
		// produce getContentList followed by "?" and the encoding of those five name-value pairs.
		addPage(params, page);
		return get("getContentList", params, rein);
	}

	/** 点播栏目列表 */
	public static String getSectionList(int categoryId, Rein rein) {
		Parameters params = new Parameters();
		params.add("categoryId", String.valueOf(categoryId));
		return get("getSectionList", params, rein);
	}

	/** 内容详情 */
	public static String getContentDetail(int id, Rein rein) {
		Parameters params = new Parameters();
		params.add("id", String.valueOf(id));
		return get("getContentDetail", params, rein);
	}

	/** 节目的视频列表和节目介绍 */
	public static String getVideoList(Rein rein, int itemId, Page page, int type, int detailId) {
		// The argument order here differs from most methods in this class, with rein first and
		// page between ids, so calls must be checked against this signature.
		Parameters params = new Parameters();
		params.add("itemId", String.valueOf(itemId));
		params.add("type", String.valueOf(type));
		params.add("detailId", String.valueOf(detailId));
		addPage(params, page);
		return get("getVideoList", params, rein);
	}

	/** 美食内容列表 */
	public static String getFoodContentList(int type, Page page, Rein rein) {
		Parameters params = new Parameters();
		params.add("type", String.valueOf(type));
		addPage(params, page);
		return get("getFoodContentList", params, rein);
	}

	/** 启动页图片 */
	public static String get_MobileHomePage(Rein rein) {
		return get("get_MobileHomePage", null, rein);
	}

	/** 天气背景图片 */
	public static String getWeatherMainBackground(Rein rein) {
		return get("getWeatherMainBackground", null, rein);
	}

	/* ---------------- 商家 ---------------- */

	/** 商家详情 */
	public static String getBusinessDetail(int id, Rein rein) {
		Parameters params = new Parameters();
		params.add("id", String.valueOf(id));
		return get("getBusinessDetail", params, rein);
	}

	/** 商家评论列表 */
	public static String getCommentList(int contentId, Page page, Rein rein) {
		Parameters params = new Parameters();
		params.add("contentId", String.valueOf(contentId));
		addPage(params, page);
		return get("getCommentList", params, rein);
	}

	/** 发表商家评论 */
	public static String addComment(int contentId, int userId, String text, Rein rein) {
		Parameters params = new Parameters();
		params.add("contentId", String.valueOf(contentId));
		params.add("userId", String.valueOf(userId));
		params.add("text", text);
		return get("addComment", params, rein);
	}

	/* ---------------- 投票 ---------------- */

	/** 问卷调查分类 */
	public static String getVoteCategory(Rein rein) {
		return get("getVoteCategory", null, rein);
	}

	/** 问卷调查列表 */
	public static String getVoteList(int categoryId, Page page, Rein rein) {
		Parameters params = new Parameters();
		params.add("categoryId", String.valueOf(categoryId));
		addPage(params, page);
		return get("getVoteList", params, rein);
	}

	/** 提交投票，optionIds 为逗号分隔的选项 id */
	public static String getUserVote(Vote vote, int userId, String optionIds, Rein rein) {
		Parameters params = new Parameters();
		// vote must not be null. Its id is read here, before get, so a null vote throws instead of
		// returning "".
		params.add("voteId", String.valueOf(vote.getId()));
		params.add("userId", String.valueOf(userId));
		// optionIds is sent exactly as given; the caller builds the comma-separated text.
		params.add("optionIds", optionIds);
		return get("getUserVote", params, rein);
	}

	/** 活动投票列表 */
	public static String getActVoteList(Rein rein) {
		return get("getActVoteList", null, rein);
	}

	/** 活动投票的选项列表 */
	public static String getActVoteOpionList(Rein rein, Page page, int voteId) {
		Parameters params = new Parameters();
		params.add("voteId", String.valueOf(voteId));
		addPage(params, page);
		return get("getActVoteOpionList", params, rein);
	}

	/** 活动投票选项详情 */
	public static String getActVoteDetail(Rein rein, int id) {
		Parameters params = new Parameters();
		params.add("id", String.valueOf(id));
		return get("getActVoteDetail", params, rein);
	}

	/** 给活动投票选项投票 */
	public static String commitActVote(Rein rein, int id, int userId) {
		Parameters params = new Parameters();
		params.add("id", String.valueOf(id));
		params.add("userId", String.valueOf(userId));
		return get("commitActVote", params, rein);
	}

	/* ---------------- 摇一摇、奖品 ---------------- */

	/** 电视摇一摇频道列表 */
	public static String getChannels() {
		// With no parameters and no Rein, the URL has no query string and the caller has nothing
		// to cancel the request with.
		return get("getChannels", null, null);
	}

	/** 电视摇一摇剩余次数 */
	public static String getDrawingNumber(int channelId, int userId) {
		Parameters params = new Parameters();
		params.add("channelId", String.valueOf(channelId));
		params.add("userId", String.valueOf(userId));
		return get("getDrawingNumber", params, null);
	}

	/** 电视摇一摇摇奖 */
	public static String getTVLotteryResults(String nickname, int userId, int channelId, String phone) {
		Parameters params = new Parameters();
		params.add("nickname", nickname);
		params.add("userId", String.valueOf(userId));
		params.add("channelId", String.valueOf(channelId));
		params.add("phone", phone);
		return get("getTVLotteryResults", params, null);
	}

	/** 活动摇一摇列表 */
	public static String getActivityLottery() {
		return get("getActivityLottery", null, null);
	}

	/** 活动摇一摇剩余次数 */
	public static String getActivityDrawingNumber(int userId, int activityId) {
		Parameters params = new Parameters();
		params.add("userId", String.valueOf(userId));
		params.add("activityId", String.valueOf(activityId));
		return get("getActivityDrawingNumber", params, null);
	}

	/** 活动摇一摇摇奖 */
	public static String getActivityLotteryResults(String username, int userId, String ticketNumber,
			String phone, String seatNumber, int activityId) {
		Parameters params = new Parameters();
		params.add("username", username);
		params.add("userId", String.valueOf(userId));
		params.add("ticketNumber", ticketNumber);
		params.add("phone", phone);
		params.add("seatNumber", seatNumber);
		params.add("activityId", String.valueOf(activityId));
		return get("getActivityLotteryResults", params, null);
	}

	/** 绑定票号 */
	public static String setCode(int userId, String code) {
		Parameters params = new Parameters();
		params.add("userId", String.valueOf(userId));
		params.add("code", code);
		return get("setCode", params, null);
	}

	/** 奖品列表，shelves 按上架时间、goldCoins 按金币排序（为 0 时不用） */
	public static String getPrizeShow(int shelves, int goldCoins, Rein rein, Page page) {
		Parameters params = new Parameters();
		// Both sort values are always sent, including when they are 0.
		params.add("shelves", String.valueOf(shelves));
		params.add("goldCoins", String.valueOf(goldCoins));
		addPage(params, page);
		return get("getPrizeShow", params, rein);
	}

	/** 奖品详情 */
	public static String getPrizeDetail(int prizeId, Rein rein) {
		Parameters params = new Parameters();
		params.add("prizeId", String.valueOf(prizeId));
		return get("getPrizeDetail", params, rein);
	}

	/** 奖品规则介绍 */
	public static String getprizeIntrotext(Rein rein) {
		return get("getprizeIntrotext", null, rein);
	}

	/* ---------------- 网页链接 ---------------- */

	/** 违章查询 */
	public static String selectViolation() {
		return get("selectViolation", null, null);
	}

	/** 政务 */
	public static String selectHunan() {
		return get("selectHunan", null, null);
	}

	/** 影讯 */
	public static String selectMtime() {
		return get("selectMtime", null, null);
	}
}
