package com.telvarix.android.core.security.provider

/**
 * Handles installation of the security provider.
 */
interface SecurityProviderInstaller {
    /**
     * Defines methods to be called after installation of security provider.
     */
    interface InstallCallback {
        /**
         * Called when the security provider is already up to date or it is installed successfully.
         */
        fun onInstalled()

        /**
         * Called when the security provider cannot be installed.
         */
        fun onInstallFailed(errorCode: Int)

        /**
         * Called when the security provider cannot be installed but the user can resolve it.
         */
        fun onInstallFailedRecoverable(errorCode: Int)
    }

    /**
     * Installs the security provider.
     * The provider is only installed if it is not already up to date.
     */
    fun install(callback: InstallCallback?)
}
