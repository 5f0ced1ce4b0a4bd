/*
 * Drives the splash screen's startup requests through SplashModel: a login, the index
 * advertisements and the first-level column list. Each method passes its request body with an
 * anonymous callback that maps the reply to SplashView calls. Login reports only on a parsed
 * reply, while the ad and column requests also report failures with default messages. Before
 * delivery, the column list is edited in one of two ways, chosen by
 * BaseMyConfigConstant.IS_FILTER_DATA: configured names are removed, or a search entry is made
 * sure to exist.
 */
package com.lanrivel.watchbar.tv.mvp.presenter;

import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.m_base.bean.TextBean;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.m_base.constant.BaseMyConfigConstant;
import com.lanrivel.watchbar.tv.bean.ADBean;
import com.lanrivel.watchbar.tv.bean.ADEntity;
import com.lanrivel.watchbar.tv.bean.Sort;
import com.lanrivel.watchbar.tv.bean.SortEntity;
import com.lanrivel.watchbar.tv.mvp.contract.SplashContract;
import com.lanrivel.watchbar.tv.mvp.model.SplashModel;

import java.util.ArrayList;

import okhttp3.RequestBody;

/**
 * 闪屏页
 */

public class SplashPresenter extends SplashContract.SplashPresenter {

    public SplashPresenter(SplashContract.SplashView view){
        mView = view;
        mModel = new SplashModel();
    }

    @Override
    public void login(RequestBody requestBody) {
        // All callbacks except showData are empty, so a failed login request gives the view no
        // signal at all.
        mModel.login(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showError(String type) {
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof ReSultState){
                    ReSultState data = (ReSultState)t;
                    if (data.getData() != null){
                        // Success is decided by retCode equal to the string 0, not by a status
                        // field. Any other code, including null, reports onErrorLogin. Null data
                        // or a reply of another type reports nothing.
                        if ("0".equals(data.getData().getRetCode())){
                            mView.onLoginSuccess(data.getData().getUser());
                        }else{
                            mView.onErrorLogin();
                        }
                    }
                }
            }

            @Override
            public void showSuccess() {
            }
        },this);
    }

    @Override
    public void getAD(RequestBody requestBody) {
        mModel.getAD(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showError(String type) {
                String msg = type;
                if (msg == null) {
                    msg = "获取广告失败";
                }
                mView.onErrorGetAD(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                // A parsed reply with a non-null data block ends here with either the ad list or
                // the no-ad state. Anything else falls to showError(null) below.
                if (t instanceof ADBean) {
                    ADBean adBean = (ADBean) t;
                    if (adBean != null && adBean.getData()!=null) {
                        ADBean.ADData backData = adBean.getData();
                        if (backData != null){
                            ArrayList<ADEntity> adEntities = backData.getIndexAds();
                            if (adEntities != null && adEntities.size() > 0){
                                mView.onGetAD(adEntities);
                            }else{
                                mView.haveNoAD();
                            }
                            return;
                        }
                    }
                }
                // This is the callback's own showError, so the null is replaced by the default
                // ad-failure text before onErrorGetAD is called.
                showError(null);
            }

            @Override
            public void showSuccess() {
            }
        },this);

    }

    @Override
    public void getFirstSortData(RequestBody requestBody) {
        // This is the only splash request that shows a loading indicator, held while the columns
        // are fetched.
        mModel.getFirstSortData(requestBody, new AllCallBack.RequestCallback() {
            @Override
            public void showLoading() {
                mView.showLoading("数据加载中");
            }

            @Override
            public void hideLoading() {
                mView.hideLoading();
            }

            @Override
            public void showError(String type) {
                String msg = type;
                if (msg == null) {
                    msg = "获取栏目信息失败！";
                }
                mView.onErrorGetFirstSortData(msg);
            }

            @Override
            public <T extends TextBean> void showData(T t) {
                if (t instanceof SortEntity) {
                    SortEntity sortEntity = (SortEntity) t;
                    if (sortEntity.getData() instanceof SortEntity.SortColumns) {
                        SortEntity.SortColumns temp = sortEntity.getData();
                        // An empty or missing column list falls through to the error at the
                        // bottom.
                        if (temp != null && temp.getColumns() != null && temp.getColumns().size() > 0) {
                            ArrayList<Sort> sortdata = temp.getColumns();

                            // Any exception in either branch is caught and ignored. The list,
                            // possibly only partly edited, is still delivered to the view below.
                            try {
                                // With filtering on, each column whose name equals an entry of
                                // FILTER_SORT_NAMES is removed. Example: for columns A, B, C with
                                // B listed, the match happens at i = 1. B is removed, i drops to
                                // 0, and the loop's increment brings it back to 1, which now holds
                                // C, so no column is skipped.
                                if (BaseMyConfigConstant.IS_FILTER_DATA){
                                    //过滤部分菜单
                                    for (int i = 0; i < sortdata.size(); i++) {
                                        for (int j = 0; j < BaseMyConfigConstant.FILTER_SORT_NAMES.length; j++) {
                                            if (BaseMyConfigConstant.FILTER_SORT_NAMES[j].equals(sortdata.get(i).getName())) {
                                                sortdata.remove(sortdata.get(i));
                                                i--;
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    //显示搜索菜单
                                    boolean isContainsSearch = false; //集合中是否存在搜索
                                    // Without filtering, a search column is ensured. The list is
                                    // scanned for the name 搜索 and, if none is found, an entry with
                                    // id -1 is inserted at index 0, at the front of the list.
                                    for (int i = 0; i < sortdata.size(); i++) {
                                        if ("搜索".equals(sortdata.get(i).getName())) {
                                            isContainsSearch = true;
                                            break;
                                        }
                                    }
                                    if (!isContainsSearch) {
                                        //如果集合中不存在搜索则添加搜索
                                        sortdata.add(0, new Sort("-1", "搜索"));
                                    }
                                }
                            }catch(Exception e){
                            }
                            //不做处理直接返回
                            mView.onGetFirstSortData(sortdata);
                            return;
                        }
                    }
                }
                // Reached when the reply is not a SortEntity, its data is null, or it has no
                // columns. The explicit text bypasses the null default in showError but ends in
                // the same onErrorGetFirstSortData call.
                showError("获取栏目信息失败！");
            }

            @Override
            public void showSuccess() {
            }
        },this);
    }
}
