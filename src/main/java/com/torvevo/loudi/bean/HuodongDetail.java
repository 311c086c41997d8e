/*
 * Carries the full detail of one activity as plain fields: schedule, place with coordinates,
 * images and share link, status, sign-up and application flags, raffle and live-room ids, and the
 * nested sponsor, backer, organizer, ad-video and vote data. No method computes anything. Each
 * getter returns the stored value and each setter replaces it, so lists come back as the same
 * references held here. Nothing is checked or defaulted beyond Java's own zero, false and null,
 * and callers must handle those values themselves.
 */
package com.torvevo.loudi.bean;

import com.torvevo.loudi.ui.huodong.bean.AdVideoItem;
import com.torvevo.loudi.ui.huodong.bean.BackerItem;
import com.torvevo.loudi.ui.huodong.bean.HuodongVote;
import com.torvevo.loudi.ui.huodong.bean.Organizers;

import java.util.List;

/**
 * 活动详情。
 */
public class HuodongDetail {

    private int id;
    private String activityName;
    /**
     * A plain int that reads 0 when never set; nothing in this class derives or updates it.
     */
    private int applyCount;
    /**
     * Start and end are kept as unparsed strings with no format check here, so any parsing,
     * comparison or ordering is up to the caller.
     */
    private String startTime;
    private String endTime;
    private String subject;
    private String form;
    private String address;
    /**
     * Both coordinates stay 0.0 when never set, and 0,0 is a real point, so these fields alone
     * cannot tell a missing location from one at 0,0.
     */
    private double longitude;
    private double latitude;
    private String pictureUrl;
    private String shareUrl;
    private String status;
    private String description;
    /**
     * Both flags start false, so until they are set the activity reads as needing no application
     * and not supporting sign-up.
     */
    private boolean needApply;
    private boolean supportSignUp;
    private int applyFormType;
    /**
     * These ids and the raffle count read 0 when never set, so this class alone cannot tell an
     * unset id from one whose value is 0.
     */
    private int liveRoomId;
    private int signUpRaffleId;
    private int applyRaffleId;
    private int applyRaffleTimes;
    private String activityDetail;
    /**
     * The nested lists and the vote start null and are stored and returned by reference, so
     * changing a returned list also changes this detail's list.
     */
    private List<SponsorUrlListItem> sponsorUrlList;
    private List<BackerItem> backers;
    private List<Organizers> organizers;
    private List<AdVideoItem> adVideo;
    private HuodongVote vote;

    public void setId(int id) {
        this.id = id;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isNeedApply() {
        return needApply;
    }

    public void setIsNeedApply(boolean needApply) {
        this.needApply = needApply;
    }

    public boolean isSupportSignUp() {
        return supportSignUp;
    }

    public void setIsSupportSignUp(boolean supportSignUp) {
        this.supportSignUp = supportSignUp;
    }

    public int getApplyFormType() {
        return applyFormType;
    }

    public void setApplyFormType(int applyFormType) {
        this.applyFormType = applyFormType;
    }

    public int getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(int liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public int getSignUpRaffleId() {
        return signUpRaffleId;
    }

    public void setSignUpRaffleId(int signUpRaffleId) {
        this.signUpRaffleId = signUpRaffleId;
    }

    public int getApplyRaffleId() {
        return applyRaffleId;
    }

    public void setApplyRaffleId(int applyRaffleId) {
        this.applyRaffleId = applyRaffleId;
    }

    public int getApplyRaffleTimes() {
        return applyRaffleTimes;
    }

    public void setApplyRaffleTimes(int applyRaffleTimes) {
        this.applyRaffleTimes = applyRaffleTimes;
    }

    public String getActivityDetail() {
        return activityDetail;
    }

    public void setActivityDetail(String activityDetail) {
        this.activityDetail = activityDetail;
    }

    public List<SponsorUrlListItem> getSponsorUrlList() {
        return sponsorUrlList;
    }

    public void setSponsorUrlList(List<SponsorUrlListItem> sponsorUrlList) {
        this.sponsorUrlList = sponsorUrlList;
    }

    public List<BackerItem> getBackers() {
        return backers;
    }

    public void setBackers(List<BackerItem> backers) {
        this.backers = backers;
    }

    public List<Organizers> getOrganizers() {
        return organizers;
    }

    public void setOrganizers(List<Organizers> organizers) {
        this.organizers = organizers;
    }

    public List<AdVideoItem> getAdVideo() {
        return adVideo;
    }

    public void setAdVideo(List<AdVideoItem> adVideo) {
        this.adVideo = adVideo;
    }

    public HuodongVote getVote() {
        return vote;
    }

    public void setVote(HuodongVote vote) {
        this.vote = vote;
    }

}
