/*
 * Fragment that calls loadData each time its user-visible hint turns true. It calls destroy before
 * its view is torn down and then resets isPrepared.
 */
package com.lanrivel.m_base.base;

/**
 * 懒加载的 MVP Fragment：视图已创建（isPrepared）且对用户可见（isVisable）时才加载数据
 */
public abstract class PresenterFragment<P extends BasePresenter> extends BaseFragment<P> {

    protected boolean isPrepared;
    protected boolean isVisable;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisable = isVisibleToUser;
        if (isVisibleToUser) {
            loadData();
        }
    }

    protected abstract void loadData();

    protected abstract void destroy();

    @Override
    public void onDestroyView() {
        // Subclass cleanup runs while the view still exists, before super.onDestroyView.
        destroy();
        isPrepared = false;
        super.onDestroyView();
    }
}
