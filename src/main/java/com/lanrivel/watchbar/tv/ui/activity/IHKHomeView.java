/*
 * Lifecycle methods copy those of an Activity so the hosting home screen can forward its own
 * callbacks to the page.
 */
package com.lanrivel.watchbar.tv.ui.activity;

/**
 * 首页各栏目页面：由首页创建，初始化界面与监听，接收数据（type 0 栏目内容，1 轮播图），并跟随首页生命周期
 */
public interface IHKHomeView {

    void initView();

    void initListener();

    void updateData(int type, Object object);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
