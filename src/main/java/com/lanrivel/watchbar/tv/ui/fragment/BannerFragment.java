/*
 * Shows a single picture: the view is inflated, its image view is scaled, and the URL passed as
 * the "picUrl" argument is loaded into that image view through GlideUtil with a loading
 * placeholder.
 */
package com.lanrivel.watchbar.tv.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;

public class BannerFragment extends Fragment {

    private View view;
    private ImageView iv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_goods, container,false);
        FitViewUtil.scaleView(view.findViewById(R.id.goods_iv));
        initView();
        initData();
        return view;
    }

    private void initData() {
        // Arguments must be set before the view is created; when "picUrl" is absent no load starts
        // and the image view stays empty.
        String picUrl = getArguments().getString("picUrl");

        if (picUrl != null) {
            GlideUtil.loadNetPic(null, this, R.mipmap.loading_goods, picUrl, iv, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        iv = (ImageView) view.findViewById(R.id.goods_iv);
    }

}
