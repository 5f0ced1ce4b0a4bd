/*
 * Shows one picture item, fetched by the id in the launching intent, with its title, its
 * description and two buttons that open the picture in a flat viewer or a 360 viewer, plus a
 * horizontal row of recommendations for remote navigation. onCreate sends two presenter requests.
 * The detail reply fills the header through setData, and the recommendation reply refills the
 * shared vods list. Picking a recommendation opens this same activity for that item's id, and
 * tapping the description opens a dialog with the full remark.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.VRMovieAdapter;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.bean.VODDetail;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.lanrivel.watchbar.tv.dialog.DetailVODDesDialog;
import com.lanrivel.watchbar.tv.mvp.contract.DetailFullPicContract;
import com.lanrivel.watchbar.tv.mvp.presenter.DetailFullPicPresenter;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;
import com.lanrivel.watchbar.tv.utils.UIUtils;
import com.lanrivel.watchbar.tv.view.NewAnd360CornerView;
import com.lanrivel.watchbar.tv.view.RecycleViewHorizontalCenter;
import com.open.tvwidget.bridge.RecyclerViewBridge;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;
import com.open.tvwidget.view.MainUpView;

import java.util.ArrayList;

public class DetailFullPicActivity extends BaseActivity<DetailFullPicContract.DetailFullPicPresenter> implements View.OnClickListener,DetailFullPicContract.DetailFullPicView,RecyclerViewTV.OnItemClickListener, RecyclerViewTV.OnItemListener, RecyclerViewTV.PagingableListener {
    
	private TextView detail_full_pic_tv_title,detail_full_pic_tv_describe,detail_full_pic_tv_recommend,have_no_data;
    private LinearLayout iv_play;
    private NewAnd360CornerView detail_full_pic_iv;
    private LinearLayout iv_play_360;
    private RecycleViewHorizontalCenter vr_movie_detail_rv;
    private VRMovieAdapter adapter;
    /**
     * Handed to the adapter, so it is cleared and refilled rather than replaced.
     */
    private ArrayList<RecommendVOD> vods = new ArrayList<>();
    
    private MainUpView mainUpView1;
    private RecyclerViewBridge recyclerViewBridge;
	private RelativeLayout detail_full_pic_rl,detail_full_pic_rl_recommend;
	private ImageView play_not_need_pay, play_360_not_need_pay;
	private TextView play_need_pay,play_360_need_pay;
	
	/**
	 * Null until onSucessQueryVODById runs; the description and play click handlers check for
	 * that.
	 */
	private VODDetail vod;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_full_pic);
		// initView must come first, because it builds the adapter and the dialog that the replies
		// and the description listener use.
		initView();
		initData();
		initListener();
	}
	
	private void initData(){
		String id = getIntent().getStringExtra("id");
		mPresenter.queryVODById(RequestBodyUtils.queryVODByIdRequestBody(id));
		mPresenter.getRecommendList(RequestBodyUtils.getFullViewDetailRecommendRequestBody(id));
	}
	
	@Override
	protected DetailFullPicContract.DetailFullPicPresenter onCreatePresenter() {
		return new DetailFullPicPresenter(this);
	}
	
	private void initView(){
		detail_full_pic_tv_title=(TextView)findViewById(R.id.detail_full_pic_tv_title);
		detail_full_pic_iv=(NewAnd360CornerView)findViewById(R.id.detail_full_pic_iv);
		detail_full_pic_tv_describe=(TextView)findViewById(R.id.detail_full_pic_tv_describe);
		play_not_need_pay=(ImageView)findViewById(R.id.play_not_need_pay);
		play_need_pay=(TextView)findViewById(R.id.play_need_pay);
		iv_play=(LinearLayout)findViewById(R.id.iv_play);
		play_360_not_need_pay=(ImageView)findViewById(R.id.play_360_not_need_pay);
		play_360_need_pay=(TextView)findViewById(R.id.play_360_need_pay);
		iv_play_360=(LinearLayout)findViewById(R.id.iv_play_360);
		detail_full_pic_tv_recommend=(TextView)findViewById(R.id.detail_full_pic_tv_recommend);
		vr_movie_detail_rv=(RecycleViewHorizontalCenter)findViewById(R.id.vr_movie_detail_rv);
		have_no_data=(TextView)findViewById(R.id.have_no_data);
		detail_full_pic_rl_recommend=(RelativeLayout)findViewById(R.id.detail_full_pic_rl_recommend);
		detail_full_pic_rl=(RelativeLayout)findViewById(R.id.detail_full_pic_rl);
		mainUpView1=(MainUpView)findViewById(R.id.mainUpView1);
		
		// The header stays hidden until a detail arrives, and remains hidden if the query fails.
		detail_full_pic_rl.setVisibility(View.INVISIBLE);
		iv_play.setOnClickListener(this);
		iv_play_360.setOnClickListener(this);
		have_no_data.setText("暂无相关推荐数据");
		// The no-recommendations text shows until a recommendation list arrives.
		haveNoData();
		initRecyclerView();
		detailVODDesDialog = new DetailVODDesDialog(this);
	}
	
	private void initListener(){
		detail_full_pic_tv_describe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String title = null;
        		String content = null;
        		// With no detail, or one lacking both name and remark, the dialog repeats the
        		// description already on screen with an empty title; a name with a null or empty
        		// remark gets placeholder text.
        		if (vod != null) {
        			title = vod.getName();
        			content = vod.getRemark();
        		}
        		if (title == null && content == null) {
        			detailVODDesDialog.setData("", detail_full_pic_tv_describe.getText().toString());
        		} else {
        			if (content == null || content.equals("")) {
        				detailVODDesDialog.setData(title, "暂无");
        			} else {
        				detailVODDesDialog.setData(title, content);
        			}
        		}
        		
        		detailVODDesDialog.show();
        	}
		});
	}
	
	@Override
	protected void onResume() {
		if(null != iv_play){
			// Each resume puts remote focus on the flat play button.
			iv_play.requestFocusFromTouch();
		}
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		// Both viewers receive the detail's wide image URL as "picUrl"; without a loaded detail or
		// that URL, nothing starts and a short toast is shown.
		String picUrl = vod != null ? vod.getBreadthImg() : null;
		intent.putExtra("picUrl", picUrl);
		if(picUrl==null){
			Toast.makeText(this, "数据缺失！", Toast.LENGTH_SHORT).show();
		}else{
			switch (v.getId()) {
				case R.id.iv_play:
					// 启动2D图片播放
					intent.setClassName(this, PlayTwoDPicActivity.class.getName());
					break;
		
				case R.id.iv_play_360:
					// 启动360图片播放
					intent.setClassName(this, Evo360PlayerActivity.class.getName());
					break;
			}
			this.startActivity(intent);
		}
	}

	
	@Override
	public void showLoading(String msg) {
		
	}

	@Override
	public void hideLoading() {
		
	}

	@Override
	public void onSuccessGetRecommend(ArrayList<RecommendVOD> recommendVOD) {
		haveData();
		// Cleared and refilled rather than replaced, because the adapter holds this same list.
		vods.clear();
		vods.addAll(recommendVOD);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void haveNoRecommendData() {
		haveNoData();
	}
	
	private void haveNoData(){
		detail_full_pic_tv_recommend.setVisibility(View.INVISIBLE);
		have_no_data.setVisibility(View.VISIBLE);
		iv_play.requestFocusFromTouch();
	}
	private void haveData(){
		detail_full_pic_tv_recommend.setVisibility(View.VISIBLE);
		have_no_data.setVisibility(View.INVISIBLE);
		iv_play.requestFocusFromTouch();
	}

	@Override
	public void onErrorGetRecommend(String msg) {
		
		
	}

	@Override
	public void onSucessQueryVODById(VODDetail vod) {
		this.vod = vod;
		setData();
		// Focus returns to the play button once the header is filled.
		iv_play.requestFocusFromTouch();
	}
	
	private void setData(){
		if (vod != null) {
			if (vod.getBreadthImg() != null) {
				GlideUtil.loadNetPic(this, null, R.mipmap.loading_nomal, vod.getBreadthImg(), detail_full_pic_iv, null);
			} else {
				// The same loading image is set directly when the detail has no wide image URL.
				detail_full_pic_iv.setImageResource(R.mipmap.loading_nomal);
			}
			if (vod.getRemark() != null) {
				detail_full_pic_tv_describe.setText("简介：" + vod.getRemark());
			} else {
				detail_full_pic_tv_describe.setText("暂无");
			}
			if (vod.getName() != null) {
				detail_full_pic_tv_title.setText(vod.getName());
			} else {
				detail_full_pic_tv_title.setText("");
			}
			detail_full_pic_rl.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onErrorQueryVODById(String msg) {
		detail_full_pic_rl.setVisibility(View.INVISIBLE);
	}
	
    private void initRecyclerView() {
		adapter = new VRMovieAdapter(this, 2, vods);
		// The returned bridge is kept so the selection callbacks can move the focus frame.
		recyclerViewBridge = UIUtils.initRecyclerView(this,mainUpView1,recyclerViewBridge,1, 1, vr_movie_detail_rv, adapter, 9, this, this, this);
	}
    
    /**
     * The item that last received focus, kept so the next pre-selection can take the focus frame
     * off it.
     */
    private View oldView;

	@Override
	public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
		Intent intent=new Intent(this, DetailFullPicActivity.class);
		// Opens another instance of this screen, keyed by the chosen recommendation's id.
		intent.putExtra("id", vods.get(position).getId());
		startActivity(intent);
	}

	@Override
	public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
		recyclerViewBridge.setUnFocusView(oldView);
		UIUtils.setBorderWidth(itemView, false);
	}

	@Override
	public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
		// Scrolls the selected item toward the centre, scales its focus frame by 1.1 and records
		// it for onItemPreSelected.
		vr_movie_detail_rv.smoothToCenter(position);
		recyclerViewBridge.setFocusView(itemView, 1.1f);
		oldView = itemView;
		UIUtils.setBorderWidth(itemView, true);
	}

	@Override
	public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
		
	}

	@Override
	public void onLoadMoreItems() {
		
	}

	@Override
	public void onLoadMoreEnd() {
		
	}

	private DetailVODDesDialog detailVODDesDialog;
	@Override
	public void onAlert() {
		
	}
}
