/*
 * Runs the launch screen: once the permission check passes, it asks for the first category list,
 * plays locally cached ad images in a banner while fetching the current ad list, and logs in with
 * stored credentials. Leaving the screen needs two flags: isAnimationEnd, set by a timer or by the
 * last banner page, and isGetSortsData, set when categories arrive. isJumped makes sure it leaves
 * only once. The server ad list queues downloads for a later launch and records the current image
 * IDs, so onDestroy can delete stale cached images and their database rows.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.lanrivel.watchbar.tv.app.Application;
import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.m_base.bean.User;
import com.lanrivel.m_base.utils.FileUtils;
import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.ADEntity;
import com.lanrivel.watchbar.tv.bean.Sort;
import com.lanrivel.watchbar.tv.common.banner.Banner;
import com.lanrivel.watchbar.tv.common.banner.GlideImageLoader;
import com.lanrivel.watchbar.tv.common.banner.OnBannerListener;
import com.lanrivel.watchbar.tv.common.banner.transformer.DefaultTransformer;
import com.lanrivel.watchbar.tv.common.download.DownloadManager;
import com.lanrivel.watchbar.tv.common.download.DownloadStatus;
import com.lanrivel.watchbar.tv.common.greendao.ADEntityDao;
import com.lanrivel.watchbar.tv.common.greendao.GreenDaoUtil;
import com.lanrivel.watchbar.tv.common.permission.PermissionsCheckerUtil;
import com.lanrivel.watchbar.tv.constant.MyConfigConstant;
import com.lanrivel.watchbar.tv.mvp.contract.SplashContract;
import com.lanrivel.watchbar.tv.mvp.presenter.SplashPresenter;
import com.lanrivel.watchbar.tv.service.NetAndTimeService;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动画面
 */
public class SplashActivity extends BaseActivity<SplashContract.SplashPresenter> implements SplashContract.SplashView, View.OnClickListener {

    /**
     * Set only by onGetFirstSortData and reset on errors; it is one of the two conditions
     * jumpToMainOrNot needs.
     */
    private boolean isGetSortsData;

    /**
     * File paths of playable ads; ad_durations holds each one's display time in milliseconds at
     * the same index, and the banner reads both lists.
     */
    private ArrayList<String> ads = new ArrayList<>();
    private ArrayList<Integer> ad_durations = new ArrayList<>();
    private Banner banner;

    /**
     * Wait in milliseconds used when no cached ad can be played.
     */
    private final int SPLASH_DURATION = 1600;
    /**
     * Seconds per ad when a stored showTime is 0.
     */
    private final int AD_DURATION = 3;

    private ADEntityDao adBeanDao;

