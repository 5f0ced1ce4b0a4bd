package com.lanrivel.watchbar.tv.common.glide;

/**
 * Glide 图片下载进度回调（在主线程回调）
 */
public interface ProgressListener {

    /**
     * @param progress 已下载的百分比 0-100
     */
    void onProgress(int progress);
}
