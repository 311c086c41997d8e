package com.torvevo.loudi.view.base;

import com.torvevo.loudi.view.video.TVLiveActivity;

/**
 * Does the work of one kind of content on the video detail screen: the screen sets the ids, then
 * calls handle to load and play, and forwards its download, favourite and share buttons. The base
 * keeps the detail id and does nothing else; subclasses override what their kind supports.
 */
public class BaseDetailHandler {
    private TVLiveActivity pop;
    protected int detailID;

    public BaseDetailHandler(TVLiveActivity pop) {
        this.pop = pop;
    }

    public TVLiveActivity getPop() {
        return pop;
    }

    public void handle() {
    }

    public void setItem_id(int item_id) {
    }

    public void setType(int type) {
    }

    public void setdetailID(int detailID) {
        this.detailID = detailID;
    }

    public void doDownload() {
    }

    public void doFavorite() {
    }

    public void doShare() {
    }

    /**
     * Called before a new content is shown, to start its counts afresh.
     */
    public void resetCount() {
    }
}
