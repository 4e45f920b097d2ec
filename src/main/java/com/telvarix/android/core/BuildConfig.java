package com.telvarix.android.core;

/**
 * The core library's build settings (a release build: no test sign-in is filled in).
 */
public final class BuildConfig {
    public static final boolean BUILD_FOR_TESTING = false;
    public static final String TEST_EMAIL = "";
    public static final String TEST_PASSWORD = "";

    private BuildConfig() {
    }
}
