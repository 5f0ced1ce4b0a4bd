/*
 * Shows the app-update screen inside PersonCenterActivity. It takes the version record from the
 * intent's "appMsg" extra, or asks the presenter for it, and fills in the version, date and notes.
 * It then asks DownloadManager for the app's state and any existing task, and uses them to set the
 * single button's label or show a progress bar. The button's text is the screen's state: submit
 * reads it to choose between starting a download and installing the APK stored at DOWNLOAD_PATH
 * plus the download id. MyDownLoadTaskListener receives download callbacks and posts each UI
 * change through handler.
 */
package com.lanrivel.watchbar.tv.ui.fragment;

import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivel.m_base.base.BaseFragment;
import com.lanrivel.m_base.utils.FileUtils;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.AppMsg;
import com.lanrivel.watchbar.tv.common.download.BaseDownloadTask;
import com.lanrivel.watchbar.tv.common.download.DownloadAppTask;
import com.lanrivel.watchbar.tv.common.download.DownloadManager;
import com.lanrivel.watchbar.tv.common.download.DownloadStatus;
import com.lanrivel.watchbar.tv.common.download.DownloadTaskListener;
import com.lanrivel.watchbar.tv.constant.MyConfigConstant;
import com.lanrivel.watchbar.tv.mvp.contract.UpdateContract;
import com.lanrivel.watchbar.tv.mvp.presenter.UpdatePresenter;
import com.lanrivel.watchbar.tv.ui.activity.PersonCenterActivity;
import com.lanrivel.watchbar.tv.utils.OpenFileUtil;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;

/**
 * Only one version record is tracked at a time, held in msg; the button, the download listener and
 * onDestroy all read it.
 */
public class UpdateFragment extends BaseFragment<UpdateContract.UpdatePresenter> implements UpdateContract.UpdateView, View.OnClickListener {
    /**
     * Null until onGetNewVersion runs; judgeAppState and onDestroy check for this before using it.
     */
    private AppMsg msg;
    private PersonCenterActivity activity;
    private TextView update_tv02, update_tv04, update_tv06, update_tv08, update_tv09, update_tv10;
    private ProgressBar update_progress;
    private Handler handler;

