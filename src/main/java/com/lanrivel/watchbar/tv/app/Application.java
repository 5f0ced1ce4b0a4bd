/*
 * Sets up process-wide state when the app process starts: onCreate stores the instance, builds the
 * three API wrapper objects kept in static fields, opens the greenDAO database and its single
 * session, makes sure the download directory exists, sets the analytics session interval, then
 * starts NetAndTimeService. The static getters and getDaoSession hand these shared objects to the
 * rest of the app; the static ones return null until onCreate has run.
 */
package com.lanrivel.watchbar.tv.app;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDexApplication;

import com.lanrivel.watchbar.tv.api.CMSApiWrapper;
import com.lanrivel.watchbar.tv.api.PayApiWrapper;
import com.lanrivel.watchbar.tv.api.UserApiWrapper;
import com.lanrivel.watchbar.tv.common.greendao.DaoMaster;
import com.lanrivel.watchbar.tv.common.greendao.DaoSession;
import com.lanrivel.watchbar.tv.constant.MyConfigConstant;
import com.lanrivel.watchbar.tv.service.NetAndTimeService;
import com.squareup.leakcanary.LeakCanary;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class Application extends MultiDexApplication {
    private static PayApiWrapper payApiWrapper;
    private static CMSApiWrapper cmsApiWrapper;
    private static UserApiWrapper userApiWrapper;
    public static Application instance;
    // 进程新建时为 true，闪屏页启动后置为 false
    public static boolean IS_APP_KILLED = true;
    private DaoMaster.DevOpenHelper mHelper;
    private SQLiteDatabase db;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initialization, so getInstance already returns this object while the
        // wrappers, database and service are being set up.
        instance = this;
        initFunction();
        startService();
    }

    private void initFunction() {
        // Each wrapper is created once per process and shared through the static getters below.
        payApiWrapper = new PayApiWrapper();
        cmsApiWrapper = new CMSApiWrapper();
        userApiWrapper = new UserApiWrapper();
        //初始化数据库
        initGreenDao();
        //创建下载目录
        createFile();


        initYouMeng();
    }

    private void initYouMeng() {

        //设置间隔时间为20分钟
        MobclickAgent.setSessionContinueMillis(1200000l);
    }


    private void initLeakCanary() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        LeakCanary.install(this);
    }

    private void createFile() {
        File path = new File(MyConfigConstant.DOWNLOAD_PATH);
        // mkdir creates only the last level of DOWNLOAD_PATH, so its parent directory must already
        // exist for this to succeed.
        if (!path.exists()) {
            path.mkdir();
        }
    }

    //初始化数据库
    private void initGreenDao() {
        mHelper = new DaoMaster.DevOpenHelper(this, "notes-db", null);
        // getWritableDatabase opens or creates the "notes-db" file synchronously on the main
        // thread during startup.
        db = mHelper.getWritableDatabase();
        // 注意：该数据库连接属于 DaoMaster，所以多个 Session 指的是相同的数据库连接。
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }


    private void startService() {
        Intent serviceIntent = new Intent(getApplicationContext(), NetAndTimeService.class);
        startService(serviceIntent);
    }

    /**
     * Returns the one session built in initGreenDao, reached through getInstance().
     */
    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public static Application getInstance() {
        return instance;
    }

    public static PayApiWrapper getPayApiWrapper() {
        return payApiWrapper;
    }

    public static CMSApiWrapper getCmsApiWrapper() {
        return cmsApiWrapper;
    }
    public static UserApiWrapper  getUserApiWrapper()
    {
        return userApiWrapper;
    }

}
