/*
 * Lifts a view out of its parent into this dialog and animates it from its on-screen rectangle to
 * full screen, then back again on Back. show(view) captures the start rectangle, moves the view,
 * shows the dialog and starts scaleRunnable, which steps width, height and margins every 10 ms
 * until full screen. Back after that resets the counters, recomputes the steps and starts
 * scaleRunnable02, which shrinks the view to the start rectangle, returns it to parentView with
 * its original params and dismisses. Both runnables share the current rectangle, the step sizes,
 * count and speedRate.
 */
package com.lanrivel.watchbar.tv.dialog;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanrivel.m_base.base.BaseDialog;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;

/**
 * 从非全屏播放--弹出Dialog放大至全屏
 * 从全屏播放--弹出Dialog缩小至非全屏
 */
public class PlayerDialog extends BaseDialog {
    ImageView dialog_player_iv;
    RelativeLayout.LayoutParams layoutParams;
    /**
     * Current rectangle of the moved view, updated on each tick.
     */
    private int width,height,x,y;//4个参数分别为尺寸
    private int beginWidth,beginHeight,beginX,beginY; //起始位置尺寸
    /**
     * Per-tick steps; speedRate multiplies them in place, so they must be recomputed before each
     * animation.
     */
    private float perChangeWidth,perChangeHeight,perChangeX,perChangeY;//每次变换的尺寸大小
    int screenWidth,screenHeight;
    private int speedRate = 1;
    private int count = 0;
    /**
     * Nominal tick count: each step starts as one twentieth of the total change, though the
     * speed-up ends the animation sooner.
     */
    private final int TIMES = 20;//时间基数

    /**
     * Set when growth reaches full screen; Back starts shrinking only while it is true.
     */
    private boolean isScaleComplete = false;
    private View view;
    private ViewGroup parentView;
    private RelativeLayout dialog_player_rl;
    /**
     * Original layout params of the view, restored when it goes back to parentView.
     */
    private RelativeLayout.LayoutParams realLayoutParams;

    public PlayerDialog(@NonNull Context context,ViewGroup parentView) {
        super(context, R.layout.dialog_player);
        this.parentView = parentView;
        initView();
    }


    private void initView() {
        dialog_player_iv = (ImageView) findViewById(R.id.dialog_player_iv);
        layoutParams = (RelativeLayout.LayoutParams) dialog_player_iv.getLayoutParams();

        screenWidth = FitViewUtil.getDisplayMetrics(getContext()).widthPixels;
        screenHeight = FitViewUtil.getDisplayMetrics(getContext()).heightPixels;
        dialog_player_rl = (RelativeLayout) findViewById(R.id.dialog_player_rl);
    }

    /**
     * 弹出Dialog并放大
     * @param view
     */
    public void show(View view) {
        // A null view leaves the dialog unshown.
        if(view != null){
            setViewData(view);
        }
    }

    private void setViewData(View view){
        this.view = view;
        realLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int[] location = new int[2];
        // Screen coordinates become margins inside dialog_player_rl, so the view starts where it
        // already appeared.
        view.getLocationOnScreen(location);
        layoutParams.leftMargin = location[0];
        x = location[0];
        beginX = x;
        layoutParams.topMargin = location[1];
        y = location[1];
        beginY = y;
        layoutParams.width = FitViewUtil.getViewWidth(view);
        width = layoutParams.width;
        beginWidth = width;
        layoutParams.height = FitViewUtil.getViewHeight(view);
        height = layoutParams.height;
        beginHeight = height;
        
        // A view can have only one parent, so it is removed from parentView before it is added to
        // the dialog.
        parentView.removeView(view);
        dialog_player_rl.addView(view);
        this.view.setLayoutParams(layoutParams);

        show();
        caculatePerChangeNum();
        scaleHandler.post(scaleRunnable);
    }

