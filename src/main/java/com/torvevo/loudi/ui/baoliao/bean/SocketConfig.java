/*
 * Holds the ip and port of one upload server, both set once in the constructor and read through
 * getters, with no setters.
 */
package com.torvevo.loudi.ui.baoliao.bean;

/**
 * 爆料文件上传服务器的地址:ip 和端口(视频/图片由 getFileUploadInfo 的键区分)。
 */
public class SocketConfig {

    private String ip;
    private int port;

    public SocketConfig(String ip, int port, int type) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

}
