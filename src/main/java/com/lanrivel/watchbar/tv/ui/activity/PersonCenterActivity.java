/*
 * Hosts the personal-center screen: a tab strip whose tab index selects one of six lazily created
 * fragments shown in a single container. onCreate runs initView, initTabHost and then
 * getIntentMsg, so the tab host, the captured title views and the two action buttons exist before
 * the first tab switch. Every tab change, whether from focus or selection, runs addFragment and
 * then switchTabHost. switchTabHost restyles the titles, shows the chosen fragment and hides the
 * others, records select_pos and sets the two buttons for tab 1. Key handling reads select_pos and
 * the fragment cache, keyed by tab index, to forward input to the play-record or message fragment,
 * and the two buttons forward clicks to the cached tab-1 fragment.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.lanrivel.watchbar.tv.base.MyBaseActivity;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.adapter.PersonCentereTHAdapter;
import com.lanrivel.watchbar.tv.adapter.TabHostAdapter;
import com.lanrivel.watchbar.tv.ui.fragment.My4KTestPlayerFragment;
import com.lanrivel.watchbar.tv.ui.fragment.MyCollectionFragment;
import com.lanrivel.watchbar.tv.ui.fragment.MyIndentFragment;
import com.lanrivel.watchbar.tv.ui.fragment.MyMessageFragment;
import com.lanrivel.watchbar.tv.ui.fragment.PlayRecordFragment;
import com.lanrivel.watchbar.tv.ui.fragment.UpdateFragment;
import com.open.tvwidget.view.OpenTabHost;
import com.open.tvwidget.view.TextViewWithTTF;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class PersonCenterActivity extends MyBaseActivity implements OpenTabHost.OnTabSelectListener,View.OnClickListener{

	private OpenTabHost openTabHost;
    private MyMessageFragment myMessageFragment;
    private MyCollectionFragment myCollectionFragment;
    private PlayRecordFragment playRecordFragment;
    private MyIndentFragment myIndentFragment;
    private My4KTestPlayerFragment my4KTestPlayerFragment;//我的4K测试播放器 4KPLAYER
    private UpdateFragment updateFragment;
    private FragmentManager fragmentManager;
    /**
     * Cache of created fragments keyed by tab index 0 to 5. An entry is put only when the lookup
     * finds none and is never removed, and showFragment toggles visibility over all of its values.
     */
    private HashMap<Integer, Fragment> fragmentHashMap = new HashMap<>();
    /**
     * Tab index last passed to switchTabHost, and -1 until the first switch. onKeyDown and
     * dispatchKeyEvent compare it with 1 and 0 to route keys.
     */
    public int select_pos = -1;
    private PersonCentereTHAdapter personCentereTHAdapter;
    /**
     * Title views captured in initTabHost; its size is the loop bound when restyling titles.
     */
    private List<View>viewList = new ArrayList<>();
    public boolean forResult = false;
    /**
     * True only while tab 4 is current; dispatchKeyEvent then turns an Enter or centre press into
     * launching the test player screen.
     */
    private boolean isSelectTestPlayerTab = false;
    public Button selected_all;
    public Button delete_alot;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_center);
		// initView must come first: initTabHost uses openTabHost, and the first switch in
		// getIntentMsg touches viewList and the two buttons.
		initView();
		initTabHost();
		getIntentMsg();
		initFocusBorder();
	}
	
	 /**
	  * Builds 400 view ids, 200 consecutive ids from each of two base values, and passes them as
	  * the first id list to the base class focus-border setup.
	  */
	 private void initFocusBorder() {
		 ArrayList<Integer> ids = new ArrayList<>();
		 for (int i=0;i<200;i++) {
			 ids.add(i+3000000);
			 ids.add(i+2000000);
		}
		 openFocusBorder(true, ids, null);
	 }
	
	private void getIntentMsg() {
		Intent intent = getIntent();
		forResult = intent.getBooleanExtra("forResult", false);
		// Mapping: type 1 opens tab 0, 2 opens tab 3 and 4 opens tab 5, while any other value,
		// including the -1 default, opens tab 0. Each case creates the fragment before switching
		// so that showFragment has it to show.
		int type = intent.getIntExtra("type", -1);
		//根据调用方传入的类型打开对应页面
		switch(type){
		case 1:
			addFragment(0);
			switchTabHost(openTabHost, 0);
			break;
		case 2:
			addFragment(3);
			switchTabHost(openTabHost, 3);
			break;
		case 4:
			addFragment(5);
			switchTabHost(openTabHost, 5);
			break;
		default:
			addFragment(0);
			switchTabHost(openTabHost, 0);
			break;
		}
	}

    //按需创建并添加对应栏目的fragment
    private void addFragment(int position) {
        // The map lookup makes repeat calls no-ops, so each tab's fragment is built and added to
        // the personcentere_ll container once; after that, visibility is handled only by the
        // show/hide in showFragment.
        Fragment fragment = fragmentHashMap.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    myMessageFragment = new MyMessageFragment();
                    fragment = myMessageFragment;
                    fragmentHashMap.put(position, myMessageFragment);
                    break;
                case 1:
                	// The playRecordFragment field set here is what switchTabHost reads for tab 1
                	// and what updateAfterLogin refreshes.
                	playRecordFragment = new PlayRecordFragment();
                    fragment = playRecordFragment;
                    fragmentHashMap.put(position, playRecordFragment);
                    break;
                case 2:
                	myCollectionFragment = new MyCollectionFragment();
                    fragment = myCollectionFragment;
                    fragmentHashMap.put(position, myCollectionFragment);
                    break;
                case 3:
                	myIndentFragment = new MyIndentFragment();
                    fragment = myIndentFragment;
                    fragmentHashMap.put(position, myIndentFragment);
                    break;
                case 4:
                	/** 我的4K测试播放器 4KPLAYER **/
                	my4KTestPlayerFragment = new My4KTestPlayerFragment();
                    fragment = my4KTestPlayerFragment;
                    fragmentHashMap.put(position, my4KTestPlayerFragment);
                    break;
                case 5:
                	updateFragment = new UpdateFragment();
                    fragment = updateFragment;
                    fragmentHashMap.put(position, updateFragment);
                    break;				
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.personcentere_ll, fragment);
            // commitAllowingStateLoss lets the add proceed even after the activity state is saved;
            // any exception from the commit is discarded while the fragment stays in the cache.
            try {
				fragmentTransaction.commitAllowingStateLoss();
			} catch (Exception e) {
                //ignore
			}
        }
    }
    
    private void initTabHost() {
        personCentereTHAdapter = new PersonCentereTHAdapter();
        openTabHost.setAdapter(personCentereTHAdapter);
        openTabHost.setOnTabSelectListener(this);
        // Captured after the adapter is set; switchTabHost uses its size as the number of titles
        // to restyle.
        viewList = openTabHost.getAllTitleView();
		//获取焦点切换栏目
		personCentereTHAdapter.setOnTabFocusChangeListener(new TabHostAdapter.OnTabFocusChangeListener() {
			@Override
			public void onTabFocusChange(int position, boolean hasFocus, View v) {
				// Only gaining focus acts, so moving the D-pad across titles switches the content
				// at once, without a separate select press.
				if (hasFocus) {
					onTabSelect(openTabHost, v, position);
				}
			}
        });
    }
    private void initView() {
        openTabHost = (OpenTabHost) findViewById(R.id.personcenter_tabhost);
        fragmentManager = getSupportFragmentManager();
        
        selected_all = (Button) findViewById(R.id.selected_all);
        selected_all.setOnClickListener(this);
        delete_alot = (Button) findViewById(R.id.delete_alot);
        delete_alot.setOnClickListener(this);
    }
    
    /**
     * Selection callback from the tab host, taking the same two steps as the focus listener and
     * getIntentMsg: create the fragment if needed, then switch.
     */
    @Override
    public void onTabSelect(OpenTabHost openTabHost, View titleWidget, int position) {
        addFragment(position);
        switchTabHost(openTabHost, position);
    }
    
    /**
     * Restyles every title, gives the chosen one selected state and focus, then shows its fragment
     * and resets the batch buttons. For position 1 the caller must already have run
     * addFragment(1), since playRecordFragment is dereferenced.
     */
    public void switchTabHost(OpenTabHost openTabHost, int position) {
        //设置文字颜色及样式
        for (int i = 0; i < viewList.size(); i++) {
            TextViewWithTTF view = (TextViewWithTTF) openTabHost.getTitleViewIndexAt(i);
            if (view != null) {
                Resources res = view.getResources();
                if (res != null) {
                    if (i == position) {
                        view.setTextColor(res.getColor(R.color.navigation_textColor_selected));
                        view.setSelected(true);
                        view.requestFocusFromTouch();
                    } else {
                        view.setTextColor(res.getColor(R.color.navigation_textColor_unselected));
                        // Only unselected titles get their typeface reset to normal; the selected
                        // one keeps its current style.
                        view.setTypeface(null, Typeface.NORMAL);
                        view.setSelected(false);
                    }
                }
            }
        }

        //显示fragment
        showFragment(position);

        select_pos = position;

        // Both buttons are hidden on every switch and only tab 1 can show them again, so leaving
        // tab 1 always hides them.
        selected_all.setVisibility(View.INVISIBLE);
        delete_alot.setVisibility(View.INVISIBLE);
        isSelectTestPlayerTab = false;
        switch (position){
        	case 1:
        		// The delete button shows when the fragment's checkedNum is not -1; select-all
        		// shows only while the delete button's text differs from the literal compared
        		// below.
        		if(playRecordFragment.checkedNum != -1){
        			delete_alot.setVisibility(View.VISIBLE);
        		}
        		if(!"批量删除".equals(delete_alot.getText().toString())){
        			selected_all.setVisibility(View.VISIBLE);
        		}
        		break;
        	case 4:
        		isSelectTestPlayerTab = true;
        		
        		break;
        }
    }
    
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }
    
    /**
     * Shows the cached fragment at position and hides all others; if position is not cached, all
     * are hidden. Example: with cache keys {0, 3} and position 3, fragment 3 is shown and 0
     * hidden.
     */
    private void showFragment(int position) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Collection<Fragment> fragmentAll = fragmentHashMap.values();
        for (Fragment fragment : fragmentAll) {
            if (fragment == fragmentHashMap.get(position)) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.hide(fragment);
            }
        }
        try {
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {

		}
    }

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

	//设置点播各个界面的焦点处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Order matters. On tab 1 the play-record fragment gets every key, including Back, and its
		// result is returned. Elsewhere Back finishes the activity before the tab-0 message
		// fragment can see it, other tab-0 keys go to that fragment, and the rest reach the base
		// class.
		boolean b = true;
		if(fragmentHashMap.get(1) != null && select_pos == 1){
			PlayRecordFragment playRecordFragment = (PlayRecordFragment) fragmentHashMap
					.get(1);
			b = playRecordFragment.onKeyDown(keyCode, event);
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}else if(fragmentHashMap.get(0) != null && select_pos == 0){
			MyMessageFragment myMessageFragment = (MyMessageFragment) fragmentHashMap
					.get(0);
			b = myMessageFragment.onKeyDown(keyCode, event);
		}else{
			 b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	/**
	 * Runs before onKeyDown. On tab 4 an Enter or centre key-down starts TestPlayerActivity with
	 * isFromPersonCenter true and returns true, so the press goes no further; the matching key-up
	 * is not intercepted and falls through to super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean b = true;
		
		//处理进入我的4K测试播放器 4KPLAYER
		if((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
				&& isSelectTestPlayerTab && event.getAction() == KeyEvent.ACTION_DOWN){
			Intent intent = new Intent(PersonCenterActivity.this,TestPlayerActivity.class);
			intent.putExtra("isFromPersonCenter", true);
			startActivity(intent);
			return b;
		}else if(fragmentHashMap.get(1) != null && select_pos == 1){
			PlayRecordFragment playRecordFragment = (PlayRecordFragment) fragmentHashMap
					.get(1);
			// dispatchKeyEvent on the fragment runs once; super handles the event only when it
			// returns false.
			b = playRecordFragment.dispatchKeyEvent(event) == false?super.dispatchKeyEvent(event):true;
		}else{
			 b = super.dispatchKeyEvent(event);
		}
		return b;
	}

	@Override
	public void onClick(View v) {
		// Both buttons act on the cached tab-1 fragment; the instanceof check also covers tab 1
		// never having been opened, when the lookup yields null.
		switch (v.getId()) {
		case R.id.selected_all: {
			Fragment fragment = fragmentHashMap.get(1);
			if(fragment instanceof PlayRecordFragment){
				PlayRecordFragment record = (PlayRecordFragment) fragment;
				record.onClickAllSelected();
			}
			break;
		}
		case R.id.delete_alot : {
			Fragment fragment1 = fragmentHashMap.get(1);
			if(fragment1 instanceof PlayRecordFragment){
				PlayRecordFragment record = (PlayRecordFragment) fragment1; 
				record.onClickDelete();
			}
			break;
		}
		}
	}

	/**
	 * Refreshes only the fragments that have been created; tabs never opened are skipped.
	 */
	public void updateAfterLogin() {
		if(playRecordFragment != null){
			playRecordFragment.updateData();
		}
		if(myCollectionFragment != null){
			myCollectionFragment.updateData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Focuses the last tab title. With no titles the index is -1, the get throws, and the catch
	 * leaves focus unchanged.
	 */
	public void updateTabRequestFocus(){
		 try {
			 ((View)openTabHost.getAllTitleView().get(openTabHost.getAllTitleView().size()-1)).requestFocusFromTouch();
		} catch (Exception e) {
		}
	}
}