    /**
     * 计算每次变换的数值
     */
    private void caculatePerChangeNum() {
        perChangeWidth = (screenWidth - beginWidth)/(float)TIMES;
        // This reduces to beginX / TIMES, so x reaches 0 in as many ticks as width reaches
        // screenWidth; e.g. screen 1920, beginWidth 640 and beginX 320 give perChangeWidth 64 and
        // perChangeX 16.
        perChangeX = perChangeWidth - (screenWidth - beginWidth - beginX)/(float)TIMES;
        perChangeHeight = (screenHeight - beginHeight)/(float)TIMES;
        perChangeY = perChangeHeight - (screenHeight - beginHeight - beginY)/(float)TIMES;
    }
    
    private Handler scaleHandler = new Handler();
    private Runnable scaleRunnable = new Runnable() {

        @Override
        public void run() {
            count++;
            speedRate();
            // The int cast drops the fraction on each tick; every value is then clamped at the
            // screen size or at 0.
            width = (int) (width + perChangeWidth);
            height = (int) (height + perChangeHeight);
            if(width > screenWidth){
                width  = screenWidth;
            }
            if(height > screenHeight){
                height = screenHeight;
            }
            x = (int) (x - perChangeX);
            y = (int) (y - perChangeY);
            if(x < 0){
                x=0;
            }
            if(y < 0){
                y = 0;
            }
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.leftMargin = x;
            layoutParams.topMargin = y;
            view.setLayoutParams(layoutParams);

            // Rescheduling stops only when all four values are at their limits; otherwise the
            // runnable runs again after 10 ms.
            if(width >= screenWidth && height >=screenHeight && x<=0 && y <=0){
                isScaleComplete = true;
            }else{
                scaleHandler.postDelayed(this, 10);
            }

        }

        
    };

    private Handler scaleHandler02 = new Handler();
    private Runnable scaleRunnable02 = new Runnable() {

        @Override
        public void run() {
            count++;
            speedRate();
            width = (int) (width - perChangeWidth);
            height = (int) (height - perChangeHeight);
            if(width < beginWidth){
                width  = beginWidth;
            }
            if(height < beginHeight){
                height = beginHeight;
            }
            x = (int) (x + perChangeX);
            y = (int) (y + perChangeY);
            if(x > beginX){
                x = beginX;
            }
            if(y > beginY){
                y = beginY;
            }
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.leftMargin = x;
            layoutParams.topMargin = y;
            view.setLayoutParams(layoutParams);

            // Once the view is back at the start rectangle, it returns to parentView with its
            // original params before dismiss.
            if(width <= beginWidth && height <= beginHeight && x >= beginX && y >= beginY){
                dialog_player_rl.removeView(view);
                view.setLayoutParams(realLayoutParams);
                parentView.addView(view);
                isScaleComplete = true;
                dismiss();
            }else{
                scaleHandler02.postDelayed(this, 10);
            }

        }

        
    };

    private void speedRate() {
        // speedRate doubles at ticks 5, 6, 10, 12 and 15, and every tick multiplies the steps by
        // it, so growth compounds: ticks 1 to 4 keep the step, tick 5 doubles it, tick 6
        // quadruples that, and tick 7 quadruples it again.
        switch (count) {
        case 5:
        case 6:
        case 10:
        case 12:
        case 15:
            speedRate *= 2;
            break;
        default:
            break;
        }
        perChangeWidth = perChangeWidth*speedRate;
        perChangeHeight = perChangeHeight*speedRate;
        perChangeX = perChangeX*speedRate;
        perChangeY = perChangeY*speedRate;
    }

    private void removeCallBack() {
        // Resets the shared counters so the next animation starts again at speedRate 1.
        isScaleComplete = false;
        scaleHandler.removeCallbacks(scaleRunnable);
        scaleHandler02.removeCallbacks(scaleRunnable02);
        count = 0;
        speedRate = 1;
    }
    /**
     * Dialog全屏时按返回键，view开始缩小回到原来的位置
     */

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed and never reaches the default handling; during growth it
            // does nothing, and because removeCallBack clears isScaleComplete, repeats during
            // shrinking do nothing either.
            if(isScaleComplete){
                removeCallBack();
                caculatePerChangeNum();
                scaleHandler02.post(scaleRunnable02);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
        // Any pending ticks are removed after the dialog closes.
        removeCallBack();
    }
}
