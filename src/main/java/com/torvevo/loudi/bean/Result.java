/*
 * Plain holder for a status code and a message text; User keeps one in its result field, and
 * nothing here checks the status value.
 */
package com.torvevo.loudi.bean;

/**
 * 旧版接口的结果:status 为 "000" 表示成功,message 为提示。
 */
public class Result {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
