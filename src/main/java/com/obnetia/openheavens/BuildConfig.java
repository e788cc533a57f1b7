package com.obnetia.openheavens;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
