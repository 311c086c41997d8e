package com.torvevo.loudi.bean;

/**
 * 首页频道类型配置
 */
public class CategoryType {
    /**
     * 新闻
     */
    public final static int NEWS = 1;

    /**
     * 网播
     */
    public final static int WANGBO_HEBEI = 2;

    /**
     * 点播
     */
    public final static int DIANBO = 3;

    /**
     * 电子政务
     */
    public static final int E_GOV = 6;
}
