/*
 * Starts, resumes, looks up and cancels two kinds of downloads, advertising pictures and app
 * packages, through one shared instance. Each download or resume turns a database record into a
 * task object, marks it PREPARE, stores it by id in currentTasks and hands it to the thread pool.
 * Later calls for the same id can then find the running task instead of starting a second one.
 * Tasks rebuilt from the database get the same HTTP client, DAO and manager as new ones. Every
 * method that reads or changes currentTasks is synchronized on the instance.
 */
package com.lanrivel.watchbar.tv.common.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanrivel.m_base.utils.ThreadPoolUtils;
import com.lanrivel.watchbar.tv.app.Application;
import com.lanrivel.watchbar.tv.bean.ADEntity;
import com.lanrivel.watchbar.tv.bean.AppMsg;
import com.lanrivel.watchbar.tv.bean.DownloadAppEntity;
import com.lanrivel.watchbar.tv.common.greendao.ADEntityDao;
import com.lanrivel.watchbar.tv.common.greendao.DownloadAppEntityDao;
import com.lanrivel.watchbar.tv.common.greendao.GreenDaoUtil;
import com.lanrivel.watchbar.tv.constant.MyConfigConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;

import static com.lanrivel.watchbar.tv.common.download.DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING;
import static com.lanrivel.watchbar.tv.common.download.DownloadStatus.DOWNLOAD_STATUS_INIT;
import static com.lanrivel.watchbar.tv.common.download.DownloadStatus.DOWNLOAD_STATUS_PREPARE;
import static com.lanrivel.watchbar.tv.common.download.DownloadStatus.DOWNLOAD_STATUS_START;
import static com.lanrivel.watchbar.tv.common.download.DownloadStatus.INSTALLED_CANUPDATE;
import static com.lanrivel.watchbar.tv.common.download.DownloadStatus.INSTALLED_NEWEST;
import static com.lanrivel.watchbar.tv.common.download.DownloadStatus.NOT_INSTALLED;

/**
 * 下载管理：开屏广告图片和应用安装包的下载。
 * 本次运行中提交过的任务按 id 保存在 currentTasks 里；进度记录在数据库（ADEntity / DownloadAppEntity）中，
 * 所以上次没下完的任务可以用 resume(id) 从记录重建后续传。
 */
public class DownloadManager {

    /**
     * Created on the first getInstance call and kept for the whole process.
     */
    private static DownloadManager instance;

    private Context context;
    private OkHttpClient client;
    private ExecutorService executor;
    private ADEntityDao adEntityDao;
    private DownloadAppEntityDao downloadAppEntityDao;
    /**
     * Keyed by download id and holds only tasks submitted during this run. An entry is replaced
     * when the same id is submitted again and dropped on cancel; it is only touched under the
     * instance lock.
     */
    private Map<String, BaseDownloadTask> currentTasks = new HashMap<>();

    private DownloadManager(Context context) {
        // Keeps the application context, so an Activity passed to getInstance is not held by the
        // singleton.
        this.context = context.getApplicationContext();
        // One client shared by every task, so all downloads share its connection pool.
        client = new OkHttpClient();
        executor = ThreadPoolUtils.getNewCachedThreadPool();
        adEntityDao = GreenDaoUtil.getDaoSession(this.context).getADEntityDao();
        downloadAppEntityDao = GreenDaoUtil.getDaoSession(this.context).getDownloadAppEntityDao();
    }

    /**
     * Synchronized so two threads asking at once cannot build two managers; the context given to
     * any later call is ignored.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public static DownloadManager getInstance() {
        return getInstance(Application.getInstance());
    }

    /**
     * 下载一张广告图片，entity 需已设好 id、srcUrl、saveDirPath、fileName；记录先写入数据库，任务再读它续传
     */
    public synchronized DownloadADTask downloadAD(ADEntity entity, DownloadTaskListener listener) {
        DownloadADTask task = new DownloadADTask();
        task.setId(entity.getId());
        task.setUrl(entity.getSrcUrl());
        task.setSaveDirPath(entity.getSaveDirPath());
        task.setFileName(entity.getFileName());
        task.setPictureUrl(entity.getSrcUrl());
        task.setName(entity.getName());
        task.setShouTime(entity.getShowTime());
        task.setSort(entity.getSort());
        task.setCreate_time(entity.getCreate_time());
        task.setHttpClient(client);
        task.setAdBeanDao(adEntityDao);
        task.setDownloadManager(this);
        task.addDownloadListener(listener);
        adEntityDao.insertOrReplace(entity);
        execute(task);
        return task;
    }

    /**
     * 下载应用安装包，文件保存为 DOWNLOAD_PATH + msg.getDownload_id()；同一 id 正在下载时只添加监听
     */
    public synchronized DownloadAppTask download(AppMsg msg, DownloadTaskListener listener) {
        // The package id serves as the map key, the record key and the file name.
        String id = msg.getDownload_id();
        BaseDownloadTask current = currentTasks.get(id);
        // A task that is PREPARE, START or DOWNLOADING is shared: the caller's listener is added
        // and no second request is made. A task in any other status, or a picture task under the
        // same id, is replaced by one rebuilt below.
        if (current instanceof DownloadAppTask && isRunning(current)) {
            current.addDownloadListener(listener);
            return (DownloadAppTask) current;
        }
        DownloadAppEntity entity = downloadAppEntityDao.load(id);
        if (entity == null) {
            // With no record, the download starts from scratch: both long fields zero, file name
            // equal to the id under DOWNLOAD_PATH, status INIT.
            entity = new DownloadAppEntity(id, 0L, 0L, msg.getAppUrl(), MyConfigConstant.DOWNLOAD_PATH, id, DOWNLOAD_STATUS_INIT);
        }
        // The URL from the message always wins over the stored one, while the rest of the record,
        // and so any saved progress, is kept.
        entity.setAppUrl(msg.getAppUrl());
        DownloadAppTask task = DownloadAppTask.parse(entity, client, downloadAppEntityDao);
        task.setMsg(msg);
        task.initEntity(entity);
        task.setDownloadManager(this);
        task.addDownloadListener(listener);
        // Written before execute, so loadTaskFromDB and getAppTaskById can already rebuild this id
        // from the database while the task is still queued.
        downloadAppEntityDao.insertOrReplace(entity);
        execute(task);
        return task;
    }

