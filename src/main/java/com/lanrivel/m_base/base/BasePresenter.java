/*
 * Presenter base holding a view, a model and a CompositeSubscription that collects request
 * subscriptions so they can be cancelled together.
 */
package com.lanrivel.m_base.base;

import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter 基类：持有 View 与 Model，统一管理网络请求的订阅
 */
public abstract class BasePresenter<V extends BaseView, M extends BaseModel> {

    protected V mView;
    protected M mModel;

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public void addSubscribe(Subscription subscription) {
        mCompositeSubscription.add(subscription);
    }

    public void unSubscribe() {
        // clear() cancels the current subscriptions but keeps the composite usable, so
        // addSubscribe still works after unSubscribe.
        mCompositeSubscription.clear();
    }

    public void onDestroy() {
        unSubscribe();
        mView = null;
        mModel = null;
    }
}
