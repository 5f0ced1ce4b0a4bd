/*
 * Exposes the content-service HTTP calls as RxJava Observables, and every method follows one
 * pattern. It takes the instance from CMSRetrofitUtil, calls create(ApiService.class) on it, and
 * invokes one ApiService method with the caller's RequestBody. It then composes the result with
 * the base class's switchThread transformer, so thread handling is the same for all calls. The
 * class holds no state of its own. Each call creates the ApiService anew and returns the
 * Observable for the caller to subscribe to.
 */
package com.lanrivel.watchbar.tv.api;

import com.lanrivel.m_base.api.BaseCMSApiWrapper;
import com.lanrivel.m_base.api.CMSRetrofitUtil;
import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.watchbar.tv.bean.ADBean;
import com.lanrivel.watchbar.tv.bean.ApplicationBean;
import com.lanrivel.watchbar.tv.bean.ColumnDataBean;
import com.lanrivel.watchbar.tv.bean.DetailRecommendBean;
import com.lanrivel.watchbar.tv.bean.FullViewCityImageEntity;
import com.lanrivel.watchbar.tv.bean.FullViewClassifyEntity;
import com.lanrivel.watchbar.tv.bean.HotSearchBean;
import com.lanrivel.watchbar.tv.bean.PlayRecordBean;
import com.lanrivel.watchbar.tv.bean.PlayTimeBean;
import com.lanrivel.watchbar.tv.bean.PrefectureBean;
import com.lanrivel.watchbar.tv.bean.QuitRecommend;
import com.lanrivel.watchbar.tv.bean.RealUrlBean;
import com.lanrivel.watchbar.tv.bean.SortEntity;
import com.lanrivel.watchbar.tv.bean.TestVideoBean;
import com.lanrivel.watchbar.tv.bean.VODBean;
import com.lanrivel.watchbar.tv.bean.VodCheckBean;
import com.lanrivel.watchbar.tv.bean.VodCheckPayBean;
import com.lanrivel.watchbar.tv.bean.WaterFallBean;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * CMS相关的api调用
 */
public class CMSApiWrapper extends BaseCMSApiWrapper{

