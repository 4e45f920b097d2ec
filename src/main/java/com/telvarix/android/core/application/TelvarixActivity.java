package com.telvarix.android.core.application;

/**
 * Marks the SDK's screens, whose session the SDK watches while they are shown.
 */
public interface TelvarixActivity {
}
