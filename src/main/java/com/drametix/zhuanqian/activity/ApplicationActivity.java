/*
 * Hosts the main tabbed screen: a view pager with four fragments and a radio group of four tabs,
 * kept in step in both directions. The Mobile and Pack intent extras are read in onCreate before
 * initView, which passes them to the first three fragments. Tapping a tab moves the pager, and
 * swiping a page checks the matching radio button through radBtnID. The screen stays on while
 * shown, and the back key must be pressed twice within two seconds to finish.
 */
package com.drametix.zhuanqian.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.evvovia.framework.controls.IndexViewPager;
import com.evvovia.framework.utility.LogUtil;
import com.evvovia.framework.utility.VersionUtil;
import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.adapter.TabFragmentPagerAdapter;

import java.util.ArrayList;

public class ApplicationActivity extends BaseActivity {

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
	/**
	 * Indexed by page position: 0 home, 1 pocket, 2 cashing, 3 person. This matches the order in
	 * which initView adds the fragments.
	 */
	private static final int radBtnID[] = { R.id.tab_home, R.id.tab_pocket,
			R.id.tab_cashing, R.id.tab_person };
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows the toast.
     */
    long mExitTime=0;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.application_activity);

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

		radioGroup = (RadioGroup) findViewById(R.id.tab_rdogroup);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {

						// Each tab ID maps to the page index the pager uses, so this switch and
						// radBtnID must keep the same order.
						switch (checkedId) {
                            case R.id.tab_home:
                                viewPager.setCurrentItem(0);
                                break;
                            case R.id.tab_pocket:
                                viewPager.setCurrentItem(1);
                                break;
                            case R.id.tab_cashing:
                                viewPager.setCurrentItem(2);
                                break;
                            case R.id.tab_person:
                                viewPager.setCurrentItem(3);
                                break;
                            default:
                                break;
						}
					}
				});

		viewPager = (IndexViewPager) findViewById(R.id.tab_viewpager);
        LogUtil.info("---------mobile:" + mobile +  "---pack:"+pack);

		mainFragment = new HomeFragment(mobile, pack);
		fragments.add(mainFragment);


		pocketFragment = new PocketFragment(mobile,pack);
		fragments.add(pocketFragment);

		exchargeFragment = new ExchargeFragment(mobile,pack);
		fragments.add(exchargeFragment);

		personFragment = new PersonFragment();
		fragments.add(personFragment);

        // The list order here fixes the page indices. Adding or reordering pages needs radBtnID
        // and the switch above changed to match.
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
			// Checking the radio button fires onCheckedChanged, which sets the pager to the page
			// it already shows. A swipe and a tab tap therefore end in the same state.
			selectTab(position);
		}
	}

    private void selectTab(int tab_postion) {

        ((RadioButton) this.findViewById(ApplicationActivity.radBtnID[tab_postion]))
                .setChecked(true);

    }


    @Override
	protected void onResume() {
        // Calls VersionUtil's getServerVer with true on every resume, before the superclass
        // resume.
        new VersionUtil(this).getServerVer(true);
        super.onResume();
	}


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        if(keyCode== KeyEvent.KEYCODE_BACK){
            // Example: a press at time t shows the toast and stores t. A press at t+1500 ms falls
            // within 2000 ms and finishes the activity, while one at t+2500 ms shows the toast
            // again.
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
