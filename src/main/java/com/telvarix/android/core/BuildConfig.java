package com.telvarix.android.core;

/**
 * Build constants of the SDK core library, as the Android build generates them, for a release
 * build: no testing shortcuts, no test account.
 */
public final class BuildConfig {
    public static final boolean BUILD_FOR_TESTING = false;
    public static final String TEST_EMAIL = null;
    public static final String TEST_PASSWORD = null;
}
