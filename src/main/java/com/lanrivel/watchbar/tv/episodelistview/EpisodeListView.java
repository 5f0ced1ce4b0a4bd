/*
 * Shows a horizontal row of episodes above a horizontal row of groups, both fed from one
 * EpisodeListViewAdapter that maps between episode and group positions. Focus keeps the two rows
 * in step: an episode gaining focus marks its group selected. A group gaining focus marks itself
 * selected and scrolls the episode row to that group's first episode. D-pad presses on the
 * episodes and group focus changes go to one EpisodeChildItemClickListener; setAdapter builds both
 * row adapters, so nothing shows until it is called.
 */
package com.lanrivel.watchbar.tv.episodelistview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.m_base.utils.FitViewUtil;
import com.lanrivel.watchbar.tv.R;

/**
 * 选集控件：上方为剧集列表，下方为分组（每组10集）列表；
 * 分组获得焦点时剧集列表滚动到该组第一集，剧集获得焦点时对应分组置为选中
 */
public class EpisodeListView extends RelativeLayout {

    private RecyclerView childrenView;
    private RecyclerView parentView;
    /**
     * Kept so a group can scroll the episode row with an offset, which
     * RecyclerView.scrollToPosition alone does not take.
     */
    private LinearLayoutManager childrenLayoutManager;
    private EpisodeListViewAdapter<?> adapter;
    private ChildrenAdapter childrenAdapter;
    private ParentAdapter parentAdapter;
    private EpisodeChildItemClickListener episodeChildItemClickListener;
    private ChildrenAdapter.OnItemLongFocusListener longFocusListener;
    /**
     * Index of the group drawn as selected; starts at the first group before anything has focus.
     */
    private int selectedGroup = 0;

    public EpisodeListView(Context context) {
        super(context);
        initView(context);
    }

    public EpisodeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EpisodeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public interface EpisodeChildItemClickListener {
        /**
         * position is the episode's index in the row.
         */
        void onEpisodesItemClick(View v, int position);

        /** 在剧集列表按上键 */
        void onScrollTop();

        /** 在剧集列表按下键（false）或已到两端再按左右键（true） */
        void onScrollBottom(boolean isKeyLeftOrRight);

        /**
         * Called both when a group gains and when it loses focus, after the selection and scroll
         * have been applied.
         */
        void onGroupItemFocus(View view, int position, boolean hasFocus);
    }

    private void initView(Context context) {
        // Inflated into this layout, so the two RecyclerViews can be found among its children
        // right after.
        LayoutInflater.from(context).inflate(R.layout.view_episode_list, this, true);
        childrenView = (RecyclerView) findViewById(R.id.episode_list_children);
        parentView = (RecyclerView) findViewById(R.id.episode_list_parents);
        childrenLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        childrenView.setLayoutManager(childrenLayoutManager);
        parentView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setEpisodeChildItemClickListener(EpisodeChildItemClickListener listener) {
        this.episodeChildItemClickListener = listener;
    }

    public void setLongFocusListener(ChildrenAdapter.OnItemLongFocusListener longFocusListener) {
        this.longFocusListener = longFocusListener;
    }

    /** 分期样式不显示分组 */
    public void setParentViewHide() {
        parentView.setVisibility(View.GONE);
    }

    public void setAdapter(final EpisodeListViewAdapter<?> adapter) {
        this.adapter = adapter;
        // Each call builds new adapters for both rows and drops the old ones.
        childrenAdapter = new ChildrenAdapter(adapter);
        childrenAdapter.setOnItemClickListener(new ChildrenAdapter.OnItemClickListener() {
            @Override
            public void onEpisodesItemClick(View v, int position) {
                if (episodeChildItemClickListener != null) {
                    episodeChildItemClickListener.onEpisodesItemClick(v, position);
                }
            }
        });
        childrenAdapter.setOnItemLongFocusListener(new ChildrenAdapter.OnItemLongFocusListener() {
            @Override
            public void onEpisodesItemLongFocus(View v, int position, boolean hasFocus) {
                // Only gaining focus moves the selection; losing it leaves the group marked while
                // focus goes elsewhere.
                if (hasFocus) {
                    selectGroup(adapter.getParentPosition(position));
                }
                if (longFocusListener != null) {
                    longFocusListener.onEpisodesItemLongFocus(v, position, hasFocus);
                }
            }
        });
        childrenAdapter.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key-up events and a missing listener are ignored.
                if (event.getAction() != KeyEvent.ACTION_DOWN || episodeChildItemClickListener == null) {
                    return false;
                }
                // The item view's tag must hold its position as an Integer, or this cast throws.
                int position = (int) v.getTag();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        episodeChildItemClickListener.onScrollTop();
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        episodeChildItemClickListener.onScrollBottom(false);
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Left on the first episode has nowhere further to go, so the listener is
                        // told the row is at its end.
                        if (position == 0) {
                            episodeChildItemClickListener.onScrollBottom(true);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Right only counts on the last episode, e.g. index 7 when there are 8.
                        if (position == childrenAdapter.getItemCount() - 1) {
                            episodeChildItemClickListener.onScrollBottom(true);
                        }
                        break;
                }
                // Never consumes the key, so the RecyclerView's normal focus movement still runs
                // after the callbacks.
                return false;
            }
        });
        childrenView.setAdapter(childrenAdapter);
        parentAdapter = new ParentAdapter();
        parentView.setAdapter(parentAdapter);
    }

    private void selectGroup(int group) {
        // Skips a redraw when the group is already selected; otherwise every group item is rebound
        // so the old one drops its selected state and the new one takes it.
        if (group != selectedGroup) {
            selectedGroup = group;
            parentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 分组列表
     */
    private class ParentAdapter extends RecyclerView.Adapter<ParentAdapter.ParentViewHolder> {

        @Override
        public ParentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode_list_parent, parent, false);
            FitViewUtil.scaleView(view);
            return new ParentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ParentViewHolder holder, final int position) {
            TextView tv = (TextView) holder.itemView;
            // String.valueOf lets the group list hold any element type.
            tv.setText(String.valueOf(adapter.getParentList().get(position)));
            int[] ids = adapter.getIds();
            // Groups past the end of the ids array, or all groups when it is null, keep the id
            // from the layout.
            if (ids != null && position < ids.length) {
                tv.setId(ids[position]);
            }
            tv.setSelected(position == selectedGroup);
            // Set on every bind so the listener holds the position this recycled view shows now.
            tv.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        selectGroup(position);
                        // getChildrenPosition gives the group's first episode, and offset 0 puts
                        // it at the start of the row.
                        childrenLayoutManager.scrollToPositionWithOffset(adapter.getChildrenPosition(position), 0);
                    }
                    if (episodeChildItemClickListener != null) {
                        episodeChildItemClickListener.onGroupItemFocus(v, position, hasFocus);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null group list shows no groups.
            return adapter.getParentList() == null ? 0 : adapter.getParentList().size();
        }

        class ParentViewHolder extends RecyclerView.ViewHolder {
            ParentViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
