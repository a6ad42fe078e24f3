package com.lannelor.ekto;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
