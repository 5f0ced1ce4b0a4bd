/*
 * Shows the current user's most recent play records from VODDao in a six-column grid and reloads
 * them in onResume. Outside selection mode, a click opens the movie detail for that record's
 * vod_id. In selection mode, a click toggles the record's checked flag, and checkedNum is shown on
 * the delete button. The delete button enters selection mode, then asks for confirmation and
 * removes the checked rows from both the database and the vods list that the adapter holds by
 * reference. Back exits selection mode before finishing, and rapid up/down presses are throttled.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.PlayRecordAdapter;
import com.lanrivel.watchbar.tv.app.Application;
import com.lanrivel.watchbar.tv.base.MyBaseActivity;
import com.lanrivel.watchbar.tv.bean.VOD;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.common.greendao.VODDao;
import com.lanrivel.watchbar.tv.dialog.SimpleAlertDialog;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.recycle.GridLayoutManagerTV;

import java.util.ArrayList;
import java.util.List;

public class PlayRecordActivity extends MyBaseActivity implements View.OnClickListener, SimpleAlertDialog.SimpleAlertCallBack {

    private RecyclerView play_record_rv;
    private PlayRecordAdapter adapter;
    private VODDao vodDao;
    /**
     * Shared by reference with PlayRecordAdapter. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same list.
     */
    private List<VOD> vods;
    private RelativeLayout play_record_main_rl;
    private Button selected_all, delete_alot;
    private int checkedNum = 0;//选中的
    private View have_no_data;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Item decoration that needs the current item count. setCount is called whenever vods changes
     * in addData and setChanged.
     */
    private PlayRecordAdapter.SpacesItemDecoration space;
    /**
     * Time of the last key-down that dispatchKeyEvent let through or that was not up/down, used
     * for throttling.
     */
    private long now_time;
    private TextView inclue_title_tv_time;
    private TextView inclue_title_tv_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_record);

        FitViewUtil.scaleContentView((ViewGroup) findViewById(R.id.play_record_main_rl));

        // initView must run before setAdapter because it creates vods, which the adapter is built
        // around. The rows themselves are loaded later, in onResume.
        initDao();
        initView();
        setAdapter();
        setListener();
        super.initTime(PlayRecordActivity.this, (TextView) findViewById(R.id.inclue_title_tv_time));

    }

    private void setListener() {
        delete_alot.setOnClickListener(this);
        selected_all.setOnClickListener(this);
        adapter.setContentListener(new PlayRecordAdapter.OnContentItemClickListener() {
            @Override
            public void onContentClick(int position) {
                if (!adapter.isShow()) {
                    Intent intent = new Intent(PlayRecordActivity.this, VRMovieDetailActivity.class);
                    intent.putExtra("id", vods.get(position).getVod_id());
                    startActivity(intent);
                } else {
                    // In selection mode, flips the record's checked flag and moves the counter
                    // with it.
                    boolean b = vods.get(position).isChecked();
                    if (b) {
                        b = false;
                    } else {
                        b = true;
                    }
                    vods.get(position).setChecked(b);
                    if (b) {
                        checkedNum++;
                    } else {
                        checkedNum--;
                    }
                    delete_alot.setText("确认删除（" + checkedNum + "）");
                    // Redraws only the changed row, passing the record as the payload.
                    adapter.notifyItemChanged(position, vods.get(position));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Requeries on every resume.
        addData();
        super.onResume();
    }

    private void initDao() {
        vodDao = Application.getInstance().getDaoSession().getVODDao();
    }

    private void addData() {

        // Empties the list in place so the adapter's reference stays valid.
        vods.removeAll(vods);
        // Keeps only rows whose UserId matches the logged-in user, ordered by Watch_time newest
        // first, and limited to 30.
        vods.addAll(vodDao.queryBuilder().where(VODDao.Properties.UserId.eq(MyStorage.user.getId())).orderDesc(VODDao.Properties.Watch_time).limit(30).list());
        // Zero rows shows the empty view. Otherwise the decoration's count is updated before the
        // adapter redraws.
        if (vods == null || vods.size() == 0) {
            haveNotData();
        } else {
            haveData();
            space.setCount(vods.size());
            adapter.notifyDataSetChanged();
        }
    }

    private void setAdapter() {
        adapter = new PlayRecordAdapter(this, vods);
        // A six-column TV grid, held in a LinearLayoutManager field and scrolling vertically.
        linearLayoutManager = new GridLayoutManagerTV(this, 6);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        play_record_rv.setLayoutManager(linearLayoutManager);
        // The decoration is an inner instance bound to this adapter, with a spacing value of 48.
        // Its starting count is zero because the data arrives later, in onResume.
        space = adapter.new SpacesItemDecoration(this, 48, adapter.getItemCount());
        play_record_rv.addItemDecoration(space);
        play_record_rv.setAdapter(new GeneralAdapter(adapter));
    }

    private void initView() {

        have_no_data = findViewById(R.id.have_no_data);
        inclue_title_tv_time = (TextView) findViewById(R.id.inclue_title_tv_time);
        inclue_title_tv_name = (TextView) findViewById(R.id.inclue_title_tv_name);
        inclue_title_tv_name.setText("播放记录");
        play_record_rv = (RecyclerView) findViewById(R.id.play_record_rv);
        play_record_main_rl = (RelativeLayout) findViewById(R.id.play_record_main_rl);
        selected_all = (Button) findViewById(R.id.selected_all);
        delete_alot = (Button) findViewById(R.id.delete_alot);

        vods = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_alot:
                onClickDelete();
                break;
            case R.id.selected_all:
                onClickAllSelected();
                break;
            default:
                break;
        }
    }

    private void onClickAllSelected() {
        // Uses the same caption-held toggle as the picture list: select-all checks every record,
        // cancel clears them, and neither acts outside selection mode.
        if ("全选".equals(selected_all.getText())) {
            if (adapter.isShow()) {
                for (VOD vod : vods) {
                    vod.setChecked(true);
                }
                adapter.notifyDataSetChanged();
                checkedNum = adapter.getItemCount();
                delete_alot.setText("确认删除（" + checkedNum + "）");
                selected_all.setText("取消");
            }
        } else if ("取消".equals(selected_all.getText())) {
            if (adapter.isShow()) {
                for (VOD vod : vods) {
                    vod.setChecked(false);
                }
                adapter.notifyDataSetChanged();
                selected_all.setText("全选");
                checkedNum = 0;
                delete_alot.setText("确认删除（0）");
            }
        }
    }

    /**
     * Hides both action buttons along with the grid.
     */
    private void haveNotData() {
        play_record_rv.setVisibility(View.GONE);
        have_no_data.setVisibility(View.VISIBLE);
        delete_alot.setVisibility(View.INVISIBLE);
        selected_all.setVisibility(View.INVISIBLE);
    }
    /**
     * Leaves selected_all's visibility untouched; it is shown only when selection mode starts.
     */
    private void haveData() {
        play_record_rv.setVisibility(View.VISIBLE);
        have_no_data.setVisibility(View.GONE);
        delete_alot.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Public refresh that updates the decoration count and then redraws the adapter.
     */
    public void setChanged() {
        space.setCount(vods.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * The first press enters selection mode. Later presses warn when nothing is checked, or open
     * an alert whose delete button runs delete and then closes the alert.
     */
    private void onClickDelete() {
        if (adapter.isShow()) {
            if (checkedNum == 0) {
                errorAlert("还没有选中播放记录", true);
            } else {
                setAlertDialogMsg("删除", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete();
                        cancle();
                    }
                });
                alertAlert("确定删除播放记录吗？", false);
            }

        } else {
            adapter.setShow(true);
            delete_alot.setText("确认删除（0）");
            selected_all.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Deletes each checked record through the DAO and collects it. The records are removed from
     * vods only after the loop, so the indexes do not shift during iteration.
     */
    private void delete() {
        ArrayList<VOD> temp_vods = new ArrayList<>();
        for (int i = 0; i < vods.size(); i++) {
            if (vods.get(i).isChecked()) {
                vodDao.delete(vods.get(i));
                temp_vods.add(vods.get(i));
            }
        }
        vods.removeAll(temp_vods);
        adapter.notifyDataSetChanged();
        if(vods.size() == 0){
            haveNotData();
        }else{
            haveData();
        }
        // Resets the count while staying in selection mode.
        checkedNum = 0;
        delete_alot.setText("确认删除（0）");
    }



    @Override
    protected void onDestroy() {
        super.removeTimeListener(this);//注销信息

        super.onDestroy();
    }

    @Override
    public void onTimeChanged(String nowTime) {
        super.setTime(inclue_title_tv_time, nowTime);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // In selection mode, Back clears every flag and the count and restores the
                // captions. Otherwise it finishes the activity. Back is always consumed.
                if (adapter.isShow()) {
                    adapter.setShow(false);
                    for (int i = 0; i < vods.size(); i++) {
                        vods.get(i).setChecked(false);
                    }
                    checkedNum = 0;

                    delete_alot.setText("批量删除");
                    selected_all.setText("全选");
                    selected_all.setVisibility(View.INVISIBLE);
                } else {
                    finish();
                }
                return true;

        }

        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Up/down key-downs within 300 ms of the last key-down that passed are swallowed, and a
        // swallowed event does not update now_time. For example, presses at 0, 100, 200 and 350 ms
        // let through only the ones at 0 and 350.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (System.currentTimeMillis() - now_time <= 300) {
                        return true;
                    }
                    break;
            }
            now_time = System.currentTimeMillis();
        }

        return super.dispatchKeyEvent(event);
    }

}
