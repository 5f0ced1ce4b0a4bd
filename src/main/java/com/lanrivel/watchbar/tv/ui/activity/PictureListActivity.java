/*
 * Shows the device's images in a four-column TV grid, fetching them page by page on a worker
 * thread and appending each page to the pictures list that backs the adapter. Outside selection
 * mode, clicking an item opens the image through an intent. In selection mode, a click toggles
 * that picture's checked flag, and checkedNum carries the count shown on the delete button. The
 * delete button first turns selection mode on; a later press with a non-zero count opens a
 * confirmation dialog whose confirm callback runs delete. Back leaves selection mode before it
 * finishes the activity, and a focus bridge enlarges the selected cell.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.VRPictureAdapter;
import com.lanrivel.watchbar.tv.base.MyBaseActivity;
import com.lanrivel.watchbar.tv.bean.Picture;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;
import com.lanrivel.watchbar.tv.common.permission.PermissionsCheckerUtil;
import com.lanrivel.watchbar.tv.dialog.SimpleAlertDialog;
import com.lanrivel.m_base.utils.FileUtils;
import com.lanrivel.watchbar.tv.utils.OpenFileUtil;
import com.lanrivel.m_base.utils.ResourceManager;
import com.open.tvwidget.bridge.RecyclerViewBridge;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.mode.ListRowPresenter;
import com.open.tvwidget.leanback.mode.OpenPresenter;
import com.open.tvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;
import com.open.tvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.HashMap;

public class PictureListActivity extends MyBaseActivity implements RecyclerViewTV.OnItemListener, View.OnClickListener, SimpleAlertDialog.SimpleAlertCallBack {



    private RecyclerViewTV recyclerViewTV;
    private VRPictureAdapter adapter;
    private GridLayoutManagerTV layoutManager;
    private Button media_list_btn_delete, media_list_btn_all_selected;
    private MainUpView mainUpView;
    private RecyclerViewBridge recyclerViewBridge;
    /**
     * Holds every loaded page in order. It is created in initView and grows only in requestData,
     * so grid positions index straight into it.
     */
    private ArrayList<Picture> pictures;
    private View have_no_data;
    private Context mContext;
    /**
     * Position that mFocusHandler moves the selection back to after a page is appended.
     */
    private int mSavePos = 0;
    /**
     * Last cell given the focus highlight, so onItemPreSelected can take the highlight off it
     * before the next cell is enlarged.
     */
    private View oldView;
    /**
     * Count of checked pictures. It is kept in step with the checked flags by item clicks,
     * select-all, cancel, back and a finished delete.
     */
    private int checkedNum = 0;
    /**
     * Last page requested by load-more. The first load uses page 0, and moreHandler increments
     * this before each further request.
     */
    private int pageIndex;
    private final int pagesize = 40;
    private SimpleAlertDialog dialog;
    private GeneralAdapter mGeneralAdapter;

    /**
     * Restores the grid selection to mSavePos once layout has had time to run. Messages arrive
     * with a delay from initRecyclerView and after each appended page.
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
     * Runs on the main thread after the one-second delay posted by the paging listener. It
     * advances pageIndex first, so the next page is fetched rather than the current one.
     */
    Handler moreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            pageIndex++;
            requestData(true, pageIndex);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_list);

        FitViewUtil.scaleContentView((ViewGroup) findViewById(R.id.vr_media_list_main_rl));

        initView();
        initRecyclerView();
        setListener();
        // 请求sdcard权限
        boolean isThrough = PermissionsCheckerUtil.chechPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        if (isThrough) {
            requestData(false, 0);
        }

        super.initTime(this, (TextView) findViewById(R.id.inclue_title_tv_time));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads one page off the main thread, then merges it and updates the views on the UI thread.
     * isLoadMore decides whether the selection is saved and the RecyclerView's load-more state is
     * ended.
     */
    private void requestData(final boolean isLoadMore, final int pageIndex) {
        showShort("玩命加载中....", 1, false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the query runs on the worker thread. pictures and the adapter are changed
                // inside the runOnUiThread block, so both change together on the main thread.
                final ArrayList<Picture> pics = ResourceManager.getInstance().getImagesFromMedia(pageIndex);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing or empty page stops here. The empty view appears only when
                        // nothing was loaded before, so running out of pages on a later load
                        // leaves the existing grid as it is.
                        if (pics == null || pics.isEmpty()) {
                            if (pictures == null || pictures.isEmpty()) {
                                haveNoData();
                            }
                            return;
                        }
                        pictures.addAll(pics);
                        if (pictures == null || pictures.isEmpty()) {
                            haveNoData();
                        } else {
                            haveData();

                            // The adapter always receives the whole accumulated list, not just the
                            // new page.
                            adapter.replaceData(pictures);

                            if (isLoadMore) {
                                // Saves the current selection before ending load-more.
                                // mFocusHandler then moves focus back to it one millisecond later,
                                // after the adapter has rebound.
                                mSavePos = recyclerViewTV.getSelectPostion();
                                recyclerViewTV.setOnLoadMoreComplete();
                                mFocusHandler.sendEmptyMessageDelayed(10, 1);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        // All three focus callbacks do nothing when the adapter's presenter is a ListRowPresenter.
        // Otherwise this shrinks the previously highlighted cell.
        if (!isListRowPresenter())
            recyclerViewBridge.setUnFocusView(oldView);
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        if (!isListRowPresenter()) {
            // Enlarges the focused cell to 1.15 times its size through the bridge and remembers it
            // for the next pre-select.
            recyclerViewBridge.setFocusView(itemView, 1.15f);
            oldView = itemView;
        }
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
        // Applies the same highlight as onItemSelected when the RecyclerView corrects which view
        // the focus follows.
        if (!isListRowPresenter()) {
            recyclerViewBridge.setFocusView(itemView, 1.15f);
            oldView = itemView;
        }
    }

    private void setListener() {
        recyclerViewTV.setOnItemListener(this);
        recyclerViewTV.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // Outside selection mode, a click opens the file at the picture's path. Inside it,
                // the click flips the checked flag instead.
                if (!adapter.isShow()) {
                    startActivity(OpenFileUtil.getImageFileIntent(pictures.get(position).getPath()));
                } else {
                    boolean b = pictures.get(position).isChecked();
                    if (b) {
                        b = false;
                    } else {
                        b = true;
                    }
                    pictures.get(position).setChecked(b);
                    adapter.updateItem(position, pictures.get(position));

                    // The counter moves with the flag. For example, checking three items and then
                    // unchecking one leaves checkedNum at 2 and the button showing 2.
                    if (b) {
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
        // Four columns that scroll vertically.
        layoutManager = new GridLayoutManagerTV(this, 4);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerViewTV.setLayoutManager(layoutManager);
        // Page size of 40 items, which the RecyclerView uses for its paging.
        recyclerViewTV.setPageSize(40);

        adapter = new VRPictureAdapter(this);

        // VRPictureAdapter is wrapped in a GeneralAdapter, and isListRowPresenter later reads the
        // presenter back out of this wrapper.
        mGeneralAdapter = new GeneralAdapter(adapter);
        /**
         * 给RecyclerView设置Adapter
         */
        recyclerViewTV.setAdapter(mGeneralAdapter);
        // Keeps the selected item offset by 111 on both sides while scrolling.
        recyclerViewTV.setSelectedItemOffset(111, 111);
        recyclerViewTV.setPagingableListener(new RecyclerViewTV.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // The listener does not load anything itself. It posts to moreHandler with a
                // one-second delay, and the fetch starts from handleMessage.
                Message msg = moreHandler.obtainMessage();
                moreHandler.sendMessageDelayed(msg, 1000);
            }
        });

        // Initial selection of mSavePos, which is still 0 here, one second after setup.
        mFocusHandler.sendEmptyMessageDelayed(10, 1000);
    }

    /**
     * Casts the RecyclerView's adapter to GeneralAdapter, so initRecyclerView must have installed
     * one before any focus callback or handler message runs.
     */
    private boolean isListRowPresenter() {
        GeneralAdapter generalAdapter = (GeneralAdapter) recyclerViewTV.getAdapter();
        OpenPresenter openPresenter = generalAdapter.getPresenter();
        return openPresenter instanceof ListRowPresenter;
    }

    private void initView() {
        pictures = new ArrayList<>();
        mContext = this;

        TextView inclue_title_tv_name = (TextView) findViewById(R.id.inclue_title_tv_name);
        inclue_title_tv_name.setText("图片");

        mainUpView = (MainUpView) findViewById(R.id.mainUpView1);
        // The bridge is set and then read back, so the activity and MainUpView drive the same
        // instance.
        mainUpView.setEffectBridge(new RecyclerViewBridge());
        recyclerViewBridge = (RecyclerViewBridge) mainUpView.getEffectBridge();

        recyclerViewTV = (RecyclerViewTV) findViewById(R.id.vr_media_list_rvtv);
        have_no_data = (TextView) findViewById(R.id.have_no_data);

        media_list_btn_delete = (Button) findViewById(R.id.media_list_btn_delete);
        media_list_btn_all_selected = (Button) findViewById(R.id.media_list_btn_all_selected);
        // A single dialog is reused for every delete. Passing this as the callback routes confirm
        // to onConfirm and then to delete.
        dialog = new SimpleAlertDialog("确认删除图片吗？", this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.media_list_btn_all_selected:
                onClickAllSelected();
                break;
            case R.id.media_list_btn_delete:
                onClickDelete();
                break;
            default:
                break;
        }
    }

    private void onClickAllSelected() {
        // The button caption holds the state. The select-all caption checks every picture and
        // switches to the cancel caption; the cancel caption clears every picture and switches
        // back. Neither does anything outside selection mode.
        if ("全选".equals(media_list_btn_all_selected.getText())) {
            if (adapter.isShow()) {
                for (Picture p : pictures) {
                    p.setChecked(true);
                }
                adapter.replaceData(pictures);
                // The count is read from the adapter's item count after the adapter has been given
                // the full list.
                checkedNum = adapter.getItemCount();
                media_list_btn_delete.setText("确认删除（" + checkedNum + "）");
                media_list_btn_all_selected.setText("取消");
            }
        } else if ("取消".equals(media_list_btn_all_selected.getText())) {
            if (adapter.isShow()) {
                for (Picture p : pictures) {
                    p.setChecked(false);
                }
                adapter.replaceData(pictures);
                media_list_btn_all_selected.setText("全选");
                checkedNum = 0;
                media_list_btn_delete.setText("确认删除（0）");
            }
        }
    }

    private void onClickDelete() {
        // The first press enters selection mode with a count of zero and reveals select-all. Later
        // presses show a hint when nothing is checked, or open the confirm dialog.
        if (adapter.isShow()) {
            if (checkedNum == 0) {
                showShort("还没有选中图片", 2, true);
            } else {
                dialog.show();
            }
        } else {
            adapter.setShow(true);
            media_list_btn_delete.setText("确认删除（0）");
            media_list_btn_all_selected.setVisibility(View.VISIBLE);
            if (pictures.isEmpty()) {
                haveNoData();
            }
        }
    }

    /**
     * Gathers the checked pictures and hands them to FileUtils.deleteFile, keyed by their index in
     * pictures. Success callbacks report those indexes one at a time.
     */
    private void delete() {
        // The delete button stays disabled until the final success callback or a failure callback
        // re-enables it.
        media_list_btn_delete.setEnabled(false);

        HashMap<Integer, String> pathes = new HashMap<>();

        Picture picture = null;

        // Keys are list positions. For example, checked items at 2 and 5 give {2: path2, 5:
        // path5}, so onDeleteSuccess can look up each Picture by pos.
        for (int i = 0; i < pictures.size(); i++) {
            picture = pictures.get(i);
            if (picture.isChecked()) {
                pathes.put(i, pictures.get(i).getPath());
            }
        }

        final ArrayList<Picture> pictures_temp = new ArrayList<>();
        FileUtils.deleteFile(pathes, this, new AllCallBack.OnFileListener() {
            @Override
            public void onDeleteSuccess(int pos, boolean isEnd) {
                // Deleted items are collected in pictures_temp and removed only once isEnd
                // arrives. Until then, the positions reported by earlier callbacks still point at
                // the same items.
                pictures_temp.add(pictures.get(pos));
                if (isEnd) {
                    pictures.removeAll(pictures_temp);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Leaves selection mode, restores both captions, hides select-all and
                            // redraws the reduced list.
                            adapter.setShow(false);
                            media_list_btn_delete.setEnabled(true);
                            media_list_btn_delete.setText("批量刪除");
                            media_list_btn_all_selected.setText("全选");
                            media_list_btn_all_selected.setVisibility(View.INVISIBLE);
                            adapter.replaceData(pictures);
                            checkedNum = 0;

                            showShort("刪除成功！", 3, true);
                        }
                    });
                }
            }

            @Override
            public void onDeleteFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the button is enabled again, and selection mode and the
                        // checked flags stay as they were.
                        media_list_btn_delete.setEnabled(true);
                        showShort("删除失败！", 2, true);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 with result 0 loads page 0, and result 1 shows the permission message and
        // the empty view. Other codes are ignored.
        if (requestCode == 0) {
            if (resultCode == 0) {
                requestData(false, 0);
            } else if (resultCode == 1) {
                showShort("未获取读取sdcard权限", 2, true);
                haveNoData();
            }
        }
    }

    /**
     * Hides the grid and both buttons and shows the empty view.
     */
    private void haveNoData() {
        showShort(null, 0, true);
        media_list_btn_delete.setVisibility(View.GONE);
        media_list_btn_all_selected.setVisibility(View.INVISIBLE);
        recyclerViewTV.setVisibility(View.GONE);
        have_no_data.setVisibility(View.VISIBLE);
    }

    private void haveData() {
        showShort(null, 0, true);
        media_list_btn_delete.setVisibility(View.VISIBLE);
        // Select-all stays hidden here; only onClickDelete reveals it when selection mode starts.
        media_list_btn_all_selected.setVisibility(View.INVISIBLE);
        recyclerViewTV.setVisibility(View.VISIBLE);
        have_no_data.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // In selection mode, Back clears every checked flag and the count and restores the
                // captions without finishing. Outside selection mode it finishes the activity.
                // Back is consumed in both cases, and other keys return false.
                if (adapter.isShow()) {
                    adapter.setShow(false);
                    for (int i = 0; i < pictures.size(); i++) {
                        pictures.get(i).setChecked(false);
                    }
                    checkedNum = 0;
                    media_list_btn_delete.setText("批量删除");
                    media_list_btn_all_selected.setText("全选");
                    media_list_btn_all_selected.setVisibility(View.INVISIBLE);
                } else {
                    finish();
                }
                return true;
        }
        return false;
    }

    @Override
    public void onConfirm() {
        // Runs the file deletion once the dialog is confirmed.
        delete();
    }

    @Override
    public void onCancel() {

    }

    @Override
    protected void onDestroy() {
        // Removes the clock listener before the base class tears down.
        super.removeTimeListener(this);//注销信息

        super.onDestroy();
    }

    @Override
    public void onTimeChanged(String nowTime) {
        //控制时间刷新的代码
        TextView textView = (TextView) findViewById(R.id.inclue_title_tv_time);
        // Writes the new time into the title bar clock.
        super.setTime(textView, nowTime);
    }
}
