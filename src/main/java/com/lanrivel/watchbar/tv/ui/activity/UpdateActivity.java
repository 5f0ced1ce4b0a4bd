/*
 * A screen that shows details of an available app version, downloads its APK through
 * DownloadManager and hands the file to the installer. Version data comes either from an "apkBean"
 * intent extra or from the presenter, and both paths end in onGetNewVersion. That method builds
 * msg and calls initData, which calls judgeAppState and then setButton. The button's text acts as
 * the state machine: submit picks an action from the current label, and MyDownLoadTaskListener
 * changes the label as download callbacks arrive. The "ifFromMain" extra makes the first display
 * click the button automatically, and onResume re-checks the state later.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrivel.watchbar.tv.R;
import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.watchbar.tv.bean.ApkBean;
import com.lanrivel.watchbar.tv.bean.AppMsg;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.common.download.BaseDownloadTask;
import com.lanrivel.watchbar.tv.common.download.DownloadAppTask;
import com.lanrivel.watchbar.tv.common.download.DownloadManager;
import com.lanrivel.watchbar.tv.common.download.DownloadStatus;
import com.lanrivel.watchbar.tv.common.download.DownloadTaskListener;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.lanrivel.watchbar.tv.constant.MyConfigConstant;
import com.lanrivel.watchbar.tv.mvp.contract.UpdateContract;
import com.lanrivel.watchbar.tv.mvp.presenter.UpdatePresenter;
import com.lanrivel.m_base.utils.DeviceMessageUtil;
import com.lanrivel.m_base.utils.FileUtils;
import com.lanrivel.watchbar.tv.utils.OpenFileUtil;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;
import com.lanrivel.m_base.utils.Utils;

public class UpdateActivity extends BaseActivity<UpdateContract.UpdatePresenter> implements UpdateContract.UpdateView, View.OnClickListener {

    private TextView update_tv02;
    private TextView update_tv04;
    private TextView update_tv06;
    private TextView update_tv08;
    private TextView update_tv09;
    private Button update_bt;
    private TextView update_tv10;
    private ProgressBar update_progress;
    private ImageView updata_iv_logo;
    /**
     * Built in onGetNewVersion and null until then; most methods below dereference it without a
     * check.
     */
    private AppMsg msg;
    /**
     * One listener instance is attached to the download task, and onDestroy detaches that same
     * instance.
     */
    private MyDownLoadTaskListener listener;
    private Handler handler;
    private DownloadManager downloadManager;
    /**
     * Set only after every field of msg was copied without an exception; it keeps onResume from
     * evaluating state before any version data exists.
     */
    private boolean isGetNewVersion=false;

    /**
     * isResume tells the first display, which may auto-click the button, apart from later
     * re-checks in onResume, which must not.
     */
    private void judgeAppState(boolean isResume) {
        if (msg != null) {
            // DownloadManager derives the state from the package name and version code; any value
            // other than 0, 1 or 2 leaves the button as it is.
            int appState = DownloadManager.getInstance(getApplicationContext()).getAppState(msg.getPackageName(), msg.getVersionCode());
            // 0: not installed, 1: update available, 2: already up to date
            if (appState == 0) {
                setButton(false, isResume);
            } else if (appState == 1) {
                setButton(true, isResume);
            } else if (appState == 2) {
                update_bt.setText("已是最新版本");
                update_bt.setEnabled(false);
            }
        }
    }

    private void setButton(boolean isInstall, boolean isResume) {
        // Tasks are looked up by download_id; null means no download of this version has been
        // recorded.
        DownloadAppTask task = downloadManager.getAppTaskById(msg.getDownload_id());
        if (task == null) {
            if (isInstall) {
                update_bt.setText("立即更新");
            } else {
                update_bt.setText("下载");
            }
            // The click is simulated only on first display, so coming back from the installer does
            // not start another download or install.
            if (!isResume && getIntent().getBooleanExtra("ifFromMain", false)) {
                onClick(update_bt);
            }
        } else if (task.getDownloadStatus() == DownloadStatus.DOWNLOAD_STATUS_COMPLETED) {
            update_bt.setText("立即安装");
            if (!isResume && getIntent().getBooleanExtra("ifFromMain", false)) {
                onClick(update_bt);
            }
        } else {
            // A task that is neither missing nor completed is treated as unfinished: it shows the
            // stored percent and resumes it. For example, 42.7 is truncated by the int cast to
            // "42%" and progress 42.
            showProgress();
            update_tv10.setText((int) task.getPercent() + "%");
            update_progress.setProgress((int) task.getPercent());
            BaseDownloadTask resume_task = downloadManager.resume(msg.getDownload_id());
            // The instanceof test also rejects null; the listener is attached only to app download
            // tasks.
            if (resume_task != null && resume_task instanceof DownloadAppTask) {
                resume_task.addDownloadListener(listener);
            }
        }
    }

    private void initData(AppMsg msg) {
        ((TextView) findViewById(R.id.inclue_title_tv_name)).setText("系统更新");
        // The installed version name is shown next to the offered one.
        update_tv02.setText(Utils.getVersionName());
        // If any getter fails, the remaining fields are skipped, but judgeAppState below still
        // runs.
        try {
            update_tv04.setText(msg.getVersionName());
            // Only the text before the first space is kept, so a value "A B" displays "A".
            update_tv06.setText(msg.getUpdate_date().split(" ")[0]);
            // The full-width semicolon separates items, and each item gets its own line, so "a；b"
            // becomes "a\nb\n".
            String[] split = msg.getUpdateMessage().split("；");
            StringBuffer sb = new StringBuffer();
            for (String str : split) {
                sb.append(str + "\n");
            }
            update_tv08.setText(sb.toString());
            GlideUtil.loadPic(msg.getImg_url(), updata_iv_logo, null);
        } catch (Exception e) {
        }

        judgeAppState(false);
    }


    private void initView() {
        update_tv02 = (TextView) findViewById(R.id.update_tv02);
        update_tv04 = (TextView) findViewById(R.id.update_tv04);
        update_tv06 = (TextView) findViewById(R.id.update_tv06);
        update_tv08 = (TextView) findViewById(R.id.update_tv08);
        update_tv09 = (TextView) findViewById(R.id.update_tv09);
        update_tv10 = (TextView) findViewById(R.id.update_tv10);
        update_progress = (ProgressBar) findViewById(R.id.update_progress);
        update_bt = (Button) findViewById(R.id.update_bt);
        // Focus starts on the button so that key navigation can trigger it right away.
        update_bt.requestFocus();
        updata_iv_logo = (ImageView) findViewById(R.id.updata_iv_logo);
        // A horizontal ClipDrawable with LEFT gravity reveals the shape from the left in
        // proportion to the progress level.
        ClipDrawable progressDrawable = new ClipDrawable(getResources().getDrawable(R.drawable.shape_progressbar_progress), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        update_progress.setProgressDrawable(progressDrawable);
        listener = new MyDownLoadTaskListener();
        // Created here, so every runnable the listener posts runs on the thread that called
        // onCreate.
        handler = new Handler();

        // Must be assigned before any call to judgeAppState or setButton, which both use it.
        downloadManager = DownloadManager.getInstance(getApplicationContext());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata);
        FitViewUtil.scaleContentView((ViewGroup) findViewById(R.id.update_main_rl));

        initView();
        setListener();
        // The extra is used directly only when it is an AppMsg; otherwise the version is requested
        // from the server.
        if(getIntent().getSerializableExtra("apkBean")==null||(!(getIntent().getSerializableExtra("apkBean") instanceof AppMsg))) {
            getNewVersion();
        }else {
            onGetNewVersion((AppMsg) getIntent().getSerializableExtra("apkBean"));
        }
        super.initTime(this, (TextView) findViewById(R.id.inclue_title_tv_time));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_bt:
                submit();
                break;
        }
    }

    private void submit() {
        // Dispatch compares the exact labels set elsewhere in this class; any other label makes a
        // click do nothing.
        if ("立即更新".equals(update_bt.getText()) || "重试".equals(update_bt.getText()) || "下载".equals(update_bt.getText())) {
            downloadManager.download(msg, listener);
        } else if ("立即安装".equals(update_bt.getText())) {
            // Same path as in onCompleted: the download directory plus the download id.
            OpenFileUtil.installApk(MyConfigConstant.DOWNLOAD_PATH + msg.getDownload_id(), this);
            // When opened from the main screen, the activity closes once the installer has been
            // launched.
            if (getIntent().getBooleanExtra("ifFromMain", false)) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        // Re-evaluates after returning, for example from the installer, so the label reflects the
        // new install state without an auto-click.
        if(isGetNewVersion) {
            judgeAppState(true);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.removeTimeListener(this);
        // Detaches the listener so the task stops posting updates into a destroyed activity.
        if (msg != null) {
            DownloadAppTask task = downloadManager.getCurrentAppTaskById(msg.getDownload_id());
            if (task != null) {
                task.removeDownloadListener(listener);
            }
        }
        super.onDestroy();
    }

    @Override
    protected UpdatePresenter onCreatePresenter() {
        return new UpdatePresenter(this);
    }

    public void showProgress() {
        update_tv09.setVisibility(View.VISIBLE);
        update_tv10.setVisibility(View.VISIBLE);
        update_progress.setVisibility(View.VISIBLE);
        update_bt.setVisibility(View.GONE);
    }

    public void showButton() {
        update_tv09.setVisibility(View.GONE);
        update_tv10.setVisibility(View.GONE);
        update_progress.setVisibility(View.GONE);
        update_bt.setVisibility(View.VISIBLE);
        update_bt.setEnabled(true);
    }

    @Override
    public void onTimeChanged(String nowTime) {
        TextView textView = (TextView) findViewById(R.id.inclue_title_tv_time);
        super.setTime(textView, nowTime);
    }

    @Override
    public void showLoading(String msg) {
        loadingAlert(msg, false);
    }

    @Override
    public void hideLoading() {
        cancle();
    }

    @Override
    public void showError(String msg) {
        // The retry button repeats the version request.
        setAlertDialogMsg("重试", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNewVersion();
            }
        });
        errorAlert(msg, false);
    }

    @Override
    public void onGetNewVersion(AppMsg appMsg) {
        if (appMsg != null) {
            AppMsg appversion = appMsg;
            msg = new AppMsg();
            try {
                msg.setAppUrl(appversion.getAppUrl());
                msg.setImg_url(appversion.getImg_url());
                msg.setName(appversion.getName());
                msg.setVersionCode(appversion.getVersionCode());
                msg.setVersionName(appversion.getVersionName());
                msg.setUpdate_date(appversion.getCreateDate());
                msg.setPackageName(DeviceMessageUtil.getPackageName());
                msg.setUpdateMessage(appversion.getInfo());
                msg.setDownload_id(FileUtils.getDownloadId(msg.getAppUrl(), msg.getVersionCode()));
                isGetNewVersion=true;
            } catch (Exception e) {
            }
            // Runs even if copying failed partway, so the screen shows whatever fields were set.
            initData(msg);
        }

    }

    @Override
    public void haveNoNewVersion() {
    }

    private void getNewVersion() {
        // The result arrives through onGetNewVersion, or through showError, which offers a retry.
        mPresenter.getNewVersion(RequestBodyUtils.getAPKRequestBody());
    }

    private void setListener() {
        update_bt.setOnClickListener(this);
    }

    /**
     * Every callback that touches views posts its work through handler rather than updating views
     * on the calling thread.
     */
    public class MyDownLoadTaskListener implements DownloadTaskListener {

        @Override
        public void onPrepare(BaseDownloadTask task) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    update_bt.setText("正在链接....");
                }
            });
        }

        @Override
        public void onStart(BaseDownloadTask task) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onDownloading(BaseDownloadTask task) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showProgress();
                    update_tv10.setText((int) task.getPercent() + "%");
                    update_progress.setProgress((int) task.getPercent());
                }
            });
        }

        @Override
        public void onPause(BaseDownloadTask task) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    update_bt.setText("继续");
                }
            });
        }

        @Override
        public void onCancel(BaseDownloadTask task) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    update_bt.setText("立即更新");

                    // Reports the app name followed by the cancellation text.
                    alertAlert(msg.getName() + "下载任务取消", true);
                }
            });
        }

        @Override
        public void onCompleted(BaseDownloadTask task) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showButton();
                    successAlert("下载完成", true);
                    update_bt.setText("立即安装");
                    // Installation starts as soon as the download finishes, without waiting for a
                    // click.
                    OpenFileUtil.installApk(MyConfigConstant.DOWNLOAD_PATH + msg.getDownload_id(), UpdateActivity.this);
                }
            });
        }

        @Override
        public void onError(BaseDownloadTask task, int errorCode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showButton();
                    // The retry label makes the next click start the download again through
                    // submit.
                    update_bt.setText("重试");
                    errorAlert("连接失败", true);
                }
            });
        }

        /**
         * Unlike the other callbacks, this one is not posted to handler; it resumes the paused
         * task straight away.
         */
        @Override
        public void hasPaused(BaseDownloadTask task) {
            //已经暂停
            downloadManager.resume(msg.getDownload_id());
        }
    }
}
