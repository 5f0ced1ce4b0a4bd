/*
 * Downloads one advertisement file with resume support, keeping progress and status in an ADEntity
 * record through ADEntityDao. run() restores the sizes from the record and the file, and finishes
 * at once if the file is already whole. Otherwise it requests the remaining bytes with a Range
 * header and appends them, saving progress every UPDATE_SIZE bytes. Pause and cancel, set from
 * another thread, are checked between reads; after the stream ends the final status is stored and
 * the matching listener callback fires. parse() rebuilds a task from a stored record, and
 * initEntity() copies the task's display fields onto a record.
 */
package com.lanrivel.watchbar.tv.common.download;

import android.text.TextUtils;

import com.lanrivel.m_base.common.logger.LogUtil;
import com.lanrivel.watchbar.tv.bean.ADEntity;
import com.lanrivel.watchbar.tv.common.greendao.ADEntityDao;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static com.lanrivel.watchbar.tv.common.download.DownloadStatus.DOWNLOAD_STATUS_CANCEL;
import static com.lanrivel.watchbar.tv.common.download.DownloadStatus.DOWNLOAD_STATUS_COMPLETED;
import static com.lanrivel.watchbar.tv.common.download.DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING;
import static com.lanrivel.watchbar.tv.common.download.DownloadStatus.DOWNLOAD_STATUS_ERROR;
import static com.lanrivel.watchbar.tv.common.download.DownloadStatus.DOWNLOAD_STATUS_PAUSE;
import static com.lanrivel.watchbar.tv.common.download.DownloadStatus.DOWNLOAD_STATUS_PREPARE;
import static com.lanrivel.watchbar.tv.common.download.DownloadStatus.DOWNLOAD_STATUS_START;

public class DownloadADTask extends BaseDownloadTask {

    private ADEntity adEntity;
    private ADEntityDao adBeanDao;

    private String pictureUrl;//图片地址
    private String name;//名称
    private long create_time;// 任务创建时间
    private int shouTime;// 显示多少秒
    private int sort;//排序

    @Override
    public float getPercent() {
        return toolSize == 0 ? 0 : (completedSize * 100 / toolSize);
    }

    @Override
    public long getToolSize() {
        return toolSize;
    }

