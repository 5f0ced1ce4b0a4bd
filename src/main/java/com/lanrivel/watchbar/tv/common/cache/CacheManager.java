/*
 * Loads TextBean data for a url either from the disk cache or from a caller-supplied NetworkCache,
 * and each network item is written to disk on its way to subscribers. The callback overloads
 * subscribe on the caller's behalf, report progress to a RequestCallback and hand the Subscription
 * to the presenter's addSubscribe. The three-argument load instead returns a disk-then-network
 * Observable for the caller to subscribe.
 */
package com.lanrivel.watchbar.tv.common.cache;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class CacheManager {

    private ICache mMemoryCache;
    private ICache mDiskCache;


    private CacheManager() {
        mMemoryCache = MemoryCache.getInstance();
        mDiskCache = DiskCache.getInstance();
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the single instance is
     * built lazily and only once, without explicit locking.
     */
    private static final class LazyHolder {
        public static final CacheManager INSTANCE = new CacheManager();
    }

    public static final CacheManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * isCan_disk alone picks the source: true reads only the disk cache, while false goes to the
     * network, so networkCache must then be non-null.
     */
    public <T extends TextBean> void load(boolean isCan_disk, boolean haveNeworkCache, boolean isHaveDiskCatche, String url, Class<T> presetType, NetworkCache<T> networkCache, AllCallBack.RequestCallback callback, BasePresenter mBasePresenter) {
        if (isCan_disk) {
            Subscription subscribe = loadFromDisk(url, presetType).subscribe(new Subscriber<T>() {
                // Callback order for either source: showLoading at subscription, showData per
                // item, then hideLoading followed by showSuccess or by showError with the
                // throwable's message.
                @Override
                public void onStart() {
                    callback.showLoading();
                }

                @Override
                public void onCompleted() {
                    callback.hideLoading();
                    callback.showSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    callback.hideLoading();
                    callback.showError(e.getMessage());
                }

                @Override
                public void onNext(T t) {
                    callback.showData(t);
                }
            });
            mBasePresenter.addSubscribe(subscribe);
        } else {
            loadFromNetWork(haveNeworkCache, false, url, presetType, networkCache, callback, mBasePresenter);
        }

    }

    /**
     * 没有网络源（networkCache 为 null）且允许读磁盘时只读磁盘缓存，否则从网络获取（结果写入磁盘）
     */
    public <T extends TextBean> void load(boolean isCan_disk, boolean haveNeworkCache, String url, Class<T> presetType, NetworkCache<T> networkCache, AllCallBack.RequestCallback callback, BasePresenter mBasePresenter) {
        // Worked case: isCan_disk true with a non-null networkCache gives true && false = false,
        // so the eight-argument load takes the network branch.
        load(isCan_disk && networkCache == null, haveNeworkCache, false, url, presetType, networkCache, callback, mBasePresenter);
    }

    /**
     * Subscribes to loadFromNetwork, so each item is stored to disk before showData sees it, and
     * the subscription is registered with the presenter.
     */
    public <T extends TextBean> void loadFromNetWork(boolean haveNeworkCache, boolean isHaveDiskCatche, String url, Class<T> presetType, NetworkCache<T> networkCache, AllCallBack.RequestCallback callback, BasePresenter mBasePresenter) {
        Subscription subscribe = loadFromNetwork(url, presetType, networkCache)
                .subscribe(new Subscriber<T>() {

                    @Override
                    public void onStart() {
                        callback.showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        callback.hideLoading();
                        callback.showSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.hideLoading();
                        callback.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(T t) {
                        callback.showData(t);
                    }
                });
        mBasePresenter.addSubscribe(subscribe);
    }

    public <T extends TextBean> Observable<T> load(String url, Class<T> presetType, NetworkCache<T> networkCache) {
        Observable<T> disk = loadFromDisk(url, presetType);
        // networkCache.get is called here while assembling, even though its items are only
        // consumed when disk yields nothing non-null.
        Observable<T> network = loadFromNetwork(url, presetType, networkCache);

        // concat subscribes to the network stream only after disk completes, and first stops at
        // the first non-null item, so a disk hit skips the network; if neither emits a non-null
        // item, first signals NoSuchElementException.
        Observable<T> observable = Observable.concat(disk, network).first(new Func1<T, Boolean>() {
            @Override
            public Boolean call(T t) {
                return t != null;
            }
        });


        return observable;
    }

    /**
     * Same shape as loadFromDisk but reads the memory cache.
     */
    private <T extends TextBean> Observable<T> loadFromMemory(final String url, final Class<T> presetType) {
        Observable<T> observable = mMemoryCache.<T>get(url, presetType);
        return observable.compose(log("load from memory: " + url));
    }


    public <T extends TextBean> Observable<T> loadFromDisk(final String url, final Class<T> presetType) {
        Observable<T> observable = mDiskCache.<T>get(url, presetType);
        return observable.compose(log("load from disk: " + url));
    }

    public <T extends TextBean> Observable<T> loadFromNetwork(final String url, final Class<T> presetType, final NetworkCache<T> networkCache) {
        Observable<T> observable = networkCache.get(url, presetType);
        return observable.compose(log("load from network: " + url))
                .doOnNext(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        // 网络数据写入磁盘缓存
                        mDiskCache.put(url, t);
                    }
                });
    }

    /**
     * Passes the upstream through unchanged, so composing it alters no emission, error or timing.
     */
    private <T extends TextBean> Observable.Transformer<T, T> log(final String msg) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable;
            }
        };
    }
}
