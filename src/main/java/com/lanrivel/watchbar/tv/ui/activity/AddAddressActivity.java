/*
 * Lets the user pick an address with the remote, one level at a time, across four text fields:
 * province, city, county and street. Focusing a field clears that level's list and asks the
 * presenter for the entries under the parent id chosen at the level before; onGetAddress then
 * fills the list and shows it. Clicking an entry stores its name and id and queries the next level
 * with isToRight set, so the reply either moves focus right or, when that level is empty, ends the
 * screen. The result, code 200, carries the names joined by three spaces, the names run together,
 * and the ids joined by three spaces; a previous result passed back in restores the fields.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.AddAddressAdapter;
import com.lanrivel.watchbar.tv.bean.Region;
import com.lanrivel.watchbar.tv.mvp.contract.AddAddressContract;
import com.lanrivel.watchbar.tv.mvp.presenter.AddAddressPresenter;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;

import java.util.ArrayList;

/**
 * 添加地址
 */
public class AddAddressActivity extends BaseActivity<AddAddressPresenter> implements AddAddressContract.AddAddressView, AddAddressAdapter.OnContentItemClickListener {

  private RecyclerView add_address_rv;
  /**
   * Index of the field whose level is loaded. Starting at -1 lets the first focus on any field,
   * including the first, pass the changed-level check and load data.
   */
  private int tv_position = -1;
  private ArrayList<Region> provinces, towns, areas, streets;
  private ArrayList<TextView> tvs;
  private LinearLayoutManager lm;
  private AddAddressAdapter adapter;
  private LinearLayout add_address_ll;
  /**
   * Separator between names and between ids in the result extras, and used to split the incoming
   * ones.
   */
  private String splite_str = "   ";
  /**
   * Parent ids for the next level's query; each is set when an entry is clicked or restored from
   * the incoming positions.
   */
  private String provice_id, city_id, county_id, street_id;
  private String temp_id, temp_key;

