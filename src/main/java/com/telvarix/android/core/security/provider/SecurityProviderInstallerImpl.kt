package com.telvarix.android.core.security.provider

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.security.ProviderInstaller

/**
 * Implementation of security provider installer.
 */
class SecurityProviderInstallerImpl(private val context: Context) :
    SecurityProviderInstaller {
    /**
     * Installs security provider asynchronously and waits for the result.
     * The provider is only installed if is not already up to date.
     * Callback method is called after successful installation, when
     * security provider is already up to date or the installation failed.
     */
    override fun install(callback: SecurityProviderInstaller.InstallCallback?) {
        // A new listener per call keeps each call's callback separate.
        InstallListener(callback).startInstall()
    }

    /**
     * Provides callback for the result of the asynchronous security provider installation.
     */
    private inner class InstallListener
    /**
     * Initializes a new instance of the InstallListener class.
     */
        (private val callback: SecurityProviderInstaller.InstallCallback?) : ProviderInstaller.ProviderInstallListener {
        /**
         * Starts installation of the security provider and waits for the result.
         */
        fun startInstall() {
            // The result arrives later through onProviderInstalled or onProviderInstallFailed; the
            // outer class's context is used.
            ProviderInstaller.installIfNeededAsync(context, this)
        }

        /**
         * Called when the security provider is already up to date or it is installed successfully.
         */
        override fun onProviderInstalled() {
            // With a null callback the result is dropped.
            callback?.onInstalled()
        }

        /**
         * Called when the security provider cannot be installed.
         */
        override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
            handleInstallFailure(errorCode, callback)
        }

        /**
         * Handles the results of the security provider installation,
         * and fires the appropriate callback.
         */
        private fun handleInstallFailure(errorCode: Int, callback: SecurityProviderInstaller.InstallCallback?) {
            // Without a callback there is nothing to report.
            if (callback == null) return

            when (errorCode) {
                // A success code on the failure path fires no callback.
                ConnectionResult.SUCCESS -> {}
                // These codes mean Google Play services is out of date, disabled or missing, which
                // the user can fix; any other code is a final failure.
                ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED,
                ConnectionResult.SERVICE_DISABLED,
                ConnectionResult.SERVICE_MISSING ->
                    callback.onInstallFailedRecoverable(errorCode)
                else ->
                    callback.onInstallFailed(errorCode)
            }
        }
    }
}
