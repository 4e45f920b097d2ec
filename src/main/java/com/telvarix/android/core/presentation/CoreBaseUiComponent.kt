/*
 * Dagger activity-scoped subcomponent that injects the two login activities. It declares no
 * modules, and its builder takes no arguments.
 */
package com.telvarix.android.core.presentation

import com.telvarix.android.core.presentation.login.DeviceLoginActivity
import com.telvarix.android.core.presentation.login.LoginActivity
import dagger.Subcomponent

@Subcomponent
@ActivityScope
interface CoreBaseUiComponent {

    fun inject(activity: LoginActivity)
    fun inject(activity: DeviceLoginActivity)

    @Subcomponent.Builder
    interface Builder {
        fun build(): CoreBaseUiComponent
    }

}
