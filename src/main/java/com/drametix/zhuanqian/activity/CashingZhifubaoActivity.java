/*
 * Builds the zhifubao exchange menu from the cashing_zhifubao string array. Each entry is split on
 * commas and inflated into a row whose two text views show the first two parts, and the row is
 * added to the cashing_zhifubao_item container. Tapping a row's select view starts
 * CashingZhifubaoRecordActivity, passing the texts of that view's second and third children as the
 * "Explain" and "Price" extras.
 */
package com.drametix.zhuanqian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovia.framework.utility.StringUtil;
import com.drametix.zhuanqian.R;

/**
 * 兑换支付宝首项界面
 * @className CashingZhifubaoActivity
 *
 */
public class CashingZhifubaoActivity extends Activity {
	private ViewGroup mLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cashing_zhifubao_activity);
		initView();
	}

	private void initView() {
		initTopBar();
		mLayout =(ViewGroup) findViewById(R.id.cashing_zhifubao_item);
		String[] array = getResources().getStringArray(R.array.cashing_zhifubao);
		// Each entry must yield at least two parts after splitting, because item[0] and item[1]
		// are read without a length check; for example "a,b" shows a and b.
		for(int i=0; i<array.length; i++){
			String[] item = StringUtil.split(array[i], ",");
			// Each row gets its own LinearLayout wrapper, so rows never share views or listeners.
			LinearLayout layout = new LinearLayout(this);
			View.inflate(this, R.layout.cashing_zhifubao_item_activity, layout);
			View selectView = layout.findViewById(R.id.cashing_zhifubao_select);
			selectView.setTag(array[i]);
			selectView.setOnClickListener(new ClickListener());
			TextView txt1 = (TextView) layout.findViewById(R.id.cashing_zhifubao_select_1);
			TextView txt2 = (TextView) layout.findViewById(R.id.cashing_zhifubao_select_2);
			txt1.setText(item[0]);
			txt2.setText(item[1]);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mLayout.addView(layout, params);
		}
	}
	
	private void initTopBar() {
		TextView txtTitle=(TextView)findViewById(R.id.top_bar_txt_title);
		txtTitle.setText(getString(R.string.cashing_zhifubao));
		ImageButton topBtnLeft=(ImageButton)findViewById(R.id.top_bar_imgview_left);
		topBtnLeft.setImageResource(R.drawable.back_top);
		topBtnLeft.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				finish();
			}
		});

		ImageButton topBtnRight=(ImageButton)findViewById(R.id.top_bar_imgview_right);
		topBtnRight.setVisibility(View.GONE);
	}
	
	private class ClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The cast and the child positions 1 and 2 assume the row layout makes the select view
			// a LinearLayout with TextViews at those positions; a different layout makes these
			// casts fail when the row is tapped.
			LinearLayout layout = (LinearLayout) v;
			View explainView = layout.getChildAt(1);
			View priceView = layout.getChildAt(2);
			Intent intent = new Intent(CashingZhifubaoActivity.this, CashingZhifubaoRecordActivity.class);
			intent.putExtra("Explain", ((TextView) explainView).getText());
			intent.putExtra("Price", ((TextView) priceView).getText());
			startActivity(intent);
		}
		
	}
}
