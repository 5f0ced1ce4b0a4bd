/*
 * Loads paged VR video lists, pages of full-view city pictures and their classification list. Each
 * request goes to the model with an anonymous callback that checks the parsed response before
 * updating the view. The two paged requests follow the same rules. A total of zero calls
 * haveNoVODData with the load-more flag. A usable response goes to the matching success method
 * with the page marker, the flag and the total. Anything else falls back to a generic error. Video
 * lists can also be filtered by name against a configured list, and the total is reduced to match.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.watchbar.tv.app.Application;
import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.m_base.constant.BaseMyConfigConstant;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.DetailRecommendBean;
import com.lanrivel.watchbar.tv.bean.FullViewCityImageEntity;
import com.lanrivel.watchbar.tv.bean.FullViewClassifyEntity;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.mvp.contract.VrVodContract;
import com.lanrivel.watchbar.tv.mvp.model.VrVodModel;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class VrVodPresenter extends VrVodContract.VrVodPresenter {

    public VrVodPresenter(VrVodContract.VrVodView iView) {
        mView = iView;
        mModel = new VrVodModel();
    }


    @Override
    public void getVrVodList(final String request_pN, final boolean isLoadMore, String url, RequestBody body) {


        mModel.getVrVodList(url, body, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading(Application.getInstance().getString(R.string.show_loading));
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showError(String errorMsg) {
                if (errorMsg == null)
                    errorMsg = "获取数据失败！";
                mView.showError(errorMsg);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                if (data instanceof DetailRecommendBean) {
                    DetailRecommendBean recommendBean = (DetailRecommendBean) data;
                    if (recommendBean != null) {
                        int total = recommendBean.getTotal();
                        // A zero total is treated as an empty page even if contents are present,
                        // and isLoadMore is forwarded unchanged.
                        if (total == 0) {
                            mView.haveNoVODData(isLoadMore);
                            return;
                        }
                        DetailRecommendBean.DetailRecommend detailRecommend = recommendBean.getData();
                        if (detailRecommend != null) {
                            ArrayList<RecommendVOD> recommendVODs = detailRecommend.getContents();
                            // A null or empty contents list falls through to showError(null) at
                            // the bottom, which produces the fallback message.
                            if (recommendVODs != null && recommendVODs.size() > 0) {
                                // Any exception thrown while filtering is swallowed, and the list
                                // is still delivered with whatever removals happened before it.
                                try {
                                    // Filtering changes the list in place and counts removals
                                    // against total. Example: contents [A, X, B], X in the filter
                                    // list, total 3. At i = 1, X is removed, total becomes 2 and i
                                    // steps back to 0, so the loop's increment revisits index 1,
                                    // which now holds B.
                                    if (BaseMyConfigConstant.IS_FILTER_DATA) {
                                        for (int i = 0; i < recommendVODs.size(); i++) {
                                            for (int j = 0; j < BaseMyConfigConstant.FILTER_VOD_LIST_NAMES.length; j++) {
                                                if (BaseMyConfigConstant.FILTER_VOD_LIST_NAMES[j].equals(recommendVODs.get(i).getName())) {
                                                    recommendVODs.remove(recommendVODs.get(i));
                                                    total--;
                                                    // re-check the element that moved into slot i
                                                    i--;
                                                    // One matching name is enough, so the remaining
                                                    // filter names are not compared.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                // The filtered list may now be empty but is still delivered as a
                                // success; total is the server total minus the removed entries.
                                mView.onSuccessVrVod(request_pN, isLoadMore, total, recommendVODs);
                                return;
                            }
                        }
                    }
                }
                // Reached for a wrong response type, a null data object or no contents; passing
                // null makes the callback substitute its fallback message.
                showError(null);
            }

            @Override
            public void showSuccess() {

            }
        }, this);

    }


    @Override
    public void getFullViewPicCity(final String request_pN, final boolean isLoadMore, String url, RequestBody requestBody) {


        mModel.getFullViewPicCity(url, requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading(Application.getInstance().getString(R.string.show_loading));
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showError(String errorMsg) {
                if (errorMsg == null)
                    errorMsg = "获取数据失败！";
                mView.showError(errorMsg);
            }

            @Override
            public <T extends TextBean> void showData(T data) {

                // Unlike the video list, the entity is handed to the view whole and unfiltered,
                // with its own total as the count.
                if (data != null && data instanceof FullViewCityImageEntity) {
                    FullViewCityImageEntity cityImageEntity = (FullViewCityImageEntity) data;
                    if (cityImageEntity != null) {
                        if (cityImageEntity.getTotal() == 0) {
                            mView.haveNoVODData(isLoadMore);
                            return;
                        }
                        mView.onSuccessCityImageVod(request_pN, isLoadMore, cityImageEntity.getTotal(), cityImageEntity);
                        return;
                    }


                }
                showError(null);
            }

            @Override
            public void showSuccess() {

            }
        }, this);
    }

    @Override
    public void getFullViewPicCityClassifys(String url, RequestBody requestBody) {
        // This request shows no loading indicator, and errors go to onErrorClassify as received,
        // so a null message reaches the view unchanged.
        mModel.getFullViewPicCityClassifys(url, requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showError(String errorMsg) {
                mView.onErrorClassify(errorMsg);
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                if (data != null && data instanceof FullViewClassifyEntity) {
                    FullViewClassifyEntity cityImageEntity = (FullViewClassifyEntity) data;
                    mView.onSucessClassify(cityImageEntity);
                } else {
                    // A null or non-matching response reports an empty-string error rather than
                    // null.
                    mView.onErrorClassify("");
                }
            }

            @Override
            public void showSuccess() {

            }
        }, this);
    }
}
