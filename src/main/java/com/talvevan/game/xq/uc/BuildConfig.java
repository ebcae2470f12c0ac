package com.talvevan.game.xq.uc;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
