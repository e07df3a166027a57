package com.drametix.zhuanqian;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
