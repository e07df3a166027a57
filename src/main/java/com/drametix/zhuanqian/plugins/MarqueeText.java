package com.drametix.zhuanqian.plugins;

import android.content.Context;
import android.widget.TextView;

/**
 * 横向滚动的文字：每隔delayed毫秒向左移动speed个像素，整段移出后从右边重新进入
 */
public class MarqueeText extends TextView implements Runnable {

	private int speed = 1; // 每次移动的像素
	private int delayed = 10; // 移动间隔（毫秒）
	private int currentScrollX; // 当前滚动位置

	public MarqueeText(Context context) {
		super(context);
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setDelayed(int delayed) {
		this.delayed = delayed;
	}

	/**
	 * 开始滚动
	 */
	public void startScroll() {
		removeCallbacks(this);
		post(this);
	}

	@Override
	public void run() {
		currentScrollX += speed;
		// 文字全部移出左边后，从右边重新开始
		if (currentScrollX >= getPaint().measureText(getText().toString())) {
			currentScrollX = -getWidth();
		}
		scrollTo(currentScrollX, 0);
		postDelayed(this, delayed);
	}
}
