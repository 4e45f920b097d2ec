package com.telvarix.android.core.application

import android.app.Activity

/**
 * This defines the application setup steps.
 */
interface ApplicationSetupManager {
    /**
     * List of application setup steps.
     */
    companion object SetupStep {
        /**
         * Steps in run order; private, so not visible outside this interface.
         */
        private val setupSteps: List<String> = listOf(
            "setup_start",
            "setup_step_terminal",
            "setup_finish"
        )
    }

    /**
     * Marks beginning of setup process.
     */
    fun startSetup()

    /**
     * Handles setup step of a given Activity.
     */
    fun handleSetupStep(activity: Activity, step: String): Boolean

    /**
     * Returns current active step of setup process.
     */
    fun getCurrentSetupStep(): String?
}
