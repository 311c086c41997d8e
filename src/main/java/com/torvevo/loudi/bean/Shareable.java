package com.torvevo.loudi.bean;

/**
 * 可以分享的内容(分享对话框接收它)。
 */
public interface Shareable {
}
