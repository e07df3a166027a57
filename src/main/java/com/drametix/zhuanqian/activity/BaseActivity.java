/*
 * Common FragmentActivity base for the tab and about screens; it declares nothing of its own.
 */
package com.drametix.zhuanqian.activity;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
