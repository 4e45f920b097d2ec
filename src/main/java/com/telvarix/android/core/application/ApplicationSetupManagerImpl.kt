/*
 * Satisfies ApplicationSetupManager with no setup logic: each call only writes a debug log line,
 * there is never a current step (null), and handleSetupStep answers false for every activity and
 * step.
 */
package com.telvarix.android.core.application

import android.app.Activity
import com.telvarix.android.core.utils.Logger
import javax.inject.Singleton

/**
 * Implementation for TelvarixKit, a no-op stub.
 */
@Singleton
class ApplicationSetupManagerImpl : ApplicationSetupManager {
    override fun startSetup() {
        // no-op
        Logger.debug("ApplicationSetupManager is called at TelvarixKit")
    }

    override fun getCurrentSetupStep(): String? {
        // no-op
        Logger.debug("ApplicationSetupManager is called at TelvarixKit")
        return null
    }

    override fun handleSetupStep(activity: Activity, step: String): Boolean {
        // no-op
        Logger.debug("ApplicationSetupManager is called at TelvarixKit")
        return false
    }
}
