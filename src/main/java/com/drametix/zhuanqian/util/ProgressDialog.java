/*
 * Keeps at most one loading dialog in a static field. show always dismisses any previous dialog
 * before building a new one, and dismiss clears the field.
 */
package com.drametix.zhuanqian.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drametix.zhuanqian.R;

/**
 * 加载对话框：同一时间只显示一个
 */
public class ProgressDialog {

	private static Dialog dialog;

	public static void show(Context context) {
		// Dismissing first keeps a single dialog on screen even when show is called twice in a
		// row.
		dismiss();
		View view = LayoutInflater.from(context).inflate(R.layout.progreses_dialog, null);
		TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
		tipTextView.setText("正在加载...");
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			// Dropping the reference makes a second dismiss call do nothing.
			dialog = null;
		}
	}
}
