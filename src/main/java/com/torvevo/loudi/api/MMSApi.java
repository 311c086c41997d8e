/*
 * Wraps the media server's HTTP interface. Every method starts from getMmsReqParams, which joins
 * the service base with an action path and adds the shared token, zero retries and the inherited
 * TIMEOUT. Each method then adds its endpoint's own query parameters and hands the request to get,
 * post or syncHttp from Api. Results reach the caller as raw strings, either through the xUtils
 * CommonCallback or, for getFileUploadInfo, as the returned String. Methods that return a
 * Cancelable let the caller abort the request.
 */
package com.torvevo.loudi.api;

import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.ui.baoliao.bean.UploadTask;

import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CommonCallback;

public class MMSApi extends Api {
	/**
	 * Common base for every request in this class. The action is appended directly after /mms4, so
	 * it must begin with a slash: for example "/disclose/getComments.jspa" yields a path under
	 * /mms4/disclose. A max retry count of 0 means a failed request is tried once and the failure
	 * goes straight to the callback.
	 */
	public static ReqParams getMmsReqParams(String action){
		ReqParams rp = new ReqParams("http://mms.media-portal.example:8088/mms4"+action);
			rp.addQueryStringParameter("token", "YOUR_MMS_TOKEN");
		rp.setMaxRetryCount(0);
		rp.setConnectTimeout(TIMEOUT);
		return rp;
	}
	
	/**
	 * Unlike the other video calls, the channel list is also passed through Api's setNodeCode
	 * before it is sent.
	 */
	public static void listChannel(int type, CommonCallback<String> callBack)throws Throwable{
		ReqParams rp = getMmsReqParams("/videoPlayInterface/listChannel.jspa");
		rp.addQueryStringParameter("type", type);
		setNodeCode(rp);
		get(rp, callBack);
	}
	//获取频道相信信息
	public static void getChannelInfo(int channelid, CommonCallback<String> callBack)throws Throwable{
		ReqParams rp = getMmsReqParams("/videoPlayInterface/getChannelInfo.jspa");
		rp.addQueryStringParameter("channelId", channelid);
		get(rp, callBack);
	}
	//根据频道获取每天的节目单
	public static void getOneDayScheduleByChannelid(int channelid,String date,CommonCallback<String> callBack)throws Throwable{
		ReqParams rp = getMmsReqParams("/videoPlayInterface/getOneDayScheduleByChannelid.jspa");
		rp.addQueryStringParameter("channelId", channelid);
		rp.addQueryStringParameter("date",date);
		get(rp, callBack);
	}
	//获取节目相信信息
	public static void getProgramInfo(String programCode,CommonCallback<String> callBack)throws Throwable{
		ReqParams rp = getMmsReqParams("/videoPlayInterface/getProgramInfo.jspa");
		rp.addQueryStringParameter("programCode", programCode);
		get(rp, callBack);
	}
//	视听热线评论列表
	public static void listCommentOfLiveChannel(int liveChannelid,Page page,CommonCallback<String> callBack){
		ReqParams rp = getMmsReqParams("/liveCommentInterface/listCommentOfLiveChannel.jspa");
		rp.addQueryStringParameter("liveChannelid", liveChannelid);
		// This endpoint takes bean.Page's getCurrentPage as pageNo and getPageSize as pageSize;
		// getComments below sends a bean.Page under different names.
		rp.addQueryStringParameter("pageNo", page.getCurrentPage());
		rp.addQueryStringParameter("pageSize", page.getPageSize());
		get(rp, callBack);
	}
	//用户发表评论
	public static void addLiveComment(int liveChannelid,String commentContent,CommonCallback<String> callBack){
		ReqParams rp = getMmsReqParams("/liveCommentInterface/addLiveComment.jspa");
		rp.addQueryStringParameter("liveChannelid", liveChannelid);
		rp.addQueryStringParameter("commentContent", commentContent);
		setUserInfo(rp);
		get(rp, callBack);
	}
	/**
	 * Copies what User.getInstance() holds when the request is built into the query as memberid,
	 * memberNickName and portraitUrl.
	 */
	protected static void setUserInfo(ReqParams rp) {
		User user = User.getInstance();
		rp.addQueryStringParameter("memberid", user.getUserId());
		rp.addQueryStringParameter("memberNickName", user.getUsername());
		rp.addQueryStringParameter("portraitUrl", user.getPhotoUrl());
	}
	/**
	 * Added only by mobileGetChannels, getOnedaySchedules and CISGetLiveBroadcastPlayURL.
	 * listChannel, getChannelInfo and getOneDayScheduleByChannelid send no channelType.
	 */
	private static void setChannleType(ReqParams rp){
		rp.addQueryStringParameter("channelType", "tvlive");
	}
	
//	获取频道列表
	public static void mobileGetChannels(String terminalType,CommonCallback<String> callBack)throws Throwable{
		ReqParams rp = getMmsReqParams("/videoPlayInterface/mobileGetChannels.jspa");
		rp.addQueryStringParameter("terminalType",terminalType);
		setChannleType(rp);
		get(rp, callBack);
	}
//	获取某一天的节目单
	public static void getOnedaySchedules(String date,int channelId,CommonCallback<String> callBack)throws Throwable{
		ReqParams rp = getMmsReqParams("/videoPlayInterface/getOnedaySchedules.jspa");
		rp.addQueryStringParameter("date",date);
		rp.addQueryStringParameter("channelId", channelId);
		setChannleType(rp);
		get(rp, callBack);
	}
//	获取直播回播地址
	public static void CISGetLiveBroadcastPlayURL(int id,String terminalType,CommonCallback<String> callBack)throws Throwable{
		ReqParams rp = getMmsReqParams("/videoPlayInterface/CISGetLiveBroadcastPlayURL.jspa");
		rp.addQueryStringParameter("id",id);
		rp.addQueryStringParameter("terminalType",terminalType);
		setChannleType(rp);
		get(rp, callBack);
	}
	//获取视频播放地址
	public static void getVoidPlayUrl(int id,String videoId,String terminalType,CommonCallback<String> callBack)throws Throwable{
		ReqParams rp = getMmsReqParams("/videoPlayInterface/getVoidPlayUrl.jspa");
		rp.addQueryStringParameter("id",id);
		rp.addQueryStringParameter("videoId",videoId);
		rp.addQueryStringParameter("terminalType",terminalType);
		// videoType is always sent as MOBILE, whatever the terminalType argument says.
		rp.addQueryStringParameter("videoType","MOBILE");
		get(rp, callBack);
	}
	
