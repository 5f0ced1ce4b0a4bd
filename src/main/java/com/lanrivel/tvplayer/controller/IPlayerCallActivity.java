/*
 * Single callback telling the activity the player is prepared, with its duration.
 */
package com.lanrivel.tvplayer.controller;

public interface IPlayerCallActivity {

    /**多视角用*/
    void onPrepared(long duration);
}