  private final String QUERY_PROVICE = "query_address_provice_1";
  private final String QUERY_CITY = "query_address_city";
  private final String QUERY_COUNTY = "query_address_county";
  private final String QUERY_STREET = "query_address_street";
  private String address, positions;
  /**
   * Set false when fields are restored from the intent, so the right key does not advance until an
   * entry is picked or the user moves left.
   */
  private boolean canToRight = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_address);
    // initView must run before setListener, which walks tvs. setAdapter must run before
    // getDataFromIntent, since the focus requested there fires the listener whose query result is
    // handed to the adapter.
    initView();
    setListener();
    setAdapter();
    getDataFromIntent();
    super.initTime(this, (TextView) findViewById(R.id.inclue_title_tv_time));
  }

  private void getDataFromIntent() {
    Intent intent = getIntent();
    address = intent.getStringExtra("address");
    positions = intent.getStringExtra("positions");
    // Both extras must be present; they arrive in the same form this screen returns.
    if (address != null && positions != null) {
      // Each name goes to the field of the same index, so "A   B" fills the first two fields.
      String[] address_array = address.split(splite_str);
      for (int i = 0; i < address_array.length; i++) {
        tvs.get(i).setText(address_array[i]);
      }

      // The number of ids decides which parent ids are restored and which field gets focus. For
      // example, three ids restore province and city and focus the third field, whose focus
      // handler then loads counties under city_id. A single id falls to the last branch and
      // focuses the first field.
      String[] positions_array = positions.split(splite_str);
      if (positions_array.length == 4) {
        provice_id = positions_array[0];
        city_id = positions_array[1];
        county_id = positions_array[2];
        tvs.get(3).requestFocus();
      } else if (positions_array.length == 3) {
        provice_id = positions_array[0];
        city_id = positions_array[1];
        tvs.get(2).requestFocus();
      } else if (positions_array.length == 2) {
        provice_id = positions_array[0];
        tvs.get(1).requestFocus();
      } else {
        tvs.get(0).requestFocus();
      }
      canToRight = false;
    } else {
      tvs.get(0).requestFocus();
    }
  }


  private void setListener() {
    for (TextView tv : tvs) {
      tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          // Each branch runs only when focus reaches a different level than tv_position, so focus
          // returning to the same field does not reload it.
          if (hasFocus) {
            if (v.getId() == tvs.get(0).getId()) {
              if (tv_position != 0) {
                tv_position = 0;
                hideRecyclerView();
                provinces.clear();
                // The top level is queried with parent id "1"; isToRight false means the reply
                // only fills the list.
                mPresenter.queryAddressInfo(false, QUERY_PROVICE, 0, RequestBodyUtils.queryAddressInfo("1"));
                // At this level only child 0 of add_address_ll stays visible; deeper levels show
                // children up to index 2, up to index 4, or all of them.
                for (int j = 0; j < add_address_ll.getChildCount(); j++) {
                  if (j == 0) {
                    add_address_ll.getChildAt(j).setVisibility(View.VISIBLE);
                  } else {
                    add_address_ll.getChildAt(j).setVisibility(View.INVISIBLE);
                  }
                }
              }
            } else if (v.getId() == tvs.get(1).getId()) {
              if (tv_position != 1) {
                tv_position = 1;
                hideRecyclerView();
                towns.clear();
                // The query key is the level prefix joined to the parent id, e.g. QUERY_CITY +
                // provice_id.
                mPresenter.queryAddressInfo(false, QUERY_CITY + provice_id, 1, RequestBodyUtils.queryAddressInfo(provice_id));
                for (int j = 0; j < add_address_ll.getChildCount(); j++) {
                  if (j <= 2) {
                    add_address_ll.getChildAt(j).setVisibility(View.VISIBLE);
                  } else {
                    add_address_ll.getChildAt(j).setVisibility(View.INVISIBLE);
                  }
                }

              }
            } else if (v.getId() == tvs.get(2).getId()) {
              if (tv_position != 2) {
                tv_position = 2;
                hideRecyclerView();
                areas.clear();
                mPresenter.queryAddressInfo(false, QUERY_COUNTY + city_id, 2, RequestBodyUtils.queryAddressInfo(city_id));
                for (int j = 0; j < add_address_ll.getChildCount(); j++) {
                  if (j <= 4) {
                    add_address_ll.getChildAt(j).setVisibility(View.VISIBLE);
                  } else {
                    add_address_ll.getChildAt(j).setVisibility(View.INVISIBLE);
                  }
                }

              }
            } else {
              if (tv_position != 3) {
                tv_position = 3;
                hideRecyclerView();
                streets.clear();
                mPresenter.queryAddressInfo(false, QUERY_STREET + county_id, 3, RequestBodyUtils.queryAddressInfo(county_id));
                for (int j = 0; j < add_address_ll.getChildCount(); j++) {
                  add_address_ll.getChildAt(j).setVisibility(View.VISIBLE);
                }
              }
            }
          }
        }
      });

    }

  }

  /**
   * Sets up a vertical list whose item clicks come back to onContentClick.
   */
  private void setAdapter() {
    adapter = new AddAddressAdapter(this);
    adapter.setContentListener(this);
    lm = new LinearLayoutManager(this);
    lm.setOrientation(LinearLayoutManager.VERTICAL);
    add_address_rv.setLayoutManager(lm);
    add_address_rv.setAdapter(adapter);
  }

  private void initView() {
    ((TextView) findViewById(R.id.inclue_title_tv_name)).setText("添加地区");
    add_address_rv = (RecyclerView) findViewById(R.id.add_address_rv);

    provinces = new ArrayList<>();
    towns = new ArrayList<>();
    areas = new ArrayList<>();
    streets = new ArrayList<>();
    tvs = new ArrayList<>();
    tvs.add((TextView) findViewById(R.id.add_address_tv01));
    tvs.add((TextView) findViewById(R.id.add_address_tv02));
    tvs.add((TextView) findViewById(R.id.add_address_tv03));
    tvs.add((TextView) findViewById(R.id.add_address_tv04));
    add_address_ll = (LinearLayout) findViewById(R.id.add_address_ll);
  }

  @Override
  public void showLoading(String msg) {

  }

  @Override
  public void hideLoading() {

  }

  @Override
  public void onGetAddress(boolean isToRight, int type, ArrayList<Region> addresses) {
    // type is the level, from 0 for province to 3 for street. isToRight tells whether the reply
    // follows a click, where it decides between moving right and finishing, or a focus change,
    // where it fills the list.
    switch (type) {
      case 0:
        if (isToRight) {
          toRight();
        } else {
          // The level's list was cleared in the focus handler, so addAll leaves it holding just
          // this reply; onContentClick indexes into it by adapter position.
          provinces.addAll(addresses);
          adapter.addData(provinces);
          showRecyclerView();
        }
        break;
      case 1:
        if (isToRight) {
          // An empty city list makes the chosen province the last level, so the screen ends with
          // one name and one id.
          if (addresses==null||addresses.isEmpty()){
            Intent intent = new Intent();

            // 设置显示
            intent.putExtra("address", tvs.get(0).getText().toString() + splite_str);
            // Only the province name is used, since no city level exists to pick from.
            intent.putExtra("no_splite_address", tvs.get(0).getText().toString());
            intent.putExtra("positions", provice_id + splite_str);
            setResult(200, intent);
            finish();
          }else {
            toRight();
          }
        } else {
          towns.addAll(addresses);
          adapter.addData(towns);
          showRecyclerView();
        }
        break;
      case 2:

        if (isToRight) {

          // No counties under the chosen city, so the result stops at province and city.
          if (addresses==null||addresses.isEmpty()){
            Intent intent = new Intent();

            // 设置显示
            intent.putExtra("address", tvs.get(0).getText().toString() + splite_str + tvs.get(1).getText().toString());
            intent.putExtra("no_splite_address", tvs.get(0).getText().toString() + tvs.get(1).getText().toString());
            intent.putExtra("positions", provice_id + splite_str + city_id);
            setResult(200, intent);
            finish();
          }else {
            toRight();
          }
        } else {
          areas.addAll(addresses);
          adapter.addData(areas);
          showRecyclerView();
        }
        break;
      case 3:
        if (isToRight) {

          // No streets under the chosen county, so the result carries three levels.
          if (addresses==null||addresses.isEmpty()){
            Intent intent = new Intent();

            // 设置显示
            intent.putExtra("address", tvs.get(0).getText().toString() + splite_str + tvs.get(1).getText().toString() + splite_str + tvs.get(2).getText().toString());
            intent.putExtra("no_splite_address", tvs.get(0).getText().toString() + tvs.get(1).getText().toString() + tvs.get(2).getText().toString());
            intent.putExtra("positions", provice_id + splite_str + city_id + splite_str + county_id);
            setResult(200, intent);
            finish();
          }else {
            toRight();
          }
        } else {
          streets.addAll(addresses);
          adapter.addData(streets);
          showRecyclerView();
        }
        break;
    }
  }

  @Override
  protected AddAddressPresenter onCreatePresenter() {
    return new AddAddressPresenter(this);
  }

  @Override
  public void onErrorGetAddress(boolean isToRight, int type, String msg) {
    // On failure a dialog offers a retry, which rebuilds the parent id and key for the same level
    // and repeats the query with the same isToRight.
    setDialogBackGround(false);
    setAlertDialogMsg("重试", "取消", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        switch (type) {
          case 0:
            // Level 0 uses the fixed parent id "1", as the initial province query does.
            temp_id = "1";
            temp_key = QUERY_PROVICE;
            break;
          case 1:
            temp_id = provice_id;
            temp_key = QUERY_CITY + temp_id;
            break;
          case 2:
            temp_id = city_id;
            temp_key = QUERY_COUNTY + temp_id;
            break;
          case 3:
            temp_id = county_id;
            temp_key = QUERY_STREET + temp_id;
            break;
        }
        mPresenter.queryAddressInfo(isToRight, temp_key, type, RequestBodyUtils.queryAddressInfo(temp_id));
      }
    });
    errorAlert(msg, false);
  }

  @Override
  public void onContentClick(int position) {
    // A pick re-enables moving right, even after fields were restored from the intent.
    canToRight = true;
    switch (tv_position) {
      case 0:
        // For levels 0 to 2, the pick's name and id are stored and the next level is queried with
        // isToRight true. onGetAddress then moves focus right, or finishes if that level is empty.
        tvs.get(tv_position).setText(provinces.get(position).getName());
        provice_id = provinces.get(position).getId();
        mPresenter.queryAddressInfo(true, QUERY_CITY + provice_id, 1, RequestBodyUtils.queryAddressInfo(provice_id));
        break;
      case 1:
        city_id = towns.get(position).getId();
        tvs.get(tv_position).setText(towns.get(position).getName());
        mPresenter.queryAddressInfo(true, QUERY_COUNTY + city_id, 2, RequestBodyUtils.queryAddressInfo(city_id));
        break;
      case 2:
        tvs.get(tv_position).setText(areas.get(position).getName());
        county_id = areas.get(position).getId();
        mPresenter.queryAddressInfo(true, QUERY_STREET + county_id, 3, RequestBodyUtils.queryAddressInfo(county_id));
        break;
      case 3:
        tvs.get(tv_position).setText(streets.get(position).getName());
        street_id = streets.get(position).getId();
        // A street pick completes all four levels; ids p, c, a and s give positions "p   c   a
        // s".
        Intent intent = new Intent();
        intent.putExtra("address", tvs.get(0).getText().toString() + splite_str + tvs.get(1).getText().toString() + splite_str + tvs.get(2).getText().toString() + splite_str + tvs.get(3).getText().toString());
        intent.putExtra("no_splite_address", tvs.get(0).getText().toString() + tvs.get(1).getText().toString() + tvs.get(2).getText().toString() + tvs.get(3).getText().toString());
        intent.putExtra("positions", provice_id + splite_str + city_id + splite_str + county_id + splite_str + street_id);
        setResult(200, intent);
        finish();
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        finish();
        return false;
      // Left and right keys are consumed, so focus moves between fields only through toLeft and
      // toRight.
      case KeyEvent.KEYCODE_DPAD_LEFT:
        toLeft();
        return true;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        toRight();
        return true;
    }
    return false;
  }

  /**
   * Shows the next field with the placeholder and focuses it; the focus handler then loads that
   * level for the parent id just stored.
   */
  private void toRight() {
    if (canMoveToRight()) {
      tvs.get(tv_position + 1).setText("请选择");
      tvs.get(tv_position + 1).setVisibility(View.VISIBLE);
      tvs.get(tv_position + 1).requestFocus();
    }
  }

  /**
   * Resets the current field to the placeholder and focuses the one before it; since tv_position
   * changes, that level's list is reloaded.
   */
  private void toLeft() {
    if (canMoveToLeft()) {
      canToRight = true;
      tvs.get(tv_position).setText("请选择");
      tvs.get(tv_position - 1).setVisibility(View.VISIBLE);
      tvs.get(tv_position - 1).requestFocus();
    }
  }

  /**
   * Moving right needs canToRight, a real choice in the current field, and a field to its right,
   * which means tv_position is at most 2 of the four.
   */
  private boolean canMoveToRight() {
    if (!canToRight) {
      return false;
    } else if ("请选择".equals(tvs.get(tv_position).getText())) {
      return false;
    }
    return tv_position <= tvs.size() - 2;
  }

  private boolean canMoveToLeft() {
    // Field 0 has nothing to its left.
    return tv_position >= 1;
  }

  private void showRecyclerView() {
    add_address_rv.setVisibility(View.VISIBLE);
  }

  private void hideRecyclerView() {
    add_address_rv.setVisibility(View.INVISIBLE);
  }
  @Override
  public void onTimeChanged(String nowTime) {
    // Refreshes the clock text that initTime registered in onCreate.
    TextView textView=(TextView) findViewById(R.id.inclue_title_tv_time);
    super.setTime(textView,nowTime);
  }

  @Override
  protected void onDestroy() {
    // Detaches from the clock updates and from the adapter's click callback before teardown.
    super.removeTimeListener(this);
    adapter.setContentListener(null);
    super.onDestroy();
  }
}
