/*
 * Loads and deletes order-address entries for the signed-in user by passing user-API fetchers to
 * CacheManager.load. The load call keys its result per user and lets the caller's ifCache decide
 * load's second flag. The delete call uses the shared "wu" key with both flags false.
 */
package com.lanrivel.watchbar.tv.mvp.model;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.cache.CacheManager;
import com.lanrivel.watchbar.tv.common.cache.NetworkCache;
import com.lanrivel.watchbar.tv.api.ApiWrapperUtil;
import com.lanrivel.watchbar.tv.bean.IndentInfo;
import com.lanrivel.watchbar.tv.mvp.contract.ChoiceAddressContract;
import com.lanrivel.watchbar.tv.storage.MyStorage;

import okhttp3.RequestBody;

import rx.Observable;

public class ChoiceAddressModel implements ChoiceAddressContract.ChoiceAddressModel {

    @Override
    public void getIndentInfo02(boolean ifCache,
                                final RequestBody body,
                                AllCallBack.RequestCallback callback,
                                BasePresenter presenter) {
        // The second flag is the negation of ifCache, so ifCache true passes false and ifCache
        // false passes true. The key embeds the user id; id 42 gives "choiceaddressinfo42key".
        // MyStorage.user must be non-null here or building the key throws NullPointerException.
        CacheManager.getInstance().<IndentInfo>load(false, !ifCache,
                "choiceaddressinfo" + MyStorage.user.getId() + "key", IndentInfo.class,
                new NetworkCache<IndentInfo>() {
                    @Override
                    public Observable<IndentInfo> get(String key, Class<IndentInfo> data) {
                        return ApiWrapperUtil.getUserApiWrapper().getIndentInfo02(body);
                    }
                }, callback, presenter);
    }

    @Override
    public void deleteIndentInfo(final RequestBody body,
                                 AllCallBack.RequestCallback callback,
                                 BasePresenter presenter) {

        CacheManager.getInstance().<ReSultState>load(false, false, "wu", ReSultState.class,
                new NetworkCache<ReSultState>() {
                    @Override
                    public Observable<ReSultState> get(String key, Class<ReSultState> data) {
                        return ApiWrapperUtil.getUserApiWrapper().deleteIndentInfo(body);
                    }
                }, callback, presenter);
    }
}
