/*
 * Shows the signed-in user's orders in a single-column TV list, split between two tabs that stand
 * for receiving state "1" and "2". When a tab gains focus, the list is cleared and the presenter
 * is asked for that state's orders. Each request carries a key holding the state and the page
 * number, and onQueryIndentSuccess reads them back to drop replies for a tab no longer shown and
 * to choose between replacing and appending. Two per-tab flags, set in onResume and after a
 * logistics result and cleared after a successful reply, are passed to the presenter as its
 * refresh argument.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.ShopCarAdapter;
import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.watchbar.tv.bean.GoodsInfo;
import com.lanrivel.watchbar.tv.bean.Order;
import com.lanrivel.watchbar.tv.bean.OrderBean;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.mvp.contract.MyIndentContract;
import com.lanrivel.watchbar.tv.mvp.presenter.MyIndentPresenter;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.utils.SignUtils;
import com.google.gson.Gson;
import com.open.tvwidget.bridge.RecyclerViewBridge;
import com.open.tvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;
import com.open.tvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 我的订单
 */
public class MyIndentActivity extends BaseActivity<MyIndentContract.MyIndentPresenter> implements MyIndentContract.MyIndentView, ShopCarAdapter.OnContentItemClickListener ,View.OnClickListener {

	private RecyclerViewTV shop_car_rv;

	private ShopCarAdapter adapter;
	private View have_no_data;
	private ShopCarAdapter.SpacesItemDecoration space;
	private GridLayoutManagerTV gridLayoutManagerTV;
	/*tab*/
	private Button tv_title1,tv_title2;
	private View app_list_pb;
	/**
	 * Cleared when a reply for the current tab has no orders, which stops onLoadMoreItems from
	 * asking again; set again on each tab switch.
	 */
	private boolean canLoadMore = true;
	/**
	 * The list the adapter renders; every tab switch and first-page reply empties it in place, so
	 * the adapter keeps seeing the same object.
	 */
	private ArrayList<Order> indents=  new ArrayList<>();

