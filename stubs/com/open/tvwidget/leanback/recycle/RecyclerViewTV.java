// Stand-in for the RecyclerViewTV of the com.open.tvwidget TV widget library: a RecyclerView for
// remote-control use that reports item focus and clicks to listeners, keeps the focused item away
// from the edges, and asks for the next page when the remote moves past the last row.
package com.open.tvwidget.leanback.recycle;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerViewTV extends RecyclerView {

    /**
     * Direction of the last remote key pressed in this list; read by subclasses that scroll by
     * themselves.
     */
    protected boolean isDown;
    protected boolean isUp;

    private OnItemListener mOnItemListener;
    private OnItemClickListener mOnItemClickListener;
    private PagingableListener mPagingableListener;

    private View mSelectedView;
    private int mSelectedPosition = 0;

    private int mSelectedItemOffsetStart;
    private int mSelectedItemOffsetEnd;
    private int mPageSize;
    private int mSpanCount = 1;
    private boolean mUseRVKeyDownEvent = true;
    private boolean mLoading;

    public RecyclerViewTV(Context context) {
        super(context);
    }

    public RecyclerViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewTV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnItemListener {
        /** The item that held the focus is about to lose it. */
        void onItemPreSelected(RecyclerViewTV parent, View itemView, int position);

        /** The item has taken the focus. */
        void onItemSelected(RecyclerViewTV parent, View itemView, int position);

        /** The list stopped scrolling; the focused item may have moved on screen. */
        void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerViewTV parent, View itemView, int position);
    }

    public interface PagingableListener {
        /** The focus reached the last row and the last page was full: load the next page. */
        void onLoadMoreItems();

        /** The focus reached the last row and the last page was not full: there is no more. */
        default void onLoadMoreEnd() {
        }

        /** Sent right after onLoadMoreEnd, for a hint that the end is reached. */
        default void onAlert() {
        }
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        mOnItemListener = onItemListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setPagingableListener(PagingableListener pagingableListener) {
        mPagingableListener = pagingableListener;
    }

    /**
     * Items per page; a last page holding fewer than this means there is nothing more to load.
     */
    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    /**
     * Least distance in pixels kept between the focused item and the start and end edges.
     */
    public void setSelectedItemOffset(int offsetStart, int offsetEnd) {
        mSelectedItemOffsetStart = offsetStart;
        mSelectedItemOffsetEnd = offsetEnd;
    }

    public void setSpanCount(int spanCount) {
        mSpanCount = spanCount;
    }

    /**
     * With false the list leaves paging on remote keys to its owner.
     */
    public void setUseRVKeyDownEvent(boolean useRVKeyDownEvent) {
        mUseRVKeyDownEvent = useRVKeyDownEvent;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    /**
     * The requested page has arrived (or failed): the next last-row key may ask again.
     */
    public void setOnLoadMoreComplete() {
        mLoading = false;
    }

    public int getSelectPostion() {
        return mSelectedPosition;
    }

    /**
     * Scrolls the item at position into view and gives it the focus.
     */
    public void setDefaultSelect(final int position) {
        scrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                ViewHolder holder = findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    focusFirst(holder.itemView);
                }
            }
        });
    }

    /**
     * Gives the focus to child number childIndex of the group with id parentId inside the item at
     * position (the item itself when its own id is parentId).
     */
    public void setDefaultSelect(final int position, final int childIndex, final int parentId) {
        scrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                ViewHolder holder = findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    View parent = holder.itemView.findViewById(parentId);
                    if (parent instanceof ViewGroup && childIndex < ((ViewGroup) parent).getChildCount()) {
                        ((ViewGroup) parent).getChildAt(childIndex).requestFocus();
                    }
                }
            }
        });
    }

    private void focusFirst(View itemView) {
        if (itemView.isFocusable()) {
            itemView.requestFocus();
            return;
        }
        ArrayList<View> focusables = new ArrayList<>();
        itemView.addFocusables(focusables, View.FOCUS_DOWN);
        if (!focusables.isEmpty()) {
            focusables.get(0).requestFocus();
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        // Items of a clickable list are clicked by the remote, so they take the focus unless
        // something inside them already does (a click listener alone makes a view focusable on
        // newer Android, which would put the whole row in the way of its tiles).
        if (mOnItemClickListener != null && !child.hasOnClickListeners()) {
            ArrayList<View> focusables = new ArrayList<>();
            child.addFocusables(focusables, View.FOCUS_DOWN, View.FOCUSABLES_ALL);
            boolean focusable = focusables.isEmpty() || child.isFocusable();
            child.setOnClickListener(mItemClickListener);
            child.setFocusable(focusable);
        }
    }

    private final View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(RecyclerViewTV.this, v, getChildAdapterPosition(v));
            }
        }
    };

    @Override
    public void requestChildFocus(View child, View focused) {
        boolean hadFocus = getFocusedChild() != null;
        super.requestChildFocus(child, focused);
        if (child == null) {
            return;
        }
        int position = getChildAdapterPosition(child);
        if (child != mSelectedView || !hadFocus) {
            if (mOnItemListener != null && mSelectedView != null && hadFocus) {
                mOnItemListener.onItemPreSelected(this, mSelectedView, mSelectedPosition);
            }
            mSelectedView = child;
            mSelectedPosition = position;
            if (mOnItemListener != null) {
                mOnItemListener.onItemSelected(this, child, position);
            }
        }
        keepSelectedInside(child);
    }

    /**
     * Scrolls so the focused item stays at least the selected-item offsets away from both edges.
     */
    private void keepSelectedInside(View child) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        boolean vertical = isVertical();
        int start = vertical ? child.getTop() : child.getLeft();
        int end = vertical ? child.getBottom() : child.getRight();
        int min = (vertical ? getPaddingTop() : getPaddingLeft()) + mSelectedItemOffsetStart;
        int max = (vertical ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight()) - mSelectedItemOffsetEnd;
        int distance = 0;
        if (start < min) {
            distance = start - min;
        } else if (end > max) {
            distance = Math.min(end - max, start - min);
        }
        if (distance != 0) {
            if (vertical) {
                smoothScrollBy(0, distance);
            } else {
                smoothScrollBy(distance, 0);
            }
        }
    }

    private boolean isVertical() {
        LayoutManager layoutManager = getLayoutManager();
        return !(layoutManager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) layoutManager).getOrientation() == VERTICAL;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && mOnItemListener != null && mSelectedView != null
                && getFocusedChild() == mSelectedView) {
            mOnItemListener.onReviseFocusFollow(this, mSelectedView, mSelectedPosition);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                isDown = true;
                isUp = false;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                isDown = false;
                isUp = true;
            }
            if (mUseRVKeyDownEvent && pageOnKey(keyCode)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * A key toward the end of the list on an item of the last row asks the paging listener for
     * more; returns true when it started a load, so the key does not move the focus away.
     */
    private boolean pageOnKey(int keyCode) {
        if (mPagingableListener == null || getAdapter() == null || getFocusedChild() == null) {
            return false;
        }
        int forwardKey = isVertical() ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_RIGHT;
        if (keyCode != forwardKey) {
            return false;
        }
        int count = getAdapter().getItemCount();
        int spanCount = getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) getLayoutManager()).getSpanCount() : mSpanCount;
        int lastRowStart = count - ((count - 1) % spanCount + 1);
        int position = getChildAdapterPosition(getFocusedChild());
        if (count == 0 || position < lastRowStart || mLoading) {
            return false;
        }
        if (mPageSize > 0 && count % mPageSize != 0) {
            mPagingableListener.onLoadMoreEnd();
            mPagingableListener.onAlert();
            return false;
        }
        mLoading = true;
        mPagingableListener.onLoadMoreItems();
        return true;
    }
}
