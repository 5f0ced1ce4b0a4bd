/*
 * Base activity whose alert helpers all pass through showShort with a state number, driving one
 * CommonAlertDialog created in onCreate, so super.onCreate must run before any of them. showShort
 * also sets cancelability and a 2 s auto reset. While resumed, the activity receives network
 * callbacks from CallBackManager and prompts on disconnect; onPause unregisters it and resets the
 * dialog. initTime and openFocusBorder add optional clock updates and focus borders.
 */
package com.lanrivel.watchbar.tv.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.callback.CallBackManager;
import com.lanrivel.watchbar.tv.dialog.CommonAlertDialog;
import com.lanrivel.watchbar.tv.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

public abstract class MyBaseActivity extends FragmentActivity implements AllCallBack.TimeUpdateCallback, AllCallBack.NetCallback, DialogInterface.OnCancelListener {
    private CommonAlertDialog alertDialog;
    private boolean canFinish = false;
    Handler handler = new Handler();
    /**
     * Resets the dialog to state 0, as cancle does; showShort posts it 2000 ms after a cancelable
     * prompt with a non-zero state.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            alertDialog.showShort(null, 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertDialog = new CommonAlertDialog(this);
        alertDialog.setOnCancelListener(this);
    }

    public void initTime(AllCallBack.TimeUpdateCallback callback, TextView textView) {
        long initValue = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String time;
        // Only the minute is padded: 9:05 shows as "9:05", and 14:30 as "14:30".
        if (minute < 10) {
            time = hour + ":0" + minute;
        } else {
            time = hour + ":" + minute;
        }
        if (textView != null)
            textView.setText(time);
        // 2: time update callback
        CallBackManager.addCallBack(callback, 2);
    }

    /**
     * Pass the same callback that was given to initTime, or it stays registered.
     */
    public void removeTimeListener(AllCallBack.TimeUpdateCallback callback) {
        CallBackManager.removeCallBack(callback, 2);
    }


    public void showShort(String msg, int state, boolean cancleAble) {
        try {
            if (cancleAble)
                alertDialog.init();
            // Drops any pending reset first, so a timer left by an earlier prompt cannot cut this
            // one short.
            handler.removeCallbacks(runnable);
            alertDialog.showShort(msg, 0);
            alertDialog.showShort(msg, state);
            // State 1 comes from loadingAlert: the dialog becomes non-cancelable and a null msg
            // gets the default loading text.
            if (state == 1) {
                setLoadingText(msg);//设置默认msg
                alertDialog.setCancelable(false);
            } else {
                alertDialog.setCancelable(true);
            }
            // Example: errorAlert("x", true) gives state 2 with cancleAble, so the confirm text is
            // cleared and the dialog resets after 2 s unless another showShort call comes first.
            if (cancleAble && state != 0) {
                alertDialog.setButtonStr(null);
                handler.postDelayed(runnable, 2000);

            }
        } catch (Exception e) {
        }

    }

    public void setDialogBackGround(boolean transparent) {
        alertDialog.setDialogBackGround(transparent);
    }