	/** 焦点框*/
    private MainUpView mainUpView1;
	private RecyclerViewBridge recyclerViewBridge;
	private int mSavePos = 0;
	/**
	 * The page size both for paging on the list and for the server query, so getPageNum stays "1"
	 * until the list holds 10000 orders.
	 */
	private  final int pageSize=10000;
	/**
	 * Joins the parts of the request key in getKey and splits them again in onQueryIndentSuccess.
	 */
	private   final String divider="divider";
	/* 当前处理焦点状态 */
	private static final int REQUEST_FOCUES = 2;
	/**
	 * After a page is appended, puts the selection back on mSavePos once the list has had time to
	 * lay out the new items.
	 */
	Handler mFocusHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case REQUEST_FOCUES:{
					shop_car_rv.setDefaultSelect(mSavePos);
				}
			}
		}
	};
    /**
     * The current tab's state, "1" or "2"; it stays null until a tab first takes focus.
     */
    private String receivingState;
	private boolean isNeedRefresh01 =true;
	private boolean isNeedRefresh02 =true;
	private View haveFocusView;
	@Override
	protected void onResume() {
		super.onResume();
		isNeedRefresh01 =true;
		isNeedRefresh02 =true;
		// Puts focus back on the tab that was open before the pause, or on the first tab if none
		// was opened yet.
		if(receivingState==null){
			tv_title1.requestFocus();
		}else{
			if("1".equals(receivingState)){
				tv_title1.requestFocus();
			}else if("2".equals(receivingState)){
				tv_title2.requestFocus();
			}
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_car);
		FitViewUtil.scaleContentView((ViewGroup) findViewById(R.id.shop_car_main_rl));
		initView();
		setAdapter();
		setListener();
		/*初始化头部时间时间*/
		super.initTime(this, (TextView) findViewById(R.id.inclue_title_tv_time));
	}
	private void setListener() {

		tv_title1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The guard skips the reload when the list is mid-layout or when this tab is
				// already the current state, so focus coming back to the open tab keeps the loaded
				// list.
				if (hasFocus) {
					adapter.setTitle_id(tv_title1.getId());
					if (shop_car_rv.isComputingLayout()||!shop_car_rv.isNestedScrollingEnabled()||"1".equals(receivingState)) {
						return;
					}
					shop_car_rv.setOnLoadMoreComplete();
					receivingState="1";
					canLoadMore = true;
					shop_car_rv.setNextFocusUpId(tv_title1.getId());
					// The request key and page number are built from receivingState, so the state
					// must be set before this call.
					requestData(isNeedRefresh01);
					indents.removeAll(indents);
					adapter.notifyDataSetChanged();
					haveFocusView =v;
				}
			}
		});
		tv_title2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					adapter.setTitle_id(tv_title1.getId());
					if (shop_car_rv.isComputingLayout()||!shop_car_rv.isNestedScrollingEnabled()||"2".equals(receivingState)) {
						return;
					}
					shop_car_rv.setOnLoadMoreComplete();
					canLoadMore = true;
					receivingState="2";
					shop_car_rv.setNextFocusUpId(tv_title2.getId());
					requestData(isNeedRefresh02);
					indents.removeAll(indents);
					adapter.notifyDataSetChanged();
					haveFocusView =v;
				}
			}
		});
		/*加载更多*/
		shop_car_rv.setPagingableListener(new RecyclerViewTV.PagingableListener() {
			@Override
			public void onLoadMoreItems() {
				// Asks for the next page of whichever tab is open; any state other than "1" uses
				// the second tab's flag.
				if (canLoadMore) {
					if("1".equals(receivingState)){
						requestData(isNeedRefresh01);
					}else{
						requestData(isNeedRefresh02);
					}

					mSavePos = shop_car_rv.getSelectPostion();
				}
			}
		});
		/*设置数据项点击监听*/
		adapter.setContentListener(new ShopCarAdapter.OnContentItemClickListener() {
			@Override
			public void onContentClick(int position) {
				/* 点击后打开物流页面 */
				Order order = indents.get(position);
				Intent intent = new Intent(MyIndentActivity.this,LogisticsActivity.class);
				intent.putExtra("order",order);
				startActivityForResult(intent,100);
			}
		});

		//延时请求默认的头部焦点
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				tv_title1.requestFocusFromTouch();

			}
		},500);

	}
	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
		mainUpView1.setEffectBridge(new RecyclerViewBridge());
		recyclerViewBridge = (RecyclerViewBridge) mainUpView1.getEffectBridge();
		shop_car_rv.setPageSize(pageSize);
		shop_car_rv.setSpanCount(1);
		shop_car_rv.setSelectedItemOffset(111, 111);
		adapter = new ShopCarAdapter(MyIndentActivity.this, indents);
		adapter.setContentListener(this);
		gridLayoutManagerTV = new GridLayoutManagerTV(this, 1);
		gridLayoutManagerTV.setOrientation(GridLayoutManagerTV.VERTICAL);
		shop_car_rv.setLayoutManager(gridLayoutManagerTV);
		// The decoration is created while the list is still empty; onQueryIndentSuccess updates
		// its count after each reply.
		space = adapter.new SpacesItemDecoration(this, 48, adapter.getItemCount());
		shop_car_rv.addItemDecoration(space);
		shop_car_rv.setAdapter(adapter);
	}
	/*初始化控件*/
	private void initView() {
		((TextView)findViewById(R.id.inclue_title_tv_name)).setText(R.string.myindent);
		have_no_data = (View) findViewById(R.id.have_no_data);
		shop_car_rv = (RecyclerViewTV) findViewById(R.id.shop_car_rv);
		/*tab*/
		tv_title1 = (Button) findViewById(R.id.shop_car_tv_title1);
		tv_title2 = (Button) findViewById(R.id.shop_car_tv_title2);
		app_list_pb = (View) findViewById(R.id.app_list_pb);
	}

	/*数据项点击监听*/
	@Override
	public void onContentClick(int position) {

	}

	private void judge(ArrayList<GoodsInfo> goodses) {

	}

	private void haveNotData() {
		have_no_data.setVisibility(View.VISIBLE);
		shop_car_rv.setVisibility(View.GONE);
	}

	private void haveData() {
		have_no_data.setVisibility(View.GONE);
		shop_car_rv.setVisibility(View.VISIBLE);
	}




	@Override
	protected void onDestroy() {
		// Removes the clock listener registered through initTime before the base class tears down.
		super.removeTimeListener(this);
		super.onDestroy();
	}


	@Override
	protected MyIndentContract.MyIndentPresenter onCreatePresenter() {

		return new MyIndentPresenter(this);
	}

	@Override
	public void onTimeChanged(String nowTime) {
		TextView textView = (TextView) findViewById(R.id.inclue_title_tv_time);
		super.setTime(textView, nowTime);
	}

	@Override
	public void showLoading(String msg) {
		app_list_pb.setVisibility(View.VISIBLE);
	}


	@Override
	public void hideLoading() {
		app_list_pb.setVisibility(View.GONE);
		shop_car_rv.setOnLoadMoreComplete();
	}

	@Override
	public void showError(String msg) {
		// Ends the list's load-more state and shows a retry dialog whose buttons report to
		// onClick.
		shop_car_rv.setOnLoadMoreComplete();
		setAlertDialogMsg("重试", "取消", this);
		errorAlert(msg, false);

	}

	@Override
	public void onQueryIndentSuccess(String key, OrderBean orderbean) {
		// The key has the form "myindentactivity", divider, state, divider, page, divider, user
		// id, so split[1] is the state and split[2] the page; page "1" means a first load that
		// replaces the list.
		boolean isLoadMore = true;
		String[] split = key.split(divider);
		String state = split[1];
		if(split[2].equals("1")){
			isLoadMore=false;
		}
		// The flag for the replying state is cleared even when that tab is no longer shown.
		if("1".equals(state)){
			isNeedRefresh01=false;
		}else{
			isNeedRefresh02=false;
		}

		// Replies for a tab the user has left are dropped here, so a slow reply can't fill the
		// other tab's list.
		if( state.equals(receivingState)){
			if(orderbean!=null&&orderbean.getData()!=null&&orderbean.getData().getOrders()!=null&&orderbean.getData().getOrders().size()!=0){
				haveData();
				if(isLoadMore){
					//上拉列表
					indents.addAll(orderbean.getData().getOrders());
					adapter.notifyDataSetChanged();
				}else{
					indents.removeAll(indents);
					indents.addAll(orderbean.getData().getOrders());
					adapter.notifyDataSetChanged();
				}
				// Keeps the decoration's item count equal to the list size after each change.
				space.setCount(indents.size());
				if(isLoadMore){
					mSavePos = shop_car_rv.getSelectPostion();
					mFocusHandler.sendEmptyMessageDelayed(REQUEST_FOCUES,100);
				}
			}else{
				// An empty reply ends paging; only an empty first page shows the no-data view, so
				// an empty later page leaves the loaded orders visible.
				canLoadMore = false;
				if(!isLoadMore){
					haveNotData();
				}
			}
		}
	}
	/**
	 * 初始化请求数据
	 */
	private  void requestData(boolean isRefresh) {
		// Nothing is requested without a signed-in user, because getKey and the request body both
		// read the user's id.
		if(MyStorage.user!=null){
			have_no_data.setVisibility(View.GONE);
			mPresenter.queryIndent(isRefresh,getKey(),getQueryIndentRequestBody(receivingState));
		}
	}
	private String getKey() {
		StringBuilder sb = new StringBuilder();
		sb.append("myindentactivity");
		sb.append(divider);
		sb.append(receivingState);
		sb.append(divider);
		sb.append(getPageNum(indents));
		sb.append(divider);
		sb.append(MyStorage.user.getId());
		return sb.toString();
	}
	/**
	 * The sign is computed over the other parameters before it is put in the map, so it does not
	 * cover itself; the map is then sent as JSON in one form field named params.
	 */
	private  RequestBody getQueryIndentRequestBody(String receivingState) {
		Gson gson = new Gson();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sortOrder", "");
		map.put("pageNo", getPageNum(indents)+"");//	页数
		map.put("receivingState", receivingState);//	状态
		map.put("userId", MyStorage.user.getId());//用户
		map.put("pageSize", pageSize+"");//	每页条数
		map.put("sortName", "");
		map.put("deliveryStatus", "");
		String sign = SignUtils.buildSign(map, SignUtils.secret);
		map.put("sign", sign);
		String strEntity = gson.toJson(map);
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), "params=" + strEntity);
		return requestBody;

	}
	/**
	 * Pages are numbered from 1: an empty or null list gives "1", 9999 orders give "1", and 10000
	 * give "2".
	 */
	private String getPageNum(ArrayList<Order> indents) {
		if(indents==null){
			return 1+"";
		}
		return ((indents.size()/pageSize)+1)+"";
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Retry from the error dialog repeats the request for the current tab with that tab's
			// refresh flag.
			case R.id.coomon_alert_bt:
				//重新请求，最后一次请求数据
				requestData("1".equals(receivingState)?isNeedRefresh01:isNeedRefresh02);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of 200 from the logistics screen opened with code 100 and carrying isRefresh
		// marks both tabs for refresh and reloads the current one.
		if(requestCode==100&&resultCode==200){
			boolean isRefresh = data.getBooleanExtra("isRefresh", false);
			if(isRefresh){
				isNeedRefresh01=true;
				isNeedRefresh02=true;
				requestData(true);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
