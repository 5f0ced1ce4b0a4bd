/*
 * Shows a TV wallet screen with three focusable tab buttons: a score history list, a score rules
 * text page and an expense record list. When a tab gains focus, by remote or by click, it sends a
 * presenter request for that tab's data, shows that tab's view, hides the other two and stores the
 * tab index in select_pos. The presenter answers through the view callbacks. These fill the
 * backing lists or text, then call haveData or haveNotData, which change the screen only when the
 * answering tab is still the selected one. onKeyDown pages the history list in steps of eight and
 * decides, on each key press, where right and left focus moves go.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanrivel.m_base.base.BaseActivity;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.ExpenseRecordAdapter;
import com.lanrivel.watchbar.tv.adapter.MyWalletAdapter;
import com.lanrivel.watchbar.tv.bean.ConsumptionRecordsBean;
import com.lanrivel.watchbar.tv.bean.CreditsRecordBean;
import com.lanrivel.watchbar.tv.bean.ExpenseRecord;
import com.lanrivel.watchbar.tv.bean.MyWallet;
import com.lanrivel.watchbar.tv.bean.ScoreRuleBean;
import com.lanrivel.watchbar.tv.mvp.contract.MyWalletContract;
import com.lanrivel.watchbar.tv.mvp.presenter.MyWalletPresenter;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;

import java.util.ArrayList;

/**
 * Acts as the MVP view for MyWalletPresenter and as the content listener of the expense record
 * adapter; the presenter is built in onCreatePresenter and used through mPresenter.
 */
public class MyWalletActivity extends BaseActivity<MyWalletContract.MyWalletPresenter> implements MyWalletContract.MyWalletView, ExpenseRecordAdapter.OnContentItemClickListener {



