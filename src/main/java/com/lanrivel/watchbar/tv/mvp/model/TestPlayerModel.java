/*
 * Serves test playback with two requests: a CMS list of test videos and a user API call that adds
 * video clarity. Both pass CacheManager a NetworkCache that forwards the captured body; they
 * differ in key, flags, wrapper and result type.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.TestVideoBean;
import com.lanrivel.watchbar.tv.mvp.contract.TestPlayerContract;

import okhttp3.RequestBody;

import rx.Observable;

public class TestPlayerModel implements TestPlayerContract.TestPlayerModel {
    @Override
    public void getTestVideos(final RequestBody body, AllCallBack.RequestCallback requestCallback, BasePresenter mPresenter) {
        // Test videos use the key "test_video" with both flags true, matching MoreGoodsModel
        // rather than the false, false used by most models.
        CacheManager.getInstance().load(true, true, "test_video",
                TestVideoBean.class, new NetworkCache<TestVideoBean>() {
                    @Override
                    public Observable<TestVideoBean> get(String key, Class<TestVideoBean> clazz) {
                        return ApiWrapperUtil.getCmsApiWrapper().getTestVideo(body);
                    }
                }, requestCallback, mPresenter);
    }

    @Override
    public void addVideoClarity(final RequestBody body, AllCallBack.RequestCallback callback, BasePresenter mPresenter) {
        // The clarity call sends the body to addVideioClarity and parses ReSultState under "wu".
        CacheManager.getInstance().load(false,false,"wu",ReSultState.class,
                new NetworkCache<ReSultState>() {
                    @Override
                    public Observable<ReSultState> get(String key, Class<ReSultState> clazz) {
                        return ApiWrapperUtil.getUserApiWrapper().addVideioClarity(body);
                    }
                }, callback, mPresenter);
    }
}
