/*
 * Runs a TV search screen: clicks on the on-screen letter and number grids edit a character buffer
 * that is mirrored into a read-only text field, and the search button sends that text with a page
 * number to the presenter. The presenter answers through onGetSearchData or haveNoSearchData.
 * Accepted pages are collected in ams_vods, which the adapter shows. The list's load-more callback
 * requests further pages until the adapter count reaches the reported total. Selection callbacks
 * move a focus border, show the current item's number and scroll its title.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.VRVODAdapter;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.mvp.contract.SearchContract;
import com.lanrivel.watchbar.tv.mvp.presenter.SearchPresenter;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;
import com.lanrivel.watchbar.tv.utils.UIUtils;
import com.open.tvwidget.bridge.RecyclerViewBridge;
import com.open.tvwidget.leanback.recycle.RecyclerViewTV;
import com.open.tvwidget.view.MainUpView;

import java.util.ArrayList;

/**
 * 描述 : 点播 - 搜索
 */
public class SearchActivity extends BaseActivity<SearchContract.SearchPresenter> implements SearchContract.SearchView
        , View.OnClickListener, RecyclerViewTV.OnItemListener
        , RecyclerViewTV.OnItemClickListener
        , RecyclerViewTV.PagingableListener {

    private MainUpView mainUpView1;
    private RecyclerViewBridge recyclerViewBridge;
    private RecyclerViewTV recyclerView;
    private VRVODAdapter adapter;
    private EditText serarch_et_search;
    private TextView tv_num_now;
    private GridLayout serarch_gl_words, serarch_gl_numbers;
    private ImageView search_delete, search_back, iv_search;
    private TextView search_tv_input_type, search_tv_alert_words;
    /**
     * Holds the query being typed; the EditText only displays it, because its input type blocks
     * the system keyboard.
     */
    private StringBuffer sb = new StringBuffer();
    private LinearLayout search_rl_ll;
    private TextView search_have_no_data_show, search_result_num_tv;
    private RelativeLayout search_result;
    // 总影片个数
    private int total_size = -1;
    /**
     * The last selected item view; onItemPreSelected uses it to take focus styling off before the
     * next item is styled.
     */
    private View oldView;
    private TextView pre_tv;
    /**
     * With span_count 3, each page of 21 fills seven full rows.
     */
    private final int pageSize = 21;
    private int span_count = 3;
    private String search_text;
    /**
     * The list the adapter reads; it is created in initView, which must run before
     * initRecyclerView passes it to the adapter.
     */
    private ArrayList<RecommendVOD> ams_vods;
    Animation animation_enter, animation_out;
    private RelativeLayout search_alert_rl;
    /**
     * Time of the last key-down seen while the result list had focus; used to slow up/down
     * repeats.
     */
    private long now_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must come first, because initRecyclerView and setListener use the views and the
        // list it assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initRecyclerView();
        setListener();
        initFocusBorder();
    }

    /**
     * 初始化边框
     */
    private void initFocusBorder() {
        // Passes the result item's root layout id to the base class's focus-border setup.
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(R.id.item_vr_show_main_rl);
        openFocusBorder(true, ids, null);
    }

    /**
     * 根据情况设置是否有搜索结果
     */
    private void haveData() {
        recyclerView.setVisibility(View.VISIBLE);
        search_have_no_data_show.setVisibility(View.GONE);
        search_result_num_tv.setVisibility(View.VISIBLE);
        search_alert_rl.setVisibility(View.GONE);
    }

    /**
     * 无数据
     */
    private void haveNoData() {
        search_result_num_tv.setVisibility(View.GONE);
        search_have_no_data_show.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        adapter = new VRVODAdapter(this, ams_vods);
        // Keeps the bridge returned by UIUtils; the activity is passed as the three listener
        // arguments, matching the item, click and paging interfaces it implements.
        recyclerViewBridge = UIUtils.initRecyclerView(this, mainUpView1, recyclerViewBridge, span_count, 0, recyclerView, adapter, pageSize, this, this, this);
    }

    private void initView() {
        serarch_gl_words = (GridLayout) findViewById(R.id.serarch_gl_words);
        serarch_gl_numbers = (GridLayout) findViewById(R.id.serarch_gl_numbers);
        serarch_et_search = (EditText) findViewById(R.id.serarch_et_search);
        // TYPE_NULL keeps the system keyboard from opening, so text only arrives through the grid
        // keys.
        serarch_et_search.setInputType(EditorInfo.TYPE_NULL);
        search_delete = (ImageView) findViewById(R.id.search_delete);
        search_back = (ImageView) findViewById(R.id.search_back);
        search_tv_input_type = (TextView) findViewById(R.id.search_tv_input_type);
        search_tv_alert_words = (TextView) findViewById(R.id.search_tv_alert_words);
        search_tv_alert_words.setText("拼音首字母搜索：\n例如：坝上的云\n只需输入：\"BSDY\"即可");
        search_have_no_data_show = (TextView) findViewById(R.id.search_have_no_data_show);
        search_result_num_tv = (TextView) findViewById(R.id.search_result_num_tv);
        search_result = (RelativeLayout) findViewById(R.id.search_result);
        ams_vods = new ArrayList<>();
        iv_search = (ImageView) findViewById(R.id.iv_search);
        tv_num_now = (TextView) findViewById(R.id.select_now_num);
        search_rl_ll = (LinearLayout) findViewById(R.id.search_rl_ll);
        search_alert_rl = (RelativeLayout) findViewById(R.id.search_alert_rl);

        recyclerView = (RecyclerViewTV) findViewById(R.id.search_rv);
        mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);


        animation_enter = AnimationUtils.loadAnimation(this, R.anim.anim_title_enter); //加载动画资源文件
        animation_out = AnimationUtils.loadAnimation(this, R.anim.anim_title_out);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_search) {
            search();

        } else if (v.getId() == R.id.search_tv_input_type) {
            // The label names the mode a click switches to: while it reads "123" the letters are
            // showing, so a click shows the numbers and relabels it "ABC".
            if ("123".equals(search_tv_input_type.getText().toString())) {
                search_tv_input_type.setText("ABC");
                serarch_gl_numbers.setVisibility(View.VISIBLE);
                serarch_gl_words.setVisibility(View.GONE);
            } else {
                search_tv_input_type.setText("123");
                serarch_gl_numbers.setVisibility(View.GONE);
                serarch_gl_words.setVisibility(View.VISIBLE);
            }

        } else {
            // Any other clicked TextView is a grid key and appends its text. The input-type label
            // is also a TextView, so it must be handled by the branch above; the delete and back
            // controls are ImageViews and fall through to here.
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                sb.append(tv.getText().toString());
            } else {
                if (v.getId() == R.id.search_delete) {
                    sb.delete(0, sb.length());
                } else if (v.getId() == R.id.search_back) {
                    if (sb.length() > 0) {
                        sb.delete(sb.length() - 1, sb.length());
                    }
                }
            }
            // Rewriting the field fires the TextWatcher from setListener, which shows the hint
            // panel once the text becomes empty.
            serarch_et_search.setText(sb.toString());
        }
    }

    @Override
    protected SearchContract.SearchPresenter onCreatePresenter() {
        return new SearchPresenter(this);
    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        // Removes the border, hides and stops the title, and restores end ellipsizing on the
        // previously selected item.
        recyclerViewBridge.setUnFocusView(oldView);
        pre_tv = (TextView) oldView.findViewById(R.id.vod_bottom_name);
        if (pre_tv != null) {
            pre_tv.clearAnimation();
            pre_tv.setVisibility(View.INVISIBLE);
            pre_tv.setEllipsize(TextUtils.TruncateAt.END);
        }
        UIUtils.setBorderWidth(itemView, false);
    }

    private int now_selected_movie_num = -1;

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        recyclerViewBridge.setFocusView(itemView, 1.1f);
        oldView = itemView;
        // Display number is 1-based: position 0 shows "第1部".
        now_selected_movie_num = position + 1;
        tv_num_now.setText("第" + now_selected_movie_num + "部");

        oldView = itemView;
        pre_tv = (TextView) oldView.findViewById(R.id.vod_bottom_name);
        if (pre_tv != null) {
            pre_tv.clearAnimation();
            pre_tv.setAnimation(animation_enter);
            pre_tv.setVisibility(View.VISIBLE);
            // Marquee lets a long title scroll while the item is selected; onItemPreSelected sets
            // it back to END.
            pre_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            animation_enter.start();
        }
        UIUtils.setBorderWidth(itemView, true);
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {

    }

    @Override
    public void onTimeChanged(String nowTime) {

    }

    private void search() {
        // An empty query hides the results and shows an error without sending a request.
        if (TextUtils.isEmpty(serarch_et_search.getText().toString())) {
            search_result.setVisibility(View.GONE);
            showError("请输入搜索关键字");
            return;
        }
        // Stored so onGetSearchData can drop responses that belong to an earlier query.
        search_text = serarch_et_search.getText().toString();
        search_have_no_data_show.setVisibility(View.GONE);
        search_result_num_tv.setVisibility(View.GONE);
        search_result.setVisibility(View.VISIBLE);
        requestData(false);
    }

    @Override
    public void showLoading(String msg) {
        loadingAlert(msg, false);
    }

    @Override
    public void hideLoading() {
        cancle();
    }

    @Override
    public void showError(String msg) {
        errorAlert(msg, true);
    }

    @Override
    public void onGetSearchData(String request_pN, boolean isLoadMore, String search_text, ArrayList<RecommendVOD> recommendVODS, int total) {
        // Compares the page the response was requested for with the page UIUtils now computes from
        // ams_vods; a response is applied only if they match, so a page that arrives after the
        // list was reset or extended is dropped.
        if (Integer.parseInt(request_pN) == Integer.parseInt(UIUtils.getPageNumber(ams_vods, pageSize))) {
            // Load-more completion is signalled before the query check, so paging is released even
            // when the response is then ignored.
            recyclerView.setOnLoadMoreComplete();
            // A response for a different query is ignored even when its page number matches.
            if (this.search_text.equals(search_text)) {
                total_size = total;
                search_result_num_tv.setText("相关搜索结果" + total + "个：");
                haveData();
                // Taken before addAll so the insertion starts at the old end, e.g. 21 when a
                // second page follows the first.
                int positionStart = ams_vods.size();

                if (isLoadMore) {
                    ams_vods.addAll(recommendVODS);
                    adapter.notifyItemRangeInserted(positionStart, ams_vods.size(), recyclerView);
                } else {
                    // Cleared in place rather than replaced, since the adapter was built with this
                    // same list instance.
                    ams_vods.removeAll(ams_vods);
                    ams_vods.addAll(recommendVODS);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void haveNoSearchData() {
        haveNoData();
    }

    /**
     * 直接网络请求
     */
    private void requestData(boolean isLoadMore) {
        // A new search clears the counters, total and list, so the page number UIUtils computes
        // starts over and the first response is accepted.
        if (!isLoadMore) {
            tv_num_now.setText("");
            search_result_num_tv.setText("");
            now_selected_movie_num = -1;

            total_size = -1;
            ams_vods.removeAll(ams_vods);
            adapter.notifyDataSetChanged();
        }
        search_alert_rl.setVisibility(View.GONE);
        search_have_no_data_show.setVisibility(View.GONE);
        querySearchData(isLoadMore);
    }

    /**
     * 搜索
     */
    private void querySearchData(boolean isLoadMore) {
        // The page number is computed twice from the same unchanged list, once for the presenter's
        // callback and once for the request body.
        mPresenter.getSearchData(UIUtils.getPageNumber(ams_vods, pageSize), isLoadMore, search_text, RequestBodyUtils.searchReqeustBody(search_text, pageSize + "", UIUtils.getPageNumber(ams_vods, pageSize)));
    }

    @Override
    public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
        // The position indexes ams_vods directly, and only the item's id goes to the detail
        // screen.
        RecommendVOD vod = ams_vods.get(position);
        Intent intent = new Intent(this, VRMovieDetailActivity.class);
        intent.putExtra("id", vod.getId());
        startActivity(intent);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreItems() {
        // Requests more while the total is still unknown (-1) or the adapter shows fewer items
        // than the total, e.g. a total of 50 with 42 shown; at 50 it stops.
        if (total_size == -1 || adapter.getItemCount() != total_size) {
            requestData(true);
        }
    }

    @Override
    public void onLoadMoreEnd() {

    }

    @Override
    public void onAlert() {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the list has focus, an up/down key-down within 300 ms of the last accepted
        // key-down is consumed. Consumed events don't refresh now_time, so a held key moves at
        // most once per 300 ms. Any other key-down also refreshes it.
        if (recyclerView.hasFocus()) {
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
        }
        return super.dispatchKeyEvent(event);
    }

    private void setListener() {
        // Every child of both grids is treated as a key and routed to onClick.
        for (int i = 0; i < serarch_gl_words.getChildCount(); i++) {
            serarch_gl_words.getChildAt(i).setOnClickListener(this);
        }
        for (int i = 0; i < serarch_gl_numbers.getChildCount(); i++) {
            serarch_gl_numbers.getChildAt(i).setOnClickListener(this);
        }

        // Focus moving to the side controls or the keys clears the "第N部" label, though
        // now_selected_movie_num keeps its value.
        for (int i = 0; i < search_rl_ll.getChildCount(); i++) {
            search_rl_ll.getChildAt(i).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        tv_num_now.setText("");
                    }
                }
            });
        }


        for (int i = 0; i < serarch_gl_words.getChildCount(); i++) {
            serarch_gl_words.getChildAt(i).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        tv_num_now.setText("");
                    }
                }
            });
        }
        for (int i = 0; i < serarch_gl_numbers.getChildCount(); i++) {
            serarch_gl_numbers.getChildAt(i).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        tv_num_now.setText("");
                    }
                }
            });
        }


        iv_search.setOnClickListener(this);
        search_back.setOnClickListener(this);
        search_delete.setOnClickListener(this);
        search_tv_input_type.setOnClickListener(this);

        serarch_et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the empty case changes visibility: the results hide and the pinyin hint
                // panel returns.
                if (TextUtils.isEmpty(serarch_et_search.getText().toString())) {
                    search_result.setVisibility(View.GONE);
                    search_alert_rl.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The last selected title may still be running the enter animation.
        if (pre_tv != null) {
            pre_tv.clearAnimation();
        }
        super.onDestroy();
    }

}