    /**
     * 继续下载：本次运行中已在下载的任务直接返回；否则用内存中的任务或数据库记录重新开始（断点续传）。
     * 没有这个 id 的任务和记录时返回 null
     */
    public synchronized BaseDownloadTask resume(String id) {
        BaseDownloadTask task = currentTasks.get(id);
        // Already running: returning it avoids a second thread downloading the same file.
        if (task != null && isRunning(task)) {
            return task;
        }
        if (task == null) {
            // Only when nothing is in memory; a stopped in-memory task is executed again as the
            // same object.
            task = loadTaskFromDB(id);
        }
        if (task == null) {
            // For example after cancel, which removes both the map entry and the record.
            return null;
        }
        execute(task);
        return task;
    }

    /**
     * 应用下载任务：先找本次运行中的任务，再找数据库中的记录
     */
    public synchronized DownloadAppTask getAppTaskById(String id) {
        // A task built here from the database is neither stored in currentTasks nor executed, and
        // each call builds a new object; pass its id to resume to start it.
        DownloadAppTask task = getCurrentAppTaskById(id);
        if (task == null) {
            DownloadAppEntity entity = downloadAppEntityDao.load(id);
            if (entity != null) {
                task = DownloadAppTask.parse(entity, client, downloadAppEntityDao);
                task.setDownloadManager(this);
            }
        }
        return task;
    }

    /**
     * 本次运行中提交过的应用下载任务
     */
    public synchronized DownloadAppTask getCurrentAppTaskById(String id) {
        BaseDownloadTask task = currentTasks.get(id);
        // Returns null when the id belongs to a picture task.
        if (task instanceof DownloadAppTask) {
            return (DownloadAppTask) task;
        }
        return null;
    }

    /**
     * 0 未安装，1 已安装可更新，2 已安装最新版
     */
    public int getAppState(String packageName, int versionCode) {
        // Returns NOT_INSTALLED for an unknown package; otherwise compares the installed
        // versionCode with the given one, e.g. installed 5 against 6 gives INSTALLED_CANUPDATE,
        // while 6 or 7 gives INSTALLED_NEWEST.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (info.versionCode < versionCode) {
                return INSTALLED_CANUPDATE;
            }
            return INSTALLED_NEWEST;
        } catch (PackageManager.NameNotFoundException e) {
            return NOT_INSTALLED;
        }
    }

    public List<DownloadAppEntity> loadAllDownloadEntityAppsFromDB() {
        return downloadAppEntityDao.loadAll();
    }

    /**
     * 取消下载：删除记录和文件；正在下载的任务在下一次读取后停止
     */
    public synchronized void cancel(String id, BaseDownloadTask.OnDeleteFileListener listener) {
        // Removed from the map first, so resume and getCurrentAppTaskById no longer return it; a
        // task from an earlier run is rebuilt from its record so it can still be cancelled.
        BaseDownloadTask task = currentTasks.remove(id);
        if (task == null) {
            task = loadTaskFromDB(id);
        }
        if (task == null) {
            // Unknown id: nothing is deleted and the listener is never called.
            return;
        }
        if (task instanceof DownloadAppTask) {
            downloadAppEntityDao.deleteByKey(id);
        } else {
            adEntityDao.deleteByKey(id);
        }
        task.cancel(listener);
    }

    /**
     * The app table is checked first, so an id present in both tables comes back as an app task.
     */
    private BaseDownloadTask loadTaskFromDB(String id) {
        DownloadAppEntity appEntity = downloadAppEntityDao.load(id);
        if (appEntity != null) {
            DownloadAppTask task = DownloadAppTask.parse(appEntity, client, downloadAppEntityDao);
            task.setDownloadManager(this);
            return task;
        }
        ADEntity adEntity = adEntityDao.load(id);
        if (adEntity != null) {
            // parse 不带排序和创建时间，这里先记下再写回
            int showTime = adEntity.getShowTime();
            int sort = adEntity.getSort();
            long create_time = adEntity.getCreate_time();
            DownloadADTask task = DownloadADTask.parse(adEntity, client, adEntityDao);
            task.setShouTime(showTime);
            task.setSort(sort);
            task.setCreate_time(create_time);
            task.initEntity(adEntity);
            task.setDownloadManager(this);
            return task;
        }
        return null;
    }

    /**
     * Only these three states count as running; any other status lets download and resume start
     * the task again.
     */
    private boolean isRunning(BaseDownloadTask task) {
        int status = task.getDownloadStatus();
        return status == DOWNLOAD_STATUS_PREPARE || status == DOWNLOAD_STATUS_START || status == DOWNLOAD_STATUS_DOWNLOADING;
    }

    private void execute(BaseDownloadTask task) {
        // 任务在暂停状态下不会执行，排队前先置为准备状态，也让重复的 resume 不再提交
        task.setDownloadStatus(DOWNLOAD_STATUS_PREPARE);
        // Replaces any earlier task with the same id.
        currentTasks.put(task.getId(), task);
        executor.execute(task);
    }
}