	public static Cancelable listKeyword(CommonCallback<String> callback) {
		ReqParams rp = getMmsReqParams("/discloseInterface/listKeyword.jspa");
		return post(rp, callback);
	}
	/**
	 * Takes no callback; it returns the String from syncHttp, so the calling thread waits for the
	 * response and this must not run on Android's main thread.
	 */
	public static String getFileUploadInfo() {
		ReqParams rp = getMmsReqParams("/discloseInterface/getFileUploadInfo.jspa");
		return syncHttp(rp);
	}
	/**
	 * The submitter's identity comes from the UploadTask, not the User singleton, and the program
	 * description arrives ready-made as programXml. All values are added with
	 * addQueryStringParameter even though the request goes out through post.
	 */
	public static Cancelable addProgram(UploadTask task,String programXml,CommonCallback<String> callback) {
		ReqParams rp = getMmsReqParams("/discloseInterface/addProgram.jspa");
		rp.addQueryStringParameter("userName", task.getUsername());
		rp.addQueryStringParameter("nickName", task.getUsernickname());
		rp.addQueryStringParameter("userId", task.getUserid());
		rp.addQueryStringParameter("identity", task.getUseridentity());
		rp.addQueryStringParameter("phoneNum", task.getPhone());
		rp.addQueryStringParameter("programXml", programXml);
		return post(rp, callback);
	}
	/**
	 * Uses the baoliao Page type, whose getCurrentPage and getPerPage are sent as page and
	 * perPage.
	 */
	public static Cancelable listApprovedProgramByCategoryId(int categoryId, com.torvevo.loudi.ui.baoliao.bean.Page page, CommonCallback<String> callback) {
		ReqParams rp = getMmsReqParams("/discloseInterface/listApprovedProgramByCategoryId.jspa");
		rp.addQueryStringParameter("categoryId", categoryId);
		rp.addQueryStringParameter("page", page.getCurrentPage());
		rp.addQueryStringParameter("perPage", page.getPerPage());
		return get(rp,callback);
	}
	public static Cancelable listCategoryByParentId(CommonCallback<String> callback) {
		ReqParams rp = getMmsReqParams("/discloseInterface/listCategoryByParentId.jspa");
		return get(rp, callback);
	}
	public static Cancelable listProgramByUser(String userName, com.torvevo.loudi.ui.baoliao.bean.Page page,
			CommonCallback<String> callback) {
		ReqParams rp = getMmsReqParams("/discloseInterface/listProgramByUser.jspa");
		rp.addQueryStringParameter("userName", userName);
		rp.addQueryStringParameter("page", page.getCurrentPage());
		rp.addQueryStringParameter("perPage", page.getPerPage());
		return get(rp,callback);
	}
	public static Cancelable getProgram(int programId, CommonCallback<String> callback) {
		ReqParams rp = getMmsReqParams("/discloseInterface/getProgram.jspa");
		// clientType is always android for this lookup.
		rp.addQueryStringParameter("clientType", "android");
		rp.addQueryStringParameter("programId", programId);
		return get(rp,callback);
	}
	
	/**
	 * 发表报料话题
	 * @param discloseMaterialId 报料号码
	 */
	public static Cancelable saveComment(int parentId,int discloseMaterialId,String commentContent,CommonCallback<String> callback){
		ReqParams rp = getMmsReqParams("/disclose/saveComment.jspa");
		rp.addQueryStringParameter("parentId", parentId);
		rp.addQueryStringParameter("discloseMaterialId", discloseMaterialId);
		rp.addQueryStringParameter("commentContent", commentContent);
		// Unlike the live-comment call, the poster's details here are added by Api's
		// setUserNickName rather than setUserInfo.
		setUserNickName(rp);
		return post(rp, callback);
	}
	public static Cancelable getComments(int discloseMaterialId,Page page,CommonCallback<String> callback){
		ReqParams rp = getMmsReqParams("/disclose/getComments.jspa");
		rp.addQueryStringParameter("discloseMaterialId", discloseMaterialId);
		// This endpoint reads bean.Page through getPageNo, not getCurrentPage as
		// listCommentOfLiveChannel does, so check which getter a new caller keeps current.
		rp.addQueryStringParameter("page", page.getPageNo());
		rp.addQueryStringParameter("perPage", page.getPageSize());
		return get(rp, callback);
	}
	public static Cancelable listRecommendProgramByCategoryId(CommonCallback<String> callback) {
		ReqParams rp = getMmsReqParams("/discloseInterface/listRecommendProgramByCategoryId.jspa");
		rp.addQueryStringParameter("contentCount", "");
		return post(rp, callback);
	}
	
}
