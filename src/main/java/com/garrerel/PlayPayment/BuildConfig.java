package com.garrerel.PlayPayment;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
