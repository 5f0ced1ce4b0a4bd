/*
 * Loads a page of categories, each holding a list of items, through MainCommonModel and reports it
 * to the view as either a first load or a load-more. The caller's isLoadMore flag picks which set
 * of view methods receives the success, empty and error results. The type argument is passed back
 * with the loading and hide-loading calls. Every callback checks mView for null first, so nothing
 * is delivered while mView is null. A separate method builds a fixed set of sample categories from
 * the two image arrays.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.m_base.common.logger.LogUtil;
import com.lanrivel.watchbar.tv.bean.WaterFall;
import com.lanrivel.watchbar.tv.bean.WaterFallBean;
import com.lanrivel.watchbar.tv.mvp.contract.MainCommonConstant;
import com.lanrivel.watchbar.tv.mvp.model.MainCommonModel;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class MainCommonPresenter extends MainCommonConstant.MainCommonPresenter {
    /**
     * Images for ordinary items in getData, picked by (i + j) modulo the array length; for i = 3,
     * j = 5 the index is 8 % 6 = 2.
     */
    private String[] picUrl = {
            "http://cms.example/cms/image/20171027154344109.jpg",
            "http://cms.example/cms/image/20171027154343971.jpg",
            "http://cms.example/cms/image/20171027154344339.jpg",
            "http://cms.example/cms/image/20171027154343569.jpg",
            "http://cms.example/cms/image/20171027154341155.jpg",
            "http://cms.example/cms/image/20171027154338461.jpg",
    };
    /**
     * Images for items 3 to 6 of a type-1 category in getData, indexed by (j - 3) % 4, which gives
     * 0 to 3 for those four items.
     */
    private String[] goodChoicePicUrl = {
            "http://cms.example/image/20170925202033110.png",
            "http://cms.example/image/20170925202033316.png",
            "http://cms.example/image/20170925202033364.png",
            "http://cms.example/image/20170925202033252.png",
    };

    public MainCommonPresenter(MainCommonConstant.MainCommonView mView) {
        this.mView = mView;
        this.mModel = new MainCommonModel();
    }

    @Override
    public void getWaterFallData(String cacheKey, final boolean isLoadMore, final String type, RequestBody requestBody) {
        mModel.getWaterFallData(cacheKey, requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                if (mView != null)
                    mView.showLoading(type, "数据加载中");
            }

            @Override
            public void hideLoading() {
                if (mView != null) {
                    mView.hideLoading(type);
                }
            }

            @Override
            public void showSuccess() {

            }

            @Override
            public void showError(String msg) {
                if (null != mView) {
                    // A null message gets a fixed fallback before isLoadMore routes it to the
                    // load-more or the first-load error method.
                    if (msg == null) {
                        msg = "获取信息失败！";
                    }
                    if (isLoadMore) {
                        mView.onErrorLoadMoreWaterFallData(msg);
                    } else {
                        mView.onErrorFirstGetWaterFallData(msg);
                    }
                }
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (null != mView) {
                    if (t instanceof WaterFallBean) {
                        WaterFallBean waterFallBean = (WaterFallBean) t;
                        LogUtil.d("TBG", waterFallBean.getmCreateTime() + "获取到的时间");
                        // total is read for every page, but only the first-load path passes it and
                        // the create time to the view; a load-more page forwards just the items.
                        int total = waterFallBean.getTotal();
                        ArrayList<WaterFall> temp = waterFallBean.getData().getWaterFalls();
                        // An empty page is not an error: it goes to a no-data method, again chosen
                        // by isLoadMore.
                        if (temp.size() == 0) {
                            if (isLoadMore) {
                                mView.haveNoLoadMoreWaterFallData();
                            } else {
                                mView.haveNoWaterFallData();
                            }
                        } else {
                            if (isLoadMore) {
                                mView.onLoadMoreWaterFallDataSuccess(temp);
                            } else {
                                mView.onFirstGetWaterFallDataSuccess(waterFallBean.getmCreateTime(), total, temp);
                            }
                        }
                    } else {
                        // Any other response type is reported through the callback's own
                        // showError, which supplies the fallback message.
                        showError(null);
                    }
                }
            }
        }, this);
    }

    /**
     * 测试数据模拟
     */
    public ArrayList<WaterFall> getData() {
        // Builds 20 categories of 10 items each. Category type is 2 for i = 0 and 18, 1 for i = 6
        // and 17, and otherwise i % 13. So i = 14 also yields type 1, and i = 13 yields 0.
        ArrayList<WaterFall> waterFalls = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            WaterFall waterFall = new WaterFall();
            waterFall.setId("" + i);
            waterFall.setName("分类" + i);
            if (i == 0 || i == 18) {
                waterFall.setType(2);
            } else if (i == 6 || i == 17) {
                waterFall.setType(1);
            } else {
                waterFall.setType(i % 13);
            }
            ArrayList<WaterFall.Water> waters = new ArrayList<>();
            for (int j = 0; j < 10; j++) {
                // Water is an inner class, so each item needs an enclosing WaterFall; a new one is
                // created here rather than binding to waterFall.
                WaterFall.Water water = new WaterFall().new Water();
                // This is string concatenation, not addition: i = 1, j = 2 gives "121000".
                water.setId("" + i + j + 1000);
                water.setName("分类" + i + "下的" + j);
                // Type-1 categories make items 3 to 6 type 4 with a good-choice image, and type-2
                // categories make items 2 to 6 type 4 with no image yet. In other categories item
                // 4 is type 4, the rest take j % 3, and each item gets an image from picUrl.
                if (waterFall.getType() == 1 && j > 2 && j < 7) {
                    water.setType(4);
                    water.setPicUrl(goodChoicePicUrl[(j - 3) % 4]);
                } else if (waterFall.getType() == 2 && j > 1 && j < 7) {
                    water.setType(4);
                } else {
                    if (j == 4) {
                        water.setType(4);
                    } else {
                        water.setType(j % 3);
                    }
                    water.setPicUrl(picUrl[(i + j) % picUrl.length]);
                }

                if (water.getType() == 1) {
                    water.setIsNew("1");
                    water.setSrcType("4");
                } else if (water.getType() == 4 && waterFall.getType() != 1) {
                    water.setCornerUrl("http://cms.example/cms/image/20171103210304114.png");
                    water.setPicUrl("http://cms.example/image/20170925202103239.png");
                }
                waters.add(water);
            }
            waterFall.setWaters(waters);
            waterFalls.add(waterFall);
        }
        return waterFalls;
    }
}
