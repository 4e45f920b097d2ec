/*
 * Declares a marker interface that adds no members beyond UseCase.
 */
package com.telvarix.android.core.domain.usecase.api

import com.telvarix.android.core.domain.usecase.UseCase

interface LoginMarkerUseCase : UseCase
