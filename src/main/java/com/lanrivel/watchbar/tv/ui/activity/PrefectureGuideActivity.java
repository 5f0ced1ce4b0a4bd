/*
 * Requests the section data for the "sectionId" intent extra through the presenter, then hands the
 * result to a display screen and closes itself. The response code is parsed into an int type:
 * types above 3 open PrefectureActivity and all others open Prefecture02Activity. The item list
 * travels in MyStorage.prefectureVODS, while the background URL and the type go as extras. A
 * failed request shows a dialog whose retry button sends the same request again.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.mvp.contract.PrefectureContract;
import com.lanrivel.watchbar.tv.mvp.presenter.PrefecturePresenter;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;

import java.util.ArrayList;

/**
 * 专区
 */
public class PrefectureGuideActivity extends BaseActivity<PrefectureContract.PrefecturePresenter> implements PrefectureContract.PrefectureView {

    private String sectionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prefecture_activity00);
        sectionId = getIntent().getStringExtra("sectionId");
        // The request is built from sectionId, which may be null if the extra is missing.
        mPresenter.getPrefectureData(RequestBodyUtils.getPrefectureRequestBody(sectionId));
    }

    @Override
    protected PrefectureContract.PrefecturePresenter onCreatePresenter() {
        return new PrefecturePresenter(this);
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onGetPrefectureDataSuccess(String code, String bgUrl, ArrayList<RecommendVOD> recommendVODS) {
        // parseInt throws NumberFormatException for a non-numeric code. A code of "5" becomes type
        // 5, which opens PrefectureActivity with its single-row horizontal layout.
        int type = Integer.parseInt(code);
        startActivity(bgUrl, recommendVODS, type);
    }

    private void startActivity(String bgUrl, ArrayList<RecommendVOD> recommendVODS, int type) {
        Intent intent;
        if(type>3){
            intent = new Intent(this,PrefectureActivity.class);
        }else{
            intent = new Intent(this,Prefecture02Activity.class);
        }
        // Must be set before startActivity, because PrefectureActivity reads this field in
        // getData.
        MyStorage.prefectureVODS = recommendVODS;
        intent.putExtra("bgUrl",bgUrl);
        intent.putExtra("type",type);
        startActivity(intent);
        // Runs with no transition animation, and finish removes this screen so Back skips it.
        overridePendingTransition(0,0);
        finish();
    }

    @Override
    public void onErrorGetPrefectureData(String msg) {
        setAlertDialogMsg("重试", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重试 重新请求
                mPresenter.getPrefectureData(RequestBodyUtils.getPrefectureRequestBody(sectionId));
                cancle();
            }
        });
        setCancleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancle();
            }
        });
        errorAlert(msg,false);
    }

    @Override
    public void haveNoPrefectureData() {
        // Only calls cancle(), as hideLoading does, and opens no screen.
        cancle();
    }

    @Override
    public void showLoading(String msg) {
        loadingAlert(msg,false);
    }

    @Override
    public void hideLoading() {
        cancle();
    }
}
