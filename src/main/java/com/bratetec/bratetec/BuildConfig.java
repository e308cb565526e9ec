package com.bratetec.bratetec;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