    private boolean isGetNewVersion = false;
    private View view;
    private Button update_bt;
    private DownloadManager downloadManager;
    /**
     * A single listener instance is attached both when downloading and when resuming, and the same
     * object is removed in onDestroy.
     */
    private MyDownLoadTaskListener listener;
    private AppMsg appMsg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_update, container, false);
        FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.update_main_rl));
        // The presenter must exist before the request below, because getNewVersion calls
        // mPresenter.
        onCreatePresenter();
        // The cast requires the host to be PersonCenterActivity, whose intent extras and alert
        // methods are used throughout.
        activity = (PersonCenterActivity) getActivity();
        initView();
        setListener();
        // When the intent already carries an AppMsg, it is used directly and no request is sent.
        // Otherwise the presenter replies through onGetNewVersion or showError.
        if (activity.getIntent().getSerializableExtra("appMsg") != null && activity.getIntent().getSerializableExtra("appMsg") instanceof AppMsg) {
            onGetNewVersion((AppMsg) activity.getIntent().getSerializableExtra("appMsg"));
        } else {
            getNewVersion();
        }

        return view;
    }

    @Override
    public void onResume() {
        if (isGetNewVersion) {
            judgeAppState(true);
        }
        super.onResume();
    }

    /**
     * 判断APP状态
     */
    private void judgeAppState(boolean isResume) {
        if (msg != null) {
            // Only the three handled results change the button: 0 gives the "下载" label, 1 gives
            // "立即更新", and 2 disables it as already up to date. Any other value leaves the button
            // unchanged.
            int appState = DownloadManager.getInstance().getAppState(msg.getPackageName(), msg.getVersionCode());
            if (appState == 0) {
                setButton(false, isResume);
            } else if (appState == 1) {
                setButton(true, isResume);
            } else if (appState == 2) {
                update_bt.setText("已是最新版本");
                update_bt.setEnabled(false);
                update_bt.setFocusable(false);
            }
        }
    }

    /**
     * 设置按钮状态
     *
     * @param isInstall
     */
    private void setButton(boolean isInstall, boolean isResume) {
        // Finds a task by the download id set in onGetNewVersion; null means no download of this
        // version exists yet.
        DownloadAppTask task = downloadManager.getAppTaskById(msg.getDownload_id());
        if (task == null) {
            if (isInstall) {
                update_bt.setText("立即更新");
            } else {
                update_bt.setText("下载");
            }
            // This runs only on the first fill, not from onResume, and only when the intent has
            // ifFromMain set. The fragment then presses its own button, so arriving from the main
            // screen starts the download at once.
            if (!isResume && activity.getIntent().getBooleanExtra("ifFromMain", false)) {
                onClick(update_bt);
            }
        } else if (task.getDownloadStatus() == DownloadStatus.DOWNLOAD_STATUS_COMPLETED) {
            //点击按钮提示安装
            update_bt.setText("立即安装");
            if (!isResume && activity.getIntent().getBooleanExtra("ifFromMain", false)) {
                onClick(update_bt);
            }
        } else {
            // Any status other than completed is treated as unfinished. The last percent is shown,
            // then the task is resumed and the shared listener reattached so progress keeps
            // reaching this screen. The cast truncates, so 42.9 shows "42%".
            showProgress();
            update_tv10.setText((int) task.getPercent() + "%");
            update_progress.setProgress((int) task.getPercent());
            BaseDownloadTask resume_task = downloadManager.resume(msg.getDownload_id());
            if (resume_task != null && resume_task instanceof DownloadAppTask) {
                resume_task.addDownloadListener(listener);
            }
        }
    }

    private void initData(AppMsg msg) {
        update_tv02.setText(Utils.getVersionName());
        update_tv04.setText(msg.getVersionName());
        // Keeps only the text before the first space of createDate, dropping any time part.
        update_tv06.setText(msg.getCreateDate().split(" ")[0]);
        update_tv08.setText(msg.getInfo());
        judgeAppState(false);
    }

    private void initView() {
        update_tv02 = (TextView) view.findViewById(R.id.update_tv02);
        update_tv04 = (TextView) view.findViewById(R.id.update_tv04);
        update_tv06 = (TextView) view.findViewById(R.id.update_tv06);
        update_tv08 = (TextView) view.findViewById(R.id.update_tv08);
        update_tv09 = (TextView) view.findViewById(R.id.update_tv09);
        update_tv10 = (TextView) view.findViewById(R.id.update_tv10);
        update_progress = (ProgressBar) view.findViewById(R.id.update_progress);
        update_bt = (Button) view.findViewById(R.id.update_bt);

        // Wrapping the drawable in a left-anchored horizontal ClipDrawable makes the bar fill from
        // the left in proportion to the progress level.
        ClipDrawable d = new ClipDrawable(getResources().getDrawable(R.drawable.shape_progressbar_progress), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        update_progress.setProgressDrawable(d);
        listener = new MyDownLoadTaskListener();
        // The Handler is bound to the thread running onCreateView, so runnables posted by the
        // listener run there.
        handler = new Handler();
        downloadManager = DownloadManager.getInstance();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_bt:
                submit();
                break;
        }
    }

    /**
     * The label decides the action. "立即更新", "重试" and "下载" start a download, and "立即安装" installs.
     * Other labels, such as "继续" or "正在链接....", do nothing.
     */
    private void submit() {
        //下载
        if ("立即更新".equals(update_bt.getText()) || "重试".equals(update_bt.getText())
                || "下载".equals(update_bt.getText())) {
            downloadManager.download(msg, listener);
            if (getActivity() instanceof PersonCenterActivity) {
                PersonCenterActivity personCenterActivity = (PersonCenterActivity) getActivity();
                // After a download starts, focus is handed to the activity's update tab.
                personCenterActivity.updateTabRequestFocus();
            }
        } else if ("立即安装".equals(update_bt.getText())) {
            // When installApk returns false, the label is reset to "立即更新" and onClick re-enters
            // submit, which downloads the file again.
            boolean isExists = OpenFileUtil.installApk(MyConfigConstant.DOWNLOAD_PATH + msg.getDownload_id(), activity);
            if (!isExists) {
                Toast.makeText(activity, "安装文件已删除，请重新下载", Toast.LENGTH_SHORT).show();
                update_bt.setText("立即更新");
                onClick(update_bt);
            } else {
                //直接安装完成后，返回首页
                if (activity.getIntent().getBooleanExtra("ifFromMain", false)) {
                    // Finishes the host only when the screen was opened from the main screen and
                    // the file was found.
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (msg != null) {
            // Detaches the shared listener so later task callbacks stop posting to the views of a
            // destroyed fragment.
            DownloadAppTask task = downloadManager.getCurrentAppTaskById(msg.getDownload_id());
            if (task != null) {
                task.removeDownloadListener(listener);
            }
        }
        super.onDestroy();
    }

    @Override
    protected UpdateContract.UpdatePresenter onCreatePresenter() {
        mPresenter = new UpdatePresenter(this);
        return mPresenter;
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * 显示进度条
     */
    public void showProgress() {
        update_tv09.setVisibility(View.VISIBLE);
        update_tv10.setVisibility(View.VISIBLE);
        update_progress.setVisibility(View.VISIBLE);
        update_bt.setVisibility(View.GONE);
    }

    /**
     * 显示按钮
     */
    public void showButton() {
        update_tv09.setVisibility(View.GONE);
        update_tv10.setVisibility(View.GONE);
        update_progress.setVisibility(View.GONE);
        update_bt.setVisibility(View.VISIBLE);
        update_bt.setEnabled(true);
        update_bt.setFocusable(true);
    }

    @Override
    public void showError(String msg) {
        // The dialog's retry button reruns getNewVersion, so a failed fetch can be repeated. Its
        // labels are set before errorAlert shows the dialog.
        activity.setAlertDialogMsg("重试", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNewVersion();
            }
        });
        activity.errorAlert(msg, false);
    }

    private void getNewVersion() {
        mPresenter.getNewVersion(RequestBodyUtils.getAPKRequestBody());
    }

    @Override
    public void onGetNewVersion(AppMsg appMsg) {
        msg = appMsg;
        // The id comes from the URL and versionCode and names both the task and the file under
        // DOWNLOAD_PATH. It must be set before initData, because setButton looks tasks up by it.
        msg.setDownload_id(FileUtils.getDownloadId(msg.getAppUrl(), msg.getVersionCode()));
        initData(msg);
    }

    @Override
    public void haveNoNewVersion() {
    }

    private void setListener() {
        update_bt.setOnClickListener(this);
    }

    /**
     * Callbacks may arrive off the main thread, so every view change is posted through handler
     * rather than made directly.
     */
    public class MyDownLoadTaskListener implements DownloadTaskListener {
        @Override
        public void onPrepare(final BaseDownloadTask downloadAppTask) {
            // 准备：开始下载、继续下载，所做的准备操作。（在该状态，可以显示进度条等等。）
            handler.post(new Runnable() {
                @Override
                public void run() {
                    update_bt.setText("正在链接....");
                }
            });
        }

        @Override
        public void onStart(final BaseDownloadTask downloadAppTask) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @Override
        public void onDownloading(final BaseDownloadTask downloadAppTask) {

            //切换到主线程，对UI进行赋值操作。
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Each progress callback hides the button, leaving only the bar and percent
                    // until completion or an error restores it.
                    showProgress();
                    update_tv10.setText((int) downloadAppTask.getPercent() + "%");
                    update_progress.setProgress((int) downloadAppTask.getPercent());
                }
            });
        }

        @Override
        public void onPause(final BaseDownloadTask downloadAppTask) {
            //暂停状态的操作
            handler.post(new Runnable() {
                @Override
                public void run() {
                    update_bt.setText("继续");
                }
            });
        }

        @Override
        public void onCancel(final BaseDownloadTask downloadAppTask) {
            //取消状态下的操作
            handler.post(new Runnable() {
                @Override
                public void run() {
                    update_bt.setText("立即更新");
                    // Relies on msg having been set; the label goes back to "立即更新" so the next
                    // press starts a fresh download.
                    activity.alertAlert(msg.getName() + "下载任务取消", true);

                }
            });
        }

        @Override
        public void onCompleted(final BaseDownloadTask downloadAppTask) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showButton();
                    activity.successAlert("下载完成", true);
                    update_bt.setText("立即安装");
                    // Installation starts automatically on completion. The "立即安装" label stays, so
                    // the user can start it again if the install screen is dismissed.
                    OpenFileUtil.installApk(MyConfigConstant.DOWNLOAD_PATH + msg.getDownload_id(), activity);
                }
            });
        }

        @Override
        public void onError(final BaseDownloadTask downloadAppTask, final int errorCode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showButton();
                    // "重试" is one of the labels submit treats as a new download; errorCode is not
                    // used.
                    update_bt.setText("重试");
                    activity.errorAlert("连接失败", true);
                }
            });
        }

        @Override
        public void hasPaused(BaseDownloadTask downloadAppTask) {
            // 继续下载
            downloadManager.resume(msg.getDownload_id());
        }
    }
}
