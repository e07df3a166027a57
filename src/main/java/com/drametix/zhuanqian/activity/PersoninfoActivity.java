/*
 * Shows a single PersonFragment in an IndexViewPager through TabFragmentPagerAdapter and keeps the
 * screen on while the activity is open. The Mobile and Pack extras are read only to be logged.
 */
package com.drametix.zhuanqian.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.evvovia.framework.controls.IndexViewPager;
import com.evvovia.framework.utility.LogUtil;
import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.adapter.TabFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 个人信息界面
 *
 */
public class PersoninfoActivity extends BaseActivity {
	private IndexViewPager viewPager;
	private RadioGroup radioGroup;
	private PersonFragment personFragment;
	private HomeFragment mainFragment;
	private PocketFragment pocketFragment;
	private ExchargeFragment exchargeFragment; 
	private CashingFragment cashingFragment;
	private String mobile="";
	private String pack="";

	private ArrayList<Fragment> fragments;
	private static final int[] radBtnID = {R.id.tab_home, R.id.tab_person,};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置不黑屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.application_version2_activity);
        // getStringExtra returns null for a missing extra, replacing the empty defaults, so the
        // log line then shows null.
        mobile=getIntent().getStringExtra("Mobile");
        pack=getIntent().getStringExtra("Pack");
		// The list must exist before initView, which adds the fragment and hands the list to the
		// adapter.
		fragments = new ArrayList<Fragment>();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		viewPager = (IndexViewPager) findViewById(R.id.tab_viewpager);

		LogUtil.info("---------mobile:"+mobile+"---pack:"+pack);
		personFragment = new PersonFragment();
		fragments.add(personFragment);
		TabFragmentPagerAdapter pagerAdapter = new TabFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Moves the pager to the page it reported as selected; the adapter here is given a
			// list of one fragment.
			viewPager.setCurrentItem(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	@SuppressWarnings("deprecation")
	private void selectTab(int tab_postion) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


}
