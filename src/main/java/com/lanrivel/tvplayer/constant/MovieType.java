/*
 * Integer codes for kinds of title; SeriesAdapter uses drama and variety as view types.
 */
package com.lanrivel.tvplayer.constant;

/**
 * 影片类型
 */
public class MovieType {
    public static final int TYPE_MOVIE = 1;//影片的类型
    public static final int TYPE_DRAMA = 2;
    public static final int TYPE_VARIETY = 3;
}