    @Override
    public void setDownloadManager(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * Runs on the caller's thread; client, adBeanDao, id, url, saveDirPath and fileName must be
     * set first, and parse sets all of them.
     */
    @Override
    public void run() {
        if (downloadStatus == DOWNLOAD_STATUS_PAUSE) {// 已暂停的任务不再执行
            return;
        }
        downloadStatus = DOWNLOAD_STATUS_PREPARE;
        onPrepare();
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            adEntity = adBeanDao.load(id);
            // Mode "rwd" writes file content to the storage device synchronously on each write.
            file = new RandomAccessFile(saveDirPath + fileName, "rwd");
            if (adEntity != null) {
                completedSize = adEntity.getCompletedSize();
                toolSize = adEntity.getToolSize();
            }
            // For example, if the record says 100 KB but the file holds 80 KB, the download
            // resumes from 80 KB.
            if (file.length() < completedSize) {//本地文件和数据库中不一样，取小的值
                completedSize = file.length();
            }
            // This shortcut needs a known total; the finally block still runs after this return,
            // saving completedSize and closing the file.
            if (file.length() != 0 && toolSize > 0 && toolSize <= file.length()) {
                //文件已经存在
                downloadStatus = DOWNLOAD_STATUS_COMPLETED;
                completedSize = file.length();
                toolSize = file.length();
                adEntity = new ADEntity(id, toolSize, toolSize, url, saveDirPath, fileName, downloadStatus);
                initEntity(adEntity);
                adBeanDao.insertOrReplace(adEntity);
                onCompleted();
                return;
            }
            downloadStatus = DOWNLOAD_STATUS_START;
            onStart();
            // Asks only for the bytes from completedSize onward, e.g. "bytes=81920-" after 80 KB.
            Request request = new Request.Builder().url(url).header("RANGE", "bytes=" + completedSize + "-").build();
            Response response = client.newCall(request).execute();
            if (response == null || !response.isSuccessful()) {// 请求数据出错
                downloadStatus = DOWNLOAD_STATUS_ERROR;
                onError(-2);
            } else {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    int buffOffset = 0;
                    byte[] buffer = new byte[2048];
                    int length = -1;
                    downloadStatus = DOWNLOAD_STATUS_DOWNLOADING;
                    // With no stored total, the body length is used; an existing record is updated
                    // here.
                    if (toolSize <= 0) {
                        toolSize = responseBody.contentLength();
                        if (adEntity != null) {
                            adEntity.setToolSize(toolSize);
                            adBeanDao.update(adEntity);
                        }
                    }
                    // A response without Content-Range carries the whole file rather than the
                    // requested range, so the partial file is discarded and writing restarts at
                    // byte 0.
                    if (TextUtils.isEmpty(response.header("Content-Range"))) {
                        File alreadyDownloadedFile = new File(saveDirPath + fileName);
                        if (alreadyDownloadedFile.exists()) { // 如果已下载-》删除
                            alreadyDownloadedFile.delete();
                        }
                        file = new RandomAccessFile(saveDirPath + fileName, "rwd");
                        completedSize = 0;
                    }
                    // Places the write at the resume offset, which is 0 after a restart.
                    file.seek(completedSize);
                    is = responseBody.byteStream();
                    bis = new BufferedInputStream(is);
                    // A first-time download gets its record here, before any bytes arrive, so the
                    // progress saves inside the loop have a row to update.
                    if (adEntity == null) {
                        adEntity = new ADEntity(id, toolSize, 0L, url, saveDirPath, fileName, downloadStatus);
                        initEntity(adEntity);
                        adBeanDao.insertOrReplace(adEntity);
                    }
                    while ((length = bis.read(buffer)) > 0) {
                        // The flag is checked after a read, so when stopping, the chunk just read
                        // is neither written nor counted.
                        if (downloadStatus == DOWNLOAD_STATUS_CANCEL || downloadStatus == DOWNLOAD_STATUS_PAUSE) {
                            // 取消或者暂停
                            break;
                        }
                        file.write(buffer, 0, length);
                        completedSize += length;

                        // buffOffset counts bytes since the last save; with the 2048-byte buffer
                        // and the default 50 KB, the save comes on the 25th full read (25 × 2048 =
                        // 51200).
                        buffOffset += length;
                        if (buffOffset >= UPDATE_SIZE) {
                            buffOffset = 0;
                            adEntity.setCompletedSize(completedSize);
                            adBeanDao.update(adEntity);
                            onDownloading();
                        }
                    }
                    // Saves the final count once the stream ends or the loop breaks.
                    adEntity.setCompletedSize(completedSize);
                    adBeanDao.update(adEntity);
                    onDownloading();
                }
            }
        } catch (FileNotFoundException e) {
            downloadStatus = DOWNLOAD_STATUS_ERROR;
            onError(-1);
            return;
        } catch (IOException e) {
            downloadStatus = DOWNLOAD_STATUS_ERROR;
            onError(-2);
            return;
        } finally {
            // Runs on every exit, including the early completed return, so an existing record
            // holds the last byte count.
            if (adEntity != null) {
                adEntity.setCompletedSize(completedSize);
                adBeanDao.update(adEntity);
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    LogUtil.e("TAG", e.getMessage());
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtil.e("TAG", e.getMessage());
                }
            }
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    LogUtil.e("TAG", e.getMessage());
                }
            }
        }
        // A byte count equal to the total sets the status to COMPLETED.
        if (toolSize == completedSize) {
            downloadStatus = DOWNLOAD_STATUS_COMPLETED;
        }
        if (adEntity != null) {
            adEntity.setDownloadStatus(downloadStatus);
            adBeanDao.update(adEntity);
        }
        // Only CANCEL, PAUSE and COMPLETED fire a callback here; a task left DOWNLOADING because
        // the stream ended short gets none.
        switch (downloadStatus) {
            case DOWNLOAD_STATUS_CANCEL: {// 进入取消模式了到此终结
                // Cancelling removes both the stored record and the partial file.
                adBeanDao.delete(adEntity);
                File temp = new File(saveDirPath + fileName);
                if (temp.exists()) {
                    temp.delete();
                }
                onCancel();
                break;
            }
            case DOWNLOAD_STATUS_PAUSE: {// 暂停
                onPause();
                break;
            }
            case DOWNLOAD_STATUS_COMPLETED: {// 完成了给出回调
                onCompleted();
                break;
            }
        }
    }

    /**
     * Two tasks are equal when both id and url match, with null matching null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DownloadADTask that = (DownloadADTask) o;
        return (id != null ? id.equals(that.id) : that.id == null) && (url != null ? url.equals(that.url) : that.url == null);
    }

    /**
     * Reuses the stored record itself as adEntity. pictureUrl is taken from srcUrl, the same value
     * as url, while sort and create_time keep their defaults of 0.
     */
    public static DownloadADTask parse(ADEntity entity, OkHttpClient mHttpClient, ADEntityDao addBeanDao) {
        DownloadADTask downloadADTask = new DownloadADTask();
        downloadADTask.setDownloadStatus(entity.getDownloadStatus());
        downloadADTask.setId(entity.getId());
        downloadADTask.setUrl(entity.getSrcUrl());
        downloadADTask.setFileName(entity.getFileName());
        downloadADTask.setSaveDirPath(entity.getSaveDirPath());
        downloadADTask.setCompletedSize(entity.getCompletedSize());
        downloadADTask.adEntity = entity;
        downloadADTask.setShouTime(entity.getShowTime());
        downloadADTask.setTotalSize(entity.getToolSize());
        downloadADTask.setHttpClient(mHttpClient);
        downloadADTask.setAdBeanDao(addBeanDao);
        downloadADTask.setPictureUrl(entity.getSrcUrl());
        downloadADTask.setName(entity.getName());
        return downloadADTask;
    }

    /**
     * A null pictureUrl or name leaves the record's value in place, while shouTime, sort and
     * create_time always overwrite it. addBean must not be null.
     */
    public void initEntity(ADEntity addBean) {
        addBean.setShowTime(shouTime);
        if (pictureUrl!=null){
            addBean.setSrcUrl(pictureUrl);
        }
        if (name!=null){
            addBean.setName(name);
        }
        addBean.setSort(sort);
        addBean.setCreate_time(create_time);
    }


    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ADEntity getAdEntity() {
        return adEntity;
    }

    /**
     * The task's display fields overwrite those of the given record, so set them before calling
     * this.
     */
    public void setAdEntity(ADEntity adEntity) {
        this.adEntity = adEntity;
        initEntity(adEntity);
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public ADEntityDao getAdBeanDao() {
        return adBeanDao;
    }

    public void setAdBeanDao(ADEntityDao adBeanDao) {
        this.adBeanDao = adBeanDao;
    }

    public int getShouTime() {
        return shouTime;
    }

    public void setShouTime(int shouTime) {
        this.shouTime = shouTime;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
