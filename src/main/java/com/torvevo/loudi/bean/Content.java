/*
 * One bean serves every kind of content the app shows, from list rows and details to live rooms,
 * draws and prize records, so most fields matter only for some kinds and stay 0 or null for the
 * rest. The kind is kept as an int and turned into the nested Type enum on demand. Helpers derive
 * display values: image addresses fall back from a direct URL to the image list, type badges are
 * applied to a TextView, and Top objects are built from the content id and type. Related contents,
 * ads and top comments can be looked up by id, and a few older names alias newer fields.
 */
package com.torvevo.loudi.bean;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torvevo.loudi.view.house.bean.House;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用内容:新闻、视频、图集、直播间、抽奖等列表项与详情都用它。
 * 内容类型只存一个数字 contentType:getType() 把它映射为 {@link Type},
 * setType(int)/setContentType(int) 与 setType(Type) 写的是同一个值。
 */
public class Content implements Serializable, Shareable {

    /**
     * Serializing a Content also writes every non-null object field, so held types such as Ad,
     * Comment and Channel must be Serializable or writing throws NotSerializableException.
     * Changing this id makes earlier serialized copies fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 内容类型(服务器 contentType):1图文,2视频,3音频,4图库,5话题,6投票,7活动,
     * 9点评,10专题,11编辑,12主持人,15直播,17滚动。不认识的代码为 UNKNOWN。
     */
    public enum Type {
        /**
         * Value 0 is also what getType returns for a Content whose contentType was never set,
         * because int fields start at 0.
         */
        UNKNOWN(0, "未知"),
        NEWS(1, "新闻"),
        VIDEO(2, "视频"),
        AUDIO(3, "音频"),
        GALLERY(4, "图集"),
        TOPIC(5, "话题"),
        VOTE(6, "投票"),
        ACTIVITY(7, "活动"),
        AD(8, "广告"),
        REVIEW(9, "点评"),
        SPECIAL(10, "专题"),
        EDITOR(11, "编辑"),
        HOST(12, "主持人"),
        GROUPBUY(13, "团购"),
        SELLER(14, "企业"),
        LIVEROOM(15, "直播"),
        LOTTERY(16, "抽奖"),
        ROLLING(17, "滚动");

        private final int value;
        /**
         * label is the badge text shown by setIconType and setIconTypeWhite.
         */
        private final String label;

        Type(int value, String label) {
            this.value = value;
            this.label = label;
        }

        public int value() {
            return value;
        }

        public String label() {
            return label;
        }

