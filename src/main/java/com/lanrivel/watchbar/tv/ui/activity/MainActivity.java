/*
 * Builds the column navigation from MyStorage.sorts, giving each column a generated view id, and
 * switches content through switchTab. switchTab creates each column's fragment once, caches it by
 * position, and hides or shows fragments rather than replacing them. Tab focus and tab selection
 * both lead to switchTab, and select_pos makes repeat calls for the same position do nothing.
 * Startup requests store their results in MyStorage.user, quitRecommend and the static
 * mDetailPageAd. EventBus events from the exit dialog lead to navigation, collecting or a user
 * refresh.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.lanrivel.m_base.bean.User;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.TabHostAdapter;
import com.lanrivel.watchbar.tv.base.MyBaseActivity;
import com.lanrivel.watchbar.tv.bean.AppMsg;
import com.lanrivel.watchbar.tv.bean.QuitRecommend;
import com.lanrivel.watchbar.tv.bean.Sort;
import com.lanrivel.watchbar.tv.dialog.IsOutDialog;
import com.lanrivel.watchbar.tv.dialog.UpdateDialog;
import com.lanrivel.watchbar.tv.mvp.contract.MainWaterFallContract;
import com.lanrivel.watchbar.tv.mvp.presenter.WaterFallMainPresenter;
import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.ui.fragment.MainCommonFragment;
import com.lanrivel.watchbar.tv.ui.fragment.MainSearchFragment;
import com.lanrivel.watchbar.tv.utils.RequestBodyUtils;
import com.lanrivel.watchbar.tv.utils.UpdateUtils;
import com.open.tvwidget.view.OpenTabHost;

import java.util.ArrayList;
import java.util.HashMap;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 首页：顶部为 MyStorage.sorts 的栏目导航，"搜索"栏目显示 MainSearchFragment，其他栏目显示该栏目的瀑布流；
 * 后台刷新用户信息、检查更新、取退出推荐与详情页广告；返回键弹出退出推荐
 */