    /**
     * Shared empty-state label for all three tabs; haveNotData sets its text for each tab.
     */
    private TextView have_no_data;
    private Button tv_title1;
    private Button tv_title2;
    private Button tv_title3;
    private RecyclerView mywallet_rl;
    private ScrollView my_wallet_sv;
    /**
     * Backing list of the score history adapter; it is cleared and refilled in place on each
     * credits response, so the adapter keeps working on the same list object.
     */
    private ArrayList<MyWallet> myWallets = new ArrayList<>();
    private MyWalletAdapter adapter;
    private RecyclerView expense_record_rv;
    /**
     * Backing list of the expense record adapter, refilled in place the same way.
     */
    private ArrayList<ExpenseRecord> expenseRecords = new ArrayList<>();
    private ExpenseRecordAdapter adapter02;
    /**
     * Index of the tab that last gained focus: 0 history, 1 rules, 2 expenses. Responses for any
     * other index leave visibility untouched.
     */
    private int select_pos;
    /**
     * Holds only the most recent manager, because initAdapter assigns it twice and gives each
     * RecyclerView its own instance.
     */
    private LinearLayoutManager linearLayoutManager;
    private ExpenseRecordAdapter.SpacesItemDecoration space;
    private TextView my_least_score;
    /**
     * Target scroll position in the history list; up and down keys move it by eight and keep it
     * between zero and the item count.
     */
    private int my_score_pos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);

        // Registers with the base class clock; updates arrive in onTimeChanged until onDestroy
        // removes the listener.
        super.initTime(this, (TextView) findViewById(R.id.inclue_title_tv_time));
        // Views must be looked up before adapters and listeners are attached to them, so these
        // three calls must stay in this order.
        initView();
        initAdapter();
        setListener();
        // Focusing the first tab fires its focus listener, which loads the score history.
        tv_title1.requestFocusFromTouch();

    }

    private void setListener() {
        // Each tab reloads its data on every focus gain, so moving back to a tab fetches it again.
        tv_title1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    requestScoreHis();
                    mywallet_rl.setVisibility(View.VISIBLE);
                    my_wallet_sv.setVisibility(View.GONE);
                    expense_record_rv.setVisibility(View.GONE);
                    select_pos = 0;
                }
            }
        });

        tv_title3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    requestExpenseRecordData();
                    expense_record_rv.setVisibility(View.VISIBLE);
                    my_wallet_sv.setVisibility(View.GONE);
                    mywallet_rl.setVisibility(View.GONE);
                    select_pos = 2;
                }
            }
        });

        tv_title2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    requestScoreRuleData();
                    // The rules tab sets a selected text color that outlasts its own focus,
                    // because focus moves on into the scroll view below.
                    tv_title2.setTextColor(getResources().getColor(R.color.navigation_textColor_selected));
                    mywallet_rl.setVisibility(View.GONE);
                    my_wallet_sv.setVisibility(View.VISIBLE);
                    expense_record_rv.setVisibility(View.GONE);
                    // Focus goes straight to the scroll view so the remote can scroll the rules
                    // text; as a result tv_title2 loses focus at once.
                    my_wallet_sv.requestFocus();
                    select_pos = 1;
                } else {
                    // Losing focus to the scroll view keeps the selected color; the color is reset
                    // here only when another tab has taken focus.
                    if (tv_title1.hasFocus() || tv_title3.hasFocus()) {
                        tv_title2.setTextColor(getResources().getColor(R.color.base_common_white_f4));
                    }
                }
            }
        });

        my_wallet_sv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Resets the color when focus leaves the rules text for a view other than the
                // rules tab, such as another tab reached through the focus ids set in onKeyDown.
                if (!hasFocus && !tv_title2.hasFocus()) {
                    tv_title2.setTextColor(getResources().getColor(R.color.base_common_white_f4));
                }
            }
        });

        tv_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are turned into focus requests, so touch input takes the same
                // load-and-show path as the remote.
                tv_title1.requestFocusFromTouch();
            }
        });

        tv_title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title2.requestFocusFromTouch();
            }
        });

        tv_title3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title3.requestFocusFromTouch();
            }
        });


    }


    private void requestScoreRuleData() {
        // Hides any earlier empty-state label while the new request is pending.
        have_no_data.setVisibility(View.GONE);
        mPresenter.getScoreRule(RequestBodyUtils.getScoreRuleRequestBody());
    }

    private void initAdapter() {
        adapter = new MyWalletAdapter(this, myWallets);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mywallet_rl.setLayoutManager(linearLayoutManager);
        mywallet_rl.setAdapter(adapter);

        adapter02 = new ExpenseRecordAdapter(this, expenseRecords);
        adapter02.setContentListener(this);
        // A fresh manager is needed here, since a LayoutManager can serve only one RecyclerView.
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        expense_record_rv.setLayoutManager(linearLayoutManager);
        // Builds the decoration from adapter02's inner class with a spacing of 48 and the item
        // count read now, before any expense record has been loaded.
        space = adapter02.new SpacesItemDecoration(this, 48, adapter02.getItemCount());
        expense_record_rv.addItemDecoration(space);
        expense_record_rv.setAdapter(adapter02);
    }

    private void initView() {
        ((TextView) findViewById(R.id.inclue_title_tv_name)).setText("我的钱包");
        have_no_data = (TextView) findViewById(R.id.have_no_data);
        mywallet_rl = (RecyclerView) findViewById(R.id.my_wallet_rv);
        tv_title1 = (Button) findViewById(R.id.tv_title1);
        tv_title2 = (Button) findViewById(R.id.tv_title2);
        my_wallet_sv = (ScrollView) findViewById(R.id.my_wallet_sv);
        my_least_score = (TextView) findViewById(R.id.my_least_score);
        my_wallet_sv.setVisibility(View.GONE);
        tv_title3 = (Button) findViewById(R.id.tv_title3);
        expense_record_rv = (RecyclerView) findViewById(R.id.my_wallet_rv_expenserecord);
        // Sends a second focus request to the first tab 200 ms later, on top of the one in
        // onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_title1.requestFocusFromTouch();
            }
        }, 200);
    }

    @Override
    public void onTimeChanged(String nowTime) {
        // Called by the base class clock with the current time text.
        super.setTime((TextView) findViewById(R.id.inclue_title_tv_time), nowTime);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the base class clock before the base teardown runs.
        super.removeTimeListener(this);
        super.onDestroy();
    }

    private void requestExpenseRecordData() {
        mPresenter.getExpenseRecord(RequestBodyUtils.getScoreHisOrExpenseRecordRequestBody());
    }

    @Override
    protected MyWalletContract.MyWalletPresenter onCreatePresenter() {
        return new MyWalletPresenter(this);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {
        // Errors from any of the three requests go to the base class alert.
        errorAlert(msg,false);
    }


    private void haveNotData(int type) {
        // A response for a tab the user has left is ignored; for example, a history response that
        // arrives after the rules tab took focus (select_pos 1) changes nothing.
        if (type == select_pos) {
            if (type == 0) {
                have_no_data.setText("暂无积分历史记录");
                mywallet_rl.setVisibility(View.GONE);
            } else if (type == 1) {
                have_no_data.setText("暂无积分兑换规则");
                my_wallet_sv.setVisibility(View.GONE);
            } else if (type == 2) {
                have_no_data.setText("暂无消费记录");
                expense_record_rv.setVisibility(View.GONE);
            }
            have_no_data.setVisibility(View.VISIBLE);
        }
    }

    private void haveData(int type) {
        // Uses the same guard as haveNotData, so only the selected tab's view is made visible.
        if (type == select_pos) {
            if (type == 0) {
                mywallet_rl.setVisibility(View.VISIBLE);
            } else if (type == 1) {
                my_wallet_sv.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                expense_record_rv.setVisibility(View.VISIBLE);
            }
            have_no_data.setVisibility(View.GONE);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down on the history tab scrolls the list instead of moving focus; returning true
                // consumes the key.
                if (tv_title1.hasFocus()) {
                    my_score_pos += 8;
                    // Clamps to the item count itself: with 20 items and position 16, 16 + 8 = 24
                    // becomes 20.
                    my_score_pos = my_score_pos < adapter.getItemCount() ? my_score_pos : adapter.getItemCount();
                    mywallet_rl.smoothScrollToPosition(my_score_pos);

                    return true;
                }
                // falls through

            case KeyEvent.KEYCODE_DPAD_UP:
                if (tv_title1.hasFocus()) {
                    // For example, from position 5, 5 - 8 = -3 is clamped to 0.
                    my_score_pos -= 8;
                    my_score_pos = my_score_pos < 0 ? 0 : my_score_pos;
                    mywallet_rl.smoothScrollToPosition(my_score_pos);
                    return true;
                }
                // falls through

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Down and up pressed while the history tab is not focused also reach this point.
                // While the history list is scrolled away from the top, right is pointed back at
                // tv_title1; only at position 0 can right move on to the rules tab.
                if (tv_title1.hasFocus() && my_score_pos <= 0) {
                    tv_title1.setNextFocusRightId(tv_title2.getId());
                } else {
                    tv_title1.setNextFocusRightId(tv_title1.getId());
                }

                // The rules text passes right focus to the expense tab only when scrolled to the
                // top; otherwise right keeps focus on the scroll view.
                if (my_wallet_sv.hasFocus() && my_wallet_sv.getScrollY() == 0) {
                    my_wallet_sv.setNextFocusRightId(tv_title3.getId());
                } else {
                    my_wallet_sv.setNextFocusRightId(my_wallet_sv.getId());
                }

                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left follows the same rule: at the top of the rules text it jumps to the history
                // tab, otherwise focus stays in the scroll view.
                if (my_wallet_sv.hasFocus() && my_wallet_sv.getScrollY() == 0)
                    my_wallet_sv.setNextFocusLeftId(tv_title1.getId());
                else
                    my_wallet_sv.setNextFocusLeftId(my_wallet_sv.getId());
                break;
        }

        // Keys not consumed above, including right and left, still go on to the base handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {


        return super.onGenericMotionEvent(event);
    }

    private void requestScoreHis() {
        have_no_data.setVisibility(View.GONE);
        // Passes MyStorage.isMyWalletRefresh to the presenter with the request body;
        // onGetCreditsSuccess clears the flag after it handles a response.
        mPresenter.getCreditsInfo(MyStorage.isMyWalletRefresh, RequestBodyUtils.getScoreHisOrExpenseRecordRequestBody());
    }

    @Override
    public void onGetCreditsSuccess(CreditsRecordBean creditsRecordBean) {
        // Clears the list in place so the adapter, which holds this same list, sees the change.
        myWallets.removeAll(myWallets);
        if (creditsRecordBean != null && creditsRecordBean.getData() != null) {
            String creditsCount = creditsRecordBean.getData().getCreditsCount();
            if (creditsCount != null) {
                // The balance label keeps its previous text when the count is null.
                my_least_score.setText("积分余额：" + creditsCount);
            }
            ArrayList<CreditsRecordBean.CreditsRecordData.CreditsRecordHis> hisMonth = creditsRecordBean.getData().getHisMonth();
            ArrayList<CreditsRecordBean.CreditsRecordData.CreditsRecordThis> thisMonth = creditsRecordBean.getData().getThisMonth();
            // getThisMonth() and getHisMonth() may be null; a null list adds no entries.
            if (thisMonth != null)
            for (CreditsRecordBean.CreditsRecordData.CreditsRecordThis creditsRecordThis : thisMonth) {
                // This month's entries are added first, each starting with its date shown.
                myWallets.add(new MyWallet(creditsRecordThis.getMonth(), creditsRecordThis.getInfo(), creditsRecordThis.getAddSubtractCount(), true));
            }
            // show the date only on the first entry of each run of equal dates
            String data = null;
            // This pass runs before the history months are added, so it groups only this month's
            // entries. For example, dates A, A, B, B end up shown, hidden, shown, hidden.
            for (MyWallet myWallet : myWallets) {
                if (data == null) {
                    data = myWallet.getDate();
                } else {
                    if (data.equals(myWallet.getDate())) {
                        myWallet.setShowDate(false);
                    } else {
                        data = myWallet.getDate();
                    }
                }
            }
            if (hisMonth != null)
            for (CreditsRecordBean.CreditsRecordData.CreditsRecordHis his : hisMonth) {
                // History entries keep showDate true, so each one shows its month.
                myWallets.add(new MyWallet(his.getMonth(), his.getCountInfo(), his.getCount(), true));
            }
            if (myWallets.size() > 0) {
                haveData(0);
            } else {
                haveNotData(0);
            }
        } else {
            haveNotData(0);
        }
        // The adapter is notified on every path, including the empty one, so a cleared list is
        // redrawn empty.
        adapter.notifyDataSetChanged();

        MyStorage.isMyWalletRefresh = false;
    }

    @Override
    public void onGetScoreRuleSuccess(ScoreRuleBean scoreRuleBean) {
        if (scoreRuleBean == null || scoreRuleBean.getData() == null) {
            haveNotData(1);
            return;
        }
        StringBuffer sb = new StringBuffer();
        // A null rules list adds no entries. Numbering uses indexOf + 1, so equal rule objects
        // would repeat the number of the first match.
        if (scoreRuleBean.getData().getCreditsRules() != null)
        for (ScoreRuleBean.ScoreRule.CreditsRules creditsRules : scoreRuleBean.getData().getCreditsRules()) {
            sb.append((scoreRuleBean.getData().getCreditsRules().indexOf(creditsRules) + 1) + "." + creditsRules.getRuleInfo() + "\n");
        }
        int now_index = 0;
        if (scoreRuleBean.getData().getCreditsProductRules() != null)
        for (ScoreRuleBean.ScoreRule.CreditsProductRules creditsProductRules : scoreRuleBean.getData().getCreditsProductRules()) {

            if (scoreRuleBean.getData().getCreditsRules() != null) {
                // Product rules continue the numbering after the general rules: with 3 general
                // rules and 2 product rules, the lines are numbered 1 to 3, then 4 and 5.
                now_index = scoreRuleBean.getData().getCreditsRules().size();
            }
            sb.append((scoreRuleBean.getData().getCreditsProductRules().indexOf(creditsProductRules) + now_index + 1) + "." + creditsProductRules.getRemark() + "\n");
        }
        // Each appended line holds at least a number and a period, so the text is empty only when
        // both rule lists are null or empty.
        if (sb.toString().length() > 0) {
            haveData(1);
            // Takes the scroll view's first child as the TextView that shows the rules text.
            TextView tv = (TextView) my_wallet_sv.getChildAt(0);
            tv.setText(sb.toString());
        } else {
            haveNotData(1);
        }
    }

    @Override
    public void onGetExpenseRecordSuccesss(ConsumptionRecordsBean consumptionRecordsBean) {
        // A null response, null data, or a null or empty record list shows the expenses empty
        // label instead.
        if (consumptionRecordsBean == null || consumptionRecordsBean.getData() == null || consumptionRecordsBean.getData().getConsumptionRecords() == null || consumptionRecordsBean.getData().getConsumptionRecords().size() == 0) {
            haveNotData(2);
            return;
        }
        expenseRecords.removeAll(expenseRecords);
        for (ConsumptionRecordsBean.ConsumptionRecords.ConsumRecord consumRecord : consumptionRecordsBean.getData().getConsumptionRecords()) {
            // Each consumption record becomes one entry made of its create date, info and money.
            expenseRecords.add(new ExpenseRecord(consumRecord.getCreateDate(), consumRecord.getInfo(), consumRecord.getMoney()));
        }
        haveData(2);
        adapter02.notifyDataSetChanged();
    }

    @Override
    public void onErrorGetExpenseRecord(String msg) {

    }

    @Override
    public void onContentClick(int position) {

    }
}
