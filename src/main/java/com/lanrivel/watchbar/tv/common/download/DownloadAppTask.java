/*
 * Downloads an app package to a local file so that the download can resume, keeping progress in a
 * database through the DAO. run() loads saved progress and treats a file that is already full
 * length as complete. Otherwise it requests the remaining bytes with a Range header and writes
 * them at the saved offset, saving completedSize every UPDATE_SIZE bytes. downloadStatus is shared
 * state: setting it to pause or cancel elsewhere stops the read loop, and after cleanup the final
 * status picks the completion, cancel or pause callback. The DAO, HTTP client and msg must be set
 * before run().
 */
package com.lanrivel.watchbar.tv.common.download;

import android.text.TextUtils;

import com.lanrivel.m_base.common.logger.LogUtil;
import com.lanrivel.watchbar.tv.bean.AppMsg;
import com.lanrivel.watchbar.tv.bean.DownloadAppEntity;
import com.lanrivel.watchbar.tv.common.greendao.DownloadAppEntityDao;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;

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

public class DownloadAppTask extends BaseDownloadTask {

    private DownloadAppEntityDao downloadAppDao;
    private DownloadAppEntity dbEntity;
    private AppMsg msg;
    private DownloadManager downloadManager;
    @Override
    public void run() {
        InputStream inputStream = null;
        BufferedInputStream bis = null;
        Response response = null;
        // a paused task is not restarted
        if (downloadStatus == DOWNLOAD_STATUS_PAUSE) {
            return;
        }
        // Status is set before onPrepare() so that listeners called there already see PREPARE.
        downloadStatus = DOWNLOAD_STATUS_PREPARE;
        onPrepare();
        try {
            dbEntity = downloadAppDao.load(this.id);
            // Mode "rwd" writes file content through to storage on each write, and opening the
            // file creates it if it is absent.
            file = new RandomAccessFile(saveDirPath
                                                + fileName, "rwd");
            if (dbEntity != null) {
                this.completedSize = dbEntity.getCompletedSize();
                this.toolSize = dbEntity.getToolSize();
            }
            // Keeps the resume offset within what is really on disk, e.g. the stored count is 5000
            // but the file holds 3000 bytes, so the download resumes at 3000.
            if (file.length() < this.completedSize ) {
                this.completedSize = file.length();
            }
            long fileLength=file.length();
            // A non-empty file with a known total no larger than its length counts as done without
            // any network call, e.g. toolSize 10000 and file length 10000; both sizes are then
            // reset to the file length.
            if (fileLength!=0&&toolSize>0&&toolSize<=fileLength ) {
                downloadStatus=DOWNLOAD_STATUS_COMPLETED;
                this.toolSize=fileLength;
                this.completedSize=fileLength;
                dbEntity=new DownloadAppEntity(id,toolSize,toolSize,url,saveDirPath,fileName,downloadStatus);
                initEntity(dbEntity);
                downloadAppDao.insertOrReplace(dbEntity);
                onCompleted();
                return;
            }
            downloadStatus = DOWNLOAD_STATUS_START;
            onStart();
            // With completedSize 3000 the header reads "bytes=3000-", which asks for everything
            // from that offset to the end.
            Request request = new Request.Builder()
                    .url(url)
                    .header("RANGE", "bytes=" + completedSize + "-")
                    .build();
            response = client.newCall(request).execute();
            // There is no return here, so finally still saves progress and the status ERROR is
            // stored below; ERROR matches no switch case, so onError is the only callback.
            if (response == null || !response.isSuccessful()) {
                downloadStatus = DOWNLOAD_STATUS_ERROR;
                onError(DownloadTaskListener.DOWNLOAD_ERROR_IO_ERROR);
            } else {
                ResponseBody body = response.body();
                if (null != body) {
                    downloadStatus = DOWNLOAD_STATUS_DOWNLOADING;
                    // The total is taken from the response only when no size is known yet, and it
                    // is saved at once if a stored record exists.
                    if (this.toolSize<=0){
                        this.toolSize = body.contentLength();
                        if (null != dbEntity) {
                            dbEntity.setToolSize(toolSize);
                            downloadAppDao.update(dbEntity);
                        }
                    }
                    // A missing Content-Range header means the server sent the whole file instead
                    // of the requested range, so the old file is deleted, reopened empty and
                    // writing starts again at offset 0.
                    if (TextUtils.isEmpty(response.header("Content-Range"))) {
                        File f = new File(saveDirPath
                                + fileName);
                        if (f.exists()) {
                            f.delete();
                        }
                        file = new RandomAccessFile(
                                saveDirPath
                                        + fileName, "rwd");
                        this.completedSize = 0;
                    }
                    file.seek(this.completedSize);
                    inputStream = body.byteStream();
                    bis = new BufferedInputStream(inputStream);
                    byte[] buffer = new byte[2048];
                    int length = 0;
                    int tmpSize = 0;
                    // A record is created here when none was stored, because the loop below
                    // updates dbEntity on every progress step; initEntity fills in the app
                    // metadata first.
                    if (null ==dbEntity){
                        dbEntity=new DownloadAppEntity(id,toolSize,0L,url,saveDirPath,fileName,downloadStatus);
                        initEntity(dbEntity);
                        downloadAppDao.insertOrReplace(dbEntity);
                    }
                    // The status is checked after each read, so a chunk read after a pause or
                    // cancel is dropped and is not counted in completedSize.
                    while ((length = bis.read(buffer)) > 0 && downloadStatus != DOWNLOAD_STATUS_CANCEL && downloadStatus!=DOWNLOAD_STATUS_PAUSE) {
                        file.write(buffer, 0, length);
                        completedSize += length;
                        tmpSize += length;
                        // Progress is saved and reported only after at least UPDATE_SIZE new
                        // bytes, which limits database writes; with 2048-byte reads, tmpSize grows
                        // in steps of up to 2048 until it reaches that threshold.
                        if (tmpSize >= UPDATE_SIZE) {
                            tmpSize = 0;
                            dbEntity.setCompletedSize(completedSize);
                            downloadAppDao.update(dbEntity);
                            onDownloading();
                        }
                    }
                    // Saves the remainder below UPDATE_SIZE that the loop did not yet write, and
                    // reports it.
                    dbEntity.setCompletedSize(completedSize);
                    downloadAppDao.update(dbEntity);
                    onDownloading();
                }
            }
        } catch (FileNotFoundException e) {
            downloadStatus = DOWNLOAD_STATUS_ERROR;
            onError(DownloadTaskListener.DOWNLOAD_ERROR_FILE_NOT_FOUND);
            return;
        } catch (IOException e) {
            downloadStatus = DOWNLOAD_STATUS_ERROR;
            onError(DownloadTaskListener.DOWNLOAD_ERROR_IO_ERROR);
            return;
        } finally {
            // Progress is saved even after an exception, so a later run resumes from the bytes
            // already written.
            if (null != dbEntity) {
                dbEntity.setCompletedSize(completedSize);
                downloadAppDao.update(dbEntity);
            }
            if (null != bis) {
                try {
                    bis.close();
                } catch (IOException e) {
                    LogUtil.e("TAG",e.getMessage());
                }
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtil.e("TAG",e.getMessage());
                }
            }
            if (null != file) {
                try {
                    file.close();
                } catch (IOException e) {
                    LogUtil.e("TAG",e.getMessage());
                }
            }
        }
        // Only an exact match counts as complete; a total of -1 from an unknown content length
        // never equals the written count.
        if (this.toolSize==this.completedSize){
            this.downloadStatus= DOWNLOAD_STATUS_COMPLETED;
        }
        // When no record exists, e.g. the file could not be opened before one was loaded or
        // created, no status is saved and no further callback fires.
        if (null == dbEntity) {
            return;
        }
        dbEntity.setDownloadStatus(downloadStatus);
        downloadAppDao.update(dbEntity);
        switch (downloadStatus){
            case DOWNLOAD_STATUS_COMPLETED:
                onCompleted();
                break;
            case DOWNLOAD_STATUS_CANCEL:
                // Cancelling removes both the database record and the partial file, so a new task
                // starts from zero.
                downloadAppDao.delete(dbEntity);
                File f=new File(saveDirPath+fileName);
                if (f.exists()){
                    f.delete();
                }
                onCancel();
                break;
            case DOWNLOAD_STATUS_PAUSE:
                onPause();
                break;
        }
    }



    public void setDownloadAppDao(DownloadAppEntityDao downloadAppDao) {
        this.downloadAppDao = downloadAppDao;
    }

    public void setDbEntity(DownloadAppEntity dbEntity) {
        this.dbEntity = dbEntity;
        initEntity(dbEntity);
    }

    /**
     * Notifies listeners, then looks through the stored app downloads for the first one with the
     * same package name as msg. If that one has a lower version code it is cancelled through the
     * manager. The loop stops at the first match, so later entries for the same package are not
     * checked. msg and downloadManager must be set before this runs.
     */
    @Override
    public void onCompleted() {
        for (DownloadTaskListener listener : listeners) {
            listener.onCompleted(this);
        }
        List<DownloadAppEntity> downloadDBEntities = downloadManager.loadAllDownloadEntityAppsFromDB();
        for (DownloadAppEntity entity:downloadDBEntities) {
            if (!entity.getPackageName().equals(msg.getPackageName())) continue;
            if (entity.getVersionCode()<msg.getVersionCode()){
                downloadManager.cancel(entity.getDownloadId(), null);
            }
            break;
        }
    }

    @Override
    public void setDownloadManager(DownloadManager downloadManager) {
        this.downloadManager=downloadManager;
    }

    /**
     * Two tasks are equal when both id and url match, with null counting as equal to null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        DownloadAppTask that = (DownloadAppTask) o;

        if (id != null ? !id.equals(that.id) : that.id != null)
            return false;
        return url != null ? url.equals(that.url) : that.url == null;

    }

    /**
     * Rebuilds a task from a stored record, e.g. after restart. setDbEntity runs before setMsg, so
     * its initEntity call returns early at that point because msg is still null. The AppMsg is
     * then rebuilt from the record's non-null fields, and versionCode and download id are always
     * copied.
     */
    public static DownloadAppTask parse(DownloadAppEntity entity, OkHttpClient client, DownloadAppEntityDao dao) {
        DownloadAppTask task = new DownloadAppTask();
        task.setDownloadStatus(entity.getDownloadStatus());
        task.setId(entity.getDownloadId());
        task.setUrl(entity.getAppUrl());
        task.setFileName(entity.getFileName());
        task.setSaveDirPath(entity.getSaveDirPath());
        task.setCompletedSize(entity.getCompletedSize());
        task.setDbEntity(entity);
        task.setTotalSize(entity.getToolSize());
        task.setHttpClient(client);
        task.setDownloadAppDao(dao);
        AppMsg msg=new AppMsg();
        if (entity.getInfo()!=null){
            msg.setInfo(entity.getInfo());
        }
        if (entity.getVersionName()!=null){
            msg.setVersionName(entity.getVersionName());
        }
        msg.setVersionCode(entity.getVersionCode());
        if (entity.getAppUrl()!=null){
            msg.setAppUrl(entity.getAppUrl());
        }
        if (entity.getName()!=null){
            msg.setName(entity.getName());
        }
        if (entity.getPackageName()!=null){
            msg.setPackageName(entity.getPackageName());
        }
        msg.setDownload_id(entity.getDownloadId());
        task.setMsg(msg);
        return task;
    }

    /**
     * Copies the app metadata from msg onto entity before it is saved; versionCode is always
     * copied, other fields only when non-null, so existing values are not cleared. Does nothing
     * when msg or entity is null.
     */
    public void initEntity(DownloadAppEntity entity){
        if (getMsg()==null||entity==null){
            return;
        }
        entity.setVersionCode(msg.getVersionCode());
        if (msg.getName()!=null){
            entity.setName(msg.getName());
        }
        if (msg.getVersionName()!=null){
            entity.setVersionName(msg.getVersionName());
        }
        if (msg.getInfo()!=null){
            entity.setInfo(msg.getInfo());
        }
        if (msg.getCreateDate()!=null){
            entity.setUpdate_date(msg.getCreateDate());
        }
        if (msg.getPackageName()!=null){
            entity.setPackageName(msg.getPackageName());
        }
        if (msg.getDownload_id()!=null){
            entity.setDownloadId(msg.getDownload_id());
        }
    }

    public AppMsg getMsg() {
        return msg;
    }

    public void setMsg(AppMsg msg) {
        this.msg = msg;
    }
}
