package com.taldaria.smile_battery;

@SuppressWarnings("all")
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
