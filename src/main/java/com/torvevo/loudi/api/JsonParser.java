/*
 * Turns JSON responses from the app's server APIs into bean objects and lists, one static method
 * per response shape, using the project's own JSONObject and JSONArray wrappers. Newer endpoints
 * put their payload under a data object that filterData unwraps. The block near the end serves an
 * older API whose results carry code and message at the root, and its methods share cisData,
 * parseCisContent, parseCisContentList and parseCisPage. Most methods catch parse errors, print
 * the trace and return null, an empty list or a partly filled object, so each method's empty and
 * failure result matters to its callers. The login and user-info parsers write into the shared
 * User.getInstance() object.
 */
package com.torvevo.loudi.api;

import android.text.TextUtils;
import android.util.SparseArray;

import com.torvevo.loudi.bean.Ad;
import com.torvevo.loudi.bean.AdMessage;
import com.torvevo.loudi.bean.AdPage;
import com.torvevo.loudi.bean.BusinessContent;
import com.torvevo.loudi.bean.Category;
import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.bean.Column;
import com.torvevo.loudi.bean.Comment;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Huodong;
import com.torvevo.loudi.bean.HuodongDetail;
import com.torvevo.loudi.bean.HuodongListItem;
import com.torvevo.loudi.bean.Image;
import com.torvevo.loudi.bean.Integral;
import com.torvevo.loudi.bean.Node;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.bean.Program;
import com.torvevo.loudi.bean.Result;
import com.torvevo.loudi.bean.Segment;
import com.torvevo.loudi.bean.Special;
import com.torvevo.loudi.bean.SponsorUrlListItem;
import com.torvevo.loudi.bean.StationList;
import com.torvevo.loudi.bean.Stream;
import com.torvevo.loudi.bean.Survey;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.bean.UserBookInData;
import com.torvevo.loudi.bean.UserReceiveAddress;
import com.torvevo.loudi.bean.Vote;
import com.torvevo.loudi.bean.VoteItem;
import com.torvevo.loudi.ui.baoliao.bean.BaoliaoContent;
import com.torvevo.loudi.ui.baoliao.bean.SocketConfig;
import com.torvevo.loudi.ui.huodong.bean.AdVideoItem;
import com.torvevo.loudi.ui.huodong.bean.BackerItem;
import com.torvevo.loudi.ui.huodong.bean.ContentDetailBean;
import com.torvevo.loudi.ui.huodong.bean.CustomeItem;
import com.torvevo.loudi.ui.huodong.bean.CustomeItemFile;
import com.torvevo.loudi.ui.huodong.bean.HuodongVote;
import com.torvevo.loudi.ui.huodong.bean.Organizers;
import com.torvevo.loudi.utils.JSONArray;
import com.torvevo.loudi.utils.JSONObject;
import com.torvevo.loudi.utils.Utils;
import com.torvevo.loudi.view.vote.bean.VoteOption;
import com.torvevo.loudi.view.voteact.bean.ActiveVote;
import com.torvevo.loudi.view.voteact.bean.ActiveVoteOption;
import com.torvevo.loudi.view.weather.model.WeatherImgBackground;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Holds no fields. Each parser works only on the string or array passed in, apart from the user
 * parsers that write into User.getInstance().
 */
public class JsonParser {

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private JsonParser() {
	}

	/**
	 * A null array and a zero-length array count the same, so one test lets a parser return early
	 * or skip an optional section. Many list parsers return null, not an empty list, when this is
	 * true.
	 */
	private static boolean isEmptyJSONArray(JSONArray array) {
		return array == null || array.length() == 0;
	}

	/**
	 * Parses the whole response and returns its data child object, from which the newer-API
	 * parsers read their fields. It declares JSONException, which each caller either catches or
	 * passes on.
	 */
	public static JSONObject filterData(String json) throws JSONException {
		return new JSONObject(json).getJSONObject("data");
	}

