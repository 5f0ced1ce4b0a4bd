package com.lanrivel.m_base.api;

import retrofit2.Retrofit;

/**
 * User 接口的 Retrofit：与 CMS 共用同一个服务器地址设置，因此共用同一个实例
 */
public class UserRetrofitUtil {

    /**
     * Same shared instance as CMSRetrofitUtil.getInstance(); nothing is configured separately
     * here.
     */
    public static Retrofit getInstance() {
        return CMSRetrofitUtil.getInstance();
    }
}
