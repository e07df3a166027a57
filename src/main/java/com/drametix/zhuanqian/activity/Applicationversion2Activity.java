/*
 * A reduced form of the tabbed host. It reads the same Mobile and Pack extras, keeps the screen on
 * and uses the same double-press back handling, but its pager holds only a PocketFragment. No
 * radio-group listener is attached, so onPageSelected only repeats the pager's own selection.
 */
package com.drametix.zhuanqian.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.evvovia.framework.controls.IndexViewPager;
import com.evvovia.framework.utility.LogUtil;
import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.adapter.TabFragmentPagerAdapter;

import java.util.ArrayList;

public class Applicationversion2Activity extends BaseActivity {

	private IndexViewPager viewPager;
	private RadioGroup radioGroup;

	private ArrayList<Fragment> fragments;
	private HomeFragment mainFragment;
	private PocketFragment pocketFragment;
	private ExchargeFragment exchargeFragment;
	private  PersonFragment  personFragment;
	private CashingFragment cashingFragment;

	private String mobile;
    private  String pack;
	private static final int radBtnID[] = {  R.id.tab_home,  R.id.tab_person };
    long mExitTime=0;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.application_version2_activity);

		mobile = getIntent().getStringExtra("Mobile");
		pack = getIntent().getStringExtra("Pack");
		fragments = new ArrayList<Fragment>();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void initView() {


		viewPager = (IndexViewPager) findViewById(R.id.tab_viewpager);
        LogUtil.info("---------mobile:" + mobile +  "---pack:"+pack);
		// The fragment gets the same extras the full host passes to its pages. With one entry, the
		// pager has only page 0.
		pocketFragment = new PocketFragment(mobile,pack);
		fragments.add(pocketFragment);

        TabFragmentPagerAdapter pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		public void onPageSelected(int position) {
			viewPager.setCurrentItem(position);

		}
	}

    private void selectTab(int tab_postion) {

    }


    @Override
	protected void onResume() {

        super.onResume();
	}


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        if(keyCode== KeyEvent.KEYCODE_BACK){
            // The first back press, or any press more than 2000 ms after the last toast, only
            // warns and records the time. A second press within that window finishes the activity.
            // Both paths return true, so the system does not also handle the key.
            if(System.currentTimeMillis()-mExitTime>2000){
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime=System.currentTimeMillis();
                b = true;
            }else{
                finish();
                b = true;
            }
        }else{
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }




}