    /**
     * Cancelable prompts show at once; non-cancelable ones show 200 ms later through a Handler on
     * the calling thread and get no auto reset.
     */
    public void successAlert(final String msg, final boolean cancleAble) {
        if (cancleAble) {
            showShort(msg, 3, cancleAble);
        } else {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    showShort(msg, 3, cancleAble);
                }
            }, 200);
        }
    }

    /**
     * Same flow as successAlert, with state 4.
     */
    public void alertAlert(final String msg, final boolean cancleAble) {
        if (cancleAble) {
            showShort(msg, 4, cancleAble);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showShort(msg, 4, cancleAble);
                }
            }, 200);
        }
    }

    public void errorAlert(final String msg, final boolean cancleAble) {
        if (cancleAble) {
            showShort(msg, 2, cancleAble);
        } else {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    showShort(msg, 2, cancleAble);
                }
            }, 200);
        }

    }

    public void loadingAlert(final String msg, final boolean cancleAble) {
        // With cancleAble true even a loading prompt resets after 2 s, since state 1 is non-zero.
        showShort(msg, 1, cancleAble);

    }

    public void cancle() {
        showShort(null, 0, false);
    }

    public void setTime(TextView textView, String timeString) {
        if (timeString != null && textView != null) {
            textView.setText(timeString);
        }
    }

    @Override
    public void onTimeChanged(String timeStr) {

    }

    @Override
    public void netstate(int netmode) {
        // Only case 0 reacts, with a cancelable state 2 prompt that resets itself after 2 s.
        switch (netmode) {
            // 0: network disconnected
            case 0:
                if (alertDialog != null)
                    showShort("网络已断开!请检查网络！", 2, true);
                break;
            default:
                break;
        }
    }

    /**
     * A later showShort with cancleAble true and a non-zero state clears the confirm text set
     * here; cancleAble false keeps it.
     */
    public void setAlertDialogMsg(String confirmStr, String cancleStr, View.OnClickListener confirmListener) {
        alertDialog.setButtonStr(confirmStr);
        alertDialog.setCancleButtonStr(cancleStr);
        alertDialog.setConfirmListener(confirmListener);
    }

    public void setCancleListener(View.OnClickListener l) {
        alertDialog.setCancleListener(l);
    }

    public void setLoadingText(String s) {
        if (s == null)
            s = "加载中...";
        alertDialog.setLoadingText(s);
    }

    /**
     * 只有确认按钮的提示框
     */
    public void setAlertConfirmDialogMsg(Context context, String confirmStr, View.OnClickListener confirmListener) {
        alertDialog.setButtonStr(confirmStr);
        alertDialog.setConfirmListener(confirmListener);
    }

    private String progressMsg;

    /**
     * 带进度的加载框，进度由 setProgrss 更新
     */
    public void loadingProgressAlert(String msg, boolean cancleAble) {
        progressMsg = msg;
        loadingAlert(msg, cancleAble);
    }

    /**
     * E.g. saved text "Downloading" and 45 give "Downloading 45%"; without an earlier
     * loadingProgressAlert call the text starts with "null".
     */
    public void setProgrss(int progress) {
        setLoadingText(progressMsg + " " + progress + "%");
    }

    /**
     * 播放器加载时加载框背景透明
     */
    public void isPlayerLoading(boolean isPlayerLoading) {
        setDialogBackGround(isPlayerLoading);
    }

    /**
     * 加载框中显示网速
     */
    public void setLoadingRateText(String rate) {
        alertDialog.setLoadingText(rate);
    }

    private ViewTreeObserver.OnGlobalFocusChangeListener focusBorderListener;

    /**
     * 获得焦点的 View 显示边框
     *
     * @param isOpen    是否开启
     * @param ids       只给这些 id 的 View 加边框，null 为全部
     * @param exceptIds 这些 id 的 View 不加边框，可为 null
     */
    public void openFocusBorder(boolean isOpen, final ArrayList<Integer> ids, final ArrayList<Integer> exceptIds) {
        // Removing the old listener first keeps repeated calls from stacking listeners; isOpen
        // false only removes.
        ViewTreeObserver observer = getWindow().getDecorView().getViewTreeObserver();
        if (focusBorderListener != null) {
            observer.removeOnGlobalFocusChangeListener(focusBorderListener);
            focusBorderListener = null;
        }
        if (!isOpen) {
            return;
        }
        focusBorderListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // The view losing focus is cleared before the view gaining it is marked; views
                // that hasFocusBorder rejects are left as they are.
                if (hasFocusBorder(oldFocus, ids, exceptIds)) {
                    UIUtils.setBorderWidth(oldFocus, false);
                }
                if (hasFocusBorder(newFocus, ids, exceptIds)) {
                    UIUtils.setBorderWidth(newFocus, true);
                }
            }
        };
        observer.addOnGlobalFocusChangeListener(focusBorderListener);
    }

    /**
     * Null views get no border; null ids means every id, and exceptIds wins, e.g. ids [A, B] with
     * exceptIds [B] borders only A.
     */
    private boolean hasFocusBorder(View v, ArrayList<Integer> ids, ArrayList<Integer> exceptIds) {
        return v != null && (ids == null || ids.contains(v.getId()))
                && (exceptIds == null || !exceptIds.contains(v.getId()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void finish() {
        if (alertDialog.isShowing()) {
            Log.e("TAG", "finish...isshowing....");
            canFinish = false;
            handler.removeCallbacks(runnable);
            alertDialog.showShort(null, 0);
            while (!canFinish && alertDialog.isShowing()) {
                Log.e("TAG", "finishing.............");
            }
        }
        super.finish();

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.e("TAG", "onCancle=true");
        canFinish = true;
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        // 0: network state callback, for the screen in front only
        CallBackManager.addCallBack(this, 0);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        // Mirrors the registration in onResume, then resets the dialog through cancle while the
        // screen is paused.
        CallBackManager.removeCallBack(this, 0);
        cancle();
        super.onPause();
    }
}