public class MainActivity extends MyBaseActivity implements MainWaterFallContract.WaterFallMainView,
        OpenTabHost.OnTabSelectListener {

    /**
     * Passed to UpdateUtils.checkToUpdate and matched again in onActivityResult.
     */
    private static final int REQUEST_UPDATE_PERMISSION = 1001;

    /** 详情页广告（VRMovieDetailActivity 读取） */
    public static QuitRecommend mDetailPageAd;

    /** UpdateUtils.checkToUpdate 通过它取新版本 */
    public MainWaterFallContract.WaterfallMainPresenter mPresenter;

    /** 当前栏目id */
    public String colume_id;
    /** 瀑布流获得焦点时的放大倍数 */
    public float scaleValue = 1.1f;

    private OpenTabHost openTabHost;
    /**
     * Index-aligned with MyStorage.sorts: entry i is the view id of tab i.
     */
    private ArrayList<Integer> tabIds = new ArrayList<>();
    /**
     * Keyed by tab position, so a fragment is reused each time its tab comes back.
     */
    private HashMap<Integer, Fragment> fragmentHashMap = new HashMap<>();
    /**
     * -1 means nothing is selected yet, so the first switchTab never returns early and the lookup
     * of a current fragment finds none.
     */
    private int select_pos = -1;
    private QuitRecommend quitRecommend;
    private IsOutDialog isOutDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        mPresenter = new WaterFallMainPresenter(this);
        initTabHost();
        if (!MyStorage.sorts.isEmpty()) {
            // 默认打开"搜索"之后的第一个栏目
            int first = "搜索".equals(MyStorage.sorts.get(0).getName()) && MyStorage.sorts.size() > 1 ? 1 : 0;
            // If sorts starts with 搜索 and has at least two entries, first is 1; a list holding
            // only 搜索, or starting with anything else, gives 0.
            switchTab(first);
            // 焦点先落在该栏目上，否则遥控器的第一下会落到"搜索"上
            final View firstTab = openTabHost.getTitleViewIndexAt(first);
            // Posting moves the focus request behind work already queued on the view, such as its
            // layout.
            firstTab.post(new Runnable() {
                @Override
                public void run() {
                    firstTab.requestFocus();
                }
            });
        }
        // User info is refreshed only for a logged-in user; the result replaces MyStorage.user in
        // onQueryUsereInfoSuccess.
        if (MyStorage.user != null) {
            mPresenter.queryUserInfoByPhone(RequestBodyUtils.getUserInfoByPhoneRequestBody(MyStorage.user.getPhone()));
        }
        mPresenter.getQuitRecommend(RequestBodyUtils.getQuitRecommendRequestBody());
        mPresenter.getDetailPageAd(RequestBodyUtils.getDetailPageAdRequestBody());
        UpdateUtils.checkToUpdate(REQUEST_UPDATE_PERMISSION, this);
    }

    private void initTabHost() {
        openTabHost = (OpenTabHost) findViewById(R.id.main_tabhost);
        ArrayList<String> titles = new ArrayList<>();
        for (Sort sort : MyStorage.sorts) {
            titles.add(sort.getName());
            // One generated id per sort; each fragment later gets its id as nextFocusUpId.
            tabIds.add(View.generateViewId());
        }
        TabHostAdapter tabHostAdapter = new TabHostAdapter(titles, tabIds);
        openTabHost.setAdapter(tabHostAdapter);
        openTabHost.setOnTabSelectListener(this);
        // 焦点移到栏目上即切换栏目
        tabHostAdapter.setOnTabFocusChangeListener(new TabHostAdapter.OnTabFocusChangeListener() {
            @Override
            public void onTabFocusChange(int position, boolean hasFocus, View v) {
                if (hasFocus) {
                    // Losing focus is ignored; only gaining focus switches.
                    switchTab(position);
                }
            }
        });
    }

    @Override
    public void onTabSelect(OpenTabHost openTabHost, View titleWidget, int position) {
        switchTab(position);
    }

    private void switchTab(int position) {
        // Focus change and tab selection can both fire for the same tab, and this guard makes the
        // second call do nothing.
        if (position == select_pos) {
            return;
        }
        Sort sort = MyStorage.sorts.get(position);
        // afterClick reads colume_id for column items, so it must follow the visible tab.
        colume_id = sort.getId();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment current = fragmentHashMap.get(select_pos);
        if (current != null) {
            transaction.hide(current);
        }
        // The first visit creates and adds the fragment, and later visits only show it again, so a
        // column keeps its state while another is shown.
        Fragment fragment = fragmentHashMap.get(position);
        if (fragment == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("nextFocusUpId", tabIds.get(position));
            // The search column is recognized by its name, the same literal onCreate checks.
            if ("搜索".equals(sort.getName())) {
                fragment = new MainSearchFragment();
            } else {
                fragment = new MainCommonFragment();
                bundle.putString("columnId", sort.getId());
            }
            fragment.setArguments(bundle);
            fragmentHashMap.put(position, fragment);
            transaction.add(R.id.main_content, fragment);
        } else {
            transaction.show(fragment);
        }
        // Does not throw if called after the state was saved, but such a change can be lost when
        // the state is restored.
        transaction.commitAllowingStateLoss();
        select_pos = position;
        // Marks only the chosen tab as selected; views not yet available are skipped.
        for (int i = 0; i < tabIds.size(); i++) {
            View tab = openTabHost.getTitleViewIndexAt(i);
            if (tab != null) {
                tab.setSelected(i == position);
            }
        }
    }

    public void setTabShowOrHide(boolean isShow) {
        openTabHost.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public boolean isTabShowOrNot() {
        // The back handler treats a hidden tab bar as the sign that the user has scrolled into the
        // content.
        return openTabHost.getVisibility() == View.VISIBLE;
    }

    /**
     * 瀑布流条目点击：有直播时间的进直播详情；类型 1 影片详情，2 栏目列表，5 开通会员，6 个人中心，7 我的钱包，9 更多商品
     */
    public void afterClick(View v) {
        // These tags are read from the clicked view; a non-empty live time wins over the type.
        Object id = v.getTag(R.id.waterfall_id_tag_id);
        Object type = v.getTag(R.id.waterfall_type_tag_id);
        Object liveTime = v.getTag(R.id.waterfall_live_time_id);
        if (liveTime != null && !"".equals(liveTime.toString())) {
            Intent intent = new Intent(this, LiveDetailActivity.class);
            intent.putExtra("id", String.valueOf(id));
            intent.putExtra("live_time", liveTime.toString());
            startActivity(intent);
            return;
        }
        if (type == null) {
            return;
        }
        // The type tag must hold integer text, otherwise parseInt throws NumberFormatException.
        switch (Integer.parseInt(type.toString())) {
            case 1:
                Intent intent = new Intent(this, VRMovieDetailActivity.class);
                intent.putExtra("id", String.valueOf(id));
                startActivity(intent);
                break;
            case 2:
                // 栏目：打开该栏目的影片列表
                Intent list = new Intent(this, VRVODActivity.class);
                // The list opens with the current column id, while the item's own id goes in as
                // title_id.
                list.putExtra("id", colume_id);
                list.putExtra("title_id", String.valueOf(id));
                list.putExtra("name", String.valueOf(v.getTag(R.id.waterfall_name_tag_id)));
                // The background tag is cast to String, so it must be a String or null.
                list.putExtra("sort_bg", (String) v.getTag(R.id.waterfall_bg_tag_id));
                startActivity(list);
                break;
            case 5:
                startActivity(new Intent(this, BuyVIPActivity.class));
                break;
            case 6:
                startActivity(new Intent(this, PersonCenterActivity.class));
                break;
            case 7:
                // Only the wallet requires a login here; the other targets open without a check.
                if (MyStorage.user == null) {
                    errorAlert("请先登录", true);
                } else {
                    startActivity(new Intent(this, MyWalletActivity.class));
                }
                break;
            case 9:
                startActivity(new Intent(this, MoreGoodsActivity.class));
                break;
            // Any other type, for example 3, 4 or 8, does nothing.
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The fragment of the current tab, or null before any tab is chosen.
            Fragment fragment = fragmentHashMap.get(select_pos);
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // 到底时由瀑布流加载下一页，本次按键不再移动焦点
                    if (fragment instanceof MainCommonFragment && ((MainCommonFragment) fragment).exeuteKeyEvent()) {
                        // The fragment consumes the key when it handles it itself, so focus does
                        // not also move.
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // 导航已隐藏时先回到顶部
                    if (!isTabShowOrNot() && fragment instanceof MainCommonFragment) {
                        ((MainCommonFragment) fragment).scrollTo0();
                        // Scrolls back, shows the bar again and returns focus to the current tab.
                        setTabShowOrHide(true);
                        View tab = openTabHost.getTitleViewIndexAt(select_pos);
                        if (tab != null) {
                            tab.requestFocus();
                        }
                        return true;
                    }
                    // Back is always consumed, so the activity closes only through the dialog's
                    // onOut.
                    showOutDialog();
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void showOutDialog() {
        // The dialog is created once and reused on every later back press.
        if (isOutDialog == null) {
            isOutDialog = new IsOutDialog(this, new IsOutDialog.IsOutListener() {
                @Override
                public void onOut() {
                    finish();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        // Set again on every show because the recommendation may arrive after the dialog was
        // built; it is still null if that request has not succeeded.
        isOutDialog.setQuitRecommend(quitRecommend);
        isOutDialog.show();
    }

    /**
     * 退出推荐弹窗：更多商品、开通会员；支付成功后刷新用户信息
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBusCallBack(String event) {
        // A user refresh needs a logged-in user, whose phone builds the request.
        if ("update_user_info".equals(event) && MyStorage.user != null) {
            mPresenter.queryUserInfoByPhone(RequestBodyUtils.getUserInfoByPhoneRequestBody(MyStorage.user.getPhone()));
        } else if ("go_to_more_goods".equals(event)) {
            startActivity(new Intent(this, MoreGoodsActivity.class));
        } else if ("go_to_buyvip".equals(event)) {
            startActivity(new Intent(this, BuyVIPActivity.class));
        }
    }

    /**
     * 退出推荐弹窗：收藏、取消收藏、查看详情
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBusCallBack(Bundle bundle) {
        String name = bundle.getString("bundle_name");
        String id = bundle.getString("id");
        // The bundle_name extra decides the action, and id names the movie.
        if ("go_to_vod_detail".equals(name)) {
            Intent intent = new Intent(this, VRMovieDetailActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        } else if ("to_collect_vod".equals(name) || "to_uncollect_vod".equals(name)) {
            // Collecting and uncollecting need a logged-in user for the request body.
            if (MyStorage.user == null) {
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                return;
            }
            if ("to_collect_vod".equals(name)) {
                mPresenter.addCollect(RequestBodyUtils.getCollectRequestBody(id, MyStorage.user.getId()));
            } else {
                mPresenter.delCollect(RequestBodyUtils.getCollectRequestBody(id, MyStorage.user.getId()));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 权限页返回 0 表示已授权
        if (requestCode == REQUEST_UPDATE_PERMISSION && resultCode == 0) {
            // Runs the same check again with the same request code, so a second refusal comes back
            // here again.
            UpdateUtils.checkToUpdate(REQUEST_UPDATE_PERMISSION, this);
        }
    }

    @Override
    public void onQueryUsereInfoSuccess(User user) {
        MyStorage.user = user;
    }

    /**
     * 服务器版本高于本机时提示升级
     */
    @Override
    public void onGetNewVersion(final AppMsg appMsg) {
        int versionCode;
        try {
            // If the own package cannot be found, the method returns without any prompt.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // Example: server 12 and installed 12 gives no dialog; server 13 and installed 12 shows
        // it.
        if (appMsg.getVersionCode() <= versionCode) {
            return;
        }
        final UpdateDialog updateDialog = new UpdateDialog(this);
        updateDialog.setVersionName(appMsg.getVersionName());
        // The user may dismiss the prompt and keep the installed version.
        updateDialog.isCancelable(true);
        updateDialog.setUpdateOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateUtils.goToUpdate(false, updateDialog, appMsg, MainActivity.this);
            }
        });
        updateDialog.show();
    }

    @Override
    public void onCollectSuccess(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        if (isOutDialog != null) {
            // Flips the dialog's label so its button offers the opposite action next time.
            isOutDialog.setCollectName("取消收藏");
        }
    }

    @Override
    public void onCancleCollectSuccess(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        if (isOutDialog != null) {
            isOutDialog.setCollectName("收藏");
        }
    }

    @Override
    public void onSuccessQuitRecommend(QuitRecommend quitRecommend) {
        // Kept for the next showOutDialog call.
        this.quitRecommend = quitRecommend;
    }

    @Override
    public void onSuccessDetailPageAd(QuitRecommend quitRecommend) {
        // Static so the detail page can read it after this activity has started it.
        mDetailPageAd = quitRecommend;
    }

    @Override
    public void onErrorDetailPageAd() {
        // Cleared on error, so the detail page sees no ad rather than an earlier one.
        mDetailPageAd = null;
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no event arrives while the presenter is being torn down.
        EventBus.getDefault().unregister(this);
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
