package com.garrerel.amazonpayment;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
