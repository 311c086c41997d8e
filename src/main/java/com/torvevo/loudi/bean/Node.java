/*
 * Plain holder in which each setter stores one value unchanged and each getter returns it, with no
 * checks for a null or empty code or name.
 */
package com.torvevo.loudi.bean;

/**
 * 节点(城市站点):节点代码、名称及其媒体服务器地址与令牌。
 */
public class Node {

    private String nodeCode;
    private String name;
    /**
     * The URL and token are kept exactly as given; nothing here checks their form.
     */
    private String mmsUrl;
    private String mmsToken;

    public String getNodeCode() {
        return nodeCode;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMmsUrl(String mmsUrl) {
        this.mmsUrl = mmsUrl;
    }

    public void setMmsToken(String mmsToken) {
        this.mmsToken = mmsToken;
    }

}
