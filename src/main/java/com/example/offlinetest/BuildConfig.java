package com.example.offlinetest;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
