/*
 * Callbacks through which a download task reports each lifecycle stage, with negative error codes
 * for onError.
 */
package com.lanrivel.watchbar.tv.common.download;

public abstract interface DownloadTaskListener
{
    /**
     * Values for the errorCode argument of onError.
     */
    int DOWNLOAD_ERROR_FILE_NOT_FOUND = -1;
    int DOWNLOAD_ERROR_IO_ERROR = -2;

    void onPrepare(BaseDownloadTask task);

    void onStart(BaseDownloadTask task);

    void onDownloading(BaseDownloadTask task);

    void onError(BaseDownloadTask task, int errorCode);

    void onCancel(BaseDownloadTask task);

    void onCompleted(BaseDownloadTask task);

    void hasPaused(BaseDownloadTask task);

    void onPause(BaseDownloadTask task);
}
