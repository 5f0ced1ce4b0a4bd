/*
 * Shows the device's videos in a four-column TV grid. In normal mode a click plays the video; in
 * multi-select mode the user checks videos and deletes their files. onCreate builds the views and
 * wires the listeners. It then loads the list on a pool thread only if the storage permission
 * check passes; otherwise loading waits for onActivityResult. The adapter's show flag is the
 * shared mode switch: item clicks, both buttons and the back key branch on it, and checkedNum
 * counts checked items in that mode. A RecyclerViewBridge held by MainUpView moves the focus
 * highlight as grid selection changes.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrivel.watchbar.tv.base.MyBaseActivity;
import com.lanrivel.m_base.bean.VideoInfo;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.m_base.utils.FileUtils;
import com.lanrivel.m_base.utils.ResourceManager;
import com.lanrivel.m_base.utils.ThreadPoolUtils;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.VRVideoAdapter;
import com.lanrivel.watchbar.tv.common.permission.PermissionsCheckerUtil;
import com.lanrivel.watchbar.tv.utils.UIUtils;
import com.open.tvwidget.bridge.RecyclerViewBridge;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.mode.ListRowPresenter;
import com.open.tvwidget.leanback.mode.OpenPresenter;
import com.open.tvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;
import com.open.tvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoListActivity extends MyBaseActivity implements RecyclerViewTV.OnItemListener, View.OnClickListener {

    private RecyclerViewTV recyclerViewTV;
    private VRVideoAdapter adapter;
    /**
     * Backing list for the grid. Click positions index straight into it, so it must hold the same
     * items, in the same order, as the adapter's data.
     */
    private ArrayList<VideoInfo> videoes;
    private Button media_list_btn_delete; //删除按钮
    private Button media_list_btn_all_selected;
    private View have_no_data;
    private Context mContext;
    /**
     * Grid position that mFocusHandler restores as the default selection; starts at 0 and is
     * refreshed after each load-more.
     */
    private int mSavePos = 0;
    private GridLayoutManagerTV layoutManager;
    private GeneralAdapter mGeneralAdapter;
    /**
     * Last item view given the focus effect, kept so onItemPreSelected can remove the effect from
     * it.
     */
    private View oldView;
    private MainUpView mainUpView;
    private RecyclerViewBridge recyclerViewBridge;
    /**
     * Kept by increments and decrements in the item click handler, not recounted from the list.
     * Select-all, delete success and the back key set it directly.
     */
    private int checkedNum = 0; //选中的个数
    private View pb;//加载条
    /**
     * Restores mSavePos as the selected item when the adapter's presenter is not a
     * ListRowPresenter; the message code 10 is not read.
     */
    Handler mFocusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isListRowPresenter()) {
                recyclerViewTV.setDefaultSelect(mSavePos);
            }
        }
    };
    /**
     * Load-more completion. It fetches nothing new: it reloads the adapter with the current list,
     * saves the selection, ends the load-more state and restores focus 100 ms later.
     */
    Handler moreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.replaceData(videoes);
            mSavePos = recyclerViewTV.getSelectPostion();
            recyclerViewTV.setOnLoadMoreComplete();
            mFocusHandler.sendEmptyMessageDelayed(10, 100);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_list);
        initView();
        initRecyclerView();
        setListener();
        // If this check fails, data loads only through onActivityResult with request code 0 and
        // result 0.
        boolean isThrough = PermissionsCheckerUtil.chechPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        if (isThrough) {
            requestData();
        }
        // Registers for clock ticks that onTimeChanged writes into the title; onDestroy removes
        // the registration.
        super.initTime(this, (TextView) findViewById(R.id.inclue_title_tv_time));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the progress bar, queries media off the UI thread, then switches to the empty or data
     * state on the UI thread. A null or empty result counts as no data.
     */
    private void requestData() {
        pb.setVisibility(View.VISIBLE);
        ThreadPoolUtils.getNewCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The field is replaced from the worker thread; the UI thread reads it only inside
                // the posted runnable below.
                videoes = ResourceManager.getInstance().getVideosFromMedia();
                VideoListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ((videoes == null) || (videoes.isEmpty())) {
                            haveNoData();
                        } else {
                            haveData();
                            adapter.replaceData(videoes);
                        }
                    }
                });
            }
        });
    }

    private void setListener() {
        recyclerViewTV.setOnItemListener(this);
        recyclerViewTV.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // Outside multi-select mode a click opens the player with the clicked video's
                // path.
                if (!adapter.isShow()) {
                    Intent intent = new Intent(VideoListActivity.this, LocalPlayerActivity.class);
                    intent.putExtra("LocalPlayURL", (videoes.get(position)).getPath());
                    startActivity(intent);
                } else {
                    // Flips the item's checked flag, redraws only that cell and moves the counter
                    // by one. Example: two items checked, clicking one of them again gives a count
                    // of 1 and the label shows 1.
                    boolean pre = (videoes.get(position)).isChecked();
                    if (!pre) {
                        pre = true;
                    } else {
                        pre = false;
                    }
                    (videoes.get(position)).setChecked(pre);
                    adapter.updateItem(position, videoes.get(position));
                    if (pre) {
                        checkedNum++;
                    } else {
                        checkedNum--;
                    }
                    media_list_btn_delete.setText("确认删除（" + checkedNum + "）");
                }
            }
        });

        media_list_btn_delete.setOnClickListener(this);
        media_list_btn_all_selected.setOnClickListener(this);


    }

    private void initRecyclerView() {
        // Four columns: 10 videos fill three rows, the last holding two.
        layoutManager = new GridLayoutManagerTV(this, 4);
        layoutManager.setOrientation(GridLayoutManagerTV.VERTICAL);
        recyclerViewTV.setLayoutManager(layoutManager);
        adapter = new VRVideoAdapter(this);
        mGeneralAdapter = new GeneralAdapter(adapter);
        recyclerViewTV.setAdapter(mGeneralAdapter);
        recyclerViewTV.setSelectedItemOffset(111, 111);

        //监听加载更多
        recyclerViewTV.setPagingableListener(new RecyclerViewTV.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // Delays completion by 1000 ms before moreHandler reloads the grid.
                Message msg = moreHandler.obtainMessage();
                moreHandler.sendMessageDelayed(msg, 1000);
            }

            @Override
            public void onLoadMoreEnd() {
            }

            @Override
            public void onAlert() {
            }
        });
        // Initial focus restore one second after setup, selecting position 0.
        mFocusHandler.sendEmptyMessageDelayed(10, 1000);
    }

    /**
     * The cast holds because initRecyclerView installs a GeneralAdapter. The answer decides
     * whether the focus handlers and mFocusHandler act.
     */
    private boolean isListRowPresenter() {
        GeneralAdapter generalAdapter = (GeneralAdapter) recyclerViewTV.getAdapter();
        OpenPresenter openPresenter = generalAdapter.getPresenter();
        return openPresenter instanceof ListRowPresenter;
    }

    /**
     * Removes the focus effect from the previously highlighted view and drops the border of the
     * item losing selection.
     */
    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView,
                                  int position) {
        if (!isListRowPresenter()) {
            recyclerViewBridge.setUnFocusView(oldView);
        }
        UIUtils.setBorderWidth(itemView, false);
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        if (!isListRowPresenter()) {
            recyclerViewBridge.setFocusView(itemView, 1.15f);
            oldView = itemView;
            UIUtils.setBorderWidth(itemView, true);
        }
    }

    /**
     * Re-applies focus and border when the grid corrects which item should be highlighted.
     */
    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View m_preItemView,
                                    int m_PreSelect) {

        if (!isListRowPresenter()) {
            recyclerViewBridge.setFocusView(m_preItemView, 1.15f);
            oldView = m_preItemView;
            UIUtils.setBorderWidth(m_preItemView, true);
        }
    }

    private void initView() {
        videoes = new ArrayList<>();
        mContext = this;

        TextView tv_name = (TextView) findViewById(R.id.inclue_title_tv_name);
        tv_name.setText("视频");

        mainUpView = (MainUpView) findViewById(R.id.mainUpView1);
        // The bridge is attached and then read back, so recyclerViewBridge is the same object
        // MainUpView draws with.
        mainUpView.setEffectBridge(new RecyclerViewBridge());
        recyclerViewBridge = (RecyclerViewBridge) mainUpView.getEffectBridge();

        recyclerViewTV = (RecyclerViewTV) findViewById(R.id.vr_media_list_rvtv);
        media_list_btn_delete = (Button) findViewById(R.id.media_list_btn_delete);
        media_list_btn_all_selected = (Button) findViewById(R.id.media_list_btn_all_selected);
        have_no_data = findViewById(R.id.have_no_data);
        pb = findViewById(R.id.app_list_pb);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.media_list_btn_all_selected:
                onClickAllSelected();
                break;
            case R.id.media_list_btn_delete:
                onClickDelete();
                break;
        }
    }

    /**
     * 全选/取消的点击事件处理
     */
    private void onClickAllSelected() {
        // The button's label doubles as its state. 全选 checks every item, sets the count to the
        // adapter's item count and switches the label to 取消. 取消 unchecks all and resets the count
        // to 0. Both act only in multi-select mode.
        if ("全选".equals(media_list_btn_all_selected.getText())) {
            if (adapter.isShow()) {
                for (VideoInfo video : videoes) {
                    video.setChecked(true);
                }
                adapter.replaceData(videoes);
                checkedNum = adapter.getItemCount();
                media_list_btn_delete.setText("确认删除（" + checkedNum + "）");
                media_list_btn_all_selected.setText("取消");
            }
        } else if ("取消".equals(media_list_btn_all_selected.getText())) {
            if (adapter.isShow()) {
                for (VideoInfo videoInfo : videoes) {
                    videoInfo.setChecked(false);
                }
                adapter.replaceData(videoes);
                media_list_btn_all_selected.setText("全选");
                checkedNum = 0;
                media_list_btn_delete.setText("确认删除（" + checkedNum + "）");
            }
        }
    }

    /**
     * 删除按钮的点击事件
     */
    private void onClickDelete() {
        // First press enters multi-select mode. Later presses show an error if nothing is checked,
        // or else ask for confirmation; only the dialog's confirm button calls delete.
        if (adapter.isShow()) {
            if (checkedNum == 0) {
                errorAlert("还没有选中视频", true);
            } else {
                setAlertDialogMsg("删除", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete();
                    }
                });
                alertAlert("确定删除视频吗？", false);
            }
        } else {
            adapter.setShow(true);
            media_list_btn_delete.setText("确认删除（0）");
            media_list_btn_all_selected.setVisibility(View.VISIBLE);
            // Entering the mode with an empty list falls back to the empty-state layout.
            if (videoes.isEmpty()) {
                haveNoData();
            }
        }
    }

    /**
     * Maps each checked item's list index to its file path, then lets FileUtils delete the files.
     * Example: items 0 and 2 of three are checked, so the map is {0: path0, 2: path2}. Success
     * callbacks arrive for positions 0 and 2, and removal leaves only item 1.
     */
    private void delete() {
        // The delete button stays disabled until the final success callback or a failure callback
        // re-enables it.
        media_list_btn_delete.setEnabled(false);
        final HashMap<Integer, String> pathes = new HashMap<>();
        for (int i = 0; i < videoes.size(); i++) {
            VideoInfo videoInfo = videoes.get(i);
            if (videoInfo.isChecked()) {
                pathes.put(i, videoes.get(i).getPath());
            }
        }
        final ArrayList<VideoInfo> videos_temp = new ArrayList<>();
        FileUtils.deleteFile(pathes, VideoListActivity.this, new AllCallBack.OnFileListener() {
            @Override
            public void onDeleteSuccess(int position, boolean isEnd) {
                // Callback positions are pre-deletion indices. Items are only collected here and
                // removed together when isEnd arrives, so earlier positions still point at the
                // right items.
                videos_temp.add(videoes.get(position));
                if (isEnd) {
                    videoes.removeAll(videos_temp);
                    VideoListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Leaves multi-select mode, restores both buttons, redraws the
                            // shortened list and shows the empty state if nothing is left.
                            adapter.setShow(false);
                            media_list_btn_delete.setEnabled(true);
                            media_list_btn_delete.setText("批量刪除");
                            media_list_btn_all_selected.setText("全选");
                            media_list_btn_all_selected.setVisibility(View.INVISIBLE);
                            adapter.replaceData(videoes);
                            checkedNum = 0;
                            if (videoes.size() == 0) {
                                haveNoData();
                            }
                            successAlert("删除成功", true);
                        }
                    });
                }
            }

            @Override
            public void onDeleteFail() {
                // On failure only the button and an alert change; the list and the checked flags
                // stay as they were.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        media_list_btn_delete.setEnabled(true);
                        errorAlert("删除失败", true);
                    }
                });
            }
        });
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the permission request. Result 0 loads the data, result 1 reports the
        // missing permission and shows the empty state; any other code is ignored.
        if (requestCode == 0) {
            if (resultCode == 0) {
                requestData();
            } else if (resultCode == 1) {
                errorAlert("未获取读取sdcard权限", true);
                haveNoData();
            }
        }
    }

    /**
     * Hides the progress bar, both buttons and the grid, and shows the empty-data view.
     */
    private void haveNoData() {
        cancle();
        pb.setVisibility(View.GONE);
        media_list_btn_delete.setVisibility(View.GONE);
        media_list_btn_all_selected.setVisibility(View.INVISIBLE);
        recyclerViewTV.setVisibility(View.GONE);
        have_no_data.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the grid and the delete button. Select-all stays hidden until multi-select mode is
     * entered.
     */
    private void haveData() {
        cancle();
        pb.setVisibility(View.GONE);
        media_list_btn_delete.setVisibility(View.VISIBLE);
        media_list_btn_all_selected.setVisibility(View.INVISIBLE);//默认隐藏
        recyclerViewTV.setVisibility(View.VISIBLE);
        have_no_data.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only BACK is consumed; every other key returns false from here.
        boolean consumed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (adapter.isShow()) { //如果为批量删除状态则返回取消该状态
                    adapter.setShow(false);
                    // Unchecks every item in the list so the next multi-select session starts
                    // clean.
                    for (int i = 0; i < videoes.size(); i++) {
                        (videoes.get(i)).setChecked(false);
                    }
                    // Back leaves multi-select without calling replaceData, and resets checkedNum
                    // to 0.
                    checkedNum = 0;
                    media_list_btn_delete.setText("批量删除");
                    media_list_btn_all_selected.setText("全选");
                    media_list_btn_all_selected.setVisibility(View.INVISIBLE);
                } else {
                    // Back outside multi-select mode closes the screen.
                    finish();//销毁页面
                }
                consumed = true;
                break;
            default:
                break;
        }
        return consumed;
    }

    @Override
    protected void onDestroy() {
        // Drops the clock listener before the base class tears down, so no tick reaches a
        // destroyed activity.
        super.removeTimeListener(this);
        super.onDestroy();
    }

    @Override
    public void onTimeChanged(String newTime) {
        // Looks the clock view up again on each tick rather than caching it.
        TextView tvTime = (TextView) findViewById(R.id.inclue_title_tv_time);
        super.setTime(tvTime, newTime);
    }

}
