/*
 * Groups the listener interfaces used across the app: data-request progress, file deletion, update
 * decisions, network state and time changes.
 */
package com.lanrivel.watchbar.tv.common.callback;

import com.lanrivel.m_base.bean.TextBean;

public class AllCallBack {

    /**
     * Marker supertype that lets CallBackManager accept network-state and time listeners through
     * one parameter.
     */
    public interface BaseCallback {
    }

    /**
     * 获取数据请求回调
     */
    public interface RequestCallback {
        <T extends TextBean> void showData(T t);

        /**
         * CacheManager calls this right after hideLoading when a load completes.
         */
        void showSuccess();

        void showError(String errorMsg);

        void showLoading();

        void hideLoading();
    }

    /**
     * 文件删除时回调用
     */
    public interface OnFileListener {
        void onDeleteSuccess(int size, boolean isCheckLocalFile);

        void onDeleteFail();
    }

    /**
     * 是否更新信息
     */
    public interface IsUpdate {
        void canUpdate();

        void canNotUpdate();

        void complete();

        void cancel();
    }

    /**
     * 网络状态监听回调
     */
    public interface NetCallback extends BaseCallback {
        void netstate(int state);
    }

    /**
     * 时间变化的回调
     */
    public interface TimeUpdateCallback extends BaseCallback {
        void onTimeChanged(String time);
    }
}
