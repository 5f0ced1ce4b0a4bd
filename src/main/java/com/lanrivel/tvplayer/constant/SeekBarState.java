/*
 * Stage codes for a seek-bar drag: start, ongoing progress and release.
 */
package com.lanrivel.tvplayer.constant;

public interface SeekBarState {
    int START_TRACKING = 1;//开始拖动
    int IN_PROGRESS = 2;
    int STOP_TRACKING = 3;//停止拖动
}
