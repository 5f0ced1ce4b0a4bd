/*
 * Declares the playback test view, presenter and model for two requests: fetching test video
 * addresses and storing a clarity result. Presenter methods take a RequestBody, and the model
 * versions add a RequestCallback and the presenter. Each request has its own error callback with a
 * message, and the address list also has an empty-result callback.
 */
package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import java.util.ArrayList;

import okhttp3.RequestBody;

/**
 * @Description: 播放测试
 */

public interface TestPlayerContract {
    /**
     * Test video addresses and the stored clarity result.
     */
    interface TestPlayerView extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        /**
         * Test videos arrive as a list of address strings, not beans.
         */
        void onGetTestVideos(ArrayList<String> urls);

        void onErrorGetTestPlayerUrls(String msg);

        void haveNoTestPlayerUrls();

        /**
         * Storing clarity returns nothing to the view beyond success.
         */
        void onAddVideoClaritySuccess();

        void onErrorAddVideoClarity(String msg);
    }

    /**
     * Presenter contract for the playback test.
     */
    abstract class TestPlayerPresenter extends BasePresenter<TestPlayerContract.TestPlayerView, TestPlayerContract.TestPlayerModel> {

        public abstract void getTestVideos(RequestBody body);

        public abstract void addVideoClarity(RequestBody body);
    }

    /**
     * Model contract for the playback test.
     */
    interface TestPlayerModel extends BaseModel {
        void getTestVideos(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void addVideoClarity(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
