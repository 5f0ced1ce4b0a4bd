/*
 * Presenter for the main screen that turns model callbacks into view calls for a user lookup, a
 * version check, column data, hot searches, promotions and adding a favourite. Each public method
 * hands its request body to the MainModel built in the constructor, together with an anonymous
 * RequestCallback and the presenter itself, and the model invokes that callback's loading, error
 * and data hooks. Most data handlers check the runtime type of the returned bean and walk its
 * nested fields, calling a success method on the view only once every level is present. The view
 * and model fields are set in the constructor and shared by every request.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.bean.ActivePromotion;
import com.lanrivel.watchbar.tv.bean.ActivePromotionBean;
import com.lanrivel.watchbar.tv.bean.AppMsg;
import com.lanrivel.watchbar.tv.bean.ApplicationBean;
import com.lanrivel.watchbar.tv.bean.ColumnDataBean;
import com.lanrivel.watchbar.tv.bean.HotSearchBean;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.mvp.contract.MainContract;
import com.lanrivel.watchbar.tv.mvp.model.MainModel;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class MainPresenter extends MainContract.Presenter {

    /**
     * The view is stored and a fresh model is created here, so both must be in place before any
     * request method runs; every callback below dereferences mView.
     */
    public MainPresenter(MainContract.View view) {
        mView = view;
        mModel = new MainModel();
    }

    @Override
    public void queryUserInfoByPhone(RequestBody body) {
        mModel.queryUserInfoByPhone(body, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showError(String error) {
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                // Only a ReSultState whose inner data reports the exact status string "OK" reaches
                // the view; any other status, a missing data object or another bean type ends
                // silently, because the loading and error hooks of this request are empty.
                if (data instanceof ReSultState) {
                    ReSultState reSult = (ReSultState) data;
                    if (reSult != null && reSult.getData() != null) {
                        String status = reSult.getData().getStatus();
                        if ("OK".equals(status)) {
                            mView.onQueryUsereInfoSuccess(reSult.getData().getUser());
                        }
                    }
                }
            }

            @Override
            public void showSuccess() {
            }
        }, this);
    }

    @Override
    public void getNewVersion(RequestBody body) {
        mModel.getNewVersion(body, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showError(String error) {
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                // The new version is read along the path ApplicationBean, then AppData, then
                // AppMsg; if any of the three is null, onGetNewVersion is not called and the view
                // gets no other notice.
                if (data instanceof ApplicationBean) {
                    ApplicationBean applicationBean = (ApplicationBean) data;
                    if (applicationBean != null) {
                        ApplicationBean.AppData appData = applicationBean.getData();
                        if (appData != null) {
                            AppMsg newVersion = appData.getNewVersion();
                            if (newVersion != null) {
                                mView.onGetNewVersion(newVersion);
                            }
                        }
                    }
                }
            }

            @Override
            public void showSuccess() {
            }
        }, this);
    }

    /**
     * The type argument is captured by every callback, so loading, hiding, error and success are
     * all reported against that same column value in each view call.
     */
    @Override
    public void getColumnData(final boolean ifFromNet, final int type, RequestBody body) {
        try {
            mModel.getColumnData(ifFromNet, type, body, new AllCallBack.RequestCallback() {
                @Override
                public void showLoading() {
                    mView.showLoading(type, "数据加载中");
                }

                @Override
                public void hideLoading() {
                    mView.hideLoading(type);
                }

                @Override
                public void showError(String error) {
                    // A null error becomes a fixed default message, so the view never receives
                    // null here; showData also routes any bean that is not a ColumnDataBean
                    // through this path.
                    if (error == null) {
                        error = "获取信息失败！";
                    }
                    mView.onErrorGetColumnData(type, error);
                }

                @Override
                public <T extends TextBean> void showData(T data) {
                    if (data instanceof ColumnDataBean) {
                        ColumnDataBean columnDataBean = (ColumnDataBean) data;
                        if (columnDataBean != null) {
                            mView.onGetColumnDataSuccess(type, columnDataBean);
                        } else {
                            mView.haveNoColumnData();
                        }
                    } else {
                        showError(null);
                    }
                }

                @Override
                public void showSuccess() {
                }
            }, this);
        } catch (Exception e) {

        }

    }

    /**
     * Hot searches use loading slot 0 rather than a column type, and ifFromNet is passed straight
     * to the model.
     */
    @Override
    public void getHotSearchData(boolean ifFromNet, RequestBody body) {
        try {
            mModel.getHotSearchData(ifFromNet, body, new AllCallBack.RequestCallback() {
                @Override
                public void showLoading() {
                    mView.showLoading(0, "数据加载中");
                }

                @Override
                public void hideLoading() {
                    mView.hideLoading(0);
                }

                @Override
                public void showError(String error) {
                    if (error == null) {
                        error = "获取热搜信息失败！";
                    }
                    mView.onErrorGetHotSearchData(error);
                }

                @Override
                public <T extends TextBean> void showData(T data) {
                    if (data instanceof HotSearchBean) {
                        HotSearchBean hotSearchBean = (HotSearchBean) data;
                        if (hotSearchBean != null) {
                            ArrayList<RecommendVOD> recommendVODS = hotSearchBean.getData();
                            // A non-empty list goes to the view with the bean's creation time,
                            // while a null or empty list is reported as no data rather than as an
                            // error. The returns keep either case from falling through to the
                            // default error below.
                            if (recommendVODS != null && recommendVODS.size() > 0) {
                                mView.onSuccessGetHotSearchData(recommendVODS, hotSearchBean.getmCreateTime());
                                return;
                            } else {
                                mView.haveNoHotSearchData();
                                return;
                            }
                        }
                    }
                    // Reached only when the data is not a HotSearchBean, giving the view the
                    // default hot-search failure message.
                    showError(null);
                }

                @Override
                public void showSuccess() {
                }
            }, this);
        } catch (Exception e) {

        }

    }

    /**
     * Promotions show no loading indicator because both loading hooks are empty.
     */
    @Override
    public void getActivePromotion(boolean ifFromNet, RequestBody body) {
        try {
            mModel.getActivePromotion(ifFromNet, body, new AllCallBack.RequestCallback() {
                @Override
                public void showLoading() {
                }

                @Override
                public void hideLoading() {
                }

                @Override
                public void showError(String error) {
                    if (error == null) {
                        error = "获取活动信息失败！";
                    }
                    mView.onErrorGetActivePromotion(error);

                }

                @Override
                public <T extends TextBean> void showData(T data) {
                    if (data instanceof ActivePromotionBean) {
                        ActivePromotionBean activePromotionBean = (ActivePromotionBean) data;
                        if (activePromotionBean != null) {
                            ActivePromotionBean.ActivePromotionData activePromotionData = activePromotionBean.getData();
                            if (activePromotionData != null) {
                                ActivePromotion activePromotion = activePromotionData.getActivePromotion();
                                if (activePromotion != null) {
                                    mView.onGetActivePromotion(activePromotionBean.getmCreateTime(), activePromotion);
                                    return;
                                }
                            }
                        }
                    }
                    // A missing promotion at any level (wrong bean type, no data object or no
                    // ActivePromotion) calls onErrorGetActivePromotion directly with null. It does
                    // not go through the error hook above, so no default message is substituted
                    // and the view must handle a null message.
                    mView.onErrorGetActivePromotion(null);
                }

                @Override
                public void showSuccess() {
                }
            }, this);
        } catch (Exception e) {

        }

    }

    @Override
    public void addCollect(RequestBody body) {
        mModel.addCollect(body, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showError(String error) {
            }

            @Override
            public <T extends TextBean> void showData(T data) {
                // Any data delivered by the model counts as success: the bean is not inspected and
                // the view receives a fixed message. Model errors produce nothing because
                // showError is empty.
                mView.onCollectSuccess("收藏成功！");
            }

            @Override
            public void showSuccess() {
            }
        }, this);
    }
}
