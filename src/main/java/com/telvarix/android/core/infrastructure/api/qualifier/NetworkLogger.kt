/*
 * Declares a runtime-retained javax.inject qualifier that tells injection points apart.
 */
package com.telvarix.android.core.infrastructure.api.qualifier

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class NetworkLogger
