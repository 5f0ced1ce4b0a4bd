/*
 * Groups static helpers for an Android app: regex checks on input, version data from the package
 * manager, QR code bitmaps, string settings in SharedPreferences, time formatting, releasing view
 * resources, a two-stage scale animation and VOD playback progress. The playback helpers read and
 * write static maps in BaseMyStorage, keyed by VOD id and episode number. getSeekPos and
 * judgeIsPlayNext both read the "is_jump_head_tail" setting through getSharedValue to decide where
 * playback resumes and when the next item starts. Many helpers reach resources and the package
 * manager through Application.getInstance().
 */
package com.lanrivel.m_base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lanrivel.watchbar.tv.app.Application;
import com.lanrivel.m_base.common.logger.LogUtil;
import com.lanrivel.m_base.storage.BaseMyStorage;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class Utils {

    /**
     * 最邻近的vod结尾的临界值，单位:ms
     */
    public static final int VALUE_VOD_NEAR_TAIL = 10_000;


    /*手机号码的正则验证*/
    public static boolean isPhone(String mobiles) {
        boolean flag = false;
        if (mobiles == null || TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            // The anchors force a match of the whole string, so find() behaves like a full match;
            // "13812345678" passes as "138" plus eight digits, while "15412345678" fails because
            // 154 is outside the 150-153 and 155-159 ranges.
            String regExp = "^(((13[0-9]{1})|(14[0-9]{1})|(17[0]{1})|(15[0-3]{1})|(15[5-9]{1})|(18[0-9]{1}))+\\d{8})$";
            Pattern p = Pattern.compile(regExp);
            Matcher m = p.matcher(mobiles);
            flag = m.find();
        }
        return flag;
    }


    /**
     * 获取随机串
     *
     * @return
     */
    public static String getUUIDStr() {
        return UUID.randomUUID().toString();
    }

    /*6-12位字母数字密码规则*/
    public static boolean isPassword(String passwords) {
        boolean flag = false;
        if (passwords == null || TextUtils.isEmpty(passwords)) {
            return false;
        } else {
            // Only 6 to 12 ASCII letters or digits are accepted: "abc123" passes, "abc12" is too
            // short, and "abc_123" fails on the underscore.
            String regExp = "^([a-zA-Z0-9]){6,12}$";
            Pattern p = Pattern.compile(regExp);
            Matcher m = p.matcher(passwords);
            flag = m.find();
        }
        return flag;
    }


    public static int getVersionCode() {
        PackageInfo packageInfo = getPackageInfo();
        // getPackageInfo may return null, and that makes this dereference throw
        // NullPointerException, just as in the two helpers below.
        int versionCode = packageInfo.versionCode;
        return versionCode;
    }

    public static String getVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        String versionName = packageInfo.versionName;
        // The prefix is skipped when a lowercase "v" appears anywhere, not only at the start:
        // "1.2.0" becomes "v1.2.0", while "1.0-dev" stays as it is; a null name stays null.
        if (versionName != null && !versionName.contains("v")) {
            versionName = "v" + versionName;
        }
        return versionName;
    }

    public static String getPackageName() {
        PackageInfo packageInfo = getPackageInfo();
        String packageName = packageInfo.packageName;
        return packageName;
    }

    @Nullable
    private static PackageInfo getPackageInfo() {
        PackageInfo packageInfo = null;
        PackageManager manager = Application.getInstance().getPackageManager();
        try {
            // Flag 0 requests no optional details; a NameNotFoundException is logged and null is
            // returned.
            packageInfo = manager.getPackageInfo(Application.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("TAG", e.getMessage());
        }
        return packageInfo;
    }


    public static void apkInfo(String archiveFilePath) {
        PackageManager pm = Application.getInstance().getPackageManager();
        // Reads an archive file's metadata without installing it; getPackageArchiveInfo returns
        // null when the file cannot be parsed, and then nothing is done.
        PackageInfo pkgInfo = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
        if (pkgInfo != null) {
            ApplicationInfo appInfo = pkgInfo.applicationInfo;
            /* 必须加这两句，不然下面icon获取是default icon而不是应用包的icon */
            appInfo.sourceDir = archiveFilePath;
            appInfo.publicSourceDir = archiveFilePath;
            String appName = pm.getApplicationLabel(appInfo).toString();
            String packageName = appInfo.packageName; //得到安装包名称
            String version = pkgInfo.versionName; //得到版本信息

            /* icon1和icon2其实是一样的 */
            Drawable icon1 = pm.getApplicationIcon(appInfo);//得到图标信息
            Drawable icon2 = appInfo.loadIcon(pm);
            String pkgInfoStr = String.format("PackageName:%s, Vesion: %s, AppName: %s", packageName, version, appName);
        }
    }


    /**
     * 2维码生成
     *
     * @param url
     */
    public static Bitmap create2DCode(String url, int resLogoId, int width) {
        // The requested width is first passed through FitViewUtil.scaleValue, so the bitmap size
        // can differ from the raw argument.
        width = FitViewUtil.scaleValue(Application.getInstance(), width, 2);
        Bitmap bitmap;
        // -1 means no logo; any other value is decoded as a drawable resource and placed in the
        // code.
        if (resLogoId == -1) {
            bitmap = QrCodeUtils.createQRCode(url, width);
        } else {
            Bitmap logo = BitmapFactory.decodeResource(Application.getInstance().getResources(), resLogoId);
            bitmap = QrCodeUtils.createQRCodeWithLogo(url, width, logo);
        }
        return bitmap;
    }

    /**
     * 保存设置
     */
    public static void saveSharedSetting(Context ctx, String sp_name, String settingName, String settingValue) {
        // A null file name falls back to "evo", the same fallback getSharedValue uses, so the pair
        // share a file; apply updates memory at once and writes to disk in the background.
        SharedPreferences sharedPref = ctx.getSharedPreferences(sp_name == null ? "evo" : sp_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(settingName, settingValue);
        editor.apply();
    }

    /**
     * 获取设置
     *
     * @param ctx
     * @param settingName
     * @return
     */
    public static String getSharedValue(Context ctx, String sp_name, String settingName) {
        String strValue;
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(sp_name == null ? "evo" : sp_name, Context.MODE_PRIVATE);
        // Returns null when the key was never saved.
        strValue = sharedPreferences.getString(settingName, null);
        return strValue;
    }


    /**
     * 查询当月有多少天
     *
     * @param year
     * @param month
     * @return
     */
    public static int queryHowManyDatesOfMonth(int year, int month) {
        // The calendar starts from the current time, and only the day, year and month are
        // overwritten.
        final Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, year);
        // Calendar months are 0-based, so the caller passes 1 to 12. Day-of-month is set to 1
        // first, so the date cannot roll into the following month before the maximum is read.
        cal.set(Calendar.MONTH, month - 1);
        // For month 2 this gives 29 in a leap year and 28 otherwise; month 4 gives 30.
        int allDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        return allDays;
    }

    public static int getResouseInt(int resouse_id) {
        // getInteger throws Resources.NotFoundException when the id does not exist.
        return Application.getInstance().getResources().getInteger(resouse_id);
    }


    /**
     * 修复InputMethodManager内存泄漏,对host版本至少做到不主动抛出异常
     *
     * @param destContext App中的任意一个context即可
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        // 获取服务时不要抛出异常
        InputMethodManager imm = null;
        try {
            // Any exception from the lookup is swallowed, and a null manager ends the method
            // below.
            imm = (InputMethodManager) destContext.getSystemService(destContext.INPUT_METHOD_SERVICE);
        } catch (Exception ignore) {

        }

        if (imm == null) {
            return;
        }

        // 通过反射释放InputMethodManager持有的view引用
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f;
        Object obj_get;

        // The names are checked in order, and a view from another context in an earlier field ends
        // the loop, so later fields are left as they are.
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                // getDeclaredField sees only fields declared on the concrete class; a missing name
                // throws NoSuchFieldException, which the catch below handles before moving on.
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }

                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;

                    // 只释放属于目标context的view
                    if (v_get.getContext() == destContext) {
                        f.set(imm, null);
                    } else {
                        // 不是想要释放的对象，直接return，不要继续走后面的逻辑
                        return;
                    }
                }
            } catch (Throwable t) {
                // A reflection failure on one name is printed and the loop goes on to the next
                // name.
                t.printStackTrace();
            }
        }
    }


    /**
     * 格式化排版，按照[HH:MM:ss]的格式展现
     *
     * @param milliSecondTime
     * @return
     */
    public static String formatMillSeconds2HHmmss(long milliSecondTime) {
        String formatTimeStr = "00:00:00";

        // Zero and negative inputs both give "00:00:00".
        if (milliSecondTime <= 0) {
            return formatTimeStr;
        } else {
            // Example: 3,725,000 ms gives hour 1, then minute (3,725,000 - 3,600,000) / 60,000 =
            // 2, then second 125,000 - 120,000 = 5,000 ms, which is 5, so the result is
            // "01:02:05".
            int hour = (int) (milliSecondTime / (1000 * 60 * 60));
            int minute = (int) ((milliSecondTime - hour * 60 * 60 * 1000) / (1000 * 60));
            int second = (int) ((milliSecondTime - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000);
            if (second >= 60) {
                second = second % 60;
                int tempCount = second / 60;
                minute = minute + tempCount;
            }
            if (minute >= 60) {
                minute = minute % 60;
                int tempCount = minute / 60;
                hour = hour + tempCount;
            }

            String formatHour, formatMinute, formatSecond;

            // Hours are not capped at 24; 100 hours or more print with all their digits, such as
            // "100".
            if (hour < 10) {
                formatHour = "0" + String.valueOf(hour);
            } else {
                formatHour = String.valueOf(hour);
            }
            if (minute < 10) {
                formatMinute = "0" + String.valueOf(minute);
            } else {
                formatMinute = String.valueOf(minute);
            }
            if (second < 10) {
                formatSecond = "0" + String.valueOf(second);
            } else {
                formatSecond = String.valueOf(second);
            }
            formatTimeStr = formatHour + ":" + formatMinute + ":" + formatSecond;
            return formatTimeStr;
        }

    }


    /**
     * 按照[HH:mm:ss]的格式展现
     */
    public static String formatMillSeconds2HHmmssEasily(long milliSecondTime) {
        // Milliseconds are truncated to whole seconds: 3,725,000 gives 3725 s, so hh 1, mm 125 /
        // 60 = 2, ss 5, which is "01:02:05"; negative input is not clamped, so -1500 gives ss -1
        // and "00:00:-1".
        int all_seconds = (int) (milliSecondTime / 1000);
        int hh = all_seconds / 3600;
        int mm = all_seconds % 3600 / 60;
        int ss = all_seconds % 60;

        String strTemp = String.format("%02d:%02d:%02d",
                hh,
                mm,
                ss);
        return strTemp;
    }


    /**
     * 判断内存是否足够
     *
     * @param needMemory
     * @return true 足够，false 不够
     */
    public static boolean isEnoughOfMemory(long needMemory) {
        long availableMemoryOfApp = DeviceMessageUtil.getAvailableMemoryOfApp();

        long availableMemoryOfLong = DeviceMessageUtil.getAvailableMemoryOfLong();

        long minMemory;
        // The smaller of the two figures from DeviceMessageUtil is used, so both must have room.
        if (availableMemoryOfApp > availableMemoryOfLong) {
            minMemory = availableMemoryOfLong;
        } else {
            minMemory = availableMemoryOfApp;
        }

        // A 10% margin is required: with needMemory 100, the smaller figure must be above 110.
        if (minMemory > needMemory * 1.1) {
            return true;
        }

        return false;
    }


    /**
     * 销毁内存和解绑,防止内存泄漏
     */
    public static void unbindDrawables(View view) {
        if (view == null)
            return;
        try {
            if (view.getBackground() != null) {
                // Clearing the callback stops the drawable from keeping a reference to this view.
                view.getBackground().setCallback(null);
            }
            if (view instanceof ImageView) {
                // release drawable callback
                releaseImageViewResouce((ImageView) view);
            }
            // AdapterView is skipped because it throws UnsupportedOperationException from
            // removeAllViews; children are unbound before the removal, since removing first would
            // make getChildCount return zero.
            if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
                // 容器视图需要递归释放子视图后再移除
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 释放imageview图片资源
     */
    public static void releaseImageViewResouce(ImageView imageView) {
        if (imageView == null)
            return;
        // Only the callback is cleared; the drawable stays set on the ImageView.
        Drawable drawable = imageView.getDrawable();
        if (drawable != null)
            drawable.setCallback(null);
    }


    /**
     * 设置两段缩放动画
     *
     * @param view
     * @param scaleTo1 第一段动画完成的缩放系数
     * @param scaleTo2 第二段动画结束的缩放系数
     */
    public static void scaleAnimation(final View view, final float scaleTo1, final float scaleTo2) {

        if (view != null) {
            // Stage one scales from 1 to scaleTo1 around the view's center for 150 ms, speeding
            // up; fill-after keeps the view at scaleTo1 when it ends.
            final ScaleAnimation scaleAnimation = new ScaleAnimation(1, scaleTo1, 1, scaleTo1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Stage two starts from scaleTo1, so there is no jump: with 1.2 and 1.1 the
                    // view grows to 1.2 and then settles at 1.1, taking 300 ms in all.
                    ScaleAnimation scaleAnimation1 = new ScaleAnimation(scaleTo1, scaleTo2, scaleTo1, scaleTo2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation1.setDuration(150);
                    scaleAnimation1.setInterpolator(new DecelerateInterpolator());
                    scaleAnimation1.setFillAfter(true);
                    if (view != null) {
                        view.startAnimation(scaleAnimation1);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            scaleAnimation.setDuration(150);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setInterpolator(new AccelerateInterpolator());
            view.startAnimation(scaleAnimation);
        }

    }

    /**
     * 根据vod_id和number获取playtime
     *
     * @return
     */
    public static int getPlayTimeByNumberAndVodId(String vod_id, int number) {

        // The map goes from VOD id to an inner map of episode number to play time; a missing level
        // at any depth gives 0, the same value as a stored 0.
        HashMap<String, HashMap<Integer, Integer>> playRecordMap = BaseMyStorage.playRecordMap;

        if (playRecordMap != null) {
            HashMap<Integer, Integer> integerIntegerHashMap = playRecordMap.get(vod_id);

            if (integerIntegerHashMap != null) {

                Integer integer = integerIntegerHashMap.get(number);
                if (integer != null) {
                    return integer;
                }
            }
        }
        return 0;
    }

    /**
     * 将进度存入当前VOD内
     */
    public static void putPlayTimeByNumberAndVodId(String vod_id, int number, int playtime) {

        HashMap<String, HashMap<Integer, Integer>> playRecordMap = BaseMyStorage.playRecordMap;

        if (playRecordMap != null) {
            // The first write for a VOD creates its inner map; nothing is stored when the outer
            // map is null.
            HashMap<Integer, Integer> integerIntegerHashMap = playRecordMap.get(vod_id);

            if (integerIntegerHashMap != null) {
                integerIntegerHashMap.put(number, playtime);
            } else {

                HashMap<Integer, Integer> integerIntegerHashMap1 = new HashMap<>();
                integerIntegerHashMap1.put(number, playtime);
                playRecordMap.put(vod_id, integerIntegerHashMap1);

            }
        }
    }

    /**
     * 保存当前Vod最近播放的集数
     *
     * @param vodId
     * @param number
     */
    public static void putNearVODPlayNumber(String vodId, int number) {
        if (BaseMyStorage.playNumberOfVOD != null) {
            // Replaces any number stored earlier for the same VOD; when the map is null the call
            // does nothing.
            BaseMyStorage.playNumberOfVOD.put(vodId, number);
        }
    }

    /**
     * 获取当前Vod最近播放的集数
     *
     * @param vodId
     * @return
     */
    public static int getNearVODPlayNumber(String vodId) {
        if (BaseMyStorage.playNumberOfVOD != null) {
            // A VOD with no saved number gives 0.
            Integer integer = BaseMyStorage.playNumberOfVOD.get(vodId);
            if (integer != null) {
                return integer;
            }
        }
        return 0;
    }

    public static boolean judgeIsJumpVodHeadAndTail(Context mContenxt) {
        // A null name reads the default "evo" file; only the exact string "YES" turns skipping on,
        // and a missing key is null and gives false.
        String isSettingJumpTailOrHead = Utils.getSharedValue(mContenxt, null, "is_jump_head_tail");
        if ("YES".equals(isSettingJumpTailOrHead)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获得当前VOD节目播放跳转时间
     *
     * @param mContenxt
     * @param vodHeadTimeInSec vod头长度 单位:s
     * @param vodTailTimeInSec vod尾长度 单位:s
     * @param itemPlayCursor   节目播放进度
     * @param vodDuration
     * @return 跳转到指定Time
     */
    public static int getSeekPos(Context mContenxt, int vodHeadTimeInSec, int vodTailTimeInSec, int itemPlayCursor, long vodDuration) {

        // The head length is converted to milliseconds to match itemPlayCursor and vodDuration; it
        // is both the default answer and the point where the intro ends.
        int finalSeekPos = vodHeadTimeInSec * 1_000;

        final int vodTailTimeInMillis = vodTailTimeInSec * 1_000;

        // With skipping on, head 90 s, tail 120 s and a duration of 2,400,000 ms, the tail limit
        // is 2,400,000 - 120,000 - 10,000 = 2,270,000: a cursor of 30,000 gives 90,000, a cursor
        // of 600,000 resumes at 600,000, and a cursor of 2,300,000 goes back to 90,000; a negative
        // head is returned as 0.
        if (Utils.judgeIsJumpVodHeadAndTail(mContenxt)) {
            // 设置开启跳过VOD头尾时

            if (itemPlayCursor <= finalSeekPos) {
                // 当前VOD进度存在于VOD[0~头长度] 区间内
                if (finalSeekPos < 0) {
                    finalSeekPos = 0;
                    return finalSeekPos;
                } else {
                    return finalSeekPos;
                }
            } else if (itemPlayCursor >= vodDuration - vodTailTimeInMillis - VALUE_VOD_NEAR_TAIL) {
                // 当前VOD进度存在于VOD[尾长度~结尾] 区间内
                if (finalSeekPos < 0) {
                    finalSeekPos = 0;
                    return finalSeekPos;
                } else {
                    return finalSeekPos;
                }
            } else {
                finalSeekPos = itemPlayCursor;
                return finalSeekPos;
            }
        } else {
            // 没有开启跳过VOD头尾
            if (itemPlayCursor < vodDuration - VALUE_VOD_NEAR_TAIL) {
                finalSeekPos = itemPlayCursor;
                return finalSeekPos;
            } else {
                finalSeekPos = 0;
                return finalSeekPos;
            }
        }
    }


    /**
     * 是否播放下一个VOD
     *
     * @param mContenxt
     * @param vodHeadTimeInSec 头时长 单位:s
     * @param vodTailTimeInSec 尾时长
     * @param itemPlayCursor   VOD播放时的时间游标
     * @param vodDuration      当前视频总长度 单位:ms
     * @return 准备好播放下一个视频的标识
     */
    public static boolean judgeIsPlayNext(Context mContenxt, int vodHeadTimeInSec, int vodTailTimeInSec, int itemPlayCursor, long vodDuration) {

        int vodHeadTimeInMillis = vodHeadTimeInSec * 1_000;
        int vodTailTimeInMillis = vodTailTimeInSec * 1_000;

        boolean shouldPlayNextVOD = false;
        if (Utils.judgeIsJumpVodHeadAndTail(mContenxt)) {
            // 设置开启跳过VOD头尾时
            if (vodTailTimeInMillis >= 0) {
                // Unlike getSeekPos, no 10-second margin applies here: with tail 120 s and a
                // duration of 2,400,000 ms, the next item is due from cursor 2,280,000 onward.
                if (itemPlayCursor >= vodDuration - vodTailTimeInMillis) {
                    // VOD播放进度处于尾时长区间内时，播放VOD结束
                    shouldPlayNextVOD = true;
                }
            }
        } else {
            // 没有开启跳过VOD头尾
            if (itemPlayCursor >= vodDuration) {
                shouldPlayNextVOD = true;
            }
        }
        return shouldPlayNextVOD;
    }

}
