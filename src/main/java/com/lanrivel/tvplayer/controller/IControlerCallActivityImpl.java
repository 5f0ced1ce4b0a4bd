/*
 * Callbacks a player controller makes to its host for play records, completion, pause/play images
 * and URL switching.
 */
package com.lanrivel.tvplayer.controller;

public interface IControlerCallActivityImpl {

    void onAddPlayRecord(int progress, long duration);

    void onAllPlayComplete();

    void onPauseImg();

    void onPlayImg();

    void onSwitchPlayUrl(String proid, String comeFrom, int i);
}
