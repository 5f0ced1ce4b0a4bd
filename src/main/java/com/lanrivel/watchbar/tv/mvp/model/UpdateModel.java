/*
 * Checks for a newer app build from two sources. The CMS API takes a request body and yields
 * ApplicationBean; a second API wrapper takes no body and yields AppMsg. Both go through
 * CacheManager with false, false flags.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.AppMsg;
import com.lanrivel.watchbar.tv.bean.ApplicationBean;
import com.lanrivel.watchbar.tv.mvp.contract.UpdateContract;

import okhttp3.RequestBody;

import rx.Observable;

public class UpdateModel implements UpdateContract.UpdateModel {
    @Override
    public void getNewVersionFromCMS(final RequestBody requestBody, AllCallBack.RequestCallback requestCallback, BasePresenter mPresenter) {
        // Both methods use the same key "update_apk" even though they parse different classes:
        // ApplicationBean here and AppMsg below.
        CacheManager.getInstance().load(false, false, "update_apk",
                ApplicationBean.class, new NetworkCache<ApplicationBean>() {
                    @Override
                    public Observable<ApplicationBean> get(String key, Class<ApplicationBean> clazz) {
                        return ApiWrapperUtil.getCmsApiWrapper().updateAPK(requestBody);
                    }
                }, requestCallback, mPresenter);
    }

    @Override
    public void getNewVersionFromDangbei(AllCallBack.RequestCallback requestCallback, BasePresenter mPresenter) {
        // No body is captured here; the NetworkCache calls the wrapper's parameterless updateAPK.
        CacheManager.getInstance().load(false, false, "update_apk",
                AppMsg.class, new NetworkCache<AppMsg>() {
                    @Override
                    public Observable<AppMsg> get(String key, Class<AppMsg> clazz) {
                        return ApiWrapperUtil.getDangbeiApiWrapper().updateAPK();
                    }
                }, requestCallback, mPresenter);
    }
}
