package com.lanrivel.player.vrlib;

import android.app.Activity;

/**
 * Lets UI code read and switch VR modes and control playback after init has run. The setters
 * return false and the mode getters return -1 when no VR library exists.
 */
public interface IVrAttrCallBack {
    /**
     * 获取vr畸变校正参数
     * @return
     */
    boolean getAntiDistortion();

    /**
     * 设置vr畸变校正参数
     * @param enable
     * @return
     */
    boolean setAntiDistortion(boolean enable);


    /**
     * 获取vr显示模式
     *  NORMAL  MDVRLibrary.DISPLAY_MODE_NORMAL
     *  MDVRLibrary.DISPLAY_MODE_GLASS
     * @return
     */
    int getDisplayMode();

    /**
     * 设置vr显示模式
     * MDVRLibrary.DISPLAY_MODE_NORMAL
     * MDVRLibrary.DISPLAY_MODE_GLASS
     * @return
     */
    boolean setDisplayMode(Activity activity,int displayMode);

    /**
     * 获取vr交互模式
     *  TOUCH  MDVRLibrary.INTERACTIVE_MODE_TOUCH
     *  MOTION  MDVRLibrary.INTERACTIVE_MODE_MOTION
     *  MOTION_WITH_TOUCH   MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH
     *  CARDBOARD_MOTION_WITH_TOUCH  MDVRLibrary.INTERACTIVE_MODE_CARDBOARD_MOTION_WITH_TOUCH
     *  CARDBOARD_MOTION          MDVRLibrary.INTERACTIVE_MODE_CARDBOARD_MOTION
     * @return
     */
    int getInteractiveMode();

    /**
     * 设置vr交互模式
     * TOUCH  MDVRLibrary.INTERACTIVE_MODE_TOUCH
     *  MOTION  MDVRLibrary.INTERACTIVE_MODE_MOTION
     *  MOTION_WITH_TOUCH   MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH
     *  CARDBOARD_MOTION_WITH_TOUCH  MDVRLibrary.INTERACTIVE_MODE_CARDBOARD_MOTION_WITH_TOUCH
     *  CARDBOARD_MOTION          MDVRLibrary.INTERACTIVE_MODE_CARDBOARD_MOTION
     * @return
     */
    boolean setInteractiveMode(Activity activity,int interactiveMode);

    /**
     * 获取vr映射模式 模型
     * SPHERE            MDVRLibrary.PROJECTION_MODE_SPHERE
     * STEREO_VERTICAL   MDVRLibrary.PROJECTION_MODE_STEREO_VERTICAL
     * STEREO_LEFT       MDVRLibrary.PROJECTION_MODE_STEREO_LEFT
     * PLANE_FIT         MDVRLibrary.PROJECTION_MODE_PLANE_FIT
     * PLANES            MDVRLibrary.PROJECTION_MODE_PLANES
     * @return
     */
    int getProjectionMode();

    /**
     * 设置vr映射模式 模型
     * SPHERE            MDVRLibrary.PROJECTION_MODE_SPHERE
     * STEREO_VERTICAL   MDVRLibrary.PROJECTION_MODE_STEREO_VERTICAL
     * STEREO_LEFT       MDVRLibrary.PROJECTION_MODE_STEREO_LEFT
     * PLANE_FIT         MDVRLibrary.PROJECTION_MODE_PLANE_FIT
     * PLANES            MDVRLibrary.PROJECTION_MODE_PLANES
     * @return
     */
    boolean setProjectionMode(Activity activity,int projectionMode);

    /**
     * 获取Vr播放器的状态
     * @return
     */
    int getVideoStatus();

    /**
     * Throws once the player has been released by onDestroy or stopCallBack.
     */
    boolean isPlaying();

    /**
     * Only starts the player when it is prepared or paused.
     */
    void resume();

    /**
     * Only pauses when the player is playing and in the started state.
     */
    void pause();

    /**
     * 是否需要切换全屏
     * true--> 全屏 false-->竖屏
     * @return
     */
    boolean isToggleFullScreen();

}
