/*
 * Displays one network image from the picUrl extra and shows a loading dialog whose progress comes
 * from ProgressInterceptor callbacks. Glide's success or failure callback cancels the dialog, and
 * the progress listener is unregistered in onDestroy.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanrivel.watchbar.tv.base.MyBaseActivity;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.lanrivel.watchbar.tv.common.glide.ProgressInterceptor;
import com.lanrivel.watchbar.tv.common.glide.ProgressListener;

public class PlayTwoDPicActivity extends MyBaseActivity implements ProgressListener {

	private ImageView evo_detail_2d_iv;
	private String picUrl;//图片地址
	private String listener_load_pic_url;//用于监听glide加载图片进度专用常量


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_two_dpic);
		initView();
		setData();
	}
	private void setData() {
		picUrl = getIntent().getStringExtra("picUrl");
		// Without a picUrl extra nothing is loaded, no dialog appears and the listener key stays
		// null.
		if (picUrl != null) {
			/**原网络图地址**/
			listener_load_pic_url = GlideUtil.getLoadUrl(picUrl,-1,-1,evo_detail_2d_iv);
			//监控glide加载进度
			ProgressInterceptor.addListener(listener_load_pic_url, PlayTwoDPicActivity.this);
			loadingProgressAlert("加载中",false);
			GlideUtil.loadNetPic(this, null, -1, picUrl, evo_detail_2d_iv, new RequestListener() {
                @Override
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    // Returning false lets Glide handle the error itself; the loading dialog is
                    // dismissed on failure.
                    cancle();//取消进度对话框
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Returning false lets Glide go on to put the image into the view.
                    cancle();//取消进度对话框
                    return false;
                }
            },false);

		}
	}
	private void initView() {
		evo_detail_2d_iv = (ImageView) findViewById(R.id.evo_detail_2d_iv);
	}

    @Override
    public void onProgress(int progress) {
        setProgrss(progress); //刷新加载效果
    }

    @Override
	protected void onDestroy() {
	    // Unregistered before super so the interceptor stops calling onProgress on this finished
	    // screen.
	    ProgressInterceptor.removeListener(listener_load_pic_url);
		super.onDestroy();
	}
}
