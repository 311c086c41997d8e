package com.torvevo.loudi.ui.baoliao.bean;

/**
 * 爆料文件上传服务器的地址:ip、端口和文件类型(视频/图片)。
 */
public class SocketConfig {

    private String ip;
    private int port;
    private int type;

    public SocketConfig(String ip, int port, int type) {
        this.ip = ip;
        this.port = port;
        this.type = type;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getType() {
        return type;
    }

}