    /**
     * The explicit <ADBean> witness on switchThread names the same bean as the return type. Every
     * method below repeats this with its own bean, and the witness must stay in step with the bean
     * the ApiService method yields.
     */
    public Observable<ADBean> getAdData(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).
                getAdData(requestBody).compose(BaseCMSApiWrapper.<ADBean>switchThread());
    }

    /**
     * Shares DetailRecommendBean as its result type with getPrefectureList, getVodList, search and
     * getCollection, so a change to that bean reaches all five calls.
     */
    public Observable<DetailRecommendBean>getRecommendList(RequestBody requestBody){
        return CMSRetrofitUtil.getInstance().create(ApiService.class).
                getRecommendList(requestBody).compose(BaseCMSApiWrapper.<DetailRecommendBean>switchThread());
    }

    /**
     * Yields the same ColumnDataBean as getColumnDataOfWaterfall below; the two differ only in
     * which ApiService method they call.
     */
    public Observable<ColumnDataBean> getColumnData(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).
                getColumnData(requestBody).compose(BaseCMSApiWrapper.<ColumnDataBean>switchThread());
    }

    /**
     * Not to be confused with getWaterFallData further down, which calls another endpoint and
     * returns WaterFallBean instead of ColumnDataBean.
     */
    public Observable<ColumnDataBean> getColumnDataOfWaterfall(RequestBody requestBody){
        return CMSRetrofitUtil.getInstance().create(ApiService.class).
                getColumnDataOfWaterfall(requestBody).compose(BaseCMSApiWrapper.<ColumnDataBean>switchThread());
    }

    /**
     * Returns DetailRecommendBean, unlike getPrefectureData below, which returns PrefectureBean,
     * so pick the method by the bean the caller expects.
     */
    public Observable<DetailRecommendBean> getPrefectureList(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).
                getPrefectureList(requestBody).compose(BaseCMSApiWrapper.<DetailRecommendBean>switchThread());
    }

    /**
     * As in every method here, the RequestBody is passed through untouched, and building its
     * contents is the caller's job.
     */
    public Observable<SortEntity> getSecondSortsList(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).
                getSecondSortsList(requestBody).compose(BaseCMSApiWrapper.<SortEntity>switchThread());
    }

    public Observable<DetailRecommendBean> getVodList(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).
                getVodList(requestBody).compose(BaseCMSApiWrapper.<DetailRecommendBean>switchThread());
    }

    /**
     * getFullViewPicCity and getFullViewPicCityClassifys call two separate endpoints and return
     * different entities: FullViewCityImageEntity here and FullViewClassifyEntity below.
     */
    public Observable<FullViewCityImageEntity> getFullViewPicCity(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).
                getFullViewPicCity(requestBody).compose(BaseCMSApiWrapper.<FullViewCityImageEntity>switchThread());
    }

    public Observable<FullViewClassifyEntity> getFullViewPicCityClassifys(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).
                getFullViewPicCityClassifys(requestBody).compose(BaseCMSApiWrapper.<FullViewClassifyEntity>switchThread());
    }

    public Observable<DetailRecommendBean> search(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).search(requestBody).compose(BaseCMSApiWrapper.<DetailRecommendBean>switchThread());
    }

    /**
     * hotSearch has its own HotSearchBean result rather than the DetailRecommendBean that search
     * returns.
     */
    public Observable<HotSearchBean> hotSearch(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).hotSearch(requestBody).compose(BaseCMSApiWrapper.<HotSearchBean>switchThread());
    }

    /**
     * Fetches update data from this content service as an ApplicationBean.
     * DangbeiApiWrapper.updateAPK is a separate call that takes no arguments, goes through
     * DangbeiRetrofitUtil and returns AppMsg.
     */
    public Observable<ApplicationBean> updateAPK(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).updateAPK(requestBody).compose(BaseCMSApiWrapper.<ApplicationBean>switchThread());
    }

    /**
     * This call and the collect and play-record writes below return ReSultState rather than a
     * dedicated data bean.
     */
    public Observable<ReSultState> addPlayCount(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).addPlayCount(requestBody).compose(BaseCMSApiWrapper.<ReSultState>switchThread());
    }

    /**
     * addCollect and delCollect are separate endpoints, while getCollection reads the collection
     * back as DetailRecommendBean.
     */
    public Observable<ReSultState> addCollect(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).addCollect(requestBody).compose(BaseCMSApiWrapper.<ReSultState>switchThread());
    }

    public Observable<ReSultState> delCollect(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).delCollect(requestBody).compose(BaseCMSApiWrapper.<ReSultState>switchThread());
    }

    public Observable<DetailRecommendBean> getCollection(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).getCollection(requestBody).compose(BaseCMSApiWrapper.<DetailRecommendBean>switchThread());
    }

    /**
     * Reads play records as PlayRecordBean, while the add and delete calls beside it return only
     * ReSultState.
     */
    public Observable<PlayRecordBean> getPlayRecordList(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).getPlayRecordList(requestBody).compose(BaseCMSApiWrapper.<PlayRecordBean>switchThread());
    }

    public Observable<ReSultState> addPlayRecord(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).addPlayRecord(requestBody).compose(BaseCMSApiWrapper.<ReSultState>switchThread());
    }

    public Observable<ReSultState> deletePlayRecord(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).deletePlayRecord(requestBody).compose(BaseCMSApiWrapper.<ReSultState>switchThread());
    }

    public Observable<VODBean> queryVODById(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).queryVODById(requestBody).compose(BaseCMSApiWrapper.<VODBean>switchThread());
    }

    /**
     * vodCheck returns VodCheckBean, while checkPay below returns VodCheckPayBean, and they go
     * through different ApiService methods.
     */
    public Observable<VodCheckBean> vodCheck(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).vodCheck(requestBody).compose(BaseCMSApiWrapper.<VodCheckBean>switchThread());
    }

    /**
     * The public name is checkPay, but the ApiService method is getCheckPay, so look for that name
     * when tracing the endpoint.
     */
    public Observable<VodCheckPayBean> checkPay(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).getCheckPay(requestBody).compose(BaseCMSApiWrapper.<VodCheckPayBean>switchThread());
    }

    public Observable<WaterFallBean> getWaterFallData(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).getWaterFallData(requestBody).compose(BaseCMSApiWrapper.<WaterFallBean>switchThread());
    }

    public Observable<PrefectureBean> getPrefectureData(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).getPrefectureData(requestBody).compose(BaseCMSApiWrapper.<PrefectureBean>switchThread());
    }

    /**
     * getQuitRecommend maps to ApiService.quitRecommend; unlike most methods in this class, the
     * two names differ.
     */
    public Observable<QuitRecommend> getQuitRecommend(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).quitRecommend(requestBody).compose(BaseCMSApiWrapper.<QuitRecommend>switchThread());
    }

    public Observable<PlayTimeBean> getPlayTimes(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).getPlayTimes(requestBody).compose(BaseCMSApiWrapper.<PlayTimeBean>switchThread());
    }

    public Observable<TestVideoBean> getTestVideo(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).getTestVideo(requestBody).compose(BaseCMSApiWrapper.<TestVideoBean>switchThread());
    }

    /**
     * Like every method here, it returns the composed Observable straight away. This class adds no
     * error handling of its own, so anything the endpoint emits, errors included, reaches the
     * subscriber through that Observable.
     */
    public Observable<RealUrlBean> getRealUrl(RequestBody requestBody) {
        return CMSRetrofitUtil.getInstance().create(ApiService.class).getRealUrl(requestBody).compose(BaseCMSApiWrapper.<RealUrlBean>switchThread());
    }
}
