/*
 * Base activity that builds its presenter right after the platform onCreate and tears it down
 * before the platform onDestroy. It also has helpers for a loading dialog and for the logged-in
 * user's expiry date.
 */
package com.lanrivel.m_base.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanrivel.m_base.storage.BaseMyStorage;
import com.lanrivel.watchbar.tv.base.MyBaseActivity;

/**
 * MVP 页面基类：在 onCreate 时创建 Presenter，onDestroy 时释放
 */
public abstract class BaseActivity<P extends BasePresenter> extends MyBaseActivity {

    protected P mPresenter;

    protected abstract P onCreatePresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = onCreatePresenter();
    }

    /**
     * @param transparent 对话框背景是否透明
     */
    public void loadingAlert(String msg, boolean cancleAble, boolean transparent) {
        // The background is set first so that the dialog shown by the two-argument loadingAlert
        // already uses it.
        setDialogBackGround(transparent);
        loadingAlert(msg, cancleAble);
    }

    /**
     * 更新登录用户的会员到期时间
     */
    public void setOverDatae(String overDate) {
        // With nobody logged in, the call does nothing.
        if (BaseMyStorage.user != null) {
            BaseMyStorage.user.setRunOut(overDate);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
