/*
 * Shows the signed-in user's play records as a paged TV grid inside the person-center activity,
 * and runs a multi-select delete mode on that grid. requestPlayRecord either clears the list or
 * keeps it, then asks the presenter for the next page. onGetPlayRecordSuccess applies a reply only
 * while its page number still matches the list. The activity's select-all and batch-delete
 * buttons, item clicks and the back key toggle the adapter's show mode and keep checkedNum in step
 * with each record's checked flag. onCreateView must run first, because it sets up the views,
 * presenter and listeners that the other methods use.
 */
package com.lanrivel.watchbar.tv.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrivel.m_base.base.BaseFragment;
import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.PlayRecordAdapter;
import com.lanrivel.watchbar.tv.bean.PlayRecordVOD;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.dialog.SimpleAlertDialog;
import com.lanrivel.watchbar.tv.mvp.contract.PlayRecordContract;
import com.lanrivel.watchbar.tv.mvp.presenter.MyPlayRecordPresenter;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.ui.activity.PersonCenterActivity;
import com.lanrivel.watchbar.tv.ui.activity.VRMovieDetailActivity;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;
import com.lanrivel.watchbar.tv.utils.UIUtils;
import com.open.tvwidget.bridge.RecyclerViewBridge;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;
import com.open.tvwidget.view.MainUpView;

import java.util.ArrayList;

