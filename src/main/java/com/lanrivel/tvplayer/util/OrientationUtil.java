/*
 * Reads the screen orientation from the resource configuration and forces an activity into
 * portrait or landscape. Landscape also turns window fullscreen on, and portrait turns it off.
 * changeOrientation chains the two methods: it reads the current orientation and forces the
 * opposite one.
 */
package com.lanrivel.tvplayer.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Window;
import android.view.WindowManager;

/**
   * 获取和设置当前显示方向
   *
   */
  public class OrientationUtil {

    /** 竖屏 */
    public static final int VERTICAL = 0;
    /** 横屏 */
    public static final int HORIZONTAL = 1;

    /**
     *
     * 获取当前屏幕方向
     *
     * @param cxt
     *            上下文对象
     * @return 当前显示的方向，取值HORIZONTAL(横屏)或VERTICAL(竖屏)
     */
    public static int getOrientation(Context cxt) {
      int orientation = 0;

      // Only a landscape configuration gives HORIZONTAL (1); portrait and any other value, such as
      // undefined, stay VERTICAL (0).
      if (cxt.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        orientation = 1;
      }

      return orientation;
    }

    /**
     *
     * 强制当前屏幕显示为参数指定的方向
     *
     * @param act
     *            上下文对象
     * @param targetOrientation
     *            目标显示方向 VERTICAL or HORIZONTAL
     */
    public static void forceOrientation(Activity act, int targetOrientation) {
      int oriOrientation = act.getRequestedOrientation();

      Window window = act.getWindow();

      // Any target other than HORIZONTAL, not just VERTICAL, takes the portrait branch.
      if (targetOrientation == HORIZONTAL) {
        // The requested orientation is replaced only when it is unspecified or the opposite one.
        // Any other request, such as a sensor mode, is kept, but the fullscreen flag is still set.
        if (oriOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED || oriOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
          act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // 增加全屏状态
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
      } else {
        if (oriOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED || oriOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
          act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // 取消全屏状态
        WindowManager.LayoutParams attrs = window.getAttributes();
        // The fullscreen bit is cleared in a copy of the attributes and written back.
        // FLAG_LAYOUT_NO_LIMITS is cleared as well.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setAttributes(attrs);
        //声明当前屏幕不使用全屏显示
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
      }
    }


    /**
     * Toggles by the configuration: landscape becomes VERTICAL, anything else becomes HORIZONTAL.
     */
    public static void changeOrientation(Activity act) {
      //强制切换为跟当前屏幕对方向相反的显示方向
      int targetOrientation = getOrientation(act)==HORIZONTAL?VERTICAL:HORIZONTAL;
      forceOrientation(act,targetOrientation);
    }
  }
