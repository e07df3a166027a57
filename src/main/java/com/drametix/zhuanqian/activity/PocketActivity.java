/*
 * Shows a single PocketFragment, built from the Mobile and Pack extras, in an IndexViewPager
 * through TabFragmentPagerAdapter. It keeps the screen on while the activity is open.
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
 * 口袋界面
 *
 */
public class PocketActivity extends BaseActivity {
	private IndexViewPager viewPager;
	private RadioGroup radioGroup;
    private PocketFragment pocketFragment;
	private PersonFragment personFragment;
	private HomeFragment mainFragment;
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
        // Missing extras come back as null and replace the empty defaults, so the fragment then
        // receives null.
        mobile=getIntent().getStringExtra("Mobile");
        pack=getIntent().getStringExtra("Pack");
		// Created before initView, which adds the fragment and passes the list to the adapter.
		fragments = new ArrayList<Fragment>();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		viewPager = (IndexViewPager) findViewById(R.id.tab_viewpager);

		LogUtil.info("---------mobile:" + mobile + "---pack:" + pack);
		// The constructor takes the values read in onCreate, so initView must run after mobile and
		// pack are set.
		pocketFragment = new PocketFragment(mobile, pack);
		fragments.add(pocketFragment);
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
