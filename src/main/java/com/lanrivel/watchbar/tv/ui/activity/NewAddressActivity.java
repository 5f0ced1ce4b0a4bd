/*
 * Screen for entering a new delivery address or editing an existing one, which arrives as an
 * IndentInfo.Indent in the "indent" extra. In add mode it shows a 2D code for the current user and
 * keeps polling the address list, so an address added elsewhere closes the screen on its own. The
 * region is picked in AddAddressActivity, whose result fills address and positions: two parallel
 * strings joined by a three-space separator. On confirm, check validates the fields, splits
 * positions into four ids that default to "1" and asks the presenter to add or update. Each
 * success callback returns the indent with result code 200 and finishes.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.bean.IndentInfo;
import com.lanrivel.watchbar.tv.dialog.SimpleAlertDialog;
import com.lanrivel.watchbar.tv.mvp.contract.NewAddressContract;
import com.lanrivel.watchbar.tv.mvp.presenter.NewAddressPresenter;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.RequestBody;

public class NewAddressActivity extends BaseActivity<NewAddressContract.NewAddressPresenter> implements NewAddressContract.NewAddressView,SimpleAlertDialog.SimpleAlertCallBack, View.OnClickListener{
private TextView tv_address;
	private Button bt_confirm;
	private ArrayList<EditText> ets;
	private TextView tv_input;
	/**
	 * While true, the back key asks for confirmation before leaving; the add and update success
	 * callbacks clear it.
	 */
	private boolean isAlert;
	private ImageView new_address_iv_2d_barcode;
	/**
	 * Base of the address encoded in the 2D code; getDataFromIntent appends the user id to it
	 * once, in add mode only.
	 */
	private String address_url = "http://vip.sample-store.example/static/webLogin/address.html?userId=";
	private boolean isUpdate;
	private IndentInfo.Indent indent;
	private String address;
	/**
	 * Region ids in the same order as the names in address, separated by splite_str, for example
	 * "11   1101   110101".
	 */
	private String positions;
	/**
	 * Region text without separators, set from the AddAddressActivity result and prefixed to the
	 * detail line to form the full address.
	 */
	private String no_splite_address;
	//更新前的 地址数字 如果改变就说明刚添加过地址
	private String upate_positions;

	/**
	 * Three spaces, used both to join the region parts and as the regex to split positions; a
	 * region name containing three spaces would misalign the two strings.
	 */
	private final String splite_str = "   ";

	Handler handler = new Handler();
	/**
	 * Polling task that re-posts itself every 3 seconds until onDestroy removes it.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			queryAddress();
			handler.postDelayed(this, 3000);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_address);
		isAlert = true;
		initView();
		setListener();
		getDataFromIntent();
		// Only add mode polls: one query now sets the baseline list size, and the repeating poll
		// starts 10 seconds later.
		if (!isUpdate) {
			queryAddress();
			//用来判断当有添加地址信息的时候自动关闭
			handler.postDelayed(runnable, 10*1000);
		}
		//获取时间统一管理
		super.initTime(this,(TextView) findViewById(R.id.inclue_title_tv_time));
	}
	
	/**
	 * Edit mode is chosen only when the extra is an IndentInfo.Indent; anything else, including
	 * null, falls through to add mode.
	 */
	private void getDataFromIntent() {
		Intent intent = getIntent();
		Serializable temp_indent = intent.getSerializableExtra("indent");
		if (temp_indent != null && temp_indent instanceof IndentInfo.Indent) {
			isUpdate = true;
			indent = (IndentInfo.Indent) temp_indent;
			((TextView) findViewById(R.id.inclue_title_tv_name)).setText("修改地址");
			new_address_iv_2d_barcode.setImageResource(R.mipmap.update_address_pic);
			tv_input.setVisibility(View.INVISIBLE);
			try {
				ets.get(0).setText(indent.getRecvname());
				ets.get(1).setText(indent.getRecvphone());
				ets.get(2).setText(indent.getAddress());
				String provice = null;
				String provice_id = null;
				String city = null;
				String city_id = null;
				String county = null;
				String county_id = null;
				String street = null;
				String street_id = null;
				// Each region level is read in its own try, so a missing level leaves its name and
				// id null without stopping the levels after it.
				try {
					provice = indent.getProvince().getName();
					provice_id = indent.getProvince().getId();
					} catch (Exception e) {
				}
				try {
					city = indent.getCity().getName();
					city_id = indent.getCity().getId();
				} catch (Exception e) {
				}
				
				try {			
					county = indent.getDistrict().getName();
					county_id = indent.getDistrict().getId();
				} catch (Exception e) {
				}
				try {
					street = indent.getStreet().getName();
					street_id = indent.getStreet().getId();
				} catch (Exception e) {
				}
				// Builds the chain from province down and stops at the first level that is missing
				// or has id "1", so both strings end at the deepest real level. For example,
				// province 11 and city 1 give address "name   " and positions "11   ".
				if (provice != null && provice_id != null) {
					if (!"1".equals(provice_id)) {
						address = provice+splite_str;
						positions = provice_id+splite_str;
						if (city != null && city_id != null) {
							if (!"1".equals(city_id)) {
								address += city+splite_str;
								positions += city_id+splite_str;
								if (county != null && county_id != null) {
									if (!"1".equals(county_id)) {
										address += county+splite_str;
										positions += county_id+splite_str;
										if (street != null && street_id != null) {
											if (!"1".equals(street_id)) {
												address += street;
												positions +=street_id;
											}
										}
									}
								}
							}
						}
					}
				}
				// Snapshot of the original ids, which check compares against to detect an
				// unchanged address.
				upate_positions = new String(positions);
				if (address != null) {
					tv_address.setText(address);
				}
			} catch (Exception e) {
			}
		}else {
			isUpdate = false;
			if (MyStorage.user != null) {
				address_url +=MyStorage.user.getId();
				Bitmap bitmap = Utils.create2DCode(address_url, R.mipmap.company_logo, 718);
				new_address_iv_2d_barcode.setImageBitmap(bitmap);
			}			
		}
	}
	
	private void queryAddress() {
		// Results arrive in onGetIndentInfoSuccess.
		mPresenter.getIndentInfo02(RequestBodyUtils.getIndentInfoRequestBody());
	}

	private void setListener() {
		tv_address.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
	}

	private void initView() {
		((TextView) findViewById(R.id.inclue_title_tv_name)).setText("输入新地址");
		tv_address = (TextView) findViewById(R.id.new_address_ll_address);
		if (address != null) {
			tv_address.setText(address);
		}
		tv_input = (TextView) findViewById(R.id.tv_input);
		ets = new ArrayList<EditText>();
		ets.add((EditText)findViewById(R.id.new_address_tv_name));
		ets.add((EditText) findViewById(R.id.new_address_tv_phone));
		ets.add((EditText) findViewById(R.id.new_address_tv_street));
		this.bt_confirm = (Button) findViewById(R.id.bt_confirm);
		this.new_address_iv_2d_barcode = (ImageView)findViewById(R.id.new_address_iv_2d_barcode);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag =  true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isAlert) {
				setAlertDialogMsg("退出", "取消", this);
				alertAlert("地址没填完，确定退出吗？",false);
			}else {
				// With no pending alert, back returns code 200 and asks the caller to refresh its
				// address list.
				Intent intent = new Intent(this,ChoiceAddressActivity.class);
				intent.putExtra("isNeedRefreshIndent",true);
				setResult(200, intent);
				finish();
			}
			break;
		default:
			flag = false;
			break;
		}
		return flag;
	}
	@Override
	public void onConfirm() {
		finish();
	}

	@Override
	public void onCancel() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coomon_alert_bt:
			cancle();
			finish();
			break;
		case R.id.new_address_ll_address:
			Intent intent = new Intent(this,AddAddressActivity.class);
			intent.putExtra("address", address);
			intent.putExtra("positions",positions);
			// Passes the current region so the picker can start from it; the reply comes back in
			// onActivityResult under request code 100.
			startActivityForResult(intent,100);
			break;
		case R.id.bt_confirm:
			check();
			break;
		}
	}
	
	/**
	 * Checks run in order, and the first failure shows an error and returns: region set, then
	 * name, phone and detail non-empty, then phone format, then that something has changed.
	 */
	private void check() {
		if (!TextUtils.isEmpty(tv_address.getText())) {
			for (int i = 0; i < ets.size(); i++) {
				if (TextUtils.isEmpty(ets.get(i).getText())) {
					String msg = null;
					switch (i) {
					case 0:
						msg = "请输入收货人姓名";
						break;
					case 1:
						msg = "请输入联系方式";
						break;
					case 2:
						msg = "请输入详细地址";
						break;
					}
					errorAlert(msg, true);
					return;
				}
			}
			if (!Utils.isPhone(ets.get(1).getText().toString())) {
				errorAlert("手机号不合法", true);
				return;
			}
			// In add mode indent is still null here, so a blank one is created; its fields are
			// null and the unchanged check cannot match.
			if (indent == null) {
				indent = new IndentInfo().new Indent();
			}
			// If positions is null, equals throws, the catch ignores it, and the save goes ahead.
			try {
				if (ets.get(0).getText().toString().equals(indent.getRecvname()) &&
						ets.get(1).getText().toString().equals(indent.getRecvphone()) &&
						ets.get(2).getText().toString().equals(indent.getAddress()) &&
						positions.equals(upate_positions)) {
				errorAlert("未修改信息", true);
				return;
				}
			} catch (Exception e) {
			}
			
			indent.setRecvname(ets.get(0).getText().toString());
			indent.setRecvphone(ets.get(1).getText().toString());
			indent.setAddress(ets.get(2).getText().toString());
			// A freshly picked region supplies its unsplit text. Otherwise only edit mode rebuilds
			// the full address from the indent's own fields.
			if (no_splite_address != null) {
				indent.setAllAddress(no_splite_address+ets.get(2).getText().toString());
			}else{
				if (isUpdate) {
					indent.setAllAddress();
				}
			}
			
			// "1" is the value sent for any level the chain does not reach. For example, "11
			// 1101   " splits to ["11", "1101"] because trailing empty strings are dropped, so
			// districtId and streetId stay "1".
			String provinceId = "1";
			String cityId = "1";
			String districtId = "1";
			String streetId = "1";
			if (positions != null) {
				String[] split = positions.split(splite_str);
				if (split != null && split.length > 0) {
					provinceId = split[0];
					if (split.length > 1) {
						cityId = split[1];
						if (split.length > 2) {
							districtId = split[2];
							if (split.length > 3) {
								streetId = split[3];
							}
						}
					}
					
				}
				
			}
			if (isUpdate) {
				mPresenter.updateIndentInfo(RequestBodyUtils.updateIndentAddress(indent, provinceId, cityId, districtId, streetId));
			}else {
				// A null body, meaning no region ids, sends nothing and gives no message.
				RequestBody requestBody = getAddIndentInfoRequestBody02();
				if (requestBody != null) {
					mPresenter.addIndentInfo02(requestBody);
				}
			}
		}else {
			errorAlert("请点击输入市区信息", true);
		}
	}


	/**
	 * Same four-id split as in check, but it returns null when positions is missing.
	 */
	private RequestBody getAddIndentInfoRequestBody02(){
		String[] ids = null;
		if (positions != null) {
			ids = positions.split(splite_str);
		}
		if (ids == null || ids.length == 0) {
			return null;
		}
		String  provice_id= "1";
		String city_id = "1";
		String county_id = "1";
		String street_id = "1";
		if (ids.length > 0) {
			provice_id = ids[0];
		}
		if (ids.length > 1) {
			city_id = ids[1];
		}
		if (ids.length > 2) {
			county_id = ids[2];

		}
		if (ids.length > 3) {
			street_id = ids[3];

		}
		RequestBody addIndentInfoRequestBody = RequestBodyUtils.getAddIndentInfoRequestBody(provice_id,city_id,county_id,street_id,indent);
		return addIndentInfoRequestBody;
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a reply to request 100 with code 200 replaces the region; other results keep the
		// current one.
		if (requestCode == 100 && resultCode == 200) {
			address = data.getStringExtra("address");
			positions = data.getStringExtra("positions");
			no_splite_address = data.getStringExtra("no_splite_address");
			tv_address.setText(address);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops the polling so it does not keep calling the presenter after the activity is gone.
		handler.removeCallbacks(runnable);
		super.removeTimeListener(this);
		super.onDestroy();
	}

	@Override
	protected NewAddressContract.NewAddressPresenter onCreatePresenter() {
		return new NewAddressPresenter(this);
	}

	@Override
	public void onTimeChanged(String nowTime) {
		TextView tv_time = (TextView) findViewById(R.id.inclue_title_tv_time);
		super.setTime(tv_time,nowTime);
	}

	@Override
	public void showLoading(String msg) {
		loadingAlert(msg,false);
	}

	@Override
	public void hideLoading() {
		cancle();
	}

	@Override
	public void showError(String msg) {
		errorAlert(msg, true);
	}

	@Override
	public void onAddIndentInfoSuccess(String address_id) {
		indent.setId(address_id);
		isAlert = false;
		Intent intent = new Intent();
		intent.putExtra("indent", indent);
		setResult(200, intent);
		finish();
	}

	@Override
	public void showSuccess(String msg) {
		successAlert(msg,true);
	}

	/**
	 * Address count from the previous poll; -1 until the first response arrives.
	 */
	private int pre_size = -1;
	/**
	 * 自动获取到地址后自动添加到列表中
	 * @param indentInfo
	 */
	@Override
	public void onGetIndentInfoSuccess(IndentInfo indentInfo) {
		if (indentInfo != null && indentInfo.getData() != null) {
			if (indentInfo.getData().size() > pre_size && pre_size != -1) {
				indent = indentInfo.getData().get(0);
				indent.setAllAddress();
				onAddIndentInfoSuccess(indent.getId());
			}
			pre_size = indentInfo.getData().size();
		}
	}

	@Override
	public void onUpdteIndentSuccess(String msg) {
		// Caches the updated address under a key built from the user id; this needs MyStorage.user
		// to be set.
		Utils.saveSharedSetting(this,"evo"+MyStorage.user.getId(),"indent_address",indent.getAllAddress());
		Utils.saveSharedSetting(this,"evo"+MyStorage.user.getId(),"indent_phone",indent.getRecvphone());
		Utils.saveSharedSetting(this,"evo"+MyStorage.user.getId(),"indent_name",indent.getRecvname());
		Utils.saveSharedSetting(this, "evo"+MyStorage.user.getId(),
				"address_id", indent.getId());
		successAlert(msg,true);
		isAlert = false;
		Intent intent = new Intent();
		intent.putExtra("indent", indent);
		setResult(200, intent);
		finish();
	}

	@Override
	public void onErrorUpdateIndent(String msg) {
		errorAlert(msg,true);
	}

}