        /**
         * Overloads the enum's built-in valueOf(String) with an int lookup. It scans all constants
         * in order and falls back to UNKNOWN instead of throwing. Example: 16 gives LOTTERY, and
         * 99 gives UNKNOWN.
         */
        public static Type valueOf(int value) {
            for (Type type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /** 直播状态 */
    public static final int LIVE_NOT_START = 1;
    public static final int LIVE_PLAYING = 2;
    public static final int LIVE_COMPLETE = 3;

    /**
     * id and contentId are separate. getId and getRelatedContentById use id, while getRealId and
     * toTop use contentId, so the two must not be swapped when this object is filled.
     */
    private int id;
    private int contentId;
    private int contentType;
    private String title;
    private String summary;
    private String subtitle;
    private String publishTime;
    private String imgUrl;
    private List<Image> images;
    private int imgCount;
    private String code;
    private String source;
    private String text;
    private String rootJson;
    private int topCount;
    private String shareUrl;
    private int commentCount;
    private String duration;
    private int playCount;
    private List<Segment> segments;
    /**
     * These lists hold other Content objects, so serializing one content also writes its related
     * contents, backers and sub-lists recursively.
     */
    private List<Content> relatedContents;
    private List<Ad> ads;
    private List<Comment> topComments;
    private Survey survey;
    private boolean isSpecialContent;

    // 直播间
    private String startTime;
    /**
     * Compared with the three live constants above. The default 0 matches none of them, so all
     * three iSLive checks are false until status is set.
     */
    private int status;
    private int partCount;
    private String description;
    private String relatedVideoPlayUrl;
    private String backerName;
    private String backerURL;
    private String backerThumbnail;
    private int backerResourceId;
    private List<Content> mBackersList;
    private int relatedVoteId;
    private int relatedVoteRaffleId;
    private int relatedRaffleId;
    private int relatedRaffleChance;
    private List<Content> mList;
    private List<Content> mListTop;

    // 抽奖
    private String endDate;
    private int raffleType;
    private int raffleForm;
    private int nodeUserId;
    private String nodeCode;
    private int resourceId;
    private String resourceUrl;
    private int backgroundMusicId;
    private String details;
    private int surplusTimes;
    private int result;
    private String awardid;
    private String awardName;
    private String award;
    private int awardType;
    private int awardNum;

    // 旧版界面与本地数据库
    private int typeid;
    private int section_id;
    private String section_title;
    private String categoryName;
    private String play_url;
    private String download_URL;
    /**
     * Kept separate from any Channel's bitStreams; nothing in this class copies between the two.
     */
    private List<Stream> streamList;
    private int userId;
    private int activityId;
    private String tickeNumber;
    private String seatNumber;
    private int flagbound;
    private House house;
    private String fullText;
    private String introduce;
    private String time;
    private int goldCoins;
    private List<String> imgUrlList;
    private ArrayList<Content> videolist;
    private String myprize_grade;
    private String myprize_name;
    private String myprize_state;
    private String activity_name;
    private String activity_time;
    private String prize_img;
    private String integral;
    private int remainingNum;
    private int drwingNumber;
    private int flag;
    private int codeContent;
    private String messagecode;
    private String create;
    private String create1;
    private String play_time;
    private String studio_people;
    private int commentNum;
    private Channel mChannel;

    /**
     * Returns true for null or empty lists, so callers need no separate null check.
     */
    public static boolean isListNull(List<Content> list) {
        return list == null || list.isEmpty();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * 空串不改变原值,不是数字时打印异常并保留原值。
     */
    public void setId(String id) {
        if (!TextUtils.isEmpty(id)) {
            try {
                // The text is trimmed before parsing, so " 42 " sets 42; null is also skipped,
                // because TextUtils.isEmpty treats it as empty.
                this.id = Integer.parseInt(id.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    /**
     * 内容本身的id(评论、点赞、播放量都按它和contentType计)。
     */
    public int getRealId() {
        // Returns contentId, not id, so the result can differ from getId on the same object.
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public Type getType() {
        // Example: contentType 4 gives GALLERY, while 0, 18 or any other unlisted code gives
        // UNKNOWN.
        return Type.valueOf(contentType);
    }

    public void setType(Type type) {
        // type must not be null, because type.value() would throw a NullPointerException.
        this.contentType = type.value();
    }

    public void setType(int type) {
        this.contentType = type;
    }

    /**
     * 与setId(String)相同:空串不改变原值,不是数字时打印异常并保留原值。
     */
    public void setType(String type) {
        if (!TextUtils.isEmpty(type)) {
            try {
                // For example, " 2 " sets contentType to 2, and getType then returns VIDEO.
                this.contentType = Integer.parseInt(type.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 类型角标:新闻不显示,其它类型显示类型名。
     */
    public void setIconType(TextView icon) {
        Type type = getType();
        // UNKNOWN is hidden along with NEWS, so an unrecognised code shows no badge rather than a
        // label. Example: contentType 2 makes the badge visible with VIDEO's label. The text color
        // is left as it was, unlike setIconTypeWhite.
        if (type == Type.NEWS || type == Type.UNKNOWN) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setText(type.label());
        }
    }

    /**
     * 白字角标(用在焦点图上),文字为类型名,新闻不显示。
     */
    public void setIconTypeWhite(TextView icon) {
        // Uses the same hiding rule as setIconType: NEWS and UNKNOWN hide the view.
        Type type = getType();
        if (type == Type.NEWS || type == Type.UNKNOWN) {
            icon.setVisibility(View.GONE);
        } else {
            // Delegates to the two-argument overload, which also forces white text.
            setIconTypeWhite(icon, type.label());
        }
    }

    public void setIconTypeWhite(TextView icon, String text) {
        // Always makes the view visible, whatever the type, so callers can put their own text on
        // the badge.
        icon.setVisibility(View.VISIBLE);
        icon.setTextColor(Color.WHITE);
        icon.setText(text);
    }

    public Top toTop() {
        // Builds a new Top on each call from getRealId, that is contentId, and the raw
        // contentType; id is never copied.
        Top top = new Top();
        top.setContentId(getRealId());
        top.setContentType(getContentType());
        return top;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * 没有单独的图片地址时取图片列表的第一张。
     */
    public String getImgUrl() {
        if (TextUtils.isEmpty(imgUrl)) {
            // Fallback order: imgUrl if it is non-empty, else the first entry of images, else null
            // when images is null or empty.
            return getImgUrl(0);
        }
        return imgUrl;
    }

    /**
     * 图片列表中第index张的地址,没有这一张时为null。
     */
    public String getImgUrl(int index) {
        // A negative or out-of-range index, or a missing list, gives null instead of an exception.
        if (images != null && index >= 0 && index < images.size()) {
            return images.get(index).getImgUrl();
        }
        return null;
    }

    public void setImgUrl(String imgUrl) {
        // Setting an empty string here makes getImgUrl fall back to the image list again.
        this.imgUrl = imgUrl;
    }

    /**
     * 第一张图片的大图,没有大图时用普通图片地址。
     */
    public String getImgUrlBig() {
        // Example: if the first image has an empty big URL and imgUrl is "a", the result is "a";
        // if imgUrl is empty too, the result is the first image's normal URL.
        if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0).getImgUrlBig())) {
            return images.get(0).getImgUrlBig();
        }
        return getImgUrl();
    }

    /** 旧版的图片地址,与imgUrl是同一个值 */
    public String getImg_url() {
        // Goes through getImgUrl, so it shares the fallback to the image list, while setImg_url
        // writes the imgUrl field directly.
        return getImgUrl();
    }

    public void setImg_url(String img_url) {
        this.imgUrl = img_url;
    }

    public List<Image> getImages() {
        return images;
    }

    /**
     * Replacing images also changes what getImgUrl, getImgUrl(int) and getImgUrlBig return while
     * imgUrl is empty.
     */
    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRootJson() {
        return rootJson;
    }

    public void setRootJson(String rootJson) {
        this.rootJson = rootJson;
    }

    public int getTopCount() {
        return topCount;
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /** 旧版的分享地址,与shareUrl是同一个值 */
    public String getRefUrl() {
        return shareUrl;
    }

    /**
     * Writes shareUrl, so whichever of setShareUrl and setRefUrl is called last wins.
     */
    public void setRefUrl(String refUrl) {
        this.shareUrl = refUrl;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    public void setSegments(List<Segment> segments) {
        this.segments = segments;
    }

    public boolean hasSegments() {
        // Returns false for both a null and an empty list.
        return segments != null && segments.size() > 0;
    }

    public List<Content> getRelatedContents() {
        return relatedContents;
    }

    public void setRelatedContents(List<Content> relatedContents) {
        this.relatedContents = relatedContents;
    }

    /**
     * 按id找相关内容,找不到为null。
     */
    public Content getRelatedContentById(int id) {
        if (relatedContents != null) {
            for (Content related : relatedContents) {
                // Matches on id, not contentId, and returns the first match if ids repeat.
                if (related.getId() == id) {
                    return related;
                }
            }
        }
        return null;
    }

    public List<Ad> getAds() {
        return ads;
    }

    public void setAds(List<Ad> ads) {
        this.ads = ads;
    }

    /**
     * 第一条广告,没有广告时为null。
     */
    public Ad getAd() {
        if (ads != null && ads.size() > 0) {
            // Returns only the first ad; later entries are reached through getAds.
            return ads.get(0);
        }
        return null;
    }

    public void setTopComments(List<Comment> topComments) {
        this.topComments = topComments;
    }

    /**
     * 按id找热门评论,找不到为null。
     */
    public Comment getCommentById(String commentId) {
        // A null commentId returns null at once. Comments whose own id is null never match,
        // because equals is called on the argument.
        if (topComments != null && commentId != null) {
            for (Comment comment : topComments) {
                if (commentId.equals(comment.getId())) {
                    return comment;
                }
            }
        }
        return null;
    }

    public void setSurvey(Survey survey) {
        this.survey = survey;
    }

    public boolean isSpecialContent() {
        return isSpecialContent;
    }

    public void setIsSpecialContent(boolean isSpecialContent) {
        this.isSpecialContent = isSpecialContent;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Each live check compares status with one constant, so at most one of the three is true.
     */
    public boolean iSLiveNotStart() {
        return status == LIVE_NOT_START;
    }

    public boolean iSLivePlay() {
        return status == LIVE_PLAYING;
    }

    public boolean iSLiveComplete() {
        return status == LIVE_COMPLETE;
    }

    public int getPartCount() {
        return partCount;
    }

    public void setPartCount(int partCount) {
        this.partCount = partCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRelatedVideoPlayUrl() {
        return relatedVideoPlayUrl;
    }

    public void setRelatedVideoPlayUrl(String relatedVideoPlayUrl) {
        this.relatedVideoPlayUrl = relatedVideoPlayUrl;
    }

    public void setBackerName(String backerName) {
        this.backerName = backerName;
    }

    public void setBackerURL(String backerURL) {
        this.backerURL = backerURL;
    }

    public void setBackerThumbnail(String backerThumbnail) {
        this.backerThumbnail = backerThumbnail;
    }

    public void setBackerResourceId(int backerResourceId) {
        this.backerResourceId = backerResourceId;
    }

    public void setmBackersList(List<Content> mBackersList) {
        this.mBackersList = mBackersList;
    }

    public void setRelatedVoteId(int relatedVoteId) {
        this.relatedVoteId = relatedVoteId;
    }

    public void setRelatedVoteRaffleId(int relatedVoteRaffleId) {
        this.relatedVoteRaffleId = relatedVoteRaffleId;
    }

    public int getRelatedRaffleId() {
        return relatedRaffleId;
    }

    public void setRelatedRaffleId(int relatedRaffleId) {
        this.relatedRaffleId = relatedRaffleId;
    }

    public int getRelatedRaffleChance() {
        return relatedRaffleChance;
    }

    public void setRelatedRaffleChance(int relatedRaffleChance) {
        this.relatedRaffleChance = relatedRaffleChance;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object.
     */
    public List<Content> getmList() {
        return mList;
    }

    public void setmList(List<Content> mList) {
        this.mList = mList;
    }

    /**
     * Like getmList, this returns the held list, not a copy.
     */
    public List<Content> getmListTop() {
        return mListTop;
    }

    public void setmListTop(List<Content> mListTop) {
        this.mListTop = mListTop;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getRaffleType() {
        return raffleType;
    }

    public void setRaffleType(int raffleType) {
        this.raffleType = raffleType;
    }

    public void setRaffleForm(int raffleForm) {
        this.raffleForm = raffleForm;
    }

    public void setNodeUserId(int nodeUserId) {
        this.nodeUserId = nodeUserId;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setBackgroundMusicId(int backgroundMusicId) {
        this.backgroundMusicId = backgroundMusicId;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getSurplusTimes() {
        return surplusTimes;
    }

    public void setSurplusTimes(int surplusTimes) {
        this.surplusTimes = surplusTimes;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setAwardid(String awardid) {
        this.awardid = awardid;
    }

    public String getAwardName() {
        return awardName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public int getAwardType() {
        return awardType;
    }

    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }

    public int getAwardNum() {
        return awardNum;
    }

    public void setAwardNum(int awardNum) {
        this.awardNum = awardNum;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public int getSection_id() {
        return section_id;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    /**
     * 与setId(String)相同:空串不改变原值,不是数字时打印异常并保留原值。
     */
    public void setSection_id(String section_id) {
        if (!TextUtils.isEmpty(section_id)) {
            try {
                this.section_id = Integer.parseInt(section_id.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public String getSection_title() {
        return section_title;
    }

    public void setSection_title(String section_title) {
        this.section_title = section_title;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getDownload_URL() {
        return download_URL;
    }

    public void setDownload_URL(String download_URL) {
        this.download_URL = download_URL;
    }

    public List<Stream> getStreamList() {
        return streamList;
    }

    public void setStreamList(List<Stream> streamList) {
        this.streamList = streamList;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getTickeNumber() {
        return tickeNumber;
    }

    public void setTickeNumber(String tickeNumber) {
        this.tickeNumber = tickeNumber;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public int getFlagbound() {
        return flagbound;
    }

    public void setFlagbound(int flagbound) {
        this.flagbound = flagbound;
    }

    public House getHouse() {
        return house;
    }

    public void setHouse(House house) {
        this.house = house;
    }

    public String getFullText() {
        return fullText;
    }

    public void setFullText(String fullText) {
        this.fullText = fullText;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getGoldCoins() {
        return goldCoins;
    }

    public void setGoldCoins(int goldCoins) {
        this.goldCoins = goldCoins;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    /**
     * videolist is declared as ArrayList, so setVideolist accepts only that class, not any List.
     */
    public ArrayList<Content> getVideolist() {
        return videolist;
    }

    public void setVideolist(ArrayList<Content> videolist) {
        this.videolist = videolist;
    }

    public String getMyprize_grade() {
        return myprize_grade;
    }

    public void setMyprize_grade(String myprize_grade) {
        this.myprize_grade = myprize_grade;
    }

    public String getMyprize_name() {
        return myprize_name;
    }

    public void setMyprize_name(String myprize_name) {
        this.myprize_name = myprize_name;
    }

    public String getMyprize_state() {
        return myprize_state;
    }

    public void setMyprize_state(String myprize_state) {
        this.myprize_state = myprize_state;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getActivity_time() {
        return activity_time;
    }

    public void setActivity_time(String activity_time) {
        this.activity_time = activity_time;
    }

    public String getPrize_img() {
        return prize_img;
    }

    public void setPrize_img(String prize_img) {
        this.prize_img = prize_img;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public int getRemainingNum() {
        return remainingNum;
    }

    public void setRemainingNum(int remainingNum) {
        this.remainingNum = remainingNum;
    }

    public int getDrwingNumber() {
        return drwingNumber;
    }

    public void setDrwingNumber(int drwingNumber) {
        this.drwingNumber = drwingNumber;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getCodeContent() {
        return codeContent;
    }

    public void setCodeContent(int codeContent) {
        this.codeContent = codeContent;
    }

    public String getMessagecode() {
        return messagecode;
    }

    public void setMessagecode(String messagecode) {
        this.messagecode = messagecode;
    }

    public String getCreate() {
        return create;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public String getCreate1() {
        return create1;
    }

    public void setCreate1(String create1) {
        this.create1 = create1;
    }

    public String getPlay_time() {
        return play_time;
    }

    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }

    public String getStudio_people() {
        return studio_people;
    }

    public void setStudio_people(String studio_people) {
        this.studio_people = studio_people;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * mChannel has only a setter, and nothing in this class reads it back.
     */
    public void setmChannel(Channel mChannel) {
        this.mChannel = mChannel;
    }

}
