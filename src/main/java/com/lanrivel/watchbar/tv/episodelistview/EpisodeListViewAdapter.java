/*
 * Abstract data source for the episode list. Subclasses supply the episode and group lists and the
 * mapping between them. This class holds the episodeType, fixed at construction, and the selected
 * episode positions that ChildrenAdapter reads on every bind.
 */
package com.lanrivel.watchbar.tv.episodelistview;

import com.lanrivel.watchbar.tv.bean.ChildrenEpisodeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 剧集列表的数据源：一级为剧集（children），二级为分组（parent，如"1-10"）；
 * episodeType 1 显示集数，2 显示分期名称且不显示分组
 */
public abstract class EpisodeListViewAdapter<T> {

    private int episodeType;
    private List<Integer> selectedPositions = new ArrayList<>();

    public EpisodeListViewAdapter(int episodeType) {
        this.episodeType = episodeType;
    }

    public abstract List<ChildrenEpisodeBean> getChildrenList();

    public abstract List<T> getParentList();

    /** 分组View的id，与分组一一对应 */
    public abstract int[] getIds();

    /** 分组位置 -> 该组第一集的位置 */
    public abstract int getChildrenPosition(int groupPosition);

    /** 剧集位置 -> 所在分组的位置 */
    public abstract int getParentPosition(int episodesPosition);

    public int getEpisodeType() {
        return episodeType;
    }

    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * Stores the given list itself rather than a copy; it must not be null, because
     * ChildrenAdapter calls contains on it.
     */
    public void setSelectedPositions(List<Integer> selectedPositions) {
        this.selectedPositions = selectedPositions;
    }
}
