package com.lanrivel.watchbar.tv.common.cache;

import com.lanrivel.watchbar.tv.bean.TextBean;

import rx.functions.Action1;

class CacheManager$5$1 implements Action1 {
    final CacheManager$5 outerTransformer;

    CacheManager$5$1(CacheManager$5 outerTransformer) {
        this.outerTransformer = outerTransformer;
    }

    public void call(TextBean t) {
    }

    /**
     * Raw entry point that casts to TextBean; any other type throws ClassCastException.
     */
    @Override
    public void call(Object obj) {
        call((TextBean) obj);
    }
}
