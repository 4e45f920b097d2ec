/*
 * Opens private SharedPreferences files by name and wraps each one in a SharedPreferencesWrapper.
 * There is one app-wide file, one file per user identifier and one file per shop identifier. Each
 * name is a fixed prefix, a dot and the identifier, so the same identifier always opens the same
 * file. All three methods use the application Context, so the files do not depend on any Activity.
 */
package com.telvarix.android.core.infrastructure.preferences

import android.content.Context
import android.content.SharedPreferences
import com.telvarix.android.core.application.ForApplication
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SharedPreferencesWrapperFactory @Inject constructor(
    @ForApplication private val context: Context,
) {

    fun createApplicationWrapper(): PreferencesWrapper {
        return context.openSharedPreferences(APPLICATION_PREFERENCES)
            .let { SharedPreferencesWrapper(it) }
    }

    fun createUserWrapper(userIdentifier: String): PreferencesWrapper {
        // Each user gets its own file; the identifier "42" gives
        // "com.telvarix.android.preferences.user.42".
        val name = "$USER_PREFERENCES.$userIdentifier"

        return context.openSharedPreferences(name)
            .let { SharedPreferencesWrapper(it) }
    }

    /**
     * This follows the user scheme with a different prefix, so a shop and a user with the same
     * identifier still get separate files.
     */
    fun createShopWrapper(shopIdentifier: String): PreferencesWrapper {
        val name = "$SHOP_PREFERENCES.$shopIdentifier"

        return context.openSharedPreferences(name)
            .let { SharedPreferencesWrapper(it) }
    }

    private fun Context.openSharedPreferences(name: String): SharedPreferences {
        // MODE_PRIVATE lets only this app open the file.
        return this.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    companion object {
        private const val APPLICATION_PREFERENCES = "com.telvarix.android.preferences.application"
        private const val USER_PREFERENCES = "com.telvarix.android.preferences.user"
        private const val SHOP_PREFERENCES = "com.telvarix.android.preferences.shop"
    }
}
