/*
 * Shows a quit prompt whose body is one of three layouts: plain exit and cancel buttons, a
 * recommended video with watch and collect buttons, or one clickable image for a VIP or goods
 * purchase. The caller sets the type directly, or through setQuitRecommend, which reads the first
 * item of the first waterfall, and then calls show. show hides all layouts, repositions the button
 * row and lets showViews pick one, falling back to the plain layout when the data can't be read.
 * Exit and cancel go to IsOutListener, while the other buttons post strings or Bundles on the
 * default EventBus. Every dismiss resets the collect label and queues focus back to the exit
 * button.
 */
package com.lanrivel.watchbar.tv.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.m_base.base.BaseDialog;
import com.lanrivel.m_base.common.logger.LogUtil;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.QuitRecommend;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.utils.UIUtils;
import com.lanrivel.watchbar.tv.view.NewAnd360CornerView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class IsOutDialog extends BaseDialog implements View.OnClickListener {
	private static final String TAG = IsOutDialog.class.getSimpleName();

	public static final int OUT_TYPE_COMMON       = 0;//提示用户选择退出或继续浏览
	public static final int OUT_TYPE_BUY_VIP      = 1;//提示用户购买VIP
	public static final int OUT_TYPE_RECOMMEND_VOD= 2;//提示用户观看VOD视频
	public static final int OUT_TYPE_BUY_GOODS    = 3;//提示用户购买商品

	/**
	 * Chosen layout, set by setOutType or setQuitRecommend; showViews forces it back to
	 * OUT_TYPE_COMMON whenever the recommendation can't supply a first item.
	 */
	private int outType = OUT_TYPE_COMMON;

	Button bt_out;
	Button bt_cancel;
	/**
	 * Receives onOut from the exit button; dismiss also calls onCancel whenever this is non-null,
	 * so every dismissal reports onCancel, including the one right after onOut.
	 */
	IsOutListener callback;
	private Activity mActivity;

	private QuitRecommend quitRecommend;
	private NewAnd360CornerView out_vod_iv; 
	private TextView out_vod_title_tv,out_vod_describe_tv;
	private Button out_vod_look_bt,out_vod_collect_bt;
	/**
	 * Copied from the first item of the first waterfall in showViews; qrId feeds the collect and
	 * detail events, and the rest fill the video or purchase views.
	 */
	private String qrId,qrName,qrPicUrl,qrRemark;
	private RelativeLayout out_vip_buy_rl,out_vod_rl,out_common_rl;
	private NewAnd360CornerView out_dialog_vip_buy_iv;
	private TextView out_dialog_vip_buy_tv;
	private int borderColor;

	private LinearLayout out_ll; 

	public IsOutDialog(Activity activity,IsOutListener callback) {
		super(activity, R.layout.dialog_isout);
		this.callback = callback;
		mActivity = activity;
		initView();
	}

	private void initView() {
		out_common_rl = (RelativeLayout) findViewById(R.id.out_common_rl);

		out_vod_rl = (RelativeLayout) findViewById(R.id.out_vod_rl);
		out_vod_iv = (NewAnd360CornerView) findViewById(R.id.out_vod_iv);
		out_vod_title_tv = (TextView) findViewById(R.id.out_vod_title_tv);
		out_vod_describe_tv = (TextView) findViewById(R.id.out_vod_describe_tv);
		out_vod_look_bt = (Button) findViewById(R.id.out_vod_look_bt);
		out_vod_collect_bt = (Button) findViewById(R.id.out_vod_collect_bt);

		out_vip_buy_rl = (RelativeLayout) findViewById(R.id.out_vip_buy_rl);
		out_dialog_vip_buy_iv = (NewAnd360CornerView) findViewById(R.id.out_dialog_vip_buy_iv);
		out_dialog_vip_buy_tv = (TextView) findViewById(R.id.out_dialog_vip_buy_tv);

		out_ll = (LinearLayout) findViewById(R.id.out_ll);
		bt_out = (Button) findViewById(R.id.bt_out);
		bt_cancel = (Button) findViewById(R.id.bt_cancel);
		bt_out.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);

		out_vod_collect_bt.setOnClickListener(this);
		out_vod_look_bt.setOnClickListener(this);
		out_dialog_vip_buy_iv.setOnClickListener(this);

		// The caption under the purchase image stays hidden until that image takes focus.
		out_dialog_vip_buy_tv.setVisibility(View.GONE);

		borderColor = getContext().getResources().getColor(R.color.common_bt_focust);

		out_dialog_vip_buy_iv.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					out_dialog_vip_buy_tv.setVisibility(View.VISIBLE);
					// Focus draws a border of width 6 in the focus colour; losing focus sets the
					// width to 0 to remove it.
					UIUtils.setBorderWidth(out_dialog_vip_buy_iv, 6, borderColor);
				}else {
					out_dialog_vip_buy_tv.setVisibility(View.GONE);
					UIUtils.setBorderWidth(out_dialog_vip_buy_iv, 0, borderColor);
				}
			}
		});
		// handler and runnable are field initializers, so they already exist here although they
		// are declared further down; after 200 ms this moves focus to the exit button.
		handler.postDelayed(runnable, 200);
	}

	private void judgeType(){
		out_common_rl.setVisibility(View.GONE);
		out_vip_buy_rl.setVisibility(View.GONE);
		out_vod_rl.setVisibility(View.GONE);
		// Every show starts from the non-common button positions; only the common branch of
		// showViews switches them back.
		setRLSize(false);

		showViews(quitRecommend, outType);
	}

	/**
	 * A null recommendation, or one that throws while parsing, falls back to the common layout. An
	 * empty waterfall or water list also falls back to the common layout, even if outType asked
	 * for a recommendation.
	 */
	private void showViews(QuitRecommend quitRecommend,int outType){
		if(quitRecommend == null){
			LogUtil.d(TAG, "quitRecommend is null !");
			outType = OUT_TYPE_COMMON;
			this.outType = outType;
		}else {
			try {
				List<QuitRecommend.Waters> waters = null;
				// Only the first waterfall is read; a null getData() or waterfall list throws and
				// lands in the catch below.
				if(quitRecommend.getData().getWaterFalls().size() > 0){
					waters = quitRecommend.getData().getWaterFalls().get(0).getWaters();
				}
				if(waters == null || waters.isEmpty()){
					LogUtil.d(TAG, "waters is null or empty !");
					outType = OUT_TYPE_COMMON;
					this.outType = outType;
				}else if(waters.size() <= 0){
					LogUtil.d(TAG, "waters size is zero !");
					outType = OUT_TYPE_COMMON;
					this.outType = outType;
				}else{
					// Only the first item is kept; setQuitRecommend has already mapped its type to
					// outType.
					qrId = waters.get(0).getId();
					qrName = waters.get(0).getName();
					qrPicUrl = waters.get(0).getPicUrl();
					qrRemark = waters.get(0).getRemark();
				}
			} catch (Exception e) {
				LogUtil.d(TAG, "QuitRecommend 解析出错!");
				outType = OUT_TYPE_COMMON;
				this.outType = outType;
			}
		}
		// Unknown outType values share the common branch through default.
		switch (outType) {
		case OUT_TYPE_COMMON:
		default:
			setRLSize(true);
			out_common_rl.setVisibility(View.VISIBLE);
			break;
		case OUT_TYPE_RECOMMEND_VOD:
			out_vod_rl.setVisibility(View.VISIBLE);
			// Collecting is offered only when MyStorage.user is set.
			if(MyStorage.user == null){
				out_vod_collect_bt.setVisibility(View.GONE);
			}else{
				out_vod_collect_bt.setVisibility(View.VISIBLE);
			}
			GlideUtil.loadNetPic(mActivity, null, -1,  qrPicUrl, out_vod_iv, null, true);
			out_vod_title_tv.setText(qrName);
			out_vod_describe_tv.setText(qrRemark);

			break;
		case OUT_TYPE_BUY_VIP:
			out_vip_buy_rl.setVisibility(View.VISIBLE);
			
			// The VIP and goods cases share one image view and differ only in which event a click
			// on it posts.
			GlideUtil.loadNetPic(mActivity, null, -1,  qrPicUrl, out_dialog_vip_buy_iv, null, true);
			break;
		case OUT_TYPE_BUY_GOODS:
			out_vip_buy_rl.setVisibility(View.VISIBLE);

			GlideUtil.loadNetPic(mActivity, null, -1, qrPicUrl, out_dialog_vip_buy_iv, null, true);
			break;
		}
	}

	private void setRLSize(boolean isCommon){
		// Base values are scaled per screen: the common layout uses top 970, exit left 850 and
		// cancel left 262, the others top 1170, exit left 746 and cancel left 462; the params are
		// edited in place and set again so the views apply them.
		int common_left = FitViewUtil.scaleValue(getContext(), 850, 0);
		int common_cancle_left = FitViewUtil.scaleValue(getContext(), 262, 0);
		
		int common_top = FitViewUtil.scaleValue(getContext(), 970, 1);
		
		int unCommon_left = FitViewUtil.scaleValue(getContext(), 746, 0);
		int unCommon_cancle_left = FitViewUtil.scaleValue(getContext(), 462, 0);
		int unCommon_top = FitViewUtil.scaleValue(getContext(), 1170, 1);



		LinearLayout.LayoutParams bt_outLayoutParams = (LinearLayout.LayoutParams) bt_out.getLayoutParams();
		LinearLayout.LayoutParams bt_cancelLayoutParams = (LinearLayout.LayoutParams) bt_cancel.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams_ll = (RelativeLayout.LayoutParams) out_ll.getLayoutParams();

		if(isCommon){
			layoutParams_ll.topMargin = common_top;
			out_ll.setLayoutParams(layoutParams_ll);

			bt_outLayoutParams.leftMargin = common_left;
			bt_out.setLayoutParams(bt_outLayoutParams);
			bt_cancelLayoutParams.leftMargin = common_cancle_left;
			bt_cancel.setLayoutParams(bt_cancelLayoutParams);
		}else{
			layoutParams_ll.topMargin = unCommon_top;
			out_ll.setLayoutParams(layoutParams_ll);

			bt_outLayoutParams.leftMargin = unCommon_left;
			bt_out.setLayoutParams(bt_outLayoutParams);
			bt_cancelLayoutParams.leftMargin = unCommon_cancle_left;
			bt_cancel.setLayoutParams(bt_cancelLayoutParams);
		}

	}

	@Override
	public void show() {
		super.show();
		judgeType();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_out:
			out();
			break;
		case R.id.bt_cancel:
			cancle();
			break;
		// A click here acts only for the VIP and goods types; in the other types this image's
		// layout is hidden.
		case R.id.out_dialog_vip_buy_iv:
			if(outType == OUT_TYPE_BUY_VIP){
				goToBuyVIP();
			}else if(outType == OUT_TYPE_BUY_GOODS){
				goToBuyGoods();
			}
			break;
		case R.id.out_vod_collect_bt:
			collectVOD();
			break;
		case R.id.out_vod_look_bt:
			detailVOD();
			break;
		default:
			break;
		}
	}

	private void goToBuyGoods() {
		EventBus.getDefault().post("go_to_more_goods");
		dismiss();
	}

	private void goToBuyVIP(){
		EventBus.getDefault().post("go_to_buyvip");
		dismiss();
	}

	private void collectVOD(){
		// The label picks the action: the exact text 收藏 posts a collect request, and any other
		// label set through setCollectName posts an uncollect request; the dialog stays open
		// either way.
		if("收藏".equals(out_vod_collect_bt.getText().toString())){
			Bundle bundle = new Bundle();
			bundle.putString("bundle_name", "to_collect_vod");
			bundle.putString("id", qrId);
			EventBus.getDefault().post(bundle);
		}else{
			Bundle bundle = new Bundle();
			bundle.putString("bundle_name", "to_uncollect_vod");
			bundle.putString("id", qrId);
			EventBus.getDefault().post(bundle);
		}
	}

	private void detailVOD(){
		Bundle bundle = new Bundle();
		bundle.putString("bundle_name", "go_to_vod_detail");
		bundle.putString("id", qrId);
		EventBus.getDefault().post(bundle);
		dismiss();
	}

	private void out() {
		callback.onOut();
		dismiss();
	}

	private void cancle() {
		callback.onCancel();
		dismiss();
	}

	@Override
	public void dismiss() {
		if (callback != null) {
			callback.onCancel();
		}
		// The collect label is reset for the next show, and focus on the exit button is queued so
		// it is restored then.
		out_vod_collect_bt.setText("收藏");
		handler.post(runnable);
		super.dismiss();
	}

	Handler handler = new Handler();
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			bt_out.requestFocusFromTouch();
		}
	};

	public IsOutDialog setOutType(int outType) {
		this.outType=outType;
		return this;
	}

	/**
	 * 设置VOD播放后退出时的收藏按钮文字
	 * @param collectName
	 */
	public void setCollectName(String collectName){
		if(collectName!=null){
			out_vod_collect_bt.setText(collectName);
		}
	}
	/**
	 * 传入推荐数据，适配outType
	 * @param quitRecommend
	 */
	public void setQuitRecommend(QuitRecommend quitRecommend){
		this.quitRecommend = quitRecommend;
		// Example: a first item with type "5" gives OUT_TYPE_BUY_VIP; -1 from any failure, or any
		// unlisted number, gives OUT_TYPE_COMMON.
		int mOutType = getOutType(quitRecommend);
		switch (mOutType) {
		case 1://VOD
			outType = OUT_TYPE_RECOMMEND_VOD;
			break;
		case 5://VIP
			outType = OUT_TYPE_BUY_VIP;
			break;
		case 9://GOODS
			outType = OUT_TYPE_BUY_GOODS;
			break;
		default:
			outType = OUT_TYPE_COMMON;
			break;
		}
	}

	/**
	 * Returns the first item's type parsed as an int, or -1 when the recommendation is null, has
	 * no waterfalls or items, or throws; a non-numeric type makes parseInt throw and yields -1.
	 */
	private int getOutType(QuitRecommend quitRecommend){
		int outType = -1;
		if(quitRecommend == null){
			LogUtil.d(TAG, "quitRecommend is null !");
		}else {
			try {
				if(quitRecommend.getData().getWaterFalls().size() <= 0){

				}else{
					List<QuitRecommend.Waters> waters = quitRecommend.getData().getWaterFalls().get(0).getWaters();
					if(waters == null || waters.isEmpty()){
						LogUtil.d(TAG, "waters is null or empty !");
					}else if(waters.size() <= 0){
						LogUtil.d(TAG, "waters size is zero !");
					}else{
						outType = Integer.parseInt(waters.get(0).getType());
					}
				}
			} catch (Exception e) {
				LogUtil.d(TAG, "QuitRecommend 解析出错!");
			}
		}
		return outType;
	}

	/**
	 * onOut fires only from the exit button; onCancel fires from the cancel button and again from
	 * every dismiss.
	 */
	public interface IsOutListener {
		void onOut();

		void onCancel();
	}
}
