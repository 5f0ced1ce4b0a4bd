/*
 * Shows a list of episodes split into groups of ten in an EpisodeListView, with a row of groups
 * and a row of episodes, and forwards episode clicks to a content-click listener. Callers call
 * setList, then initEpisodeAdapter once onCreateView has run, because that method builds the group
 * labels from the list and hands mEpisodeLv its adapter. The group labels, the group ids and the
 * mapping between episode and group positions all rest on blocks of ten.
 */
package com.lanrivel.watchbar.tv.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.EpisodeAdapter;
import com.lanrivel.watchbar.tv.bean.ChildrenEpisodeBean;
import com.lanrivel.watchbar.tv.episodelistview.ChildrenAdapter;
import com.lanrivel.watchbar.tv.episodelistview.EpisodeListView;
import com.lanrivel.watchbar.tv.episodelistview.EpisodeListViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EpisodeFragment extends Fragment implements EpisodeListView.EpisodeChildItemClickListener{

    private TextView mEpisodeTitle;
    private EpisodeListView mEpisodeLv;

    private EpisodeAdapter.OnContentItemClickListener mListener;
    /**
     * The anonymous adapter maps between episode and group indexes with this value, while
     * initEpisodeData counts groups with a literal 10, so the labels only line up while this stays
     * 10.
     */
    public final int LENGTH = 10;
    public String[] groups;
    /**
     * Holds one id per group once initEpisodeData has run; it is not assigned when the list is
     * empty, so it stays null on a first call with no episodes.
     */
    public  int[] parentIds = null;

    private ArrayList<ChildrenEpisodeBean> list = new ArrayList<>();
    public static final int EPISODE_01 = 1;
    public static final int EPISODE_02 = 2;
    public int mEpisodeType = EPISODE_01;

    @SuppressLint("ValidFragment")
    public EpisodeFragment(EpisodeAdapter.OnContentItemClickListener listener) {
        mListener = listener;
    }

    public EpisodeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_episode2, container,false);
        FitViewUtil.scaleContentView((ViewGroup) view.findViewById(R.id.episode_rl_main));
        mEpisodeTitle = (TextView) view.findViewById(R.id.fragment_episode_iv);
        mEpisodeLv = (EpisodeListView) view.findViewById(R.id.fragment_episode_lv);
        mEpisodeLv.setEpisodeChildItemClickListener(this);

        return view;
    }

    @Override
    public void onEpisodesItemClick(View v, int position) {
        // mListener is set by the one-argument constructor; after recreation it is taken from
        // the activity when it implements the listener.
        if (mListener == null && getActivity() instanceof EpisodeAdapter.OnContentItemClickListener) {
            mListener = (EpisodeAdapter.OnContentItemClickListener) getActivity();
        }
        if (mListener != null) {
            mListener.onContentClick(position);
        }
    }

    @Override
    public void onScrollTop() {

    }

    @Override
    public void onScrollBottom(boolean isKeyLeftOrRight) {

    }

    @Override
    public void onGroupItemFocus(View view, int position, boolean hasFocus) {
    }

    public void setList(ArrayList<ChildrenEpisodeBean> list) {
        this.list = list;
    }


    /**
     * Builds one 1-based "first-last" label per block of ten episodes, rounding the group count
     * up. For example, 23 episodes give 3 groups labelled "1-10", "11-20" and "21-23", while 20
     * episodes give 2 full groups. An empty list gives a zero-length groups array and leaves
     * parentIds untouched.
     */
    private void initEpisodeData() {
        int size = 0;

        if (list.size() % 10 == 0) {
            size = list.size() / 10;
        } else {
            size = list.size() / 10 + 1;
        }

        groups = new String[size];

        for (int i = 0; i < size; i++) {
            // This is true only for the last group when the count is not a multiple of ten, so
            // that group ends at the real last episode: with 23 episodes, i = 2 gives 21 to 20 +
            // 3.
            if (size > list.size() / 10 && i == size - 1) {
                groups[i] = (i * LENGTH + 1) + "-" + (i * LENGTH + list.size() % 10);
            } else {
                groups[i] = (i * LENGTH + 1) + "-" + ((i + 1) * LENGTH);
            }
        }

        if (groups != null && groups.length > 0) {
            parentIds = new int[groups.length];
            for (int i = 0; i < groups.length; i++) {

                // Each group id is 100000 plus its index, so three groups get 100000, 100001 and
                // 100002.
                parentIds[i] = 100000 + i;
            }
        }
    }

    /**
     * Uses mEpisodeLv, so onCreateView must already have run, and it reads the list that setList
     * stored.
     */
    public void initEpisodeAdapter(int episodeType) {
        mEpisodeType = episodeType;
        initEpisodeData();

        // For the second episode type the group row is hidden and only the episodes are shown.
        if (episodeType == EPISODE_02) {
            mEpisodeLv.setParentViewHide();
        }

        Integer[] selectedPositions = {1,2,3,4,6};

        /** 剧集分组Adapter **/
        EpisodeListViewAdapter<String> mEpisodeAdapter = new EpisodeListViewAdapter<String>(episodeType){

            @Override
            public List<ChildrenEpisodeBean> getChildrenList() {
                return list;
            }

            /**
             * 二级Group，分类信息
             */
            @Override
            public List<String> getParentList() {
                return Arrays.asList(groups);
            }

            @Override
            public int[] getIds() {
                return parentIds;
            }
            @Override
            public int getChildrenPosition(int groupPosition) {
                // Gives the first episode index of a group: group 2 starts at episode 20.
                return groupPosition * LENGTH;
            }

            @Override
            public int getParentPosition(int episodesPosition) {
                // Integer division gives the owning group: episode 23 belongs to group 2.
                return episodesPosition / LENGTH;
            }
        };
        mEpisodeAdapter.setSelectedPositions(Arrays.asList(selectedPositions));
        mEpisodeLv.setAdapter(mEpisodeAdapter);
        mEpisodeLv.setLongFocusListener(new ChildrenAdapter.OnItemLongFocusListener() {
            @Override
            public void onEpisodesItemLongFocus(View v, int position, boolean hasFocus) {

            }
        });

    }

}
