/*
 * Casts the application context to the app's Application class and returns its DaoSession; any
 * other application class makes the cast throw.
 */
package com.lanrivel.watchbar.tv.common.greendao;

import android.content.Context;

import com.lanrivel.watchbar.tv.app.Application;

/**
 * 数据库会话的入口：与 Application 启动时打开的 notes-db 共用同一个 DaoSession（同一个连接和实体缓存）
 */
public class GreenDaoUtil {

    public static DaoSession getDaoSession(Context context) {
        return ((Application) context.getApplicationContext()).getDaoSession();
    }
}
