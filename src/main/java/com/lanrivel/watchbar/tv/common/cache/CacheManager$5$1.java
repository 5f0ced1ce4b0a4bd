/*
 * Adapts the untyped rx Action1 call to a TextBean overload by casting, so passing a non-TextBean
 * object throws ClassCastException.
 */
package com.lanrivel.watchbar.tv.common.cache;

import com.lanrivel.m_base.bean.TextBean;

import rx.functions.Action1;

class CacheManager$5$1 implements Action1 {
    final rx.Observable.Transformer outerTransformer;

    CacheManager$5$1(rx.Observable.Transformer outerTransformer) {
        this.outerTransformer = outerTransformer;
    }

    public void call(TextBean t) {
    }

    @Override
    public void call(Object obj) {
        call((TextBean) obj);
    }
}
