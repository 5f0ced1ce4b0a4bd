/*
 * Callbacks a playback UI implements for loading display, forward and backward drag deltas,
 * gesture ends, and playback start and completion.
 */
package com.lanrivel.player.vrlib;

public interface IUiController {
    void showLoading();

    void hideLoading();

    void forwardUpdate(long deltaTimeMills);

    void backwardUpdate(long deltaTimeMills);

    void forwardEndGesture();

    void backwardEndGesture();

    void playStart();

    void playComplete();

}
