/*
 * Holds the shared state of one resumable download (id, URL, target path, byte counts and a status
 * code) and passes lifecycle events to registered DownloadTaskListener objects. Subclasses put the
 * transfer into run(), which is empty here, and call the protected onX hooks as the download moves
 * along. pause() and cancel() only change downloadStatus, and cancel also deletes the file on a
 * pool thread. A running run() must therefore poll that field to stop. The file path is built by
 * appending fileName directly to saveDirPath, with no separator.
 */
package com.lanrivel.watchbar.tv.common.download;

import com.lanrivel.m_base.utils.ThreadPoolUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * 下载任务的基类
 */
public class BaseDownloadTask implements Runnable {

    protected String id;// 任务的id
    protected long toolSize;// 总的大小
    protected long completedSize;// 已完成的大小
    protected String url;// 下载地址
    protected String saveDirPath;// 保存文件的地址
    /**
     * Opened and closed by the subclass's run().
     */
    protected RandomAccessFile file;// 文件操作流
    /**
     * Bytes to write between two progress saves and onDownloading calls in the subclass loop.
     */
    protected int UPDATE_SIZE = 50 * 1024;// 大于50kb才更新数据库
    protected int downloadStatus=-1;// 下载状态：-1默认，0准备，1开始，2下载中，3取消，4错误，5完成，6暂停
    /**
     * A plain list with no synchronization; add and remove keep it free of nulls and duplicates.
     */
    protected List<DownloadTaskListener> listeners = new ArrayList<>();
    protected String fileName;// 文件名称
    protected OkHttpClient client;
    protected DownloadManager downloadManager;

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public void setDownloadManager(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getToolSize() {
        return toolSize;
    }

    public void setToolSize(long toolSize) {
        this.toolSize = toolSize;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveDirPath() {
        return saveDirPath;
    }

    public void setSaveDirPath(String saveDirPath) {
        this.saveDirPath = saveDirPath;
    }

    public RandomAccessFile getFile() {
        return file;
    }

    public void setFile(RandomAccessFile file) {
        this.file = file;
    }

    public int getUPDATE_SIZE() {
        return UPDATE_SIZE;
    }

    public void setUPDATE_SIZE(int UPDATE_SIZE) {
        this.UPDATE_SIZE = UPDATE_SIZE;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Same effect as setClient.
     */
    public void setHttpClient(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Same effect as setToolSize.
     */
    public void setTotalSize(long toolSize) {
        this.toolSize = toolSize;
    }

    public interface OnDeleteFileListener {
        void success();
    }

    /**
     * 取消下载
     */
    public void cancel(final OnDeleteFileListener listener) {
        ThreadPoolUtils.getNewCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                setDownloadStatus(DownloadStatus.DOWNLOAD_STATUS_CANCEL);
                File temp = new File(saveDirPath + fileName);
                if (temp.exists()) {
                    temp.delete();
                }
                if (listener != null) {
                    listener.success();
                }
            }
        });
    }

    /**
     * Does nothing here; subclasses supply the transfer.
     */
    @Override
    public void run() {

    }

    /**
     * Every task yields the same hash, so hash-based collections tell tasks apart only through
     * equals (DownloadADTask compares id and url).
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Each onX hook calls the same-named method on every listener, in registration order, on the
     * calling thread.
     */
    protected void onPrepare() {
        for (DownloadTaskListener downloadTaskListener : listeners) {
            downloadTaskListener.onPrepare(this);
        }
    }

    protected void onStart() {
        for (DownloadTaskListener downloadTaskListener : listeners) {
            downloadTaskListener.onStart(this);
        }
    }

    protected void onDownloading() {
        for (DownloadTaskListener downloadTaskListener : listeners) {
            downloadTaskListener.onDownloading(this);
        }
    }

    protected void onCompleted() {
        for (DownloadTaskListener downloadTaskListener : listeners) {
            downloadTaskListener.onCompleted(this);
        }
    }

    protected void onPause() {
        for (DownloadTaskListener downloadTaskListener : listeners) {
            downloadTaskListener.onPause(this);
        }
    }

    protected void onCancel() {
        for (DownloadTaskListener downloadTaskListener : listeners) {
            downloadTaskListener.onCancel(this);
        }
    }

    protected void onError(int errorCode) {
        for (DownloadTaskListener downloadTaskListener : listeners) {
            downloadTaskListener.onError(this, errorCode);
        }
    }

    /**
     * Only sets the flag; the subclass loop sees it, stops, and fires onPause.
     */
    public void pause() {
        setDownloadStatus(DownloadStatus.DOWNLOAD_STATUS_PAUSE);
    }

    public void removeDownloadListener(DownloadTaskListener listener) {
        if (listener != null) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    public void addDownloadListener(DownloadTaskListener listener) {
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeAllDownloadListener() {
        listeners.clear();
    }

    /**
     * Returns a whole-number percent, because the long division truncates before the float
     * conversion: 1000 of 3000 bytes gives 33, not 33.33. It returns 0 while the total is still
     * unknown (0).
     */
    public float getPercent() {
        return toolSize == 0 ? 0 : (completedSize * 100 / toolSize);
    }
}
