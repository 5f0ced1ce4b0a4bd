/*
 * Fragment base that releases its presenter when destroyed. Subclasses assign mPresenter
 * themselves, and while it stays null, destruction skips the presenter.
 */
package com.lanrivel.m_base.base;

import android.support.v4.app.Fragment;

/**
 * MVP Fragment 基类：子类在 onCreateView 中用 onCreatePresenter() 创建 mPresenter
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    protected P mPresenter;

    protected abstract P onCreatePresenter();

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
