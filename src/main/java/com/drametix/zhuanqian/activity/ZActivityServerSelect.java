/*
 * Builds a selection screen once, at creation, by adding one row for each string in a string-array
 * resource to a container from the layout. Each row gets a drawable picked by its index. Its two
 * text views both show that row's string, and the first one has the drawable drawn on its left.
 * The first child of each row carries a 1-based tag and uses this activity as its click listener.
 */
package com.drametix.zhuanqian.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drametix.zhuanqian.R;

public class ZActivityServerSelect  extends  Activity  implements View.OnClickListener {
    /**
     * Drawables are picked by row index, so entry i decorates row i.
     */
    private int[] img = new int[]{
            R.drawable.zyjn,R.drawable.zyjn
            ,R.drawable.zyjn,R.drawable.zyjn
    };

    // 可选服务
    private ViewGroup mLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpViews();
    }
    // 初始化Views
    private void setUpViews() {
        setContentView(R.layout.z_activity_service_select);
        mLayout = (ViewGroup) findViewById(R.id.activity_service_select);
        String[] mSelfSelect = getResources().getStringArray(R.array.cashing_zhifubao);
        int rowCount = mSelfSelect.length;

        for (int i = 0; i < rowCount; i++) {
            LinearLayout ll = new LinearLayout(this);
            // The fresh LinearLayout is passed as the parent, so the item layout is attached to it
            // and getChildAt(0) returns the inflated root.
            View.inflate(this, R.layout.z_service_examvaluable_item,ll);
            View  firstChild = ll.getChildAt(0);
            // The tag holds the 1-based position, so row 0 carries tag 1 and row 3 carries tag 4.
            firstChild.setTag(i+1);
            firstChild.setOnClickListener(this);
            Drawable drawable = getResources().getDrawable(img[i]);
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's own minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            TextView mTextView = (TextView)ll.findViewById(R.id.tv_select_item);
            TextView mTextView2 = (TextView)ll.findViewById(R.id.tv_select_item2);
            mTextView.setCompoundDrawables(drawable, null, null, null); //设置图片
            mTextView.setCompoundDrawablePadding(10);
            mTextView.setText( mSelfSelect[i]);
            mTextView2.setText( mSelfSelect[i]);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mLayout.addView(ll,layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
    }

}
