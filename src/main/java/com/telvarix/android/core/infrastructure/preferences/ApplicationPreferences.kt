/*
 * Gives typed getters and setters over one PreferencesWrapper, with each value tied to a fixed key
 * in the companion object. Writes go straight to the wrapper, and every read asks the wrapper
 * again, with nothing cached here. Values that were never written read back as defaults: false for
 * booleans, 0 for the count and time fields, and null for strings. Which file or store backs these
 * values depends only on the wrapper passed in.
 */
package com.telvarix.android.core.infrastructure.preferences

class ApplicationPreferences(private val preferencesWrapper: PreferencesWrapper) {

    fun saveLoginEmail(value: String) {
        preferencesWrapper.putString(LOGIN_EMAIL, value)
    }

    fun saveUserSession(value: String) {
        preferencesWrapper.putString(USER_SESSION, value)
    }

    /**
     * Returns null until saveLoginEmail has been called.
     */
    val loginEmail: String?
        get() = preferencesWrapper.getString(LOGIN_EMAIL)

    val userSession: String?
        get() = preferencesWrapper.getString(USER_SESSION)

    /**
     * Only the session key is removed, so loginEmail still returns the saved email after this
     * call.
     */
    fun clearUserSession() {
        preferencesWrapper.remove(USER_SESSION)
    }

    fun savePrinterEnabled(value: Boolean) {
        preferencesWrapper.putBoolean(PRINTER_ENABLED, value)
    }

    /**
     * A missing key reads as false, so this setting is off until it is saved as true.
     */
    fun getPrinterEnabled(): Boolean = preferencesWrapper.getBoolean(PRINTER_ENABLED, false)

    fun savePrinterAutoPrintEnabled(value: Boolean) {
        preferencesWrapper.putBoolean(PRINTER_AUTO_PRINT_ENABLED, value)
    }

    /**
     * This default is independent of getPrinterEnabled, so each flag must be saved separately.
     */
    fun getPrinterAutoPrintEnabled(): Boolean =
        preferencesWrapper.getBoolean(PRINTER_AUTO_PRINT_ENABLED, false)

    fun savePasswordVisibilityToggled(value: Boolean) {
        preferencesWrapper.putBoolean(PASSWORD_VISIBILITY_TOGGLED, value)
    }

    val passwordVisibilityToggled: Boolean
        get() = preferencesWrapper.getBoolean(PASSWORD_VISIBILITY_TOGGLED, false)

    fun saveEmoneyNotificationShowed(value: Boolean) {
        preferencesWrapper.putBoolean(EMONEY_NOTIFICATION_SHOWED, value)
    }

    val emoneyNotificationShowed: Boolean
        get() = preferencesWrapper.getBoolean(EMONEY_NOTIFICATION_SHOWED, false)

    /**
     * This setter accepts null. With SharedPreferencesWrapper, a null value removes the key, so
     * currentSetupStep then reads null again.
     */
    fun saveCurrentSetupStep(value: String?) {
        preferencesWrapper.putString(CURRENT_SETUP_STEP, value)
    }

    val currentSetupStep: String?
        get() = preferencesWrapper.getString(CURRENT_SETUP_STEP)

    fun saveUserFirstLogin(value: Boolean) {
        preferencesWrapper.putBoolean(USER_FIRST_LOGIN, value)
    }

    val userFirstLogin: Boolean
        get() = preferencesWrapper.getBoolean(USER_FIRST_LOGIN, false)

    fun saveCompletedTransactionCount(value: Int) {
        preferencesWrapper.putInt(COMPLETED_TRANSACTION_COUNT, value)
    }

    /**
     * Returns 0 until a count is saved. Because the value is stored as an Int, callers that add to
     * it must read, change and save it themselves.
     */
    val completedTransactionCount: Int
        get() = preferencesWrapper.getInt(COMPLETED_TRANSACTION_COUNT, 0)

    fun saveRateAppDialogDisplayTime(value: Long) {
        preferencesWrapper.putLong(RATE_APP_DIALOG_DISPLAY_TIME, value)
    }

    /**
     * A value of 0 means nothing has been saved yet.
     */
    val rateAppDialogDisplayTime: Long
        get() = preferencesWrapper.getLong(RATE_APP_DIALOG_DISPLAY_TIME, 0)

    fun saveWeChatPayScanCameraFacing(value: String) {
        preferencesWrapper.putString(WECHAT_PAY_SCAN_CAMERA_FACING, value)
    }

    /**
     * The setter takes only non-null values, but this getter can still return null before the
     * first save.
     */
    val weChatPayScanCameraFacing: String?
        get() = preferencesWrapper.getString(WECHAT_PAY_SCAN_CAMERA_FACING)

    fun saveTerminalConnectedTime(value: Long) {
        preferencesWrapper.putLong(TERMINAL_CONNECTED_TIME, value)
    }

    val terminalConnectedTime: Long
        get() = preferencesWrapper.getLong(TERMINAL_CONNECTED_TIME, 0)

    val terminalInformationOfRemote: String?
        get() = preferencesWrapper.getString(TERMINAL_INFORMATION_OF_REMOTE)

    /**
     * Like saveCurrentSetupStep, this accepts null, which removes the key when the wrapper is
     * SharedPreferencesWrapper.
     */
    fun saveTerminalInformationOfRemote(value: String?) {
        preferencesWrapper.putString(TERMINAL_INFORMATION_OF_REMOTE, value)
    }

    fun saveTermsOfServiceAgreements(value: String) {
        preferencesWrapper.putString(TERMS_OF_SERVICE_AGREEMENTS, value)
    }

    fun getTermsOfServiceAgreements(): String? =
        preferencesWrapper.getString(TERMS_OF_SERVICE_AGREEMENTS)

    companion object {
        // These two keys are public, unlike the others, so code outside this class can refer to
        // the same stored entries.
        const val PRINTER_ENABLED = "cy__pref_print_option"
        const val PRINTER_AUTO_PRINT_ENABLED = "cy__pref_print_auto"
        private const val LOGIN_EMAIL = "login_email"
        private const val USER_SESSION = "user_session"
        private const val PASSWORD_VISIBILITY_TOGGLED = "password_visibility_toggled"
        private const val EMONEY_NOTIFICATION_SHOWED = "showed_emoney_notification"
        private const val CURRENT_SETUP_STEP = "current_setup_step"
        private const val USER_FIRST_LOGIN = "user_first_login"
        private const val COMPLETED_TRANSACTION_COUNT = "completed_transaction_count"
        private const val RATE_APP_DIALOG_DISPLAY_TIME = "rate_app_dialog_display_time"
        private const val WECHAT_PAY_SCAN_CAMERA_FACING = "wechat_pay_scan_camera_facing"
        private const val TERMINAL_CONNECTED_TIME = "terminal_connected_time"
        private const val TERMINAL_INFORMATION_OF_REMOTE = "terminal_information_of_remote"
        private const val TERMS_OF_SERVICE_AGREEMENTS = "terms_of_service_agreements"
    }
}
