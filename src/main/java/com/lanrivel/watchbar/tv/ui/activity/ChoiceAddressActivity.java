/*
 * Lists the user's saved addresses so one can be picked, deleted in a batch or edited, using the
 * adapter's show type as the mode: 0 returns the tapped address to the caller, 1 toggles check
 * marks counted in checkedNum, and 2 opens the editor. Each onResume resets to mode 0 and asks the
 * presenter for the list. The reply arrives in onGetIndentInfoSuccess, which refills the one list
 * the adapter shares. Deletes go from onClickDelete through a confirm dialog to the presenter;
 * onDeleteIndentInfoSuccess then prunes the checked entries and clears a stored selected address
 * if it was among them.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.AddressAdapter;
import com.lanrivel.watchbar.tv.bean.IndentInfo;
import com.lanrivel.watchbar.tv.mvp.contract.ChoiceAddressContract;
import com.lanrivel.watchbar.tv.mvp.presenter.ChoiceAddressPresenter;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;

import java.util.ArrayList;

public class ChoiceAddressActivity extends BaseActivity<ChoiceAddressContract.ChoiceAddressPresenter> implements ChoiceAddressContract.ChoiceAddressView, AddressAdapter.OnContentItemClickListener, AddressAdapter.OnFooterItemClickListener, View.OnClickListener {

	/**
	 * Handed to the adapter by reference, so after setAdapter it is only changed in place and
	 * followed by notifyDataSetChanged; initView replaces it before that hand-over.
	 */
	private ArrayList<IndentInfo.Indent> indentInfos = new ArrayList<>();
	private RecyclerView address_rv;
	private Button bt_delete,bt_update;
	private AddressAdapter adapter;
	private AddressAdapter.SpacesItemDecoration space;
	private LinearLayoutManager lm;
	/**
	 * Number of entries checked in delete mode, shown in the confirm label; for example, three
	 * checks then one uncheck shows 2. onClickDelete does nothing while it is 0.
	 */
	private int checkedNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_address);
		// initView must run first, because setAdapter needs address_rv and the list instance that
		// initView creates.
		initView();
		setAdapter();
		super.initTime(this, (TextView) findViewById(R.id.inclue_title_tv_time));
	}

	private void requestData() {
		mPresenter.getIndentInfo02(true, RequestBodyUtils.getIndentInfoRequestBody());
	}

	@Override
	protected void onResume() {
		// Resetting before the request makes every return to this screen, including one from the
		// address editor, start in normal mode with nothing checked.
		init();
		requestData();
		super.onResume();
	}

	private void init() {
		bt_delete.setText("批量删除");
		adapter.setShow_type(0);
		bt_update.setText("编辑");
		checkedNum = 0;
		if (indentInfos != null && indentInfos.size() > 0) {
			for (IndentInfo.Indent indent : indentInfos) {
				indent.setChecked(false);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void setAdapter() {
		adapter = new AddressAdapter(this, indentInfos);
		adapter.setContentListener(this);
		adapter.setFooterListener(this);
		space = new AddressAdapter.SpacesItemDecoration(this, 34, adapter.getItemCount());
		lm = new LinearLayoutManager(this);
		lm.setOrientation(LinearLayoutManager.VERTICAL);
		address_rv.setLayoutManager(lm);
		address_rv.addItemDecoration(space);
		address_rv.setAdapter(adapter);
	}

	private void initView() {
		((TextView) findViewById(R.id.inclue_title_tv_name)).setText("选择地址");
		address_rv = (RecyclerView) findViewById(R.id.address_rv);
		indentInfos = new ArrayList<>();
		bt_delete = (Button) findViewById(R.id.delete_address);
		bt_update = (Button) findViewById(R.id.update_address);
		bt_delete.setOnClickListener(this);
		bt_update.setOnClickListener(this);
	}

	@Override
	public void onContentClick(int position) {
		// Mode 0 sends the tapped address back with result 200 and closes. Mode 1 flips its check
		// flag and moves checkedNum by one in step with it. Mode 2 opens the editor under request
		// 400, whose success reloads the list in onActivityResult.
		switch (adapter.getShow_type()) {
			case 0: // 普通模式
				Intent intent = new Intent();
				intent.putExtra("indent", indentInfos.get(position));
				setResult(200, intent);
				finish();
				break;
			case 1: // 删除
				boolean isChecked = indentInfos.get(position).isChecked();
				isChecked = isChecked ? false : true;
				indentInfos.get(position).setChecked(isChecked);
				adapter.updateItem(position, indentInfos.get(position));
				
				if (isChecked) {
					checkedNum++;
				} else {
					checkedNum--;
				}
				
				bt_delete.setText("确认删除（" + checkedNum+ "）");
				break;
			case 2: // 编辑
				Intent intent1 = new Intent(this, NewAddressActivity.class);
				intent1.putExtra("indent", indentInfos.get(position));
				startActivityForResult(intent1, 400);
				break;
		}
	}

	@Override
	public void onFooterClick() {
		// New addresses use request code 300, so a saved one can be passed straight on to this
		// screen's caller.
		startActivityForResult(new Intent(this, NewAddressActivity.class), 300);
	}

	@Override
	public void onTimeChanged(String nowTime) {
		TextView textView = (TextView) findViewById(R.id.inclue_title_tv_time);
		super.setTime(textView, nowTime);
	}

	@Override
	protected void onDestroy() {
		adapter.setFooterListener(null);
		adapter.setContentListener(null);
		super.removeTimeListener(this);
		super.onDestroy();
	}

	@Override
	protected ChoiceAddressContract.ChoiceAddressPresenter onCreatePresenter() {
		return new ChoiceAddressPresenter(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A new address (300) is returned to the caller as if it had been picked here, while an
		// edited one (400) only needs a reload; any other code, or a result other than 200,
		// changes nothing.
		if (requestCode == 300 && resultCode == 200) {
			Intent intent = new Intent();
			intent.putExtra("indent", data.getSerializableExtra("indent"));
			setResult(200, intent);
			finish();
		} else if (requestCode == 400 && resultCode == 200) {
			requestData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void showLoading(String msg) {
		loadingAlert(msg, false);
	}

	@Override
	public void hideLoading() {
		cancle();
	}

	@Override
	public void showError(String msg) {
		// The dialog's buttons report to this activity's onClick, where the alert button id sends
		// the list request again.
		setAlertDialogMsg("重试", "取消", this);
		errorAlert(msg, false);
	}

	@Override
	public void showSuccess(String msg) {

	}

	@Override
	public void onGetIndentInfoSuccess(IndentInfo indentInfo) {
		if (indentInfo == null || indentInfo.getData() == null || indentInfo.getData().size() <= 0) {
			haveNoData();
		} else {
			// Removing the list from itself empties it while keeping the instance the adapter
			// reads; an empty or null reply leaves the current entries and only hides both
			// buttons.
			indentInfos.removeAll(indentInfos);
			for (IndentInfo.Indent indent : indentInfo.getData()) {
				indent.setAllAddress();
			}
			indentInfos.addAll(indentInfo.getData());
			adapter.notifyDataSetChanged();
			haveData();
		}
	}

	@Override
	public void onDeleteIndentInfoSuccess(String msg) {
		// The entries still checked are the ones whose ids onClickDelete sent, so they are removed
		// locally without a reload.
		ArrayList<IndentInfo.Indent> delete_indents = new ArrayList<>();
		ArrayList<String> delete_ids = new ArrayList<>();
		for (IndentInfo.Indent indent : indentInfos) {
			if (indent.isChecked()) {
				delete_indents.add(indent);
				delete_ids.add(indent.getId());
			}
		}
		checkedNum = 0;
		bt_delete.setText("批量删除");
		adapter.setShow_type(0);
		indentInfos.removeAll(delete_indents);
		for (IndentInfo.Indent indent : indentInfos) {
			indent.setChecked(false);
		}
		adapter.notifyDataSetChanged();
		// 1.已经没有地址：隐藏两个按钮
		if (indentInfos == null || indentInfos.size() == 0) {
			bt_update.setVisibility(View.INVISIBLE);
			bt_delete.setVisibility(View.INVISIBLE);
		}
		
		// 2.清除已选择的地址！
		String save_id = Utils.getSharedValue(this, "evo"+MyStorage.user.getId(), "address_id");
		if (save_id != null && delete_ids.contains(save_id)) {
			Utils.saveSharedSetting(this, "evo"+MyStorage.user.getId(), "indent_address", null);
			Utils.saveSharedSetting(this, "evo"+MyStorage.user.getId(), "indent_phone", null);
			Utils.saveSharedSetting(this, "evo"+MyStorage.user.getId(), "indent_name", null);
			Utils.saveSharedSetting(this, "evo"+MyStorage.user.getId(), "address_id", null);
		}
	}

	@Override
	public void onErrorDeleteIndentInfo(String msg) {
		errorAlert(msg, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.coomon_alert_bt: // 错误提示框按钮点击
				requestData();
				break;
			case R.id.delete_address: // 删除地址
				// The first press enters delete mode and shows the count; a press while already in
				// delete mode asks to delete.
				if (adapter.getShow_type() != 1) { // 点击批量删除显示勾选框
					adapter.setShow_type(1);
					adapter.notifyDataSetChanged();
					bt_delete.setText("确认删除（" + checkedNum + "）");
				} else { // 点击删除真实删除
					onClickDelete();
				}
				break;
			case R.id.update_address: // 更新地址
				// Entering edit mode drops any checks made in delete mode and restores the
				// batch-delete label; pressing again returns to normal mode.
				if (adapter.getShow_type() != 2) { // 开启更新模式
					adapter.setShow_type(2);
					for (int i = 0; i < indentInfos.size(); i++) {
						indentInfos.get(i).setChecked(false);
					}
					adapter.notifyDataSetChanged();
					bt_delete.setText("批量删除");
					checkedNum = 0;
				} else { // 关闭更新模式
					adapter.setShow_type(0);
					adapter.notifyDataSetChanged();
				}
				break;
		}
	}

	private void haveNoData() {
		bt_delete.setVisibility(View.INVISIBLE);
		bt_update.setVisibility(View.INVISIBLE);
	}

	private void haveData() {
		bt_delete.setVisibility(View.VISIBLE);
		bt_update.setVisibility(View.VISIBLE);
	}

	private void onClickDelete() {
		if (adapter.getShow_type() != 1 || checkedNum == 0) {
			return;
		}
		setAlertDialogMsg("删除", "取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Joins the checked ids with commas and drops the trailing one, e.g. ids 7 and 9
				// give "7,9"; the reply comes back in onDeleteIndentInfoSuccess or
				// onErrorDeleteIndentInfo.
				StringBuffer sb = new StringBuffer();
				for (IndentInfo.Indent ite : indentInfos) {
					if (ite.isChecked()) {
						sb.append(ite.getId());
						sb.append(",");
					}
				}
				if (sb != null && sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1); // 删除最后一个","
				}
				
				mPresenter.deleteIndentInfo(RequestBodyUtils.deleteIndentAddress(sb.toString()));
			}
		});
		alertAlert("确认删除选中地址？", false);
	}

	/**
	 * Time of the last key passed through the default branch, used to space out up and down moves.
	 */
	private long now_time;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: // 监听返回键的按压
				// In delete or edit mode, Back only leaves that mode and clears the checks and the
				// count; in normal mode it closes the screen.
				if (adapter.getShow_type() != 0) { // 删除状态
					adapter.setShow_type(0);
					for (int i = 0; i < indentInfos.size(); i++) {
						indentInfos.get(i).setChecked(false);
					}
					checkedNum = 0;
					bt_delete.setText("批量删除");
					adapter.notifyDataSetChanged();
				} else { // 普通状态
					finish();
				}
				handled = true;
				break;
			 case KeyEvent.KEYCODE_DPAD_UP:
	         case KeyEvent.KEYCODE_DPAD_DOWN:
		         // An up or down press within 300 ms of the last recorded one is swallowed;
		         // otherwise it falls through to default, which records the time and passes it on.
		         // With presses at 1000, 1200 and 1350 ms, the second is dropped and the third
		         // goes through, because swallowed presses do not move now_time.
		         if(System.currentTimeMillis() - now_time <= 300){
			         handled = true;
			         break;
		         }
	         default:
	        	 now_time = System.currentTimeMillis();
		         handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
