/*
 * Shows episodes in a single horizontal row on a TV screen and reports item clicks to a
 * content-click listener. After onCreateView, callers set the list and call initRecyclerView,
 * which wires the adapter, the layout manager and the focus-effect bridge, and registers this
 * fragment for selection and click callbacks. On each focus move, onItemPreSelected undoes the
 * highlight on the item held in oldView and onItemSelected highlights the new item. The two
 * methods therefore keep oldView and pre_tv pointing at the item that currently has focus.
 */
package com.lanrivel.watchbar.tv.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.EpisodeAdapter;
import com.lanrivel.watchbar.tv.adapter.InstalmentAdapter;
import com.lanrivel.watchbar.tv.bean.ChildrenEpisodeBean;
import com.lanrivel.watchbar.tv.utils.UIUtils;
import com.lanrivel.watchbar.tv.view.NewAnd360CornerView;
import com.lanrivel.watchbar.tv.view.RecycleViewHorizontalCenter;
import com.open.tvwidget.bridge.RecyclerViewBridge;
import com.open.tvwidget.leanback.adapter.GeneralAdapter;
import com.open.tvwidget.leanback.mode.ListRowPresenter;
import com.open.tvwidget.leanback.mode.OpenPresenter;
import com.open.tvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;
import com.open.tvwidget.view.MainUpView;

import java.util.ArrayList;

public class InstalmentFragment extends Fragment implements RecyclerViewTV.OnItemListener, RecyclerViewTV.OnItemClickListener,
        RecyclerViewTV.PagingableListener {

    private TextView mInstalmentTitle;
    private GridLayoutManagerTV llManager;

    private RecycleViewHorizontalCenter mInstalmentLv; // RecyclerViewTV

    private ArrayList<ChildrenEpisodeBean> list = new ArrayList<>();

    private EpisodeAdapter.OnContentItemClickListener mListener;
    private InstalmentAdapter mAdapter;
    private GeneralAdapter mGeneralAdapter;
    private MainUpView mainUpView;
    private RecyclerViewBridge recyclerViewBridge;

    /**
     * Holds the last highlighted item; onItemPreSelected removes its focus effect before the next
     * item is highlighted.
     */
    private View oldView;
    /**
     * Holds the name label of the highlighted item, which is shown with animation_enter on
     * selection and hidden with animation_out when focus moves on.
     */
    private TextView pre_tv;

    Animation animation_enter;
    Animation animation_out;

    @SuppressLint("ValidFragment")
    public InstalmentFragment(EpisodeAdapter.OnContentItemClickListener listener) {
        mListener = listener;
    }

    public InstalmentFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_instalment, container,false);
        FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.instalment_rl_main));

        mInstalmentTitle = (TextView) view.findViewById(R.id.fragment_instalment_iv);
        mInstalmentLv = (RecycleViewHorizontalCenter) view.findViewById(R.id.fragment_instalment_iv_content);
        mainUpView = (MainUpView) view.findViewById(R.id.fragment_instalment_mainUpView);

        return view;
    }

    public void setList(ArrayList<ChildrenEpisodeBean> list) {
        this.list = list;
    }

    /**
     * Uses mainUpView and mInstalmentLv, so onCreateView must already have run; setList must be
     * called first, because the list held at this moment is the one given to InstalmentAdapter.
     */
    public void initRecyclerView() {

        animation_enter = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_title_enter);
        animation_out = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_title_out);

        mainUpView.setEffectBridge(new RecyclerViewBridge());
        // Kept in a field because every focus handler below moves or clears the focus effect
        // through it.
        recyclerViewBridge = (RecyclerViewBridge) mainUpView.getEffectBridge();

        // A span count of 1 with horizontal orientation lays the items out as a single row.
        llManager = new GridLayoutManagerTV(getActivity(), 1);
        llManager.setOrientation(GridLayoutManagerTV.HORIZONTAL);

        mAdapter = new InstalmentAdapter(getActivity(), list);
        mGeneralAdapter = new GeneralAdapter(mAdapter);

        mInstalmentLv.setLayoutManager(llManager);
        mInstalmentLv.setAdapter(mGeneralAdapter);
        mInstalmentLv.setSelectedItemOffset(111, 111);
        mInstalmentLv.setOnItemListener(this);
        mInstalmentLv.setOnItemClickListener(this);
    }

    /******************************************* RecyclerViewTV ********************************************************/

    @Override
    public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
        // Only the one-argument constructor sets mListener, so clicks are dropped when the
        // no-argument constructor was used.
        if (mListener != null) {
            mListener.onContentClick(position);
        }
    }

    @Override
    public void onLoadMoreItems() {

    }

    @Override
    public void onLoadMoreEnd() {

    }

    @Override
    public void onAlert() {

    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        // There is nothing to undo before the first selection, while oldView is still null.
        if(oldView != null){
            recyclerViewBridge.setUnFocusView(oldView);
            pre_tv = oldView.findViewById(R.id.item_instalment_bottom_name);

            NewAnd360CornerView iv = oldView.findViewById(R.id.vr_vod_item_iv);
            // Only items whose type is 1 change their drawn position: it returns to 0 here and is
            // set to 1 in onItemSelected.
            if (iv != null && iv.getIsDrawUpdateJiType() == 1) {
                iv.setDrawUpdateJiPosType(0).invalidate();
            }
        }
        if (pre_tv != null) {
            pre_tv.clearAnimation();
            pre_tv.setAnimation(animation_out);
            pre_tv.setVisibility(View.INVISIBLE);
            // Switching back to END ellipsis stops the scrolling that MARQUEE started when the
            // item was selected.
            pre_tv.setEllipsize(TextUtils.TruncateAt.END);
            animation_out.start();
        }

        UIUtils.setBorderWidth(itemView,false);
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        /******************* select item  ******************/
        mInstalmentLv.smoothToCenter(position);

        // The focus frame is drawn at 1.1 times the item size; oldView is updated right after, so
        // the next pre-selection undoes exactly this item.
        recyclerViewBridge.setFocusView(itemView,1.1f);
        oldView = itemView;
        pre_tv = oldView.findViewById(R.id.item_instalment_bottom_name);

        NewAnd360CornerView iv = oldView.findViewById(R.id.vr_vod_item_iv);
        if (iv != null && iv.getIsDrawUpdateJiType() == 1) {
            iv.setDrawUpdateJiPosType(1).invalidate();
        }

        if (pre_tv != null) {
            pre_tv.clearAnimation();
            pre_tv.setAnimation(animation_enter);
            pre_tv.setVisibility(View.VISIBLE);
            // MARQUEE lets a long name scroll while its item is selected.
            pre_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            animation_enter.start();
        }

        UIUtils.setBorderWidth(itemView,true);
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
        // Re-attaches the focus frame and border only when the presenter is not a
        // ListRowPresenter; unlike onItemSelected, it leaves the name label and pre_tv as they
        // are.
        if(!isListRowPresenter()) {
            recyclerViewBridge.setFocusView(itemView, 1.1f);
            oldView = itemView;
            UIUtils.setBorderWidth(itemView,true);
        }
    }

    private boolean isListRowPresenter() {
        // Requires the GeneralAdapter that initRecyclerView sets on mInstalmentLv.
        final GeneralAdapter gAdapter = (GeneralAdapter) mInstalmentLv.getAdapter();
        OpenPresenter openPresenter = gAdapter.getPresenter();
        return openPresenter instanceof ListRowPresenter;
    }
}
