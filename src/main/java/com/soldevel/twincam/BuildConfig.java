package com.soldevel.twincam;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
