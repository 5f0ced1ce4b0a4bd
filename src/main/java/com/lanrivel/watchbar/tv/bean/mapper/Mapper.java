package com.lanrivel.watchbar.tv.bean.mapper;

/**
 * Data Transform Mapper
 */
public interface Mapper<T> {
    /**
     * Takes no argument, so each implementation converts its own state into a T.
     */
    T transform();
}