    private static final int REQUEST_CODE_PERMISSIONS = 1000;
    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Set by either runnable; it also gates showLoading, so no dialog covers the banner while ads
     * are still playing.
     */
    private boolean isAnimationEnd;
    /**
     * Both timers and the category callback can call jumpToMainOrNot, so this stops a second
     * navigation.
     */
    private boolean isJumped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Application.IS_APP_KILLED = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initFunction();
        initView();
        requestMorePermissions();
    }

    private void initFunction() {
        startService(new Intent(getApplicationContext(), NetAndTimeService.class));
        // 20 * 60 * 1000 = 1,200,000 ms, so Umeng analytics treats a return within 20 minutes as
        // the same session.
        MobclickAgent.setSessionContinueMillis(20 * 60 * 1000);
    }


    /**
     * 显示本地已下载的广告，并请求最新广告信息
     */
    private void getAD() {
        adBeanDao = GreenDaoUtil.getDaoSession(Application.getInstance()).getADEntityDao();
        // At most 10 rows, ordered by Sort, which onGetAD sets to the index in the server list, so
        // cached ads play in server order.
        List<ADEntity> list = adBeanDao.queryBuilder().orderAsc(ADEntityDao.Properties.Sort).limit(10).list();
        int all_time = 0;
        if (list != null && list.size() > 0) {
            ads.removeAll(ads);
            for (ADEntity adEntity : list) {

                // 5: 下载完成
                if (DownloadStatus.DOWNLOAD_STATUS_COMPLETED == adEntity.getDownloadStatus() && FileUtils.isExists(adEntity.getSaveDirPath() + adEntity.getId())) {
                    // For example, showTime 0 gives 3 s, stored as 3000 ms.
                    int time = adEntity.getShowTime() == 0 ? AD_DURATION : adEntity.getShowTime();
                    ad_durations.add(time * 1000);
                    ads.add(adEntity.getSaveDirPath() + adEntity.getId());
                }
            }
            if (ads.size() > 0) {
                banner.setDelay_durations(ad_durations).setImages(ads).start();
            } else {
                loadSplash();
            }
            for (int time : ad_durations) {
                all_time += time;
            }
            // With cached ads of 3000 and 5000 ms, all_time is 8000 + 2000 = 10000 ms; with none
            // playable, it waits 1600 ms.
            if (all_time == 0) {
                all_time = SPLASH_DURATION;
            } else {
                all_time += 2000;
            }
            // Fallback timer that ends the splash even if the banner's last-page timer never
            // fires.
            handler.postDelayed(runnable, all_time);
        } else {
            loadSplash();
            handler.postDelayed(runnable, SPLASH_DURATION);
        }

        // The reply is handled in onGetAD and only changes downloads and cache for later launches,
        // not the banner already playing.
        mPresenter.getAD(RequestBodyUtils.getADRequestBody());
    }

    private void loadSplash() {
    }


    private void login() {
        // Login runs only when isOut is stored and is not "1"; a missing value means no login.
        String isOut = Utils.getSharedValue(this, null, "isOut");

        if (isOut != null && !isOut.equals("1")) {
            String username = Utils.getSharedValue(this, null, "username");
            String password = Utils.getSharedValue(this, null, "password");
            if (username != null && password != null) {
                mPresenter.login(RequestBodyUtils.getLoginRequestBody(username, password));
            }
        }
    }

    private void requestFirstPageData() {
        mPresenter.getFirstSortData(RequestBodyUtils.getSortRequestBody());
    }


    private void initView() {

        banner = (Banner) findViewById(R.id.banner);

        banner.setActivity(this)
                .isRepeat(true)
                .isAutoPlay(true)
                .setPlacePic(-1)
                .setImageLoader(new GlideImageLoader(true))
                .setBannerAnimation(DefaultTransformer.class)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                    }

                    @Override
                    public void onSelected(int position) {
                        // Converts the banner's page position into an index for ads and
                        // ad_durations.
                        int toRealPosition = banner.toRealPosition(position);
                        banner.setSelect_pos(toRealPosition);
                        if (toRealPosition == ads.size() - 1) {
                            // On the last ad, this ends 200 ms before its time runs out; for a
                            // 5000 ms ad, runnable1 fires at 4800 ms, often before the main timer,
                            // which adds 2000 ms.
                            handler1.postDelayed(runnable1, ad_durations.get(toRealPosition) - 200);
                        }
                    }

                    @Override
                    public void onItemShowEnd() {
                    }
                });
    }

    private Handler handler = new Handler();
    /**
     * runnable and runnable1 do the same work; whichever fires first ends the splash animation.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isAnimationEnd = true;
            jumpToMainOrNot();
        }
    };

    private Handler handler1 = new Handler();
    private Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            isAnimationEnd = true;
            jumpToMainOrNot();
        }
    };

    private void jumpToMainOrNot() {
        // It is called from both timers and from onGetFirstSortData, so it works whether the timer
        // or the data comes first.
        if (isAnimationEnd && isGetSortsData && !isJumped) {
            isJumped = true;
            // The guide screen opens until this preference is set to "NO" below; after that,
            // MainActivity opens.
            if ("NO".equals(Utils.getSharedValue(this, null, "is_first_test_player_name"))) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                overridePendingTransition(0, 0);
            } else {
                startActivity(new Intent(SplashActivity.this, TestPlayerGuideActivity.class));
                overridePendingTransition(0, 0);
            }
            Utils.saveSharedSetting(this, null, "is_first_test_player_name", "NO");
            finish();
        } else {
            // Reached when a condition is missing; showLoading shows a dialog only if the timer
            // has already ended, which means the app is waiting for data.
            showLoading("加载数据中");
        }
    }

    @Override
    public void onTimeChanged(String time) {
    }

    @Override
    protected void onDestroy() {
        // Pending runnables are removed so they cannot start an activity after destruction.
        handler.removeCallbacks(runnable);
        handler1.removeCallbacks(runnable1);
        banner.releaseBanner();
        // Cache cleanup runs only when the latest ad request succeeded or reported no ads, because
        // only then does adPicIds reflect the current list; after an error, cached files are kept.
        if (!isGetADSuccess) {
            super.onDestroy();
        } else {
            deleteAD();
            super.onDestroy();
        }
    }


    private ArrayList<String> adPicIds = new ArrayList<>();

    /**
     * Deletes every .png in the download folder whose name is not in adPicIds, along with its row
     * keyed by that name; after haveNoAD, adPicIds is empty, so every .png is removed.
     */
    private void deleteAD() {
        ArrayList<File> listFiles = FileUtils.getListFiles(MyConfigConstant.DOWNLOAD_PATH);
        for (File file : listFiles) {
            boolean isPic = file.getAbsolutePath().endsWith(".png");
            if (isPic) {
                boolean canDelete = true;
                for (String adPicId : adPicIds) {
                    if (file.getName().equals(adPicId)) {
                        canDelete = false;
                    }
                }
                if (canDelete) {
                    adBeanDao.deleteByKey(file.getName());
                    FileUtils.deleteFile(file);
                }
            }
        }
    }

    @Override
    protected SplashContract.SplashPresenter onCreatePresenter() {
        return new SplashPresenter(this);
    }

    @Override
    public void showLoading(String msg) {
        if (isAnimationEnd) {
            loadingAlert(msg, false, true);
        }
    }

    @Override
    public void hideLoading() {
        cancle();
    }

    @Override
    public void onErrorGetFirstPageData(String msg) {
        // The retry button sends clicks to this activity's onClick, which asks for the category
        // data again.
        super.setAlertDialogMsg("重试", "取消", this);
        errorAlert(msg, false);
        isGetSortsData = false;
    }

    @Override
    public void onLoginSuccess(User user) {
        if (user != null) {
            // Keeps the returned user and resets login_minute; a null user changes nothing.
            MyStorage.login_minute = 0;
            MyStorage.user = user;
        }
    }

    @Override
    protected void onPause() {
        banner.stopAutoPlay();
        super.onPause();
    }

    @Override
    public void onErrorLogin() {
        // The stored credentials are overwritten with empty strings.
        Utils.saveSharedSetting(this, null, "username", "");
        Utils.saveSharedSetting(this, null, "password", "");
    }

    @Override
    public void onGetFirstSortData(ArrayList<Sort> sorts) {
        // Clears and refills the shared list in place, so anyone holding MyStorage.sorts sees the
        // new contents.
        MyStorage.sorts.removeAll(MyStorage.sorts);
        MyStorage.sorts.addAll(sorts);
        isGetSortsData = true;
        jumpToMainOrNot();
    }


    @Override
    public void onErrorGetFirstSortData(String msg) {
        super.setAlertDialogMsg("重试", "取消", this);
        errorAlert(msg, false);
        isGetSortsData = false;
    }


    private boolean isGetADSuccess = false;

    @Override
    public void onGetAD(ArrayList<ADEntity> ads) {
        // Marked before any download finishes; it only enables cleanup in onDestroy.
        isGetADSuccess = true;
        //广告设定为0s不显示
        for (ADEntity bean : ads) {
            // A null entry stops processing of all remaining entries.
            if (bean == null) {
                break;
            }
            // Ads with showTime 0 are skipped, so they never enter adPicIds and their cached files
            // are deleted on destroy.
            if (bean.getShowTime() > 0 && bean.getSrcUrl() != null) {
                // This id serves as the file name, the database key and the download id.
                String id = FileUtils.getDownloadADPicId(bean.getSrcUrl(), bean.getName());
                adPicIds.add(id);
                boolean isExists = FileUtils.isExists(MyConfigConstant.DOWNLOAD_PATH + id);
                if (isExists) {
                    try {
                        ADEntity adBean = adBeanDao.load(id);
                        if (adBean != null) {
                            if (adBean.getShowTime() != bean.getShowTime()) {
                                adBean.setShowTime(bean.getShowTime());
                            }
                        }
                        if (adBean != null) {
                            // Sort is the ad's position in the server list; getAD orders by it.
                            if (adBean.getSort() != ads.indexOf(bean)) {
                                adBean.setSort(ads.indexOf(bean));
                            }
                        }
                        // When no row exists, adBean is null; any exception from this update is
                        // swallowed and processing continues below.
                        adBeanDao.update(adBean);
                    } catch (Exception ignored) {

                    }

                    // 5: 下载完成
                    ADEntity savedAd = adBeanDao.load(id);
                    // A cached file whose row is not marked complete has its download resumed.
                    if (savedAd != null && DownloadStatus.DOWNLOAD_STATUS_COMPLETED != savedAd.getDownloadStatus()) {
                        DownloadManager.getInstance().resume(id);
                    }
                } else {
                    // The file is missing, so any stale row is dropped, a fresh entity is filled
                    // in and a download starts; the ad becomes playable on a later launch.
                    adBeanDao.deleteByKey(id);
                    bean.setCreate_time(System.currentTimeMillis());
                    bean.setSort(ads.indexOf(bean));
                    bean.setId(id);
                    bean.setFileName(id);
                    bean.setSaveDirPath(MyConfigConstant.DOWNLOAD_PATH);
                    DownloadManager.getInstance().downloadAD(bean, null);
                }
            }
        }
    }

    @Override
    public void onErrorGetAD(String msg) {
        // After an error, onDestroy keeps all cached ad files.
        isGetADSuccess = false;
    }

    @Override
    public void haveNoAD() {
        // Counted as success, so onDestroy removes every cached ad image.
        isGetADSuccess = true;
    }

    @Override
    public void onClick(View v) {
        // Retry handler for the error dialogs: it closes the dialog and asks for the categories
        // again.
        cancle();
        requestFirstPageData();
    }


    private void checkPermissionAfterGoOn() {
        // Categories are requested first because navigation waits on them.
        requestFirstPageData();
        getAD();
        login();
    }

    private void requestMorePermissions() {
        // When this is false, startup continues only through onActivityResult with
        // REQUEST_CODE_PERMISSIONS.
        boolean isThrough = PermissionsCheckerUtil.chechPermission(REQUEST_CODE_PERMISSIONS, SplashActivity.this, PERMISSIONS);
        if (isThrough) {
            checkPermissionAfterGoOn();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS:
                // Code 0 continues startup; code 1 shows a dialog whose button runs the check
                // again; any other code does nothing.
                if (resultCode == 0) {
                    checkPermissionAfterGoOn();
                } else if (resultCode == 1) {
                    setAlertConfirmDialogMsg(SplashActivity.this, "获取权限", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestMorePermissions();
                        }
                    });
                    alertAlert("应用启动失败，缺少系统授权！", false);
                }
                break;
        }
    }
}
