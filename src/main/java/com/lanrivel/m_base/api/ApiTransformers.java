/*
 * Builds the Rx transformers the API wrappers share. threads() subscribes on the io scheduler and
 * delivers results on the Android main thread. unwrap() strips the Response envelope and then
 * applies threads(), so callers receive plain data on the main thread.
 */
package com.lanrivel.m_base.api;

import com.lanrivel.m_base.bean.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 各 wrapper 共用的线程切换和 Response 解包
 */
class ApiTransformers {

    static <T> Observable.Transformer<T, T> threads() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    static <T> Observable.Transformer<Response<T>, T> unwrap() {
        return new Observable.Transformer<Response<T>, T>() {
            @Override
            public Observable<T> call(Observable<Response<T>> observable) {
                return observable.map(new Func1<Response<T>, T>() {
                    @Override
                    public T call(Response<T> response) {
                        // A non-zero code is thrown as an ApiException inside map, which Rx turns
                        // into onError, so the data field is never read.
                        if (response.getCode() != 0) {
                            throw new PayRetrofitUtil.ApiException(response.getCode(), response.getMsg());
                        }
                        return response.getData();
                    }
                }).compose(ApiTransformers.<T>threads());
            }
        };
    }
}