public class PlayRecordFragment extends BaseFragment<PlayRecordContract.MyPlayRecordPresenter>
        implements View.OnClickListener, SimpleAlertDialog.SimpleAlertCallBack
        ,RecyclerViewTV.OnItemListener
        ,PlayRecordContract.MyPlayRecordView
        ,RecyclerViewTV.OnItemClickListener
        ,RecyclerViewTV.PagingableListener {
    private View view;
    /**
     * Host activity, cast in onCreateView. It owns the select-all and delete buttons, the alert
     * dialogs and select_pos, which this fragment reads and drives.
     */
    private PersonCenterActivity activity;

    /**
     * Message view that replaces the grid when there is nothing to list; haveNotData casts it to
     * TextView to set the text.
     */
    private View have_no_data;

    private RecyclerViewTV play_record_rv;
    private PlayRecordAdapter adapter;
    private MainUpView mainUpView;
    /**
     * Focus-frame effect taken from mainUpView in initView, then passed to
     * UIUtils.initRecyclerView and replaced by what it returns.
     */
    private RecyclerViewBridge recyclerViewBridge;
    /**
     * Title view of the card that last gained or lost focus, kept so onDestroy can stop its
     * animation.
     */
    private TextView pre_tv;
    Animation animation_enter;//标题自动滚动的动画
    Animation animation_out;//标题自动滚动的动画

    /**
     * Backing list shared with the adapter. It is changed in place and each change is followed by
     * a notify call so the grid matches it.
     */
    private ArrayList<PlayRecordVOD> playRecordVODS = new ArrayList<>();
    /**
     * Filled by delete(); its records leave playRecordVODS only once the server confirms, in
     * deleteSuccess.
     */
    private ArrayList<PlayRecordVOD> temp_delete_vods = new ArrayList<>();//暂时存下需要删除的视频
    /**
     * -1 before delete mode starts and after the list empties; haveData, deleteSuccess and the
     * back key reset it to 0. onClickDelete treats any value up to 0 as nothing selected.
     */
    public int checkedNum = -1;//已被选中的条数
    /**
     * Time of the last up/down key press that dispatchKeyEvent let through; starts at 0, so the
     * first press always passes.
     */
    private long now_time;

    /**
     * Card that last received focus; onItemPreSelected reads its title and removes its highlight.
     */
    private View oldView;//之前的焦点view


    /**
     * Set only at the end of onCreateView, so updateData does nothing if it is called before the
     * views exist.
     */
    private boolean hasOnCreateView = false;

    /**
     * Columns per grid row, passed to the adapter and to the range-insert notify.
     */
    private final int span_count = 5;
    /**
     * Records requested per page; also used with the current list to work out the next page
     * number.
     */
    private final int pageSize = 20;
    /**
     * Total count reported by the server; -1 until a page arrives and again after each refresh.
     * onLoadMoreItems stops paging once the adapter count reaches it.
     */
    private int total_size = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_play_record, container, false);
        // Scales the layout to the screen before any child view is looked up.
        FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.play_record_main_rl));
        activity = (PersonCenterActivity) getActivity();

        // Created before updateData below sends the first request, which goes through mPresenter.
        mPresenter = onCreatePresenter();

        initView();
        initRecyclerView();

        setListener();

        hasOnCreateView = true;

        updateData();

        return view;
    }

    private void setListener() {
        activity.selected_all.setOnClickListener(this);
        activity.delete_alot.setOnClickListener(this);
        play_record_rv.setOnItemListener(this);
    }

    private void initRecyclerView() {

        // The adapter is given the same list object, so the later notify calls here refresh what
        // it draws.
        adapter = new PlayRecordAdapter(this, playRecordVODS, span_count);

        // Sets up the grid with 5 columns, the focus frame, paging by pageSize, and this fragment
        // as item, click and paging listener.
        recyclerViewBridge = UIUtils.initRecyclerView(getContext(), mainUpView, recyclerViewBridge, 5, 0, play_record_rv, adapter, pageSize,this,this,this);

        play_record_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Pauses Glide image loads while the grid settles after a fling and resumes them
                // once it stops. Dragging changes neither state.
                if (newState== RecyclerView.SCROLL_STATE_IDLE){
                    Glide.with(PlayRecordFragment.this).resumeRequests();
                }else if (newState== RecyclerView.SCROLL_STATE_SETTLING){
                    Glide.with(PlayRecordFragment.this).pauseRequests();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
    /**
     * Public entry point to reload from the first page.
     */
    public void updateData() {
        if (hasOnCreateView) {
            requestPlayRecord(false);
        }
    }

    /**
     * A fresh load empties the list and resets total_size before asking, so the page number is
     * derived from an empty list. Load-more keeps the list so the next page follows on from its
     * size. With no user stored, the login-required message is shown instead of a request.
     */
    private void requestPlayRecord(boolean isLoadMore) {
        if (MyStorage.user != null) {
            if(!isLoadMore){
                playRecordVODS.removeAll(playRecordVODS);
                adapter.notifyDataSetChanged();
                total_size = -1;
            }
            queryPlyayRecord(isLoadMore);
        }else{
            haveNotData("需要登录才可以查看播放记录！");
        }
    }

    private void queryPlyayRecord(boolean isLoadMore){
        // The page number is computed twice from the unchanged list: once for the presenter and
        // once inside the request body.
        mPresenter.getPlayRecordData(UIUtils.getPageNumber(playRecordVODS,pageSize),isLoadMore,RequestBodyUtils.getPlayRecordReqeustBody(pageSize+"",UIUtils.getPageNumber(playRecordVODS,pageSize)));
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected PlayRecordContract.MyPlayRecordPresenter onCreatePresenter() {
        return new MyPlayRecordPresenter(this);
    }


    private void initView() {
        have_no_data = view.findViewById(R.id.have_no_data);

        mainUpView = (MainUpView) view.findViewById(R.id.mainUpView1);
        mainUpView.setEffectBridge(new RecyclerViewBridge());
        recyclerViewBridge = (RecyclerViewBridge) mainUpView.getEffectBridge();

        play_record_rv = (RecyclerViewTV) view.findViewById(R.id.play_record_rv);
        animation_enter = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_title_enter);
        animation_out = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_title_out);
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

    public void onClickAllSelected() {
        // The button's own label holds the state. "Select all" checks every record, "cancel"
        // unchecks them, and each branch flips the label. Outside delete mode nothing happens.
        if ("全选".equals(activity.selected_all.getText())) {
            if (adapter.isShow()) {
                for (RecommendVOD vod : playRecordVODS) {
                    vod.setChecked(true);
                }
                adapter.notifyDataSetChanged();
                // For example, with 20 loaded records the button reads 确认删除（20）.
                checkedNum = adapter.getItemCount();
                activity.delete_alot.setText("确认删除（" + checkedNum + "）");
                activity.selected_all.setText("取消");
            }
        } else if ("取消".equals(activity.selected_all.getText())) {
            if (adapter.isShow()) {
                for (RecommendVOD recommendVOD : playRecordVODS) {
                    recommendVOD.setChecked(false);
                }
                adapter.notifyDataSetChanged();
                activity.selected_all.setText("全选");
                checkedNum = 0;
                activity.delete_alot.setText("确认删除（" + checkedNum + "）");
            }
        }
    }

    private void haveNotData(String content) {
        play_record_rv.setVisibility(View.GONE);
        have_no_data.setVisibility(View.VISIBLE);
        ((TextView) have_no_data).setText(content);
        activity.delete_alot.setVisibility(View.INVISIBLE);
        activity.selected_all.setVisibility(View.INVISIBLE);
    }

    private void haveData() {
        // The delete button is shown again only while the host's select_pos is 1.
        if (activity.select_pos == 1) {
            activity.delete_alot.setVisibility(View.VISIBLE);
        }
        play_record_rv.setVisibility(View.VISIBLE);
        have_no_data.setVisibility(View.GONE);
        checkedNum = 0;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }

    /**
     * The first press enters delete mode with a zero count and shows select-all. Later presses
     * show an error if nothing is checked; otherwise they show a confirm dialog.
     */
    public void onClickDelete() {
        if (adapter.isShow()) {
            if (checkedNum <= 0) {
                activity.errorAlert("还没有选中播放记录", true);
            } else {
                activity.setAlertDialogMsg("删除", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Sends the delete request for the checked records, then closes the
                        // dialog.
                        delete();
                        activity.cancle();
                    }
                });
                activity.alertAlert("确定删除播放记录吗？",false);

            }
        } else {
            adapter.setShow(true);
            activity.delete_alot.setText("确认删除（0）");
            activity.selected_all.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after the server confirms. It removes exactly the records captured in temp_delete_vods.
     * If none remain, it leaves delete mode and shows the empty prompt; otherwise delete mode
     * stays on with nothing selected.
     */
    private void deleteSuccess(){
        adapter.setShow(true);
        playRecordVODS.removeAll(temp_delete_vods);
        adapter.notifyDataSetChanged();
        checkedNum = 0;
        activity.selected_all.setVisibility(View.VISIBLE);

        if (playRecordVODS.size() == 0) {
            activity.delete_alot.setText("批量删除");
            activity.selected_all.setVisibility(View.INVISIBLE);
            checkedNum = -1;
            adapter.setShow(false);
            haveNotData("开始观看您的第一部影片吧！");
        } else {
            activity.delete_alot.setText("批量删除（0）");
            activity.selected_all.setVisibility(View.VISIBLE);
            haveData();
        }
    }

    /**
     * Collects every checked record and joins their play-record ids with commas; ids 7 and 9 give
     * "7,9". The records are kept so deleteSuccess can remove them after the server replies.
     */
    private void delete(){
        StringBuffer sb = new StringBuffer();
        // Drops the previous batch so only this press's selection is removed later.
        temp_delete_vods.removeAll(temp_delete_vods);
        for (int i = 0; i < playRecordVODS.size(); i++) {
            if (playRecordVODS.get(i).isChecked()) {
                temp_delete_vods.add(playRecordVODS.get(i));
                sb.append(playRecordVODS.get(i).getPlayRecordId());
                sb.append(",");
            }
        }

        // Removes the trailing comma; when nothing is checked the string stays empty.
        if(sb.length()>0){
            sb.deleteCharAt(sb.length() - 1);
        }
        mPresenter.deletePlayRecordData(RequestBodyUtils.deletePlayRecordReqeustBody(sb.toString()));
    }


    @Override
    public void onDestroy() {
        // Stops the title animation on the last focused card before the fragment goes.
        if (pre_tv != null) {
            pre_tv.clearAnimation();
        }
        super.onDestroy();
    }


    /**
     * Called by the host with its key events. In delete mode, back leaves the mode, unchecks every
     * record and restores the button labels; otherwise it finishes the host. Back is reported as
     * handled either way, and every other key is not.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (adapter.isShow()) {
                    adapter.setShow(false);
                    for (int i = 0; i < playRecordVODS.size(); i++) {
                        playRecordVODS.get(i).setChecked(false);
                    }
                    checkedNum = 0;
                    activity.delete_alot.setText("批量删除");
                    activity.selected_all.setText("全选");
                    activity.selected_all.setVisibility(View.INVISIBLE);
                } else {
                    activity.finish();
                }
                handled = true;
                break;
        }
        return handled;
    }



    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        // When focus leaves, the previous card loses its frame and border, and its scrolling title
        // is stopped, hidden and set back to end ellipsis.
        recyclerViewBridge.setUnFocusView(oldView);
        /*
         * 标题自动滚动
         */
        pre_tv = (TextView) oldView.findViewById(R.id.vod_bottom_name);
        if (pre_tv != null) {
            pre_tv.clearAnimation();
            pre_tv.setVisibility(View.INVISIBLE);
            pre_tv.setEllipsize(TextUtils.TruncateAt.END);
        }

        UIUtils.setBorderWidth(itemView, false);
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        // The frame enlarges the focused card by 1.1 and remembers it as oldView for the next
        // focus change.
        recyclerViewBridge.setFocusView(itemView, 1.1f);
        oldView = itemView;

        /*
         * 标题自动滚动
         */
        pre_tv = (TextView) oldView.findViewById(R.id.vod_bottom_name);
        // Restarts the enter animation and switches to marquee so a long title scrolls while its
        // card is focused.
        if (pre_tv != null) {
            pre_tv.clearAnimation();
            pre_tv.setAnimation(animation_enter);
            pre_tv.setVisibility(View.VISIBLE);
            pre_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            animation_enter.start();
        }

        UIUtils.setBorderWidth(itemView, true);
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {

    }
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String msg) {
        // On a load failure, the retry button closes the dialog and reloads from the first page.
        activity.setAlertDialogMsg("重试", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.cancle();
                requestPlayRecord(false);
            }
        });
        activity.errorAlert(msg,false);
    }

    @Override
    public void haveNoPlayRecordData(boolean isLoadMore) {
        // An empty first page shows the first-movie prompt; an empty load-more leaves the current
        // grid as it is.
        if(!isLoadMore){
          haveNotData("开始观看您的第一部影片吧！");
        }
    }

    @Override
    public void onDeletePlayRecordSuccess() {
        deleteSuccess();
    }

    @Override
    public void onErrorDeletePlayRecord(String msg) {
        // A failed delete leaves the list and the selection untouched.
        activity.errorAlert(msg,true);
    }

    @Override
    public synchronized void onGetPlayRecordSuccess(boolean isLoadMore, String request_pN, ArrayList<PlayRecordVOD> temp_playRecordVODS, int total) {

        // The total is stored even when the page itself is dropped below.
        this.total_size = total;

        // Applies the reply only if its page number equals the one derived from the list now. A
        // reply whose page no longer matches, for example after a refresh cleared the list, is
        // ignored. A fresh load replaces the list and shows the grid; a load-more appends from the
        // old size.
        if(Integer.parseInt(request_pN)  == Integer.parseInt(UIUtils.getPageNumber(playRecordVODS,pageSize))){
            if(!isLoadMore){
                playRecordVODS.removeAll(playRecordVODS);
                playRecordVODS.addAll(temp_playRecordVODS);
                adapter.notifyDataSetChanged();
                haveData();
            }else{
                final int positionStart = playRecordVODS.size();
                playRecordVODS.addAll(temp_playRecordVODS);
                adapter.notifyItemRangeInserted(positionStart, playRecordVODS.size(),play_record_rv,span_count);
            }
        }
    }

    @Override
    public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
        // Outside delete mode, opens the detail screen for the record's id. In delete mode,
        // toggles the record's checked flag, moves checkedNum by one, updates the label and
        // redraws only that card.
        if (!adapter.isShow()) {
            Intent intent = new Intent(activity, VRMovieDetailActivity.class);
            intent.putExtra("id", playRecordVODS.get(position).getId());
            startActivity(intent);
        } else {
            boolean isChecked = playRecordVODS.get(position).isChecked();
            if (!isChecked) {
                isChecked = true;
            } else {
                isChecked = false;
            }
            playRecordVODS.get(position).setChecked(isChecked);
            if (isChecked) {
                checkedNum++;
            } else {
                checkedNum--;
            }
            activity.delete_alot.setText("确认删除（" + checkedNum + "）");
            adapter.notifyItemChanged(position,playRecordVODS.get(position));
        }
    }

    @Override
    public void onLoadMoreItems() {
        // Stops paging once the loaded count equals the server total. -1 means the total is not
        // known yet, so the request goes ahead.
        if (total_size != -1 && adapter.getItemCount() == total_size) {
            return;
        }
        requestPlayRecord(true);
    }

    @Override
    public void onLoadMoreEnd() {

    }

    @Override
    public void onAlert() {

    }

    /**
     * Returns true when the host should drop the event. Left, right and back are never dropped.
     * now_time moves only when an up/down press is let through. With presses at 0, 200 and 350 ms,
     * the press at 200 is dropped and the one at 350 passes, since 350 − 0 > 300.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_BACK:
                break;
            default:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // 300ms 内重复的上下键被吞掉
                            if (System.currentTimeMillis() - now_time <= 300) {
                                handled = true;
                            } else {
                                now_time = System.currentTimeMillis();
                            }
                            break;
                    }
                }
                break;
        }
        return handled;
    }
}
