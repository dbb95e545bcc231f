package com.alvatec.remote.config;

public class BuildConfig {
    public final static boolean DEBUG = false;
}