	/**
	 * Builds the start-screen image list from data.startPics, each image with a picture URL, a
	 * link URL and an integer duration. Returns null for empty input or an empty array. The catch
	 * takes every Exception, so a bad entry ends the loop and the images added before it are still
	 * returned.
	 */
	public static List<Image> getStartAd(String json) {
		List<Image> list = null;
		if (TextUtils.isEmpty(json))
			return list;
		try {
			JSONObject dataJO = filterData(json);
			JSONArray array = dataJO.getJSONArray("startPics");

			if (isEmptyJSONArray(array))
				return list;

			// The list is created only once there is at least one entry, which is why empty input
			// and an empty array both come back as null.
			list = new ArrayList<Image>();

			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				String imgUrl = obj.getString("picUrl");
				String linkUrl = obj.getString("linkUrl");
				int duration = obj.getInt("duration");

				Image image = new Image();
				image.setImgUrl(imgUrl);
				image.setLinkUrl(linkUrl);
				image.setDuration(duration);
				list.add(image);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Parses the home page into columns, each holding its content items and their images. Returns
	 * null for empty input or an empty list array. On a JSONException the columns built so far are
	 * returned, and the last one may be incomplete.
	 */
	public static List<Column> getHomePageData(String json) {

		List<Column> list = null;
		if (TextUtils.isEmpty(json))
			return null;
		try {
			JSONObject rootJO = filterData(json);
			JSONArray rootJA = rootJO.getJSONArray("list");
			if (isEmptyJSONArray(rootJA))
				return list;

			list = new ArrayList<Column>();

			for (int i = 0; i < rootJA.length(); i++) {
				Column column = new Column();
				JSONObject columnJO = rootJA.getJSONObject(i);

				int style = columnJO.getInt("style");
				int columnId = columnJO.getInt("columnId");
				String columnName = columnJO.getString("columnName");

				column.setId(columnId);
				column.setName(columnName);
				column.setStyle(style);

				// The column is added before its contentList is read, so a column with an empty
				// contentList still appears, with its contents left unset.
				list.add(column);

				JSONArray contentListJA = columnJO.getJSONArray("contentList");

				if (isEmptyJSONArray(contentListJA))
					continue;

				List<Content> contents = new ArrayList<Content>();
				// Attached before the loop and filled in place, so items parsed before a failure
				// stay on the column.
				column.setContents(contents);

				for (int j = 0; j < contentListJA.length(); j++) {
					Content content = new Content();
					JSONObject contentJO = contentListJA.getJSONObject(j);

					int contentType = contentJO.getInt("contentType");
					int id = contentJO.getInt("id");
					int contentId = contentJO.getInt("contentId");
					String title = contentJO.getString("title");
					String summary = contentJO.getString("summary");
					String publishTime = contentJO.getString("appPublishTime");

					content.setId(id);
					content.setContentId(contentId);
					content.setContentType(contentType);
					content.setSummary(summary);
					content.setPublishTime(publishTime);
					content.setTitle(title);
					// Added before imgList is parsed. parseImgList catches its own errors, so a
					// bad image entry leaves the item in the list with fewer images or none.
					contents.add(content);

					// Turned back into text because parseImgList takes a JSON string, so the image
					// array is parsed twice.
					String imgListJson = contentJO.getJSONArray("imgList")
							.toString();
					content.setImages(parseImgList(imgListJson));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析节点列表
	 */
	public static List<Node> listNode(String json) {
		// Reads the node list from data.list: a code, a name and two mms fields per node. Returns
		// null for empty input or an empty array; a JSONException returns the nodes built so far.
		List<Node> nodes = null;
		if (TextUtils.isEmpty(json)) {
			return nodes;
		}
		try {
			JSONObject dataJO = filterData(json);
			JSONArray dataJA = dataJO.getJSONArray("list");
			if (isEmptyJSONArray(dataJA)) {
				return nodes;
			}

			nodes = new ArrayList<Node>();

			for (int i = 0; i < dataJA.length(); i++) {
				JSONObject obj = dataJA.getJSONObject(i);
				String nodeCode = obj.getString("nodeCode");
				String name = obj.getString("name");
				String mmsurl = obj.getString("mmsurl");
				String mmsToken = obj.getString("mmsToken");

				Node node = new Node();
				node.setNodeCode(nodeCode);
				node.setName(name);
				node.setMmsUrl(mmsurl);
				node.setMmsToken(mmsToken);
				nodes.add(node);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return nodes;
	}

	/**
	 * 解析新闻订阅栏目
	 * 
	 * @param json
	 * @param nodeCode
	 * @return
	 * @throws JSONException
	 */
	public static List<Column> listSubscribeColumn(String json, String nodeCode)
			throws JSONException {
		// Builds the subscribable column list for one node. Unlike the parsers above, it lets
		// JSONException reach the caller, so a malformed entry discards the whole list. Returns
		// null for empty input or an empty array.
		List<Column> list = null;
		if (TextUtils.isEmpty(json))
			return list;

		JSONObject dataJO = filterData(json);
		JSONArray dataJA = dataJO.getJSONArray("list");

		if (isEmptyJSONArray(dataJA))
			return list;

		list = new ArrayList<Column>();
		// Sort values climb by one from this start, so columns keep the server's order: the first
		// gets 2147473647, the second 2147473648, and so on. The start sits 10000 below
		// Integer.MAX_VALUE, so the values stay within int range for up to 10001 columns.
		int sort = 2147473647;
		for (int i = 0; i < dataJA.length(); i++) {
			JSONObject obj = dataJA.getJSONObject(i);
			int columnId = obj.getInt("columnId");
			String columnName = obj.getString("columnName");
			boolean defaultSubscribe = obj.getBoolean("defaultSubscribe");
			int contentType = obj.getInt("contentType");
			boolean existSubcolumn = obj.getBoolean("existSubcolumn");

			Column column = new Column();
			column.setId(columnId);
			column.setName(columnName);
			column.setSort(sort++);
			column.setIsDefaultSubscribe(defaultSubscribe);
			// The nodeCode comes from the caller, not from the response, and every column in the
			// list gets the same one.
			column.setNodeCode(nodeCode);
			column.setExistSubcolumn(existSubcolumn);

			// contentType 0, 6 and 9 give NEWS, GALLERY and VIDEO. Any other value leaves the type
			// at whatever a new Column holds.
			switch (contentType) {
			case 0:
				column.setType(Column.Type.NEWS);
				break;
			case 6:
				column.setType(Column.Type.GALLERY);
				break;
			case 9:
				column.setType(Column.Type.VIDEO);
				break;
			}
			list.add(column);
		}

		return list;
	}

	/** 根据父栏目ID解析子栏目列表 */
	public static List<Column> listChannelByParentId(String json,
			String nodeCode) throws JSONException {
		// Parses the child columns under a parent. It uses the same contentType mapping as
		// listSubscribeColumn and adds an image URL, but sets no sort value or subscription flag.
		// It also passes JSONException to the caller and returns null for empty input or an empty
		// array.
		List<Column> list = null;
		if (TextUtils.isEmpty(json))
			return list;

		JSONObject rootObj = filterData(json);
		JSONArray jsonArr = rootObj.getJSONArray("list");

		if (isEmptyJSONArray(jsonArr))
			return list;

		list = new ArrayList<Column>();

		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject obj = jsonArr.getJSONObject(i);
			int columnId = obj.getInt("columnId");
			String columnName = obj.getString("columnName");
			int contentType = obj.getInt("contentType");
			String imageUrl = obj.getString("imageUrl");

			Column column = new Column();
			column.setId(columnId);
			column.setName(columnName);
			column.setNodeCode(nodeCode);
			column.setImageUrl(imageUrl);
			switch (contentType) {
			case 0:
				column.setType(Column.Type.NEWS);
				break;
			case 6:
				column.setType(Column.Type.GALLERY);
				break;
			case 9:
				column.setType(Column.Type.VIDEO);
				break;
			}
			list.add(column);
		}

		return list;
	}

	public static List<Content> getColumnHomePageDataForTop(String json) {
		// Returns the focus (top) items of a column home page. Only style 1 carries them; any
		// other style returns null before focusList is read. Also returns null for empty input or
		// an empty focusList, and a JSONException returns the items built so far.
		List<Content> topContents = null;
		if (TextUtils.isEmpty(json))
			return topContents;
		try {
			JSONObject root = filterData(json);
			int style = root.getInt("style");
			if (style != 1)
				return topContents;
			JSONArray focusListJA = root.getJSONArray("focusList");
			if (isEmptyJSONArray(focusListJA))
				return topContents;
			topContents = new ArrayList<Content>();
			for (int i = 0; i < focusListJA.length(); i++) {
				JSONObject jo = focusListJA.getJSONObject(i);

				int contentType = jo.getInt("contentType");
				int id = jo.getInt("id");
				int contentId = jo.getInt("contentId");
				String title = jo.getString("title");
				String imgUrl = jo.getString("imgUrl");

				Content content = new Content();
				content.setId(id);
				content.setContentId(contentId);
				content.setTitle(title);
				content.setContentType(contentType);
				content.setImgUrl(imgUrl);

				topContents.add(content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return topContents;
	}

	/**
	 * 解析专题栏目首页内容列表
	 * 
	 * @param json
	 */
	public static List<Content> getColumnHomePageData(String json) {
		// Parses a column home page whose style decides which fields each item has. Returns null
		// for empty input, for a style other than 1, 2 or 3, and for an empty contentList. A
		// JSONException returns the items built so far.
		List<Content> contents = null;
		if (TextUtils.isEmpty(json))
			return contents;
		try {
			JSONObject root = filterData(json);

			int style = root.getInt("style");
			// contentList is fetched before style is tested, for every style, including styles
			// that end up returning null.
			JSONArray contentListJA = root.getJSONArray("contentList");

			// Style 1 gives text items with a summary, a publish time and an image list, parsed
			// the same way as on the home page.
			if (style == 1) {

				if (isEmptyJSONArray(contentListJA))
					return contents;

				contents = new ArrayList<Content>();

				for (int i = 0; i < contentListJA.length(); i++) {
					JSONObject jo = contentListJA.getJSONObject(i);

					int contentType = jo.getInt("contentType");
					int id = jo.getInt("id");
					int contentId = jo.getInt("contentId");
					String title = jo.getString("title");
					String summary = jo.getString("summary");
					String publishTime = jo.getString("publishTime");

					Content content = new Content();
					content.setId(id);
					content.setContentId(contentId);
					content.setTitle(title);
					content.setContentType(contentType);
					content.setSummary(summary);
					content.setPublishTime(publishTime);
					String imgListJson = jo.getJSONArray("imgList").toString();
					content.setImages(parseImgList(imgListJson));
					contents.add(content);
				}
			} else if (style == 2) {
				if (isEmptyJSONArray(contentListJA))
					return contents;

				contents = new ArrayList<Content>();
				for (int i = 0; i < contentListJA.length(); i++) {
					JSONObject obj = contentListJA.getJSONObject(i);
					Content content = new Content();

					content.setContentType(obj.getInt("contentType"));
					content.setId(obj.getInt("id"));
					content.setContentId(obj.getInt("contentId"));
					content.setTitle(obj.getString("title"));
					content.setSubtitle(obj.getString("subTitle"));
					content.setDuration(obj.getString("duration"));
					content.setImgUrl(obj.getString("imgUrl"));
					content.setPublishTime(obj.getString("publishTime"));
					content.setPlayCount(obj.getInt("playCount"));
					content.setTopCount(obj.getInt("topCount"));
					// The key is spelled shareUlr, as in the detail parsers below; changing the
					// spelling would stop this field from being read.
					content.setShareUrl(obj.getString("shareUlr"));

					contents.add(content);
				}
			} else if (style == 3) {
				if (isEmptyJSONArray(contentListJA))
					return contents;

				contents = new ArrayList<Content>();

				for (int i = 0; i < contentListJA.length(); i++) {
					JSONObject jo = contentListJA.getJSONObject(i);

					int contentType = jo.getInt("contentType");
					int id = jo.getInt("id");
					int contentId = jo.getInt("contentId");
					String title = jo.getString("title");
					String imgUrl = jo.getString("imgUrl");
					int imgCount = jo.getInt("imgCount");

					Content content = new Content();
					content.setId(id);
					content.setContentId(contentId);
					content.setTitle(title);
					content.setContentType(contentType);
					content.setImgUrl(imgUrl);
					content.setImgCount(imgCount);

					contents.add(content);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contents;
	}

	/**
	 * Parses JSON array text of objects with url and bigUrl into Images. Returns null for empty
	 * text or an empty array. A JSONException is caught and the images added so far are returned,
	 * so callers never see it thrown.
	 */
	private static List<Image> parseImgList(String json) {
		List<Image> imgs = null;
		if (TextUtils.isEmpty(json))
			return imgs;
		try {
			JSONArray imgJA = new JSONArray(json);
			if (isEmptyJSONArray(imgJA))
				return imgs;
			imgs = new ArrayList<Image>();
			for (int j = 0; j < imgJA.length(); j++) {
				JSONObject imgJO = imgJA.getJSONObject(j);
				String url = imgJO.getString("url");
				String bigUrl = imgJO.getString("bigUrl");
				Image image = new Image();
				image.setImgUrl(url);
				image.setImgUrlBig(bigUrl);
				imgs.add(image);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return imgs;
	}

	/**
	 * Parses a JSON array of plain strings into an ArrayList. Returns null for empty text or an
	 * empty array; any Exception ends the loop and keeps the strings read so far.
	 */
	public static ArrayList<String> parseImgsArray(String json) {
		ArrayList<String> imgs = null;
		if (TextUtils.isEmpty(json))
			return imgs;
		try {
			JSONArray ja = new JSONArray(json);
			if (isEmptyJSONArray(ja))
				return null;
			imgs = new ArrayList<String>();
			for (int i = 0; i < ja.length(); i++) {
				String url = ja.getString(i);
				imgs.add(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imgs;
	}

	/**
	 * 获取图文内容详情
	 * 
	 * @param json
	 * @return
	 */
	public static Content getImageTextContentById(String json) {
		// Builds a news Content from data in numbered steps: basic fields, type, ads, top
		// comments, related items and an embedded survey. Returns null for empty input. A
		// JSONException at any step is caught and the Content is returned with whatever the
		// earlier steps set, so a caller may get a partial article.
		Content content = null;
		if (TextUtils.isEmpty(json))
			return content;
		try {
			JSONObject root = filterData(json);

			int id = root.getInt("id");
			int contentId = root.getInt("contentId");
			String code = root.getString("code");
			String title = root.getString("title");
			String contentImgUrl = root.getString("imgUrl");
			String source = root.getString("source");
			String publishTime = root.getString("publishTime");
			String text = root.getString("text");
			int topCount = root.getInt("topCount");
			String shareUrl = root.getString("shareUlr");
			int commentCount = root.getInt("commentTotal");

			content = new Content();
			// The raw data JSON is stored before any other field, so it is present even when a
			// later step fails.
			content.setRootJson(root.toString());
			// 1.基本信息
			content.setId(id);
			content.setContentId(contentId);
			content.setCode(code);
			content.setTitle(title);
			content.setImgUrl(contentImgUrl);
			content.setSource(source);
			content.setPublishTime(publishTime);
			content.setText(text);
			content.setTopCount(topCount);
			content.setShareUrl(shareUrl);
			content.setCommentCount(commentCount);

			// 2.内容类型
			content.setType(Content.Type.NEWS);

			// 3.广告列表
			JSONArray adArrary = root.getJSONArray("ads");
			// The ad list is set even when empty. The comments and related items below are set
			// only when their arrays have entries, so those fields may keep the Content defaults.
			List<Ad> adList = new ArrayList<Ad>();
			if (!isEmptyJSONArray(adArrary)) {
				for (int i = 0; i < adArrary.length(); i++) {
					JSONObject adJo = adArrary.getJSONObject(i);

					int adId = adJo.getInt("adId");
					String adTitle = adJo.getString("title");
					String adImgUrl = adJo.getString("imgUrl");
					String link = adJo.getString("link");
					String adText = adJo.getString("adText");

					// This test runs after all five keys have been read. An adId of zero or below
					// drops the entry.
					if (adId <= 0) {
						continue;
					}
					Ad ad = new Ad();
					ad.setId(adId);
					ad.setTitle(adTitle);
					ad.setImgUrl(adImgUrl);
					ad.setLink(link);
					ad.setAdText(adText);
					adList.add(ad);
				}
			}
			content.setAds(adList);

			// 4.评论列表
			JSONArray commentJA = root.getJSONArray("commentList");
			if (!isEmptyJSONArray(commentJA)) {
				List<Comment> comments = new ArrayList<Comment>();
				// Attached before the loop, so comments parsed before a failure are kept.
				content.setTopComments(comments);

				for (int i = 0; i < commentJA.length(); i++) {
					JSONObject commentJO = commentJA.getJSONObject(i);

					// The comment id is kept as a string while the member id is an int.
					String commentid = commentJO.getString("id");
					int memberId = commentJO.getInt("memberId");
					int commentTopCount = commentJO.getInt("topCount");
					String memberName = commentJO.getString("memberName");
					String memberImg = commentJO.getString("memberImg");
					String createTime = commentJO.getString("createTime");
					String commentText = commentJO.getString("comment");

					Comment comment = new Comment();
					comment.setId(commentid);
					comment.setMemberId(memberId);
					comment.setTopCount(commentTopCount);
					comment.setMemberName(memberName);
					comment.setMemberImg(memberImg);
					comment.setCreateTime(createTime);
					comment.setText(commentText);
					comments.add(comment);
				}
			}
			// 5．相关推荐
			JSONArray relatedJA = root.getJSONArray("relatedList");
			if (!isEmptyJSONArray(relatedJA)) {
				List<Content> relateds = new ArrayList<Content>();
				content.setRelatedContents(relateds);
				for (int i = 0; i < relatedJA.length(); i++) {
					JSONObject relatedJO = relatedJA.getJSONObject(i);
					int contentType = relatedJO.getInt("contentType");
					int relatedId = relatedJO.getInt("id");
					int relatedContentId = relatedJO.getInt("contentId");
					String relatedTitle = relatedJO.getString("title");
					String relatedPublishTime = relatedJO
							.getString("publishTime");
					String relatedSummary = relatedJO.getString("summary");
					String imgUrl = relatedJO.getString("imgUrl");
					int fromFlag = relatedJO.getInt("fromFlag");
					Content related = new Content();
					related.setId(relatedId);
					related.setContentId(relatedContentId);
					related.setContentType(contentType);
					related.setTitle(relatedTitle);
					related.setPublishTime(relatedPublishTime);
					related.setSummary(relatedSummary);
					related.setImgUrl(imgUrl);
					// fromFlag equal to 1 sets the special-content flag; any other value clears
					// it.
					related.setIsSpecialContent(fromFlag == 1);

					relateds.add(related);
				}
			}
			// 6.投票信息
			JSONObject voteJO = root.getJSONObject("vote");
			// Survey parsing runs only when a vote object was returned. The Survey is set on the
			// content before its subtopics are read, so a failure inside them still leaves the id
			// and title in place.
			if (voteJO != null) {
				int voteId = voteJO.getInt("voteId");
				String votetitle = voteJO.getString("title");

				Survey survey = new Survey();
				survey.setId(voteId);
				survey.setTitle(votetitle);
				content.setSurvey(survey);

				JSONArray subtopicListJA = voteJO.getJSONArray("subtopicList");

				if (!isEmptyJSONArray(subtopicListJA)) {
					List<Vote> votes = new ArrayList<Vote>();
					survey.setVotes(votes);

					for (int i = 0; i < subtopicListJA.length(); i++) {
						JSONObject jo = subtopicListJA.getJSONObject(i);

						int subtopicId = jo.getInt("");
						String subtopicTitle = jo.getString("subtopicTitle");
						// multiselect is an int: 1 makes the vote multiple-choice and any other
						// value makes it single-choice.
						boolean multiselect = false;
						if (jo.getInt("multiselect") == 1)
							multiselect = true;

						Vote vote = new Vote();
						vote.setId(subtopicId);
						vote.setTitle(subtopicTitle);
						votes.add(vote);
						if (multiselect)
							vote.setType(Vote.Type.multiple);
						else
							vote.setType(Vote.Type.single);

						// Items carry an id, a title and a count. No percentage is worked out
						// here, unlike in ballotDetailed.
						JSONArray itemListJA = jo.getJSONArray("itemList");

						if (!isEmptyJSONArray(itemListJA)) {
							List<VoteItem> voteItems = new ArrayList<VoteItem>();
							vote.setVoteItems(voteItems);

							for (int j = 0; j < itemListJA.length(); j++) {
								JSONObject itemJO = itemListJA.getJSONObject(j);
								int itemId = itemJO.getInt("itemId");
								String itemTitle = itemJO.getString("title");
								int itemCount = itemJO.getInt("count");

								VoteItem item = new VoteItem();
								item.setItemId(itemId);
								item.setTitle(itemTitle);
								item.setCount(itemCount);
								voteItems.add(item);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * 获取评论广告
	 * 
	 * @param json
	 * @return
	 */
	public static Ad getPlAdInfo(String json) {
		// Parses a comment-area ad. There is no empty-input test; every failure, whatever its
		// type, is caught and gives null.
		Ad ad = null;
		try {
			JSONObject root = filterData(json);

			int adId = root.getInt("adId");
			String title = root.getString("title");
			String resultContent = root.getString("resultContent");
			int type = root.getInt("type");
			ad = new Ad();
			ad.setId(adId);
			ad.setTitle(title);
			ad.setType(type);
			// resultContent becomes the link for a Link ad or the ad text for a RichText ad, and
			// is dropped for any other type. The type is read back through getType after setType,
			// so Ad's own mapping of the integer decides the branch.
			if (ad.getType() == Ad.Type.Link)
				ad.setLink(resultContent);
			else if (ad.getType() == Ad.Type.RichText)
				ad.setAdText(resultContent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ad;
	}

	/**
	 * 解析评论总数
	 * 
	 * @param json
	 * @return
	 */
	public static int parseCommentTotal(String json) {
		// Returns data.totalCount, or 0 when parsing fails, so a failure and a real zero look the
		// same to the caller.
		int total = 0;
		try {
			JSONObject root = filterData(json);
			total = root.getInt("totalCount");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return total;
	}

	/**
	 * 获取专题详情
	 * 
	 * @param json
	 * @return
	 */
	public static Special getSpecialContentById(String json) {
		// Builds a special-topic page: header fields, then one Column per content classification,
		// each holding Content items flagged as special content. Returns null for empty input; any
		// Exception returns the Special as built so far.
		Special special = null;
		if (TextUtils.isEmpty(json))
			return special;
		try {
			JSONObject root = filterData(json);

			int id = root.getInt("id");
			String specialTitle = root.getString("specialTitle");
			String createTime = root.getString("createTime");
			String bigResouceUrl = root.getString("bigResouceUrl");
			String summary = root.getString("introduction");

			special = new Special();
			special.setId(id);
			special.setTitle(specialTitle);
			special.setImgUrl(bigResouceUrl);
			special.setPublishTime(createTime);
			special.setSummary(summary);

			JSONArray contentClassifysJA = root
					.getJSONArray("contentClassifys");
			if (!isEmptyJSONArray(contentClassifysJA)) {
				List<Column> columns = new ArrayList<Column>();
				special.setColumns(columns);

				for (int i = 0; i < contentClassifysJA.length(); i++) {
					JSONObject columnJO = contentClassifysJA.getJSONObject(i);

					int classifyId = columnJO.getInt("classifyId");
					String classifyName = columnJO.getString("classifyName");

					Column column = new Column();
					column.setId(classifyId);
					column.setName(classifyName);
					// Each column is added before its contents are read, so a classification with
					// an empty contents array appears with no contents set.
					columns.add(column);

					JSONArray contentsJA = columnJO.getJSONArray("contents");
					if (!isEmptyJSONArray(contentsJA)) {
						List<Content> contents = new ArrayList<Content>();
						column.setContents(contents);

						for (int j = 0; j < contentsJA.length(); j++) {
							JSONObject jo = contentsJA.getJSONObject(j);

							int cid = jo.getInt("id");
							int contentId = jo.getInt("contentId");
							int contentType = jo.getInt("contentType");
							int commentCount = jo.getInt("commentCount");
							String contentTitle = jo.getString("contentTitle");
							String introduction = jo.getString("introduction");

							Content content = new Content();
							content.setId(cid);
							content.setContentId(contentId);
							content.setContentType(contentType);
							content.setCommentCount(commentCount);
							content.setTitle(contentTitle);
							content.setSummary(introduction);
							content.setIsSpecialContent(true);
							contents.add(content);

							// Images are parsed after the item has already been added; see
							// parseImgList for its null and partial results.
							String imgListJson = jo.getJSONArray("imgList")
									.toString();
							content.setImages(parseImgList(imgListJson));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return special;
	}

	/**
	 * 获取总入口专题列表
	 * 
	 * @param json
	 * @return
	 */
	public static List<Content> listSpecialContentsByContentClassifyId(
			String json) {
		// Lists special-topic entries from data.list, each flagged as special. Returns null for
		// empty input or an empty array; a JSONException returns the entries built so far.
		List<Content> contents = null;
		if (TextUtils.isEmpty(json))
			return contents;
		try {
			JSONObject root = filterData(json);
			JSONArray listJA = root.getJSONArray("list");
			if (isEmptyJSONArray(listJA))
				return contents;

			contents = new ArrayList<Content>();
			for (int i = 0; i < listJA.length(); i++) {
				JSONObject jo = listJA.getJSONObject(i);
				// The pairing is crossed compared with the other parsers: the content id takes
				// originalId and contentId takes id. Callers reading getId and getContentId depend
				// on this pairing.
				int id = jo.getInt("originalId");
				int originalId = jo.getInt("id");
				String createTime = jo.getString("createdTime");
				String title = jo.getString("title");
				String imgUrl = jo.getString("listThumbnail");
				int contentType = jo.getInt("contentType");

				Content content = new Content();
				content.setId(id);
				content.setContentId(originalId);
				content.setTitle(title);
				content.setPublishTime(createTime);
				content.setImgUrl(imgUrl);

				// 1.内容类型
				content.setContentType(contentType);
				content.setIsSpecialContent(true);
				contents.add(content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contents;
	}

	/**
	 * 获取图集内容详情
	 * 
	 * @param json
	 * @return
	 */
	public static Content getAtlasContentById(String json) {
		// Builds a gallery Content with basic fields, the GALLERY type, the picture list and
		// related items. Returns null for empty input; any Exception returns the gallery with
		// whatever was set before the failure.
		Content content = null;
		if (TextUtils.isEmpty(json))
			return content;
		try {
			JSONObject root = filterData(json);

			int id = root.getInt("id");
			int contentId = root.getInt("contentId");
			String code = root.getString("code");
			int topCount = root.getInt("topCount");
			int commentCount = root.getInt("commentCount");
			int imgCount = root.getInt("imgCount");
			String title = root.getString("title");
			String img = root.getString("imgUrl");
			String publishTime = root.getString("publishTime");
			String shareUrl = root.getString("shareUlr");

			content = new Content();
			// 1.基本信息
			content.setId(id);
			content.setContentId(contentId);
			content.setCode(code);
			content.setTopCount(topCount);
			content.setCommentCount(commentCount);
			content.setImgCount(imgCount);
			content.setTitle(title);
			content.setImgUrl(img);
			content.setShareUrl(shareUrl);
			content.setPublishTime(publishTime);

			// 2.内容类型
			content.setType(Content.Type.GALLERY);

			// 3.图片列表
			JSONArray pictureListJA = root.getJSONArray("pictureList");
			if (!isEmptyJSONArray(pictureListJA)) {
				List<Image> images = new ArrayList<Image>();
				// The image list is attached before the loop, so pictures read before a failure
				// are kept.
				content.setImages(images);

				for (int i = 0; i < pictureListJA.length(); i++) {
					JSONObject jo = pictureListJA.getJSONObject(i);

					String imagePath = jo.getString("imagePath");
					String desc = jo.getString("desc");

					Image image = new Image();
					image.setImgUrl(imagePath);
					image.setDesc(desc);
					// Each Image holds a reference to the parent Content object, so the gallery
					// and its images refer to each other.
					image.setContent(content);
					images.add(image);
				}
			}

			// 4.相关推荐
			JSONArray relatedListJA = root.getJSONArray("relatedList");
			if (!isEmptyJSONArray(relatedListJA)) {
				List<Content> contents = new ArrayList<Content>();
				content.setRelatedContents(contents);

				for (int i = 0; i < relatedListJA.length(); i++) {
					JSONObject jo = relatedListJA.getJSONObject(i);

					Content related = new Content();

					int relatedId = jo.getInt("id");
					int relatedContentId = jo.getInt("contentId");
					int contentType = jo.getInt("contentType");
					String relatedTitle = jo.getString("title");
					String imgUrl = jo.getString("imgUrl");
					int fromFlag = jo.getInt("fromFlag");

					related.setId(relatedId);
					related.setContentId(relatedContentId);
					related.setContentType(contentType);
					related.setTitle(relatedTitle);
					related.setImgUrl(imgUrl);
					related.setIsSpecialContent(fromFlag == 1);

					contents.add(related);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * 获取该内容评论列表
	 * 
	 * @param json
	 * @return
	 */
	public static List<Comment> listCommentByContentIdAndType(String json) {
		// Parses a page of comments from data.list. The keys differ from those of the embedded
		// comments in getImageTextContentById: userId, portrait and createdTime instead of
		// memberId, memberImg and createTime. Returns null for empty input or an empty array; a
		// JSONException returns the comments built so far.
		List<Comment> comments = null;
		if (TextUtils.isEmpty(json)) {
			return comments;
		}

		try {
			JSONObject root = filterData(json);
			JSONArray listJA = root.getJSONArray("list");
			if (isEmptyJSONArray(listJA)) {
				return comments;
			}

			comments = new ArrayList<Comment>();

			for (int i = 0; i < listJA.length(); i++) {
				JSONObject jo = listJA.getJSONObject(i);

				String id = jo.getString("id");
				int memberId = jo.getInt("userId");
				int topCount = jo.getInt("topCount");
				String memberName = jo.getString("memberName");
				String memberImg = jo.getString("portrait");
				String createTime = jo.getString("createdTime");
				String commentText = jo.getString("comment");

				Comment comment = new Comment();

				comment.setId(id);
				comment.setCreateTime(createTime);
				comment.setMemberId(memberId);
				comment.setMemberImg(memberImg);
				comment.setMemberName(memberName);
				comment.setTopCount(topCount);
				comment.setText(commentText);
				comments.add(comment);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return comments;
	}

	/**
	 * 获取投票列表
	 * 
	 * @param result
	 * @return
	 */
	public static List<Vote> getVoteList(String result) {
		// Lists votes (id, title, image, description) from data.list. There is no empty-array
		// test, so an empty list gives an empty ArrayList, while empty input gives null.
		List<Vote> list = null;
		if (TextUtils.isEmpty(result)) {
			return list;
		} else {
			try {
				JSONObject obj = filterData(result);
				if (obj != null) {
					JSONArray jsonArr = obj.getJSONArray("list");
					list = new ArrayList<Vote>();
					for (int i = 0; i < jsonArr.length(); i++) {
						Vote vote = new Vote();
						JSONObject jsonObj = jsonArr.getJSONObject(i);
						int id = jsonObj.getInt("id");
						String voteTitle = jsonObj.getString("title");
						String imgUrl = jsonObj.getString("imgUrl");
						String description = jsonObj.getString("description");

						vote.setId(id);
						vote.setTitle(voteTitle);
						vote.setImage(imgUrl);
						vote.setDesc(description);
						list.add(vote);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A failure discards the partly built list, so the caller sees null rather than a
				// short list.
				list = null;
			}
		}
		return list;
	}

	/**
	 * 获取投票详情
	 * 
	 * @param json
	 * @return
	 */
	public static Vote ballotDetailed(String json) {
		// Parses one vote with its options and each option's share of the total. There is no
		// empty-input test. Any Exception is caught and returns the Vote as built so far, or null
		// if the failure came before the Vote was created.
		Vote vote = null;
		try {
			JSONObject root = filterData(json);
			// The vote fields sit one level deeper than usual, under data.data.
			JSONObject dataJO = root.getJSONObject("data");
			int id = dataJO.getInt("id");
			String title = dataJO.getString("title");
			String image = dataJO.getString("ballotImagePath");
			String description = dataJO.getString("description");
			String question = dataJO.getString("subtopicTitle");
			// 投票是否已经结束 1 进行中 2 投票结束
			boolean isAllowVote = dataJO.getInt("status", 1) == 1;
			int total = dataJO.getInt("count");
			int multipleChoise = dataJO.getInt("multipleChoise");
			int drawRaffleId = dataJO.getInt("drawRaffleId");
			boolean isVote = dataJO.getBoolean("isVote");

			vote = new Vote();
			vote.setId(id);
			vote.setTitle(title);
			vote.setImage(image);
			vote.setDesc(description);
			vote.setTotal(total);
			vote.setIsAllowVote(isAllowVote);
			vote.setQuestion(question);
			// multipleChoise 1 means multiple choice; any other value means single choice.
			vote.setType(multipleChoise == 1 ? Vote.Type.multiple : Vote.Type.single);
			vote.setDrawRaffleId(drawRaffleId);
			vote.setIsUserVoted(isVote);

			JSONArray itemListJA = dataJO.getJSONArray("itemList");
			if (!isEmptyJSONArray(itemListJA)) {
				List<VoteItem> items = new ArrayList<VoteItem>();
				vote.setVoteItems(items);

				for (int i = 0; i < itemListJA.length(); i++) {
					JSONObject obj = itemListJA.getJSONObject(i);

					int itemId = obj.getInt("itemId");
					String itemTitle = obj.getString("itemTitle");
					String itemImage = obj.getString("imagePath");
					int count = obj.getInt("amount");

					VoteItem item = new VoteItem();
					item.setItemId(itemId);
					item.setTitle(itemTitle);
					item.setImage(itemImage);
					item.setCount(count);

					// Percent is the option's share of total, cut toward zero: count 3 of total 8
					// gives 3 / 8 * 100 = 37.5, stored as 37. The float casts keep this from being
					// integer division, which would give 0 here. Because each value is truncated,
					// the percents of all options can sum to less than 100.
					int percent = (int) ((float) count / (float) total * 100);

					item.setPercent(percent);
					items.add(item);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return vote;
	}

	/**
	 * 投票数据上传
	 * 
	 * @param json
	 * @return
	 */
	public static int addBallotData(String json) {
		// Returns data.suc, or 0 for empty input or any failure.
		int result = 0;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject obj = filterData(json);
				result = obj.getInt("suc");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	/**
	 * 获取投票 结果
	 * 
	 * @param json
	 * @return
	 */
	public static Vote parseBallotResult(String json) {
		// Parses vote results after voting. total comes from data.count and the options from
		// data.vote.itemList, using the keys title, resourceUrl and count rather than the keys in
		// ballotDetailed. There is no empty-input test; a failure returns the Vote as built so
		// far, or null.
		Vote vote = null;
		try {
			JSONObject root = filterData(json);
			int total = root.getInt("count");
			// Created right after total is read, so a failure in the options still returns a Vote
			// carrying the total.
			vote = new Vote();
			vote.setTotal(total);
			JSONObject dataJO = root.getJSONObject("vote");
			JSONArray itemListJA = dataJO.getJSONArray("itemList");
			if (!isEmptyJSONArray(itemListJA)) {
				List<VoteItem> items = new ArrayList<VoteItem>();
				vote.setVoteItems(items);

				for (int i = 0; i < itemListJA.length(); i++) {
					JSONObject obj = itemListJA.getJSONObject(i);

					int itemId = obj.getInt("itemId");
					String itemTitle = obj.getString("title");
					String itemImage = obj.getString("resourceUrl");
					int count = obj.getInt("count");

					VoteItem item = new VoteItem();
					item.setItemId(itemId);
					item.setTitle(itemTitle);
					item.setImage(itemImage);
					item.setCount(count);

					// Uses the same truncating share as ballotDetailed: count 1 of total 3 gives
					// 33.
					int percent = (int) ((float) count / (float) total * 100);

					item.setPercent(percent);
					items.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vote;
	}

	/**
	 * 获得嘉宾访谈直播间列表
	 * 
	 * @param json
	 * @return
	 */
	public static List<Content> listLiveroom(String json) {
		// Lists guest-interview live rooms. Empty input gives an empty list but any parse failure
		// gives null, so callers can tell missing input from bad input. Each room's id fills both
		// id and contentId.
		List<Content> list = null;
		if (TextUtils.isEmpty(json)) {
			list = new ArrayList<Content>();
			return list;
		}

		try {
			list = new ArrayList<Content>();
			JSONArray jsonArray = filterData(json).getJSONArray("list");
			if (!isEmptyJSONArray(jsonArray)) {
				for (int i = 0; i < jsonArray.length(); i++) {
					Content content = new Content();
					JSONObject obj = jsonArray.getJSONObject(i);
					int id = obj.getInt("id");

					content.setId(id);
					content.setContentId(id);
					content.setTitle(obj.getString("title"));
					content.setStartTime(obj.getString("startTime"));
					content.setStatus(obj.getInt("status"));
					content.setImgUrl(obj.getString("imgUrl"));
					content.setPartCount(obj.getInt("partCount"));

					// 内容类型
					content.setType(Content.Type.LIVEROOM);
					list.add(content);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}

		return list;
	}

	/**
	 * 获得直播间列表
	 * 
	 * @param json
	 * @return
	 */
	public static Content listLiveroomNews(String json) {
		// Parses live rooms into one holder Content with two lists, each keeping server order:
		// rooms that have not started or are playing go to the top list, and the rest go to the
		// ordinary list. Empty input gives a blank holder and any failure gives null.
		Content contentLive = null;
		if (TextUtils.isEmpty(json)) {
			contentLive = new Content();
			return contentLive;
		}

		try {
			contentLive = new Content();
			List<Content> contentListLiveTop = new ArrayList<Content>();
			List<Content> contentList = new ArrayList<Content>();
			JSONArray jsonArray = filterData(json).getJSONArray("list");
			if (!isEmptyJSONArray(jsonArray)) {
				for (int i = 0; i < jsonArray.length(); i++) {
					Content content = new Content();
					JSONObject obj = jsonArray.getJSONObject(i);
					int id = obj.getInt("id");

					content.setId(id);
					content.setContentId(id);
					content.setTitle(obj.getString("title"));
					content.setStartTime(obj.getString("startTime"));
					content.setStatus(obj.getInt("status"));
					content.setImgUrl(obj.getString("imgUrl"));
					content.setPartCount(obj.getInt("partCount"));
					// 内容类型
					content.setType(Content.Type.LIVEROOM);

					// Status and the other fields are set before this test, and each item goes
					// into exactly one of the two lists.
					if (content.iSLiveNotStart() || content.iSLivePlay()) {
						contentListLiveTop.add(content);
					} else {
						contentList.add(content);
					}
				}

				// Both lists are set only when the array has entries; with an empty array the
				// holder comes back with neither set.
				contentLive.setmListTop(contentListLiveTop);
				contentLive.setmList(contentList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			contentLive = null;
		}

		return contentLive;
	}

	/**
	 * 根据嘉宾id获得嘉宾简介信息
	 * 
	 * @param json
	 * @return
	 */
	public static Comment getGuestInfoByGuestid(String json) {
		// Parses a guest profile into a Comment: guestId becomes the member id, guestName the
		// member name, roleName the role and description the text. Empty input gives a blank
		// Comment; any failure gives null.
		Comment comment = null;
		if (TextUtils.isEmpty(json)) {
			comment = new Comment();
			return comment;
		}
		try {
			comment = new Comment();
			JSONObject obj = filterData(json);

			comment.setMemberId(obj.getInt("guestId"));
			comment.setMemberName(obj.getString("guestName"));
			comment.setRoleName(obj.getString("roleName"));
			comment.setText(obj.getString("description"));
		} catch (Exception e) {
			e.printStackTrace();
			comment = null;
		}

		return comment;
	}

	/**
	 * 根据直播ID获得嘉宾信息列表
	 * 
	 * @param json
	 * @return
	 */
	public static List<Comment> listGuestReviewByLiveroomid(String json) {
		// Lists guest speeches for a live room, each as a Comment with text, pictures, video and a
		// speechId. Empty input gives an empty list; any failure gives null.
		List<Comment> list = null;
		if (TextUtils.isEmpty(json)) {
			list = new ArrayList<Comment>();
			return list;
		}

		try {
			list = new ArrayList<Comment>();
			JSONArray jsonArray = filterData(json).getJSONArray("list");
			if (!isEmptyJSONArray(jsonArray)) {
				for (int i = 0; i < jsonArray.length(); i++) {
					Comment comment = new Comment();
					JSONObject obj = jsonArray.getJSONObject(i);

					comment.setMemberId(obj.getInt("guestId"));
					comment.setMemberName(obj.getString("guestName"));
					comment.setMemberImg(obj.getString("guestImgUrl"));
					comment.setRoleName(obj.getString("roleName"));
					comment.setCreateTime(obj.getString("createTime"));
					comment.setText(obj.getString("text"));
					comment.setTopCount(obj.getInt("topCount"));
					comment.setSpeechId(obj.getString("speechId"));

					// Only the url of each picture object is kept, and the list is set only when
					// there is at least one picture.
					JSONArray array = obj.getJSONArray("pictureList");
					List<String> listPictrueList = new ArrayList<String>();
					if (array != null && array.length() > 0) {
						for (int j = 0; j < array.length(); j++) {
							String url = array.getJSONObject(j).getString("url");
							listPictrueList.add(url);
						}
						comment.setPictureList(listPictrueList);
					}

					comment.setVideoUrl(obj.getString("videoUrl"));
					comment.setVideoUrlpicture(obj.getString("videoPictureUrl"));

					list.add(comment);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}

		return list;
	}

	/**
	 * 根据直播ID获得直播间信息
	 * 
	 * @param json
	 * @return
	 */
	public static Content getLiveroomInfo(String json) {
		// Parses one live room: basic fields, play URL, description and share URL, then the
		// backers and the ids of a related vote and a comment raffle. Empty input gives a blank
		// Content; any failure gives null, discarding what was already set.
		Content content = null;
		if (TextUtils.isEmpty(json)) {
			content = new Content();
			return content;
		}

		try {
			content = new Content();
			JSONObject obj = filterData(json);
			content.setId(obj.getInt("id"));
			content.setContentId(obj.getInt("id"));
			content.setCode(obj.getString("code"));
			content.setTitle(obj.getString("title"));
			content.setStartTime(obj.getString("startTime"));
			content.setStatus(obj.getInt("status"));
			content.setImgUrl(obj.getString("imgUrl"));
			content.setPartCount(obj.getInt("partCount"));
			content.setRelatedVideoPlayUrl(obj.getString("playUrl"));
			content.setDescription(obj.getString("description"));
			content.setShareUrl(obj.getString("shareUrl"));
			// 内容类型
			content.setType(Content.Type.LIVEROOM);

			// 赞助商信息
			JSONArray jsonArray = obj.getJSONArray("backers");
			// Backers are kept as Content objects. The list is set whenever the array is non-null,
			// so an empty backers array yields an empty list.
			List<Content> backersList = new ArrayList<Content>();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Content backers = new Content();
					backers.setId(jsonObject.getInt("id"));
					backers.setBackerName(jsonObject.getString("backerName"));
					backers.setBackerURL(jsonObject.getString("backerURL"));
					backers.setBackerThumbnail(jsonObject.getString("backerThumbnail"));
					backers.setBackerResourceId(jsonObject.getInt("backerResourceId"));
					backersList.add(backers);
				}
				content.setmBackersList(backersList);
			}

			// The vote and comment objects are each used only when non-null, so a room without
			// them keeps the Content defaults for these ids.
			JSONObject voteObj = obj.getJSONObject("vote");
			if (voteObj != null) {
				content.setRelatedVoteId(voteObj.getInt("relatedVoteId"));
				content.setRelatedVoteRaffleId(voteObj.getInt("relatedVoteRaffleId"));
			}

			JSONObject commentObj = obj.getJSONObject("comment");
			if (commentObj != null) {
				content.setRelatedRaffleId(commentObj.getInt("relatedRaffleId"));
				content.setRelatedRaffleChance(commentObj.getInt("relatedRaffleChance"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			content = null;
		}

		return content;
	}

	/**
	 * 获取嘉宾专访界面抽奖信息列表
	 * 
	 * @param json
	 * @return
	 */
	public static List<Content> listDrawRaffle(String json) {

		// Lists the raffles shown on the guest-interview screen. Several fields are renamed on the
		// way: raffleName becomes the title, startDate the start time and subhead the subtitle.
		// Empty input gives an empty list; any failure gives null.
		List<Content> list = null;
		if (TextUtils.isEmpty(json)) {
			list = new ArrayList<Content>();
			return list;
		}

		try {
			list = new ArrayList<Content>();
			JSONArray jsonArray = filterData(json).getJSONArray("list");
			if (!isEmptyJSONArray(jsonArray)) {
				for (int i = 0; i < jsonArray.length(); i++) {
					Content content = new Content();
					JSONObject obj = jsonArray.getJSONObject(i);
					int id = obj.getInt("id");

					content.setId(id);
					content.setContentId(id);
					content.setTitle(obj.getString("raffleName"));
					content.setStartTime(obj.getString("startDate"));
					content.setEndDate(obj.getString("endDate"));
					content.setRaffleType(obj.getInt("raffleType"));
					content.setRaffleForm(obj.getInt("raffleForm"));
					content.setNodeUserId(obj.getInt("nodeUserId"));
					content.setNodeCode(obj.getString("nodeCode"));

					content.setResourceId(obj.getInt("resourceId"));
					content.setResourceUrl(obj.getString("resourceUrl"));
					content.setBackgroundMusicId(obj.getInt("backgroundMusicId"));
					content.setSubtitle(obj.getString("subhead"));
					content.setDetails(obj.getString("details"));
					content.setStatus(obj.getInt("status"));
					list.add(content);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}

		return list;
	}

	/**
	 * 获得登陆用户当天剩余抽奖次数
	 * 
	 * @param json
	 * @return
	 */
	public static Content getDrawRaffleTimes(String json) {
		// Puts the raffle id in the content id and stores the surplusTimes count. Empty input
		// gives a blank Content; failure gives null.
		Content content = null;
		if (TextUtils.isEmpty(json)) {
			content = new Content();
			return content;
		}

		try {
			content = new Content();
			JSONObject obj = filterData(json);

			content.setId(obj.getInt("drawRaffleId"));
			content.setSurplusTimes(obj.getInt("surplusTimes"));

		} catch (Exception e) {
			e.printStackTrace();
			content = null;
		}

		return content;
	}

	/**
	 * 抽奖
	 * 
	 * @param json
	 * @return
	 */
	public static Content doDrawRaffle(String json) {
		// Parses the outcome of one draw. It sets the same id and surplus count as
		// getDrawRaffleTimes, plus the result, the raffle type and form, and the award's id, name,
		// type and number. Empty input gives a blank Content; failure gives null.
		Content content = null;
		if (TextUtils.isEmpty(json)) {
			content = new Content();
			return content;
		}

		try {
			content = new Content();
			JSONObject obj = filterData(json);

			content.setId(obj.getInt("drawRaffleId"));
			content.setSurplusTimes(obj.getInt("surplusTimes"));
			content.setResult(obj.getInt("result"));
			content.setRaffleType(obj.getInt("raffleType"));
			content.setRaffleForm(obj.getInt("raffleForm"));
			content.setAwardid(obj.getString("awardid"));
			content.setAwardName(obj.getString("awardName"));
			content.setAwardType(obj.getInt("awardType"));
			content.setAwardNum(obj.getInt("awardNum"));

		} catch (Exception e) {
			e.printStackTrace();
			content = null;
		}

		return content;
	}

	/**
	 * 搜索
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static List<Content> searchContent(String json) throws JSONException {
		// Parses search results. It declares JSONException but catches every Exception itself, so
		// it never throws. It always returns a list: empty for empty input, an empty array or a
		// failure on the first item, and otherwise the items built before any failure.
		List<Content> list = new ArrayList<Content>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}

		try {
			JSONObject rootJO = filterData(json);
			JSONArray array = rootJO.getJSONArray("list");

			if (isEmptyJSONArray(array))
				return list;

			for (int i = 0; i < array.length(); i++) {
				Content content = new Content();
				JSONObject object = array.getJSONObject(i);
				int contentType = object.getInt("contentType");
				int id = object.getInt("id");
				int contentId = object.getInt("contentId");
				String title = object.getString("title");
				String summary = object.getString("summary");
				content.setContentType(contentType);
				content.setId(id);
				content.setContentId(contentId);
				content.setTitle(title);
				content.setSummary(summary);

				String imgListJson = object.getJSONArray("imgList").toString();
				content.setImages(parseImgList(imgListJson));

				list.add(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 热门搜索词
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static List<Content> listHotSearchWord(String json) throws JSONException {
		// Wraps each hot search word from data.listWord in a Content's title. Like searchContent,
		// it never throws despite its declaration and always returns a list.
		List<Content> list = new ArrayList<Content>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}

		try {
			JSONObject rootJO = filterData(json);
			JSONArray array = rootJO.getJSONArray("listWord");

			if (isEmptyJSONArray(array))
				return list;

			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				Content content = new Content();
				String wordName = obj.getString("word");
				content.setTitle(wordName);

				list.add(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取视频详情
	 * 
	 * @param json
	 * @return
	 */
	public static Content getVideoContentById(String json) {
		// Builds a video Content that is never null: blank for empty input and partly filled if
		// parsing stops. Each videoList entry becomes a Segment holding one Stream per bit rate.
		// The segment and related lists are set even when empty.
		Content content = new Content();
		if (TextUtils.isEmpty(json)) {
			return content;
		}

		try {
			JSONObject object = filterData(json);

			content.setId(object.getInt("id"));
			content.setContentId(object.getInt("contentId"));
			content.setCode(object.getString("code"));
			content.setTitle(object.getString("title"));
			content.setImgUrl(object.getString("imgUrl"));
			content.setPublishTime(object.getString("publishTime"));
			content.setText(object.getString("text"));
			content.setSummary(object.getString("summary"));
			content.setTopCount(object.getInt("topCount"));
			content.setShareUrl(object.getString("shareUlr"));
			content.setCommentCount(object.getInt("commentCount"));

			// 1. 分割列表
			content.setType(Content.Type.VIDEO);
			JSONArray videoListArr = object.getJSONArray("videoList");
			List<Segment> segments = new ArrayList<Segment>();
			if (!isEmptyJSONArray(videoListArr)) {
				for (int i = 0; i < videoListArr.length(); i++) {
					Segment segment = new Segment();
					JSONObject obj = videoListArr.getJSONObject(i);
					String title = obj.getString("title");
					JSONArray playUrlsArr = obj.getJSONArray("playUrls");
					List<Stream> streamList = new ArrayList<Stream>();
					if (!isEmptyJSONArray(playUrlsArr)) {
						for (int j = 0; j < playUrlsArr.length(); j++) {
							Stream stream = new Stream();
							JSONObject ob = playUrlsArr.getJSONObject(j);
							stream.setBitStreamName(ob.getString("bitStreamName"));
							stream.setPlayUrl(ob.getString("playUrl"));
							streamList.add(stream);
						}
					}
					segment.setTitle(title);
					// Streams are attached after the inner loop; a failure inside that loop ends
					// the whole parse before this segment is added.
					segment.setStreamList(streamList);
					segments.add(segment);
				}
			}
			content.setSegments(segments);

			// 2.相关推荐

			JSONArray relativeArr = object.getJSONArray("relatedList");
			List<Content> relatedContents = new ArrayList<Content>();
			if (!isEmptyJSONArray(relativeArr)) {
				for (int i = 0; i < relativeArr.length(); i++) {
					Content cont = new Content();
					JSONObject obj = relativeArr.getJSONObject(i);
					cont.setContentType(obj.getInt("contentType"));
					cont.setId(obj.getInt("id"));
					cont.setContentId(obj.getInt("contentId"));
					cont.setTitle(obj.getString("title"));
					cont.setDuration(obj.getString("duration"));
					cont.setPublishTime(obj.getString("publishTime"));
					cont.setPlayCount(obj.getInt("playCount"));
					cont.setImgUrl(obj.getString("imgUrl"));
					int fromFlag = obj.getInt("fromFlag");
					cont.setIsSpecialContent(fromFlag == 1);
					relatedContents.add(cont);
				}
			}
			content.setRelatedContents(relatedContents);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * 获取频道数据列表
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<Channel> listChannel(String json) {
		// Builds the channel list from the root object, with no data wrapper. Video channels from
		// videoList are tagged type 1 and audio channels from audioList type 2, all in one list.
		// The result is never null and is empty for empty input.
		ArrayList<Channel> channelList = new ArrayList<Channel>();
		if (TextUtils.isEmpty(json)) {
			return channelList;
		}
		try {
			JSONObject object = new JSONObject(json);
			JSONArray videoListArr = object.getJSONArray("videoList");
			JSONArray audioListArr = object.getJSONArray("audioList");
			// Both arrays are fetched before either is parsed, so a failure reading audioList
			// leaves the list empty. Once parsing starts, each array's errors are caught inside
			// parserChannelList, and video channels come before audio ones.
			channelList = parserChannelList(videoListArr, channelList, 1);
			channelList = parserChannelList(audioListArr, channelList, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channelList;
	}

	/**
	 * 频道列表数据解析
	 * 
	 * @param jsonArr
	 * @param list
	 * @param type
	 * @return
	 */
	public static ArrayList<Channel> parserChannelList(JSONArray jsonArr, ArrayList<Channel> list, int type) {
		// Appends to the list passed in and returns that same list. It catches its own errors, so
		// a bad entry stops that array's loop but keeps the channels already added. An empty or
		// null array leaves the list as it was.
		try {
			if (!isEmptyJSONArray(jsonArr)) {
				for (int i = 0; i < jsonArr.length(); i++) {
					Channel channel = new Channel();
					JSONObject obj = jsonArr.getJSONObject(i);
					channel.setChannel_id(obj.getInt("id"));
					channel.setChannel_name(obj.getString("name"));
					channel.setChanne_img(obj.getString("imageUrl"));
					channel.setPlay_name(obj.getString("currentProgram"));
					// The next program is a separate Program holding only a name and a start time.
					Program next = new Program();
					next.setName(obj.getString("nextProgram"));
					next.setStartTime(obj.getString("nextTime"));
					channel.setNext_program(next);
					// type tags the channel; listChannel passes 1 for video and 2 for audio.
					channel.setChanneType(type);

					list.add(channel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 获取频道信息
	 * 
	 * @param json
	 * @return
	 */
	public static Channel getChannelInfo(String json) {
		// Parses one channel and its streams from the root object, and never returns null. The
		// channel fields are set only after the stream loop, so a failure anywhere leaves the
		// channel blank.
		Channel channel = new Channel();
		if (TextUtils.isEmpty(json)) {
			return channel;
		}

		try {
			JSONObject object = new JSONObject(json);
			int channel_id = object.getInt("id");
			String channel_name = object.getString("name");
			String currentProgram = object.getString("currentProgram");
			String channel_shareUlr = object.getString("amcShareUrl");
			JSONArray streamArr = object.getJSONArray("streamList");
			List<Stream> streamList = new ArrayList<Stream>();

			if (!isEmptyJSONArray(streamArr)) {
				for (int i = 0; i < streamArr.length(); i++) {
					JSONObject obj = streamArr.getJSONObject(i);
					Stream stream = new Stream();
					stream.setBitStreamName(obj.getString("displayName"));
					stream.setIsdefault(obj.getInt("isdefault"));
					stream.setPlayUrl(obj.getString("streamURL"));
					streamList.add(stream);
				}
			}
			channel.setCommentCount(object.getInt("commentCount"));
			channel.setPlay_name(currentProgram);
			channel.setChannel_id(channel_id);
			channel.setChannel_name(channel_name);
			channel.setChannel_share(channel_shareUlr);
			channel.setBitStreams(streamList);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return channel;
	}

	/**
	 * 获取单个频道一天的日程表
	 * 
	 * @param json
	 * @return
	 */
	public static List<Program> getOneDayScheduleByChannelid(String json) {
		// Parses one day of a channel's schedule. Empty input returns null, while a parse failure
		// returns the programs read so far, possibly none.
		List<Program> programs = new ArrayList<Program>();
		if (TextUtils.isEmpty(json)) {
			return null;
		}

		try {
			JSONObject object = new JSONObject(json);
			int channel_id = object.getInt("id");
			// date is read but not stored.
			object.getString("date");
			// One Channel carrying only the id is shared by every program in the result.
			Channel channel = new Channel();
			channel.setChannel_id(channel_id);
			JSONArray jsonArr = object.getJSONArray("programList");
			if (!isEmptyJSONArray(jsonArr)) {
				for (int i = 0; i < jsonArr.length(); i++) {
					Program program = new Program();
					JSONObject obj = jsonArr.getJSONObject(i);
					String startTime = obj.getString("startTime");
					String name = obj.getString("name");
					int program_id = obj.getInt("programid");
					String localProgramID = obj.getString("localProgramID");
					String params = obj.getString("params");
					String mobileParams = obj.getString("mobileParams");
					String countParams = obj.getString("countParams");
					String duration = obj.getString("duration");
					program.setStartTime(startTime);
					program.setName(name);
					program.setProgramid(program_id);
					program.setLocalProgramID(localProgramID);
					program.setMobileParams(mobileParams);
					program.setCountParams(countParams);
					program.setParams(params);
					program.setDuration(duration);
					program.setChannel(channel);
					programs.add(program);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return programs;
	}

	/**
	 * 获取节目信息
	 * 
	 * @param json
	 * @return
	 */
	public static Program getProgramInfo(String json) {
		// Parses a program's name and stream list and never returns null. The name and streams are
		// set only after the loop, so a failure leaves the Program blank. Stream URLs come from
		// the key streamUrl here but from streamURL in getChannelInfo.
		Program program = new Program();
		if (TextUtils.isEmpty(json)) {
			return program;
		}

		try {
			JSONObject object = new JSONObject(json);
			String name = object.getString("name");
			JSONArray streamArr = object.getJSONArray("streamList");
			List<Stream> streamList = new ArrayList<Stream>();

			if (!isEmptyJSONArray(streamArr)) {
				for (int i = 0; i < streamArr.length(); i++) {
					JSONObject obj = streamArr.getJSONObject(i);
					Stream stream = new Stream();
					stream.setBitStreamName(obj.getString("displayName"));
					stream.setPlayUrl(obj.getString("streamUrl"));
					streamList.add(stream);
				}
			}
			program.setName(name);
			program.setStreamList(streamList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return program;
	}

	/**
	 * 获取积分信息
	 * 
	 * @param result
	 * @return
	 */
	public static List<Integral> getIntegralData(String result) {
		// Lists points records from data.list, keeping the score as a string. Returns null for
		// empty input; otherwise a list, which is empty for an empty array and partial on a
		// JSONException.
		List<Integral> integraList = new ArrayList<Integral>();
		if (TextUtils.isEmpty(result)) {
			return null;
		} else {
			try {
				JSONObject obj = filterData(result);
				JSONArray jsonArr = obj.getJSONArray("list");
				if (!isEmptyJSONArray(jsonArr)) {
					for (int i = 0; i < jsonArr.length(); i++) {
						Integral integral = new Integral();
						JSONObject jsonObj = jsonArr.getJSONObject(i);
						String contentDesc = jsonObj.getString("content");
						String score = jsonObj.getString("score");
						String creationTime = jsonObj.getString("createdTime");
						integral.setContent(contentDesc);
						integral.setCreation_time(creationTime);
						integral.setScore(score);
						integraList.add(integral);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return integraList;
	}

	/**
	 * 获取用户签到列表
	 * 
	 * @param result
	 * @return
	 */
	public static List<UserBookInData> getUserBookInData(String result) {
		// Same shape and empty and failure results as getIntegralData, but keeps only each
		// record's signtime.
		List<UserBookInData> bookInDatas = new ArrayList<UserBookInData>();
		if (TextUtils.isEmpty(result)) {
			return null;
		} else {
			try {
				JSONObject obj = filterData(result);
				JSONArray jsonArr = obj.getJSONArray("list");
				if (!isEmptyJSONArray(jsonArr)) {
					for (int i = 0; i < jsonArr.length(); i++) {
						UserBookInData userBookInData = new UserBookInData();
						JSONObject jsonObj = jsonArr.getJSONObject(i);
						String signtime = jsonObj.getString("signtime");
						userBookInData.setSigntime(signtime);
						bookInDatas.add(userBookInData);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bookInDatas;
	}

	/**
	 * 获取发现界面推荐内容
	 * 
	 * @param result
	 * @return
	 */
	public static List<Content> getFindRecommendList(String result) {
		// Lists recommended items for the discover screen. Returns null for empty input, and there
		// is no empty-array test. The integer contentType is passed to setType here, whereas the
		// list parsers above call setContentType.
		List<Content> contentList = null;
		if (TextUtils.isEmpty(result)) {
			return null;
		} else {
			contentList = new ArrayList<Content>();
			try {
				JSONObject obj = filterData(result);
				JSONArray jsonArr = obj.getJSONArray("list");
				for (int i = 0; i < jsonArr.length(); i++) {
					Content content = new Content();
					JSONObject jsonObj = jsonArr.getJSONObject(i);

					int contentType = jsonObj.getInt("contentType");
					int id = jsonObj.getInt("id");
					int contentId = jsonObj.getInt("contentId");
					String title = jsonObj.getString("title");
					String imgUrl = jsonObj.getString("imgUrl");
					content.setType(contentType);
					content.setContentId(contentId);
					content.setId(id);
					content.setTitle(title);
					content.setImgUrl(imgUrl);
					contentList.add(content);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return contentList;
	}

	/****
	 * 获取活动列表数据
	 * 
	 * @param result
	 * @return
	 */
	public static Huodong getHuodongData(String result) {
		// Parses an activity page: paging counters, then each activity with its sponsors. Returns
		// null for empty input. On a JSONException the Huodong is returned with the fields set so
		// far; the activity list is set only after the loop, so a failure inside the loop leaves
		// no list.
		Huodong huodong = new Huodong();
		if (TextUtils.isEmpty(result)) {
			return null;
		} else {
			try {
				JSONObject obj = filterData(result);
				int total = obj.getInt("total");
				int pageNo = obj.getInt("pageNo");
				int count = obj.getInt("count");
				huodong.setTotal(total);
				huodong.setPageNo(pageNo);
				huodong.setCount(count);

				JSONArray jsonArr = obj.getJSONArray("activityList");
				List<HuodongListItem> huodongListItemList = new ArrayList<HuodongListItem>();
				for (int i = 0; i < jsonArr.length(); i++) {
					HuodongListItem huodongListItem = new HuodongListItem();
					JSONObject jsonObj = jsonArr.getJSONObject(i);
					int id = jsonObj.getInt("id");
					String activityName = jsonObj.getString("activityName");
					String startTime = jsonObj.getString("startTime");
					String endTime = jsonObj.getString("endTime");

					// Keeps only the text before the first space of each time, so a value "A B"
					// becomes "A". A time with no space makes indexOf return -1, and substring
					// then throws StringIndexOutOfBoundsException. The JSONException catch does
					// not take that exception, so it reaches the caller.
					String startTimePre = startTime.substring(0,startTime.indexOf(" "));
					String endTimePre = endTime.substring(0,endTime.indexOf(" "));
					String subject = jsonObj.getString("subject");
					String form = jsonObj.getString("form");
					String pictureUrl = jsonObj.getString("pictureUrl");
					String status = jsonObj.getString("status");

					huodongListItem.setActivityName(activityName);
					huodongListItem.setId(id);
					huodongListItem.setStartTime(startTimePre);
					huodongListItem.setEndTime(endTimePre);
					huodongListItem.setSubject(subject);
					huodongListItem.setForm(form);
					huodongListItem.setPictureUrl(pictureUrl);
					huodongListItem.setStatus(status);

					// The sponsor list is set on every activity and is empty when the array has no
					// entries.
					JSONArray jsonArray = jsonObj.getJSONArray("sponsorUrlList");
					List<SponsorUrlListItem> sponsorUrlList = new ArrayList<SponsorUrlListItem>();
					for (int j = 0; j < jsonArray.length(); j++) {
						SponsorUrlListItem sponsorUrlListItem = new SponsorUrlListItem();
						JSONObject jsonObject = jsonArray.getJSONObject(j);
						String sponsor = jsonObject.getString("sponsor");
						String linkAddress = jsonObject.getString("linkAddress");
						sponsorUrlListItem.setSponsor(sponsor);
						sponsorUrlListItem.setLinkAddress(linkAddress);
						sponsorUrlList.add(sponsorUrlListItem);
					}
					huodongListItem.setSponsorUrlList(sponsorUrlList);
					huodongListItemList.add(huodongListItem);
				}
				huodong.setActivityList(huodongListItemList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return huodong;
	}

	/*
	 * 获取用户的活动列表
	 */
	public static List<HuodongListItem> getHuodongDataFromUserCenter(String result) {

		// Lists the user's own activities. Returns null for empty input and for any JSONException;
		// there is no empty-array test.
		List<HuodongListItem> list = null;
		if (TextUtils.isEmpty(result)) {
			return null;
		} else {
			try {
				JSONObject rootJO = filterData(result);
				JSONArray jsonArr = rootJO.getJSONArray("list");
				list = new ArrayList<HuodongListItem>();
				for (int i = 0; i < jsonArr.length(); i++) {
					HuodongListItem huodongListItem = new HuodongListItem();
					JSONObject jsonObj = jsonArr.getJSONObject(i);
					int id = jsonObj.getInt("id");
					String activityName = jsonObj.getString("activityName");

					// 活动时间格式为 "开始~结束"
					String activityTime = jsonObj.getString("activityTime");
					// activityTime holds both ends joined by the character 126, '~', so "a~b"
					// gives start "a" and end "b". Without a '~' the index is -1, and substring
					// throws StringIndexOutOfBoundsException, which is not caught here.
					int index = activityTime.indexOf((char) 126);
					String startTime = activityTime.substring(0, index);
					String endTime = activityTime.substring(index + 1);

					String status = jsonObj.getString("status");
					int checkStatus = jsonObj.getInt("checkStatus");
					String pictureUrl = jsonObj.getString("pictureUrl");

					huodongListItem.setActivityName(activityName);
					huodongListItem.setId(id);
					huodongListItem.setStartTime(startTime);
					huodongListItem.setEndTime(endTime);
					huodongListItem.setPictureUrl(pictureUrl);
					huodongListItem.setStatus(status);
					huodongListItem.setCheckStatus(checkStatus);

					list.add(huodongListItem);

				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return list;
	}

	/**
	 * 获取详情页 数据
	 * 
	 * @param result
	 * @return
	 */
	public static HuodongDetail getHuodongDetailData(String result) {
		// Parses the full activity detail and returns null for empty input. Every scalar is read
		// before any is set, so a failure among them returns a blank detail. A failure in the
		// lists below returns the scalars plus the lists already attached.
		HuodongDetail huodongDetail = new HuodongDetail();
		if (TextUtils.isEmpty(result)) {
			return null;
		} else {
			try {
				JSONObject JsonObject = filterData(result);
				int id = JsonObject.getInt("id");
				String activityName = JsonObject.getString("activityName");
				int applyCount = JsonObject.getInt("applyCount");
				String startTime = JsonObject.getString("startTime");
				String endTime = JsonObject.getString("endTime");
				String subject = JsonObject.getString("subject");
				String form = JsonObject.getString("form");
				String address = JsonObject.getString("address");
				double longitude = JsonObject.getDouble("longitude");
				double latitude = JsonObject.getDouble("latitude");
				String pictureUrl = JsonObject.getString("pictureUrl");
				String shareUrl = JsonObject.getString("shareUrl");
				String status = JsonObject.getString("status");
				String description = JsonObject.getString("description");
				boolean isSupportApply = JsonObject.getBoolean("isSupportApply");
				boolean isSupportSignUp = JsonObject.getBoolean("isSupportSignUp");
				int applyFormType = JsonObject.getInt("applyFormType", 0);
				int liveRoomId = JsonObject.getInt("liveRoomId");
				int signUpRaffleId = JsonObject.getInt("signUpRaffleId");
				int applyRaffleId = JsonObject.getInt("applyRaffleId");
				int applyRaffleTimes = JsonObject.getInt("applyRaffleTimes");
				String huodongRule = JsonObject.getString("activityDetail");

				huodongDetail.setId(id);
				huodongDetail.setActivityName(activityName);
				huodongDetail.setApplyCount(applyCount);
				huodongDetail.setStartTime(startTime);
				huodongDetail.setEndTime(endTime);
				huodongDetail.setSubject(subject);
				huodongDetail.setForm(form);
				huodongDetail.setAddress(address);
				huodongDetail.setLongitude(longitude);
				huodongDetail.setLatitude(latitude);
				huodongDetail.setPictureUrl(pictureUrl);
				huodongDetail.setShareUrl(shareUrl);
				huodongDetail.setStatus(status);
				huodongDetail.setDescription(description);
				huodongDetail.setIsNeedApply(isSupportApply);
				huodongDetail.setIsSupportSignUp(isSupportSignUp);
				huodongDetail.setApplyFormType(applyFormType);
				huodongDetail.setLiveRoomId(liveRoomId);
				huodongDetail.setSignUpRaffleId(signUpRaffleId);
				huodongDetail.setApplyRaffleId(applyRaffleId);
				huodongDetail.setApplyRaffleTimes(applyRaffleTimes);
				huodongDetail.setActivityDetail(huodongRule);

				JSONArray jsonArray = JsonObject.getJSONArray("sponsorUrlList");
				List<SponsorUrlListItem> sponsorUrlList = new ArrayList<SponsorUrlListItem>();
				for (int j = 0; j < jsonArray.length(); j++) {
					SponsorUrlListItem sponsorUrlListItem = new SponsorUrlListItem();
					JSONObject jsonObject = jsonArray.getJSONObject(j);
					int SponsorItemId = jsonObject.getInt("id");
					String sponsor = jsonObject.getString("sponsorName");
					String linkAddress = jsonObject.getString("sponsorURL");
					// sponsorThumbnail and sponsorResourceId are read but not stored on the item.
					jsonObject.getString("sponsorThumbnail");
					jsonObject.getInt("sponsorResourceId");

					sponsorUrlListItem.setId(SponsorItemId);
					sponsorUrlListItem.setSponsor(sponsor);
					sponsorUrlListItem.setLinkAddress(linkAddress);
					sponsorUrlList.add(sponsorUrlListItem);
				}
				huodongDetail.setSponsorUrlList(sponsorUrlList);

				JSONArray jsonArrayBacker = JsonObject.getJSONArray("backers");
				List<BackerItem> backers = new ArrayList<BackerItem>();
				for (int j = 0; j < jsonArrayBacker.length(); j++) {
					BackerItem backerItem = new BackerItem();
					JSONObject jsonObject = jsonArrayBacker.getJSONObject(j);
					int backerId = jsonObject.getInt("id");
					String backerName = jsonObject.getString("backerName");
					String backerURL = jsonObject.getString("backerURL");
					int backerResourceId = jsonObject.getInt("backerResourceId");
					String backerThumbnail = jsonObject.getString("backerThumbnail");

					backerItem.setId(backerId);
					backerItem.setBackerName(backerName);
					backerItem.setBackerURL(backerURL);
					backerItem.setBackerResourceId(backerResourceId);
					backerItem.setBackerThumbnail(backerThumbnail);
					backers.add(backerItem);
				}
				huodongDetail.setBackers(backers);

				JSONArray jsonArrayOrganizers = JsonObject.getJSONArray("organizers");
				List<Organizers> organizerses = new ArrayList<Organizers>();
				for (int k = 0; k < jsonArrayOrganizers.length(); k++) {
					Organizers organizer = new Organizers();
					JSONObject object = jsonArrayOrganizers.getJSONObject(k);
					int orgId = object.getInt("id");
					String organizerName = object.getString("organizerName");
					String organizerURL = object.getString("organizerURL");
					int organizerResourceId = object.getInt("organizerResourceId");
					String organizerThumbnail = object.getString("organizerThumbnail");

					organizer.setId(orgId);
					organizer.setOrganizerName(organizerName);
					organizer.setOrganizerURL(organizerURL);
					organizer.setOrganizerResourceId(organizerResourceId);
					organizer.setOrganizerThumbnail(organizerThumbnail);
					organizerses.add(organizer);

				}
				huodongDetail.setOrganizers(organizerses);

				JSONArray jsonArrayAdVideo = JsonObject.getJSONArray("adVideo");
				List<AdVideoItem> adVideos = new ArrayList<AdVideoItem>();
				for (int j = 0; j < jsonArrayAdVideo.length(); j++) {
					AdVideoItem adVideoItem = new AdVideoItem();
					JSONObject jsonObject = jsonArrayAdVideo.getJSONObject(j);
					int resourceId = jsonObject.getInt("resourceId");
					String url = jsonObject.getString("url");
					int transcodeStatus = jsonObject.getInt("transcodeStatus");
					String coverUrl = jsonObject.getString("coverUrl");

					adVideoItem.setResourceId(resourceId);
					adVideoItem.setUrl(url);
					adVideoItem.setTranscodeStatus(transcodeStatus);
					adVideoItem.setCoverUrl(coverUrl);
					adVideos.add(adVideoItem);
				}
				huodongDetail.setAdVideo(adVideos);

				// The vote object is read last, and its two ids go into a HuodongVote on the
				// detail.
				JSONObject jsonObjectVote = JsonObject.getJSONObject("vote");
				HuodongVote voteItem = new HuodongVote();
				int voteId = jsonObjectVote.getInt("voteId");
				int voteRaffleId = jsonObjectVote.getInt("voteRaffleId");
				voteItem.setVoteId(voteId);
				voteItem.setVoteRaffleId(voteRaffleId);
				huodongDetail.setVote(voteItem);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return huodongDetail;
	}

	/**
	 * Parses one entry of an activity's join list together with its custom form fields. Returns
	 * null for empty input and for a JSONException; in both cases the bean created at the start is
	 * dropped.
	 */
	public static ContentDetailBean getHuodongJoinlistItemDetail(String json) {
		ContentDetailBean contentDetailBean = new ContentDetailBean();

		if (TextUtils.isEmpty(json)) {
			contentDetailBean = null;
		} else {
			try {
				JSONObject jsonObject = filterData(json);
				int id = jsonObject.getInt("id");
				int memberId = jsonObject.getInt("memberId");
				int topTimes = jsonObject.getInt("topTimes");
				String title = jsonObject.getString("title");
				String profile = jsonObject.getString("profile");
				String applyTime = jsonObject.getString("applyTime");
				String memberNickName = jsonObject.getString("memberNickName");
				String memberProfile = jsonObject.getString("memberProfile");
				String shareUrl = jsonObject.getString("shareUrl");
				String startTime = jsonObject.getString("startTime");
				String endTime = jsonObject.getString("endTime");

				contentDetailBean.setId(id);
				contentDetailBean.setMemberId(memberId);
				contentDetailBean.setTopTimes(topTimes);
				contentDetailBean.setTitle(title);
				contentDetailBean.setProfile(profile);
				contentDetailBean.setApplyTime(applyTime);
				contentDetailBean.setMemberNickName(memberNickName);
				contentDetailBean.setMemberProfile(memberProfile);
				contentDetailBean.setShareUrl(shareUrl);
				contentDetailBean.setEndTime(endTime);
				contentDetailBean.setStartTime(startTime);

				JSONArray jsonArray = jsonObject.getJSONArray("custom");
				List<CustomeItem> custom = new ArrayList<CustomeItem>();

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					CustomeItem customeItem = new CustomeItem();
					int customType = jsonObject2.getInt("customType");
					int fileType = jsonObject2.getInt("fileType");
					String customUUID = jsonObject2.getString("customUUID");
					String displayName = jsonObject2.getString("displayName");

					List<String> strListvalue = new ArrayList<String>();
					List<CustomeItemFile> customeItemListValue = new ArrayList<CustomeItemFile>();
					// customType decides the shape of the value. Types 1 to 3 give a plain string,
					// 4 a list of strings, and 5 a list of files with resource id, transcode
					// status, URL and cover URL. Any other type leaves the value unset, though the
					// item is still added.
					if (1 == customType || 2 == customType || 3 == customType) {
						String textValue = jsonObject2.getString("value");
						customeItem.setValue(textValue);
					} else if (4 == customType) {
						JSONArray jsonArray2 = jsonObject2.getJSONArray("value");
						for (int j = 0; j < jsonArray2.length(); j++) {
							strListvalue.add(jsonArray2.getString(j));
						}
						customeItem.setValue(strListvalue);
					} else if (5 == customType) {
						JSONArray jsonArray3 = jsonObject2.getJSONArray("value");
						for (int j = 0; j < jsonArray3.length(); j++) {
							CustomeItemFile customeItemFile = new CustomeItemFile();
							JSONObject jsonObject3 = jsonArray3.getJSONObject(j);
							int resourceId = jsonObject3.getInt("resourceId");
							int transcodeStatus = jsonObject3.getInt("transcodeStatus");
							String url = jsonObject3.getString("url");
							String coverUrl = jsonObject3.getStringOrEmpty("coverUrl");

							customeItemFile.setResourceId(resourceId);
							customeItemFile.setTranscodeStatus(transcodeStatus);
							customeItemFile.setUrl(url);
							customeItemFile.setCoverUrl(coverUrl);
							customeItemListValue.add(customeItemFile);
						}
						customeItem.setValue(customeItemListValue);
					}

					customeItem.setCustomUUID(customUUID);
					customeItem.setDisplayName(displayName);
					customeItem.setCustomType(customType);
					customeItem.setFileType(fileType);
					custom.add(customeItem);
				}
				contentDetailBean.setCustom(custom);
			} catch (JSONException e) {
				e.printStackTrace();
				contentDetailBean = null;
			}
		}
		return contentDetailBean;
	}

	/**
	 * 获取热词
	 */
	public static List<String> listKeyword(String json) {

		// Lists keywords from the root keywords array, with no data wrapper, casting each element
		// to String. Returns null for empty input; otherwise a list, partial on a JSONException.
		List<String> list = null;
		if (TextUtils.isEmpty(json)) {
			return list;
		}

		list = new ArrayList<String>();
		try {
			JSONObject object = new JSONObject(json);
			JSONArray array = object.getJSONArray("keywords");

			for (int i = 0; i < array.length(); i++) {
				String tag = (String) array.get(i);
				list.add(tag);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 根据父栏目id获取子栏目列表
	 */
	public static List<Column> listCategoryByParentId(String json) {
		// Lists categories from the root category array. Returns null for empty input. A missing
		// id becomes 0 and a missing name becomes null.
		List<Column> list = null;

		if (TextUtils.isEmpty(json)) {
			return list;
		}

		list = new ArrayList<Column>();
		try {
			JSONObject object = new JSONObject(json);
			JSONArray jsonArray = object.getJSONArray("category");

			// The null test in the loop condition ends the loop at once for a null array, leaving
			// an empty list.
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				JSONObject beanObject = jsonArray.getJSONObject(i);
				int id = 0;
				if (beanObject.has("id")) {
					id = beanObject.getInt("id");
				}
				String name = null;
				if (beanObject.has("name")) {
					name = beanObject.getString("name");
				}
				Column column = new Column();
				column.setName(name);
				column.setId(id);

				list.add(column);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 获取栏目下的节目列表
	 */
	public static List<BaoliaoContent> listApprovedProgramByCategoryId(String json) {
		// Lists the approved reports in a category from the root programList. Empty input gives an
		// empty list, but a JSONException gives null. Every key except createTime is optional:
		// missing strings default to empty text (picUrl defaults to null) and missing numbers to
		// 0.
		List<BaoliaoContent> list = new ArrayList<BaoliaoContent>();

		if (TextUtils.isEmpty(json)) {
			return list;
		}

		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("programList");

			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				int id = 0;
				if (obj.has("id")) {
					id = obj.getInt("id");
				}
				String title = "";
				if (obj.has("title")) {
					title = obj.getString("title");
				}

				String tags = "";
				if (obj.has("keyWord")) {
					tags = obj.getString("keyWord");
				}

				String address = "";
				if (obj.has("site")) {
					address = obj.getString("site");
				}

				String username = "";
				if (obj.has("discloseMember")) {
					username = obj.getString("discloseMember");
				}

				String usernick = "";
				if (obj.has("nickName")) {
					usernick = obj.getString("nickName");
				}

				String message = "";
				if (obj.has("description")) {
					message = obj.getString("description");
				}

				String videoId = "";
				if (obj.has("videoStreamId")) {
					videoId = obj.getString("videoStreamId");
				}

				int audioId = 0;
				if (obj.has("audioStreamId")) {
					audioId = obj.getInt("audioStreamId");
				}

				String picFileId = "";
				if (obj.has("picFileId")) {
					picFileId = obj.getString("picFileId");
				}

				String time = obj.getString("createTime");

				String imgUrl = null;
				if (obj.has("picUrl")) {
					imgUrl = obj.getString("picUrl");
				}

				String userPhoto = "";
				if (obj.has("userphoto")) {
					userPhoto = obj.getString("userphoto");
				}

				int status = 0;
				if (obj.has("status")) {
					status = obj.getInt("status");
				}

				BaoliaoContent content = new BaoliaoContent();
				content.setId(id);
				content.setTitle(title);
				content.setTags(tags);
				content.setAddress(address);
				content.setUsername(username);
				content.setUsernickname(usernick);
				content.setTime(time);
				content.setImgUrl(imgUrl);
				content.setMessage(message);
				content.setVideoId(videoId);
				content.setAudioId(audioId);
				content.setPicFileId(picFileId);
				content.setStatus(status);
				content.setUserPhoto(userPhoto);

				if (obj.has("picUrlList")) {
					String str = obj.getString("picUrlList");

					// picUrlList is parsed as an array only when its string form contains '[';
					// otherwise the image list is not set.
					if (str.contains("[")) {
						JSONArray picArr = obj.getJSONArray("picUrlList");

						List<String> imgList = new ArrayList<String>();
						for (int j = 0; j < picArr.length(); j++) {
							JSONObject picObj = picArr.getJSONObject(j);

							String pic = picObj.getString("picUrl");
							imgList.add(pic);
						}
						content.setImgUrlList(imgList);
					}
				}
				list.add(content);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 获取我的曝光
	 */
	public static List<BaoliaoContent> listProgramByUser(String json) {
		// Lists the user's own reports. Unlike listApprovedProgramByCategoryId, missing strings
		// default to null, videoStreamId is stored as the video URL and picFileId as the image
		// URL. Empty input gives an empty list; any failure gives null.
		List<BaoliaoContent> list = new ArrayList<BaoliaoContent>();

		if (TextUtils.isEmpty(json)) {
			return list;
		}

		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("programList");

			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);

				int id = obj.has("id") ? obj.getInt("id") : 0;

				String title = obj.has("title") ? obj.getString("title") : null;

				String tags = obj.has("keyWord") ? obj.getString("keyWord") : null;

				String address = obj.has("site") ? obj.getString("site") : null;

				String username = obj.has("discloseMember") ? obj.getString("discloseMember") : null;

				String time = obj.has("createTime") ? obj.getString("createTime") : null;

				String videoUrl = obj.has("videoStreamId") ? obj.getString("videoStreamId") : null;

				String imgUrl = obj.has("picFileId") ? obj.getString("picFileId") : null;

				int status = obj.has("status") ? obj.getInt("status") : 0;

				BaoliaoContent c = new BaoliaoContent();

				c.setId(id);
				c.setTitle(title);
				c.setTags(tags);
				c.setAddress(address);
				c.setUsername(username);
				c.setTime(time);
				c.setVideoUrl(videoUrl);
				c.setImgUrl(imgUrl);
				c.setStatus(status);

				list.add(c);
			}

		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 获取节目详情
	 */
	public static BaoliaoContent getProgram(String json) {
		// Parses one report's detail from the root object. Empty input gives a blank report; a
		// JSONException gives null. The video and picture lists stay null when absent or empty.
		BaoliaoContent c = new BaoliaoContent();

		if (TextUtils.isEmpty(json)) {
			return c;
		}

		try {
			JSONObject obj = new JSONObject(json);

			int id = obj.getInt("id");

			String title = obj.getString("title");

			String description = obj.getString("description");

			String tags = obj.getString("keyWord");

			String address = obj.getString("site");

			String username = obj.getString("discloseMember");

			String time = obj.getString("createTime");

			String longitude = obj.getString("longitude");

			String latitude = obj.getString("latitude");

			String reply = obj.getString("replyContent");

			String shareUrl = obj.getString("shareUrl");

			String usernickname = obj.getString("nickName");

			String videoPic = obj.has("videoScreenshot") ? obj.getString("videoScreenshot") : "";

			int commentTotal = obj.getInt("commentTotal");

			int status = obj.getInt("status");

			JSONArray videoArray = obj.has("videos") ? obj.getJSONArray("videos") : null;

			List<String> videoList = null;
			if (videoArray != null && videoArray.length() > 0) {
				videoList = new ArrayList<String>();
				for (int i = 0; i < videoArray.length(); i++) {
					String url = videoArray.getJSONObject(i).getString("videoUrl");
					videoList.add(url);
				}
			}

			JSONArray imgArray = obj.has("picUrlList") ? obj.getJSONArray("picUrlList") : null;

			List<String> imgUrlList = null;
			if (imgArray != null && imgArray.length() > 0) {
				imgUrlList = new ArrayList<String>();
				for (int i = 0; i < imgArray.length(); i++) {
					String imgUrl = imgArray.getJSONObject(i).getString("picUrl");
					imgUrlList.add(imgUrl);
				}
			}

			c.setId(id);
			c.setTitle(title);
			c.setMessage(description);
			c.setTags(tags);
			c.setAddress(address);
			c.setUsername(username);
			c.setUsernickname(usernickname);
			c.setTime(time);
			c.setVideoList(videoList);
			c.setImgUrlList(imgUrlList);
			c.setReply(reply);
			c.setShareUrl(shareUrl);
			c.setVideoScreenshot(videoPic);
			c.setCommentTotal(commentTotal);
			c.setStatus(status);
			// Coordinates arrive as strings, and empty text becomes 0.0. Double.parseDouble throws
			// NumberFormatException on non-numeric text, and the JSONException catch does not take
			// it.
			c.setLongitude(TextUtils.isEmpty(longitude) ? 0.0 : Double.parseDouble(longitude));
			c.setLatitude(TextUtils.isEmpty(latitude) ? 0.0 : Double.parseDouble(latitude));
		} catch (JSONException e) {
			e.printStackTrace();
			c = null;
		}

		return c;
	}

	/**
	 * 获取节目评论
	 */
	public static List<Comment> getComments(String json) {
		// Lists a report's comments from the root commentList, keeping only nickname, time and
		// text; the id is read and dropped. Returns null for empty input; otherwise a list,
		// partial on a JSONException.
		List<Comment> list = null;
		if (TextUtils.isEmpty(json)) {
			return null;
		}

		list = new ArrayList<Comment>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("commentList");

			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);

				obj.getInt("id");

				String commentTime = obj.getString("commentTime");

				String username = obj.getString("commentUserNick");

				String content = obj.getString("commentContent");

				Comment comment = new Comment();
				comment.setMemberName(username);
				if (!TextUtils.isEmpty(commentTime)) {
					// commentTime is a number in text form, parsed to long and formatted by
					// Utils.formatData. Empty text leaves the create time unset. Non-numeric text
					// throws NumberFormatException, which this catch does not take.
					comment.setCreateTime(Utils.formatData(Long.parseLong(commentTime)));
				}
				comment.setText(content);

				list.add(comment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取节目文件上传的Socket配置信息进行解析
	 */
	public static SparseArray<SocketConfig> getFileUploadInfo(String json) {
		// Builds upload socket settings keyed by file kind: key 2 holds the video server and key 1
		// the picture server. Returns null for empty input, and an empty array if parsing fails
		// before the puts.
		SparseArray<SocketConfig> array = null;
		if (TextUtils.isEmpty(json)) {
			return array;
		}

		array = new SparseArray<SocketConfig>(2);

		try {
			JSONObject root = new JSONObject(json);
			JSONObject videoJsonObj = root.has("videoFileUploadInfo") ? root.getJSONObject("videoFileUploadInfo") : null;
			SocketConfig videoConfig = null;
			if (videoJsonObj != null) {
				String videoServerIp = videoJsonObj.has("serverIp") ? videoJsonObj.getString("serverIp") : null;
				int videoServerPort = videoJsonObj.has("port") ? videoJsonObj.getInt("port") : 0;
				// A config is made only when there is both a non-empty server ip and a non-zero
				// port; otherwise it stays null.
				if (!TextUtils.isEmpty(videoServerIp) && videoServerPort != 0) {
					videoConfig = new SocketConfig(videoServerIp, videoServerPort, 2);
				}
			}

			JSONObject imgJsonObj = root.has("picFileUploadInfo") ? root.getJSONObject("picFileUploadInfo") : null;
			SocketConfig imgConfig = null;
			if (imgJsonObj != null) {
				String imgServerIp = imgJsonObj.has("serverIp") ? imgJsonObj.getString("serverIp") : null;
				int imgServerPort = imgJsonObj.has("port") ? imgJsonObj.getInt("port") : 0;
				if (!TextUtils.isEmpty(imgServerIp) && imgServerPort != 0) {
					imgConfig = new SocketConfig(imgServerIp, imgServerPort, 2);
				}
			}
			// Both keys are put even when the config is null, so get on either key may return
			// null.
			array.put(2, videoConfig);
			array.put(1, imgConfig);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return array;
	}

	/**
	 * 获取 result 结果
	 */
	public static String getResultCode(String json) {
		// Returns the root result as a string, or "0" when parsing fails.
		String result = "0";

		try {
			JSONObject obj = new JSONObject(json);
			result = obj.getString("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 解析登录返回的用户信息
	 * 
	 * @param json
	 */
	public static User userLogin(String json) {
		// Fills the shared User.getInstance() from a login response and returns it; the response
		// has no data wrapper. Every value is read before any setter runs, so a failed parse
		// leaves the singleton unchanged. The invitation codes and shareUlr default to empty text
		// when absent.
		User user = User.getInstance();
		try {
			JSONObject obj = new JSONObject(json);

			int uid = obj.getInt("id");

			String phone = obj.getString("mobilePhone");

			String username = obj.getString("nickName");

			String gender = obj.getString("sex");

			String headUrl = obj.getString("resourceUrl");

			String email = obj.getString("email");

			String province = obj.getString("province");

			String city = obj.getString("city");

			String county = obj.getString("county");

			String ownInviteCode = obj.has("invitationCode") ? obj.getString("invitationCode") : "";

			String bindInviteCode = obj.has("inviterInvitationCode") ? obj.getString("inviterInvitationCode") : "";

			String shareUlr = obj.has("shareUlr") ? obj.getString("shareUlr") : "";

			user.setUserId(uid);
			user.setPhone(phone);
			user.setUsername(username);
			user.setGender(gender);
			user.setPhotoUrl(headUrl);
			user.setEmail(email);
			user.setProvince(province);
			user.setCity(city);
			user.setCounty(county);
			user.setInvitationCode(ownInviteCode);
			user.setInviterInvitationCode(bindInviteCode);
			user.setShareUlr(shareUlr);
			return user;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return user;
	}

	/**
	 * 解析微信登录返回的用户信息
	 * 
	 * @param json
	 */
	public static User parseUserLoginWeixin(String json) {
		// Handles the Weixin login response. The member fields sit under data.memberInfo, while
		// picIds sits in data itself. Like userLogin, it writes into the shared User and reads
		// every value before setting any.
		User user = User.getInstance();
		try {
			JSONObject rootObj = filterData(json);
			JSONObject obj = rootObj.getJSONObject("memberInfo");

			String picIds = rootObj.getString("picIds");
			int uid = obj.getInt("id");

			String phone = obj.getString("mobilePhone");

			String username = obj.getString("nickName");

			int gender = obj.getInt("sex");

			String headUrl = obj.getString("resourceUrl");

			String email = obj.getString("email");

			String province = obj.getString("province");

			String city = obj.getString("city");

			String county = obj.getString("county");

			String ownInviteCode = obj.getString("invitationCode");

			String bindInviteCode = obj.getString("inviterInvitationCode");

			String shareUlr = obj.getString("shareUlr");

			user.setUserId(uid);
			user.setPictureId(picIds);
			user.setPhone(phone);
			user.setUsername(username);
			// sex arrives as an int here and is stored as its decimal string, so 1 becomes "1".
			user.setGender(gender + "");
			user.setPhotoUrl(headUrl);
			user.setEmail(email);
			user.setProvince(province);
			user.setCity(city);
			user.setCounty(county);
			user.setInvitationCode(ownInviteCode);
			user.setInviterInvitationCode(bindInviteCode);
			user.setShareUlr(shareUlr);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return user;
	}

	/**
	 * 获取收获地址的相关信息
	 * 
	 * @param json
	 * @return
	 */
	public static List<UserReceiveAddress> getAddresses(String json) {
		// Lists delivery addresses from data.list, taking the recipient name from the key nice.
		// There is no empty-input test; the result is never null and is partial on a
		// JSONException.
		List<UserReceiveAddress> list = new ArrayList<UserReceiveAddress>();
		try {
			JSONObject rootObj = filterData(json);

			JSONArray array = rootObj.getJSONArray("list");

			for (int i = 0; i < array.length(); i++) {
				UserReceiveAddress userReceiveAddress = new UserReceiveAddress();
				JSONObject obj = array.getJSONObject(i);
				String addressId = obj.getString("id");
				String nick = obj.getString("nice");
				String phone = obj.getString("phone");
				String province = obj.getString("province");
				String city = obj.getString("city");
				String county = obj.getString("county");
				String address = obj.getString("address");
				int isDefaultAddressInt = obj.getInt("isDefaultAddress");
				boolean isDefaultAddress = false;
				// isDefaultAddress is an int, and only 1 marks the default address.
				if (1 == isDefaultAddressInt) {
					isDefaultAddress = true;
				}
				userReceiveAddress.setAddressId(addressId);
				userReceiveAddress.setReceiverName(nick);
				userReceiveAddress.setPhone(phone);
				userReceiveAddress.setProvince(province);
				userReceiveAddress.setCity(city);
				userReceiveAddress.setCounty(county);
				userReceiveAddress.setDetailAddress(address);
				userReceiveAddress.setIsDefaultAddress(isDefaultAddress);
				list.add(userReceiveAddress);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取签到的日期
	 * 
	 * @param json
	 * @return
	 */
	public static List<String> getSignedDates(String json) {
		List<String> signedDates = new ArrayList<String>();
		try {
			JSONObject rootObj = filterData(json);
			JSONArray array = rootObj.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				String signedDate = obj.getString("signtime");
				signedDates.add(signedDate);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return signedDates;
	}

	/**
	 * 获取中奖纪录
	 */
	public static List<Content> listAwardLogsByMemberId(String json) {
		List<Content> list = null;
		if (TextUtils.isEmpty(json)) {
			list = new ArrayList<Content>();
			return list;
		}

		try {
			list = new ArrayList<Content>();
			JSONArray jsonArray = filterData(json).getJSONArray("list");
			if (!isEmptyJSONArray(jsonArray)) {
				for (int i = 0; i < jsonArray.length(); i++) {
					Content content = new Content();
					JSONObject obj = jsonArray.getJSONObject(i);
					content.setId(obj.getInt("id"));
					content.setTitle(obj.getString("raffleName"));
					content.setStartTime(obj.getString("drawTime"));
					System.out.print(obj.getString("drawTime") + "======jsonObject==========" + content.getStartTime());
					content.setAwardid(obj.getString("awardId"));
					content.setAwardName(obj.getString("awardName"));
					content.setAward(obj.getString("award"));
					content.setResourceUrl(obj.getString("resourceUrl"));
					// 领取状态
					content.setStatus(obj.getInt("luckerStatus"));

					list.add(content);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}

		return list;
	}

	/**
	 * 解析评论
	 * 
	 * @param json
	 * @return
	 */
	public static List<Comment> getTVComments(String json) {
		List<Comment> list = null;
		if (TextUtils.isEmpty(json)) {
			return list;
		}

		list = new ArrayList<Comment>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("list");

			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				Comment comment = new Comment();
				comment.setId(obj.getString("id"));
				comment.setMemberId(obj.getInt("memberid"));
				comment.setText(obj.getString("commentContent"));
				comment.setCreateTime(obj.getString("createdTimeDescription"));

				comment.setMemberName(obj.getString("memberNickName"));
				comment.setMemberImg(obj.getString("portraitUrl"));
				list.add(comment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 汽车票相关界面解析 同城汽车票查询
	 * 
	 * @param jsonString
	 * @return
	 */
	public static ArrayList<StationList> parseCityList(String jsonString) {
		// Parses the bus ticket station list. Only null input is tested; empty text goes on to the
		// parser. A code above 0 and any JSONException both give an empty list, so the result is
		// never null. Every field is optional and is null when absent.
		if (jsonString == null) {
			return new ArrayList<StationList>();
		} else {
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(jsonString);

				if (jsonObj.getInt("code") > 0) {
					return new ArrayList<StationList>();
				} else {
					JSONArray jsonArr = jsonObj.getJSONArray("stationList");

					ArrayList<StationList> list = new ArrayList<StationList>();
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject obj = jsonArr.getJSONObject(i);
						StationList stl = new StationList();

						String stationName = null;
						if (obj.has("stationName")) {
							stationName = obj.getString("stationName");
						}

						String busNum = null;
						if (obj.has("busNum")) {
							busNum = obj.getString("busNum");
						}

						String endStation = null;
						if (obj.has("endStation")) {
							endStation = obj.getString("endStation");
						}

						String distance = null;
						if (obj.has("distance")) {
							distance = obj.getString("distance");
						}

						String busModel = null;
						if (obj.has("busModel")) {
							busModel = obj.getString("busModel");
						}

						String ticketPrice = null;
						if (obj.has("ticketPrice")) {
							ticketPrice = obj.getString("ticketPrice");
						}

						String departureTime = null;
						if (obj.has("departureTime")) {
							departureTime = obj.getString("departureTime");
						}

						String passStation = null;
						if (obj.has("passStation")) {
							passStation = obj.getString("passStation");
						}

						String ticketStatus = null;
						if (obj.has("ticketStatus")) {
							ticketStatus = obj.getString("ticketStatus");
						}

						String moreTicket = null;
						if (obj.has("moreTicket")) {
							moreTicket = obj.getString("moreTicket");
						}

						stl.setStationName(stationName);
						stl.setBusNum(busNum);
						stl.setEndStation(endStation);
						stl.setDistance(distance);
						stl.setBusModel(busModel);
						stl.setTicketPrice(ticketPrice);
						stl.setDepartureTime(departureTime);
						stl.setPassStation(passStation);
						stl.setTicketStatus(ticketStatus);
						stl.setMoreTicket(moreTicket);
						list.add(stl);
					}
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return new ArrayList<StationList>();
			}
		}
	}

	/**
	 * 汽车票联网获取数据显示广告
	 * 
	 * @param jsonString
	 * @return
	 */
	public static ArrayList<AdMessage> parseAdCityList(String jsonString) {
		// Parses the ads for the bus ticket screens, with the same null, code and failure handling
		// as parseCityList.
		if (jsonString == null) {
			return new ArrayList<AdMessage>();
		} else {
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(jsonString);

				if (jsonObj.getInt("code") > 0) {

					return new ArrayList<AdMessage>();

				} else {

					JSONArray jsonArr = jsonObj.getJSONArray("advertisingList");
					ArrayList<AdMessage> list = new ArrayList<AdMessage>();
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject obj = jsonArr.getJSONObject(i);

						AdMessage ad = new AdMessage();

						String id = null;
						if (obj.has("id")) {
							id = obj.getString("id");
						}

						String title = null;
						if (obj.has("title")) {
							title = obj.getString("title");
						}

						String images = null;
						if (obj.has("images")) {
							images = obj.getString("images");
						}

						String url = null;
						if (obj.has("url")) {
							url = obj.getString("url");
						}
						ad.setId(id);
						ad.setTitle(title);
						ad.setImages(images);
						ad.setUrl(url);

						// The page object is read from the root for every ad, so each ad gets its
						// own one-element list holding the same paging values.
						JSONObject obj2 = jsonObj.getJSONObject("page");
						ArrayList<AdPage> list2 = new ArrayList<AdPage>();
						AdPage adPage = new AdPage();
						String total_contents = null;
						if (obj2.has("total_contents")) {
							total_contents = obj2.getString("total_contents");
						}
						String total_page = null;
						if (obj2.has("total_page")) {
							total_page = obj2.getString("total_page");
						}

						String curPage = null;
						if (obj2.has("cur_page")) {
							curPage = obj2.getString("cur_page");
						}
						adPage.setTotal_contents(total_contents);
						adPage.setTotal_page(total_page);
						adPage.setCur_page(curPage);
						list2.add(adPage);

						ad.setList(list2);

						list.add(ad);
					}
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return new ArrayList<AdMessage>();
			}
		}
	}

	/**
	 * 新版接口：根节点 suc 为 1 时为成功
	 */
	public static boolean isSuccess(String json) {
		// Checks success for the newer API at the root: true only when suc is 1, and false on any
		// failure.
		try {
			JSONObject obj = new JSONObject(json);
			return obj.getInt("suc") == 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 新版接口：根节点的 message
	 */
	public static String getMessage(String json) {
		// Returns the root message, or null on any failure.
		try {
			JSONObject obj = new JSONObject(json);
			return obj.getString("message");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 单个抽奖活动（findOneDrawRaffleById）
	 */
	public static Content getDrawRaffleItem(String json) {
		// Reads a single raffle's name and details into a Content that is never null. Empty input
		// gives a blank Content, and only the title is set if reading details fails.
		Content content = new Content();
		if (TextUtils.isEmpty(json)) {
			return content;
		}
		try {
			JSONObject obj = filterData(json);
			content.setTitle(obj.getString("raffleName"));
			content.setDetails(obj.getString("details"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/* ==================== 旧版接口（CisApi） ==================== */

	/**
	 * 旧版接口的结果：根节点 code（"000" 为成功）和 message
	 */
	public static Result getResult(String json) {
		// Never returns null; a failure leaves any field not yet set at Result's default. The
		// status is read before the message.
		Result result = new Result();
		try {
			JSONObject obj = new JSONObject(json);
			result.setStatus(obj.getString("code"));
			result.setMessage(obj.getString("message"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 旧版接口的内容条目
	 */
	private static Content parseCisContent(JSONObject obj) throws JSONException {
		// Maps one older-API item onto Content, with the id filling both id and contentId. It
		// declares JSONException, so each caller decides how a bad item is handled.
		Content content = new Content();
		content.setId(obj.getInt("id"));
		content.setContentId(obj.getInt("id"));
		content.setTitle(obj.getString("title"));
		content.setIntroduce(obj.getString("introduce"));
		content.setImg_url(obj.getString("img_url"));
		content.setType(obj.getInt("type"));
		content.setTypeid(obj.getInt("typeid"));
		content.setSection_id(obj.getInt("section_id"));
		content.setSection_title(obj.getString("section_title"));
		content.setCategoryName(obj.getString("categoryName"));
		content.setPlay_url(obj.getString("play_url"));
		content.setRefUrl(obj.getString("refUrl"));
		content.setCreate(obj.getString("create"));
		content.setTime(obj.getString("time"));
		content.setCommentNum(obj.getInt("commentNum"));
		content.setStatus(obj.getInt("status"));
		return content;
	}

	/**
	 * 旧版接口中 key 对应的内容条目数组；没有数据时返回空列表
	 */
	private static List<Content> parseCisContentList(String json, String key) {
		// Reads the array under key from the root for the older list parsers. The result is never
		// null: empty for empty input, and partial when an item fails, since the loop ends at the
		// first bad item.
		List<Content> list = new ArrayList<Content>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		try {
			JSONArray array = new JSONObject(json).getJSONArray(key);
			// The null test in the loop condition ends the loop at once for a null array, leaving
			// an empty list.
			for (int i = 0; array != null && i < array.length(); i++) {
				list.add(parseCisContent(array.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 旧版接口中 data 对应的对象
	 */
	private static JSONObject cisData(String json) throws JSONException {
		// Unwraps data the same way filterData does, for the older API.
		return new JSONObject(json).getJSONObject("data");
	}

	/**
	 * 旧版接口的分页信息（page.currentPage）；解析失败时返回 null
	 */
	private static Page parseCisPage(String json) {
		// Reads only page.currentPage from the root.
		try {
			JSONObject obj = new JSONObject(json).getJSONObject("page");
			Page page = new Page();
			page.setCurrentPage(obj.getInt("currentPage"));
			return page;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 最新用户信息，写入当前用户（User.getInstance()）；结果见 getResult()
	 */
	public static User getuserinfo(String json) {
		// Puts the parsed Result on the shared User.getInstance() first, then fills the profile
		// only when the status is "000". Each setter runs as its value is read, so a failure part
		// way through leaves the singleton partly updated.
		User user = User.getInstance();
		Result result = getResult(json);
		user.setResult(result);
		if (!"000".equals(result.getStatus())) {
			return user;
		}
		try {
			JSONObject obj = cisData(json);
			user.setUserId(obj.getInt("userId"));
			user.setUsername(obj.getString("username"));
			user.setUsernikename(obj.getString("usernikename"));
			user.setGender(obj.getString("gender"));
			user.setPhone(obj.getString("phone"));
			user.setPhotoUrl(obj.getString("photoUrl"));
			user.setName(obj.getString("name"));
			user.setQq(obj.getString("qq"));
			user.setEmail(obj.getString("email"));
			user.setLevel(obj.getInt("level"));
			user.setIntegral(obj.getInt("integral"));
			user.setGoldcoins(obj.getInt("goldcoins"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * 修改用户信息的结果
	 */
	public static User getUpdatePassword(String json) {
		// Uses a new User rather than the shared instance, carrying only the Result.
		User user = new User();
		user.setResult(getResult(json));
		return user;
	}

	/**
	 * 获取验证码的结果（"000" 已发送，"002" 号码已注册）
	 */
	public static User getCheckNickName(String json) {
		// Also returns a fresh User holding only the Result, and leaves the shared user untouched.
		User user = new User();
		user.setResult(getResult(json));
		return user;
	}

	/**
	 * 栏目列表
	 */
	public static List<Category> parseGetCategory(String json) {
		// Lists older-API categories from the root data array. Never null; partial on failure.
		List<Category> list = new ArrayList<Category>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		try {
			JSONArray array = new JSONObject(json).getJSONArray("data");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				Category category = new Category();
				category.setId(obj.getInt("id"));
				category.setTitle(obj.getString("title"));
				category.setIs_son_id(obj.getString("is_son_id"));
				category.setImg_url(obj.getString("img_url"));
				category.setSection_title(obj.getString("section_title"));
				category.setSection_id(obj.getString("section_id"));
				category.setType(obj.getInt("type"));
				category.setBusinessStyleType(obj.getInt("businessStyleType"));
				list.add(category);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 内容列表
	 */
	public static List<Content> parseGetNewsList(String json) {
		// Delegates to parseCisContentList on the data key, so it shares that method's empty and
		// partial results.
		return parseCisContentList(json, "data");
	}

	/**
	 * 内容列表顶部的推荐内容
	 */
	public static List<Content> parseGetNewsRecommedList(String json) {
		// Reads the recommendList key instead of data, with the same empty and partial handling.
		return parseCisContentList(json, "recommendList");
	}

	/**
	 * 点播栏目列表
	 */
	public static List<Content> parseGetVoidNewsList(String json) {
		// Same parse as parseGetNewsList, on the data key.
		return parseCisContentList(json, "data");
	}

	/**
	 * 内容列表的分页信息
	 */
	public static Page parseHomeMainMorePage(String json) {
		// Delegates to parseCisPage, so it returns null on failure.
		return parseCisPage(json);
	}

	/**
	 * 图集列表
	 */
	public static List<Content> parseGetGalleryList(String json) {
		// Gallery items go through the common older-API item parse on the data key.
		return parseCisContentList(json, "data");
	}

	/**
	 * 启动页图片
	 */
	public static List<Content> get_MobileHomePage(String json) {
		// The start-page images arrive as ordinary older-API items under data.
		return parseCisContentList(json, "data");
	}

	/**
	 * 内容详情，带播放串流
	 */
	public static Content parseGetContentDetail(String json) {
		// Parses an older-API content detail: the common item fields from data, the full text and
		// the stream list. Returns null for empty input and on any failure.
		Content content = null;
		if (TextUtils.isEmpty(json)) {
			return content;
		}
		try {
			JSONObject obj = cisData(json);
			content = parseCisContent(obj);
			content.setFullText(obj.getString("fullText"));
			List<Stream> streamList = new ArrayList<Stream>();
			JSONArray array = obj.getJSONArray("streamList");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject so = array.getJSONObject(i);
				Stream stream = new Stream();
				stream.setBitStreamName(so.getString("bitStreamName"));
				stream.setPlayUrl(so.getString("playURL"));
				stream.setDownloadURL(so.getString("downloadURL"));
				stream.setIsdefault(so.getInt("isdefault"));
				stream.setCountParams(so.getString("countParams"));
				streamList.add(stream);
			}
			content.setStreamList(streamList);
		} catch (Exception e) {
			e.printStackTrace();
			content = null;
		}
		return content;
	}

	/**
	 * 节目的视频列表
	 */
	public static Content parseZhengDangVideoList(String json) {
		// Parses a program with its video list; each video keeps only id, title, image and
		// create1. Returns null for empty input or any failure.
		Content content = null;
		if (TextUtils.isEmpty(json)) {
			return content;
		}
		try {
			JSONObject obj = cisData(json);
			content = new Content();
			content.setSection_title(obj.getString("section_title"));
			content.setStudio_people(obj.getString("studio_people"));
			content.setPlay_time(obj.getString("play_time"));
			content.setIntroduce(obj.getString("introduce"));
			ArrayList<Content> videolist = new ArrayList<Content>();
			JSONArray array = obj.getJSONArray("videolist");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject vo = array.getJSONObject(i);
				Content video = new Content();
				video.setId(vo.getInt("id"));
				video.setTitle(vo.getString("title"));
				video.setImg_url(vo.getString("img_url"));
				video.setCreate1(vo.getString("create1"));
				videolist.add(video);
			}
			content.setVideolist(videolist);
		} catch (Exception e) {
			e.printStackTrace();
			content = null;
		}
		return content;
	}

	/**
	 * 节目介绍
	 */
	public static Content parseZhengDangVideoListIntro(String json) {
		// Reads the same header fields as parseZhengDangVideoList, without the video list.
		Content content = null;
		if (TextUtils.isEmpty(json)) {
			return content;
		}
		try {
			JSONObject obj = cisData(json);
			content = new Content();
			content.setSection_title(obj.getString("section_title"));
			content.setStudio_people(obj.getString("studio_people"));
			content.setPlay_time(obj.getString("play_time"));
			content.setIntroduce(obj.getString("introduce"));
		} catch (Exception e) {
			e.printStackTrace();
			content = null;
		}
		return content;
	}

	/**
	 * 天气背景图片
	 */
	public static List<WeatherImgBackground> parseGetWeatherMainBackground(String json) {
		// Lists weather background images, keeping every field, including order and gap time, as a
		// string. Never null; partial on failure.
		List<WeatherImgBackground> list = new ArrayList<WeatherImgBackground>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		try {
			JSONArray array = new JSONObject(json).getJSONArray("data");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				WeatherImgBackground img = new WeatherImgBackground();
				img.setImgId(obj.getString("imgId"));
				img.setImg_url(obj.getString("img_url"));
				img.setWeather_imgOrder(obj.getString("weather_imgOrder"));
				img.setWeatherGaptime(obj.getString("weatherGaptime"));
				list.add(img);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 网页地址
	 */
	public static String parseUrl(String json) {
		// Returns data.url, or null on any failure.
		try {
			return cisData(json).getString("url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 商家列表
	 */
	public static List<Content> parseBusinessContentList(String json) {
		// Business items use the common older-API item parse on the data key.
		return parseCisContentList(json, "data");
	}

	/**
	 * 商家列表顶部的推荐商家
	 */
	public static List<Content> parseBusinessRecommendedList(String json) {
		// The recommended businesses come from the recommendList key.
		return parseCisContentList(json, "recommendList");
	}

	/**
	 * 商家列表、商家评论的分页信息
	 */
	public static Page parseBusinessPage(String json) {
		// Delegates to parseCisPage, so it returns null on failure.
		return parseCisPage(json);
	}

	/**
	 * 商家详情
	 */
	public static BusinessContent parseBusinessDetailContent(String json) {
		// Parses a business detail, with coordinates as doubles and the image URLs from a plain
		// string array. Returns null for empty input or any failure.
		BusinessContent content = null;
		if (TextUtils.isEmpty(json)) {
			return content;
		}
		try {
			JSONObject obj = cisData(json);
			content = new BusinessContent();
			content.setId(obj.getInt("id"));
			content.setTitle(obj.getString("title"));
			content.setAddress(obj.getString("address"));
			content.setTelephone(obj.getString("telephone"));
			content.setBusinessHour(obj.getString("businessHour"));
			content.setIntroduce(obj.getString("introduce"));
			content.setImg_url(obj.getString("img_url"));
			content.setLongitude(obj.getDouble("longitude"));
			content.setLatitude(obj.getDouble("latitude"));
			List<String> imgUrlList = new ArrayList<String>();
			JSONArray array = obj.getJSONArray("imgUrlList");
			for (int i = 0; array != null && i < array.length(); i++) {
				imgUrlList.add(array.getString(i));
			}
			content.setImgUrlList(imgUrlList);
		} catch (Exception e) {
			e.printStackTrace();
			content = null;
		}
		return content;
	}

	/**
	 * 商家评论列表
	 */
	public static ArrayList<Comment> parseBusinessCommentList(String json) {
		// Lists business comments from the root data array. Never null; partial on failure.
		ArrayList<Comment> list = new ArrayList<Comment>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		try {
			JSONArray array = new JSONObject(json).getJSONArray("data");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				Comment comment = new Comment();
				comment.setId(obj.getString("id"));
				comment.setMemberName(obj.getString("memberName"));
				comment.setMemberImg(obj.getString("memberImg"));
				comment.setCreateTime(obj.getString("createTime"));
				comment.setText(obj.getString("text"));
				list.add(comment);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 问卷调查列表
	 */
	public static ArrayList<com.torvevo.loudi.view.vote.bean.Vote> parseVotetList(String json) {
		// Lists surveys with their options, using the view.vote.bean Vote type, not the bean.Vote
		// of the newer parsers. Never null; a failure keeps the surveys added before it. Each
		// option's percent stays as the server's string.
		ArrayList<com.torvevo.loudi.view.vote.bean.Vote> list = new ArrayList<com.torvevo.loudi.view.vote.bean.Vote>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		try {
			JSONArray array = new JSONObject(json).getJSONArray("data");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				com.torvevo.loudi.view.vote.bean.Vote vote = new com.torvevo.loudi.view.vote.bean.Vote();
				vote.setId(obj.getInt("id"));
				vote.setVoteid(obj.getString("voteid"));
				vote.setTitle(obj.getString("title"));
				vote.setContent(obj.getString("content"));
				vote.setImgURL(obj.getString("imgURL"));
				vote.setQuestion(obj.getString("question"));
				vote.setTotal(obj.getInt("total"));
				vote.setVoteType(obj.getInt("voteType"));
				vote.setOver(obj.getInt("over"));
				ArrayList<VoteOption> optionList = new ArrayList<VoteOption>();
				JSONArray options = obj.getJSONArray("optionList");
				for (int j = 0; options != null && j < options.length(); j++) {
					JSONObject oo = options.getJSONObject(j);
					VoteOption option = new VoteOption();
					option.setId(oo.getString("id"));
					option.setTitle(oo.getString("title"));
					option.setPercent(oo.getString("percent"));
					optionList.add(option);
				}
				vote.setOptionList(optionList);
				list.add(vote);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 投票结果：投票 id 和新的投票总数
	 */
	public static com.torvevo.loudi.view.vote.bean.Vote parseUserVotet(String json) {
		// Reads the vote id and the new total from data. Never null; left blank or partial on
		// failure.
		com.torvevo.loudi.view.vote.bean.Vote vote = new com.torvevo.loudi.view.vote.bean.Vote();
		try {
			JSONObject obj = cisData(json);
			vote.setVoteid(obj.getString("voteid"));
			vote.setTotal(obj.getInt("total"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vote;
	}

	/**
	 * 活动投票列表
	 */
	public static ArrayList<ActiveVote> parseActvoteList(String json) {
		// Lists activity votes from the root data array. Never null; partial on failure.
		ArrayList<ActiveVote> list = new ArrayList<ActiveVote>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		try {
			JSONArray array = new JSONObject(json).getJSONArray("data");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				ActiveVote vote = new ActiveVote();
				vote.setId(obj.getInt("id"));
				vote.setTitle(obj.getString("title"));
				vote.setImage(obj.getString("image"));
				vote.setDescription(obj.getString("description"));
				vote.setActivetime(obj.getString("activetime"));
				list.add(vote);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 活动投票的选项列表
	 */
	public static ArrayList<ActiveVoteOption> paserOpVoteList(String json) {
		// Lists a vote's options with their vote counts. Never null; partial on failure.
		ArrayList<ActiveVoteOption> list = new ArrayList<ActiveVoteOption>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		try {
			JSONArray array = new JSONObject(json).getJSONArray("data");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				ActiveVoteOption option = new ActiveVoteOption();
				option.setId(obj.getInt("id"));
				option.setTitle(obj.getString("title"));
				option.setImage(obj.getString("image"));
				option.setVotecount(obj.getInt("votecount"));
				list.add(option);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 活动投票选项详情；图片列表不会为 null
	 */
	public static ActiveVote paserActeDetail(String json) {
		ActiveVote vote = new ActiveVote();
		List<String> imagelist = new ArrayList<String>();
		// The image list is attached before parsing and filled in place, so it is present on every
		// path and holds the images read before any failure.
		vote.setImagelist(imagelist);
		if (TextUtils.isEmpty(json)) {
			return vote;
		}
		try {
			JSONObject obj = cisData(json);
			vote.setId(obj.getInt("id"));
			vote.setTitle(obj.getString("title"));
			vote.setDetiailNumber(obj.getInt("detiailNumber"));
			vote.setDetailDescription(obj.getString("detailDescription"));
			JSONArray array = obj.getJSONArray("imagelist");
			for (int i = 0; array != null && i < array.length(); i++) {
				imagelist.add(array.getString(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vote;
	}

	/**
	 * 活动投票的结果：code 为 0 时成功，numbered 为新的投票数
	 */
	public static ActiveVote paserCommitMothed(String json) {
		// Returns null for empty input or any failure. code and message come from the root, and
		// numbered is read only when a data object is present.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		ActiveVote vote = new ActiveVote();
		try {
			JSONObject obj = new JSONObject(json);
			vote.setCode(obj.getInt("code"));
			vote.setMessage(obj.getString("message"));
			JSONObject data = obj.getJSONObject("data");
			if (data != null) {
				vote.setNumbered(data.getInt("numbered"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			vote = null;
		}
		return vote;
	}

	/**
	 * 电视摇一摇频道列表
	 */
	public static List<Channel> getChannels(String json) {
		// Lists channels for the TV shake screen, setting only id, name and image. Never null;
		// partial on failure.
		List<Channel> list = new ArrayList<Channel>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		try {
			JSONArray array = new JSONObject(json).getJSONArray("data");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				Channel channel = new Channel();
				channel.setChannel_id(obj.getInt("channelId"));
				channel.setChannel_name(obj.getString("channelName"));
				channel.setChanne_img(obj.getString("imgUrl"));
				list.add(channel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 电视摇一摇今天剩余的次数
	 */
	public static int getDrawingNumber(String json) {
		// Returns data.drwingNumber, or 0 on failure, so a failure reads the same as a zero count.
		try {
			return cisData(json).getInt("drwingNumber");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 电视摇一摇结果：result 0 未中奖，1 金币，2 实物，3 未到摇奖时段，4 次数已用完
	 */
	public static Channel getTVLotteryResults(String json) {
		// Returns null for empty input or any failure. Otherwise it holds the result code, the
		// drwingNumber count, the gold amount and the award fields.
		Channel channel = null;
		if (TextUtils.isEmpty(json)) {
			return channel;
		}
		try {
			JSONObject obj = cisData(json);
			channel = new Channel();
			channel.setResult(obj.getInt("result"));
			channel.setDrwingNumber(obj.getInt("drwingNumber"));
			channel.setAwardGold(obj.getInt("awardGold"));
			channel.setAwardName(obj.getString("awardName"));
			channel.setAward(obj.getString("award"));
		} catch (Exception e) {
			e.printStackTrace();
			channel = null;
		}
		return channel;
	}

	/**
	 * 活动摇一摇列表，status 0 未开始，1 进行中，2 已结束
	 */
	public static List<Content> getActivityLottery(String json) {
		// Uses the common older-API item parse, so status lands in the content's status.
		return parseCisContentList(json, "data");
	}

	/**
	 * 活动摇一摇剩余次数，flag 0 不在摇奖时段，1 在摇奖时段
	 */
	public static Content getActivityDrawingNumber(String json) {
		// Returns null for empty input or failure; otherwise a Content holding flag and the
		// drwingNumber count.
		Content content = null;
		if (TextUtils.isEmpty(json)) {
			return content;
		}
		try {
			JSONObject obj = cisData(json);
			content = new Content();
			content.setFlag(obj.getInt("flag"));
			content.setDrwingNumber(obj.getInt("drwingNumber"));
		} catch (Exception e) {
			e.printStackTrace();
			content = null;
		}
		return content;
	}

	/**
	 * 活动摇一摇结果，result 同电视摇一摇
	 */
	public static Content getActivityLotteryResult(String json) {
		// Returns null for empty input or failure. It sets the same fields as the TV result apart
		// from the gold amount.
		Content content = null;
		if (TextUtils.isEmpty(json)) {
			return content;
		}
		try {
			JSONObject obj = cisData(json);
			content = new Content();
			content.setResult(obj.getInt("result"));
			content.setDrwingNumber(obj.getInt("drwingNumber"));
			content.setAward(obj.getString("award"));
			content.setAwardName(obj.getString("awardName"));
		} catch (Exception e) {
			e.printStackTrace();
			content = null;
		}
		return content;
	}

	/**
	 * 绑定票号的结果：codeContent 为 0 时成功，messagecode 为提示
	 */
	public static Content setCodeResult(String json) {
		// Reads code and message from the root rather than from data. Returns null for empty input
		// or failure.
		Content content = null;
		if (TextUtils.isEmpty(json)) {
			return content;
		}
		try {
			JSONObject obj = new JSONObject(json);
			content = new Content();
			content.setCodeContent(obj.getInt("code"));
			content.setMessagecode(obj.getString("message"));
		} catch (Exception e) {
			e.printStackTrace();
			content = null;
		}
		return content;
	}

	/**
	 * 奖品列表
	 */
	public static List<Content> parserPrizeShow(String json) {
		// Lists prizes from the root data array with goldCoins and remainingNum. Never null;
		// partial on failure.
		List<Content> list = new ArrayList<Content>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		try {
			JSONArray array = new JSONObject(json).getJSONArray("data");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				Content content = new Content();
				content.setId(obj.getInt("id"));
				content.setTitle(obj.getString("title"));
				content.setPrize_img(obj.getString("prize_img"));
				content.setGoldCoins(obj.getInt("goldCoins"));
				content.setRemainingNum(obj.getInt("remainingNum"));
				list.add(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 奖品详情
	 */
	public static Content parserPrizeDetail(String json) {
		// Returns null for empty input or failure. The images come from a plain string array.
		Content content = null;
		if (TextUtils.isEmpty(json)) {
			return content;
		}
		try {
			JSONObject obj = cisData(json);
			content = new Content();
			content.setId(obj.getInt("id"));
			content.setTitle(obj.getString("title"));
			content.setIntroduce(obj.getString("introduce"));
			content.setGoldCoins(obj.getInt("goldCoins"));
			content.setFullText(obj.getString("fullText"));
			List<String> imgUrlList = new ArrayList<String>();
			JSONArray array = obj.getJSONArray("imgUrlList");
			for (int i = 0; array != null && i < array.length(); i++) {
				imgUrlList.add(array.getString(i));
			}
			content.setImgUrlList(imgUrlList);
		} catch (Exception e) {
			e.printStackTrace();
			content = null;
		}
		return content;
	}

	/**
	 * 奖品规则介绍
	 */
	public static Content parserPrizeIntrotext(String json) {
		// Keeps only the title and fullText. Returns null for empty input or failure.
		Content content = null;
		if (TextUtils.isEmpty(json)) {
			return content;
		}
		try {
			JSONObject obj = cisData(json);
			content = new Content();
			content.setTitle(obj.getString("title"));
			content.setFullText(obj.getString("fullText"));
		} catch (Exception e) {
			e.printStackTrace();
			content = null;
		}
		return content;
	}
}
